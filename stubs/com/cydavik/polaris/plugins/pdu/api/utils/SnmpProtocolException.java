/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api.utils;

public class SnmpProtocolException extends Exception {
    public SnmpProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
