// Stand-in for the Zebra Link-OS SDK's com.zebra.sdk.comm.BluetoothConnection (SDK not served). No printer is here: the bytes written while
// the connection is open are appended to the file named by the system property "zebra.stub.out" (default: <java.io.tmpdir>/zebra-stub-out.zpl),
// so a run or a test can read the label the code sent; the address of the last connection opened is kept in the system property "zebra.stub.address".
package com.zebra.sdk.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BluetoothConnection implements Connection {

    private static final String OUT_PROPERTY = "zebra.stub.out";

    private final String macAddress;
    private OutputStream out;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    private static File outputFile() {
        return new File(System.getProperty(OUT_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "zebra-stub-out.zpl").getPath()));
    }

    @Override
    public void open() throws IOException {
        if (macAddress == null || macAddress.isEmpty()) {
            throw new IOException("No printer address");
        }
        if (out == null) {
            out = new FileOutputStream(outputFile(), true);
            System.setProperty("zebra.stub.address", macAddress);
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (out == null) {
            throw new IOException("Connection to " + macAddress + " is not open");
        }
        out.write(data);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
