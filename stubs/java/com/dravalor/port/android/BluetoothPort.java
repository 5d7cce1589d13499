// Stand-in for the Dravalor port library's BluetoothPort (a Bluetooth printer), which is not served; no radio: the "printer" keeps what it is sent.
package com.dravalor.port.android;

import com.dravalor.jpos.request.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The Bluetooth printer port. It drains the shared RequestQueue while connected and writes each
 * request to the printer. Here the printer is a byte store: everything it receives is kept in
 * memory (getReceivedBytes) and, when the system property dravalor.port.out names a file,
 * appended to that file.
 */
public class BluetoothPort extends DeviceConnection {
    public static final String OUTPUT_FILE_PROPERTY = "dravalor.port.out";

    private static BluetoothPort instance;

    private final RequestQueue queue = RequestQueue.getInstance();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean connected;
    private String address;
    private Thread writer;

    private BluetoothPort() {
    }

    public static synchronized BluetoothPort getInstance() {
        if (instance == null) {
            instance = new BluetoothPort();
        }
        return instance;
    }

    @Override
    public RequestQueue getQueue() {
        return queue;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect(String address) throws IOException {
        if (connected) {
            throw new IOException("Already connected to " + this.address);
        }
        if (address == null || !address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            throw new IOException("Bad Bluetooth address: " + address);
        }
        this.address = address;
        connected = true;
        writer = new Thread(new Runnable() {
            public void run() {
                try {
                    while (connected || !queue.isEmpty()) {
                        byte[] request = queue.getRequest(50, TimeUnit.MILLISECONDS);
                        if (request != null) {
                            deliver(request, 0, request.length);
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (IOException e) {
                    connected = false;
                }
            }
        }, "BluetoothPort-writer");
        writer.start();
    }

    /**
     * A stream straight to the printer, bypassing the queue.
     */
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (!connected) {
                    throw new IOException("Not connected");
                }
                deliver(b, off, len);
            }
        };
    }

    /**
     * Sends what is still queued, then closes the connection.
     */
    public synchronized void disconnect() throws IOException, InterruptedException {
        if (writer == null) {
            return;
        }
        connected = false;
        writer.join();
        writer = null;
    }

    /**
     * Everything the printer has received so far.
     */
    public byte[] getReceivedBytes() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    private void deliver(byte[] b, int off, int len) throws IOException {
        synchronized (received) {
            received.write(b, off, len);
            String file = System.getProperty(OUTPUT_FILE_PROPERTY);
            if (file != null) {
                OutputStream out = new FileOutputStream(file, true);
                try {
                    out.write(b, off, len);
                } finally {
                    out.close();
                }
            }
        }
    }
}
