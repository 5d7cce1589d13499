package com.obnotec.comaxphone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The receipt printer, a device: a paired Bluetooth printer named "Star Micronics" (a portable
 * model) whose socket keeps what is printed and answers the driver's queries: the real-time
 * status (DLE EOT n: online, cover closed, paper in), the model and firmware (ESC GS) and the
 * print-completion check around each job (ESC FS NAK: done). The tests' stand-in for the printer
 * device; its shadow {@link PairedPrinter} goes in the test's {@code @Config(shadows = ...)}.
 */
public final class ReceiptPrinter extends Thread {
    /** The paired printer takes the driver's insecure RFCOMM connection on the same socket as a secure one. */
    @Implements(BluetoothDevice.class)
    public static class PairedPrinter extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PipedInputStream in;
    private final PipedOutputStream answers;

    public ReceiptPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:15:0E:10:20:30");
        shadowOf(device).setName("Star Micronics");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        in = new PipedInputStream(1 << 20);
        shadowOf(socket).setOutputStream(new PipedOutputStream(in));
        answers = shadowOf(socket).getInputStreamFeeder();
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = in.read(buf)) >= 0) {
                synchronized (printed) {
                    printed.write(buf, 0, n);
                }
                if (n >= 3 && buf[n - 3] == 0x10 && buf[n - 2] == 0x04) {
                    answers.write(0x10);
                } else if (n >= 6 && buf[n - 6] == 0x1b && buf[n - 5] == 0x1c && buf[n - 4] == 0x15) {
                    answers.write('&');
                } else if (n >= 2 && buf[n - 2] == 0x1b && buf[n - 1] == 0x1d) {
                    answers.write("SM-S210i Ver2.4\n\0".getBytes(StandardCharsets.US_ASCII));
                }
                answers.flush();
            }
        } catch (IOException ignored) {
            // the driver let the port go
        }
    }

    public String text() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}
