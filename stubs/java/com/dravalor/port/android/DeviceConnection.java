// Stand-in for the Dravalor port library's DeviceConnection (a printer connection), which is not served; called members only.
package com.dravalor.port.android;

import com.dravalor.jpos.request.RequestQueue;

/**
 * A connection to a printer. Requests put on its queue are written to the printer in order.
 */
public abstract class DeviceConnection {

    public abstract RequestQueue getQueue();
}
