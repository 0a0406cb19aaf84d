/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

/**
 * Holds the AccountFactory that the host installs.
 */
public abstract class AbstractAccountFactory implements AccountFactory {
    private static AccountFactory instance;

    public static AccountFactory getInstance() {
        return instance;
    }

    public static void setInstance(AccountFactory factory) {
        instance = factory;
    }
}
