/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

/**
 * Holds the PduDescriptorFactory that the host installs.
 */
public abstract class AbstractPduDescriptorFactory implements PduDescriptorFactory {
    private static PduDescriptorFactory instance;

    public static PduDescriptorFactory getInstance() {
        return instance;
    }

    public static void setInstance(PduDescriptorFactory factory) {
        instance = factory;
    }
}
