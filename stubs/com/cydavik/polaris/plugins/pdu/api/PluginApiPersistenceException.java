/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiPersistenceException extends Exception {
    public PluginApiPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
