/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api.data;

/**
 * The key by which the host knows a managed PDU.
 */
public class Identity {
    private final String id;

    public Identity(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Identity[" + id + "]";
    }
}
