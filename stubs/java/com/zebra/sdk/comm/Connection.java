// Stand-in for the Zebra Link-OS SDK's com.zebra.sdk.comm.Connection (SDK not served): a printer connection that opens, takes bytes and closes.
package com.zebra.sdk.comm;

import java.io.IOException;

public interface Connection {

    void open() throws IOException;

    void write(byte[] data) throws IOException;

    void close() throws IOException;
}
