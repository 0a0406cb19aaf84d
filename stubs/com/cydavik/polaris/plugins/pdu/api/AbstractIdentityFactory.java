/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

/**
 * Holds the IdentityFactory that the host installs.
 */
public abstract class AbstractIdentityFactory implements IdentityFactory {
    private static IdentityFactory instance;

    public static IdentityFactory getInstance() {
        return instance;
    }

    public static void setInstance(IdentityFactory factory) {
        instance = factory;
    }
}
