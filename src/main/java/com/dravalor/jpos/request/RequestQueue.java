package com.dravalor.jpos.request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * First-in first-out queue of byte requests waiting to be sent to a printer. Printers add to it,
 * the port that owns it takes the requests out in order and writes them to the device.
 */
public class RequestQueue {
    private static RequestQueue instance;

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

    /**
     * The shared queue, used by printers that are not given a connection.
     */
    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public RequestQueue() {
    }

    /**
     * Queues the bytes as they are; the caller hands the array over.
     */
    public void addRequest(byte[] request) {
        addRequest(request, false);
    }

    /**
     * Queues the bytes. With copy true the queue keeps its own copy, so the caller may reuse
     * its array.
     */
    public void addRequest(byte[] request, boolean copy) {
        if (request == null) {
            return;
        }
        queue.add(copy ? request.clone() : request);
    }

    /**
     * Takes the oldest request, waiting up to the given time; null when none came.
     */
    public byte[] getRequest(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
