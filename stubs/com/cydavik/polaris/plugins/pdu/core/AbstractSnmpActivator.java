/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.osgi.framework.BundleActivator;

/**
 * Base of an SNMP plug-in's bundle activator: it owns the one SNMP session that the plug-in's
 * classes share.
 */
public abstract class AbstractSnmpActivator implements BundleActivator {
    private static AbstractSnmpActivator instance;

    private SnmpSessionManager snmpSessionManager;

    public static AbstractSnmpActivator getInstance() {
        return instance;
    }

    public SnmpSessionManager getSnmpSessionManager() {
        return snmpSessionManager;
    }

    protected void activateSnmp() throws IOException {
        snmpSessionManager = new SnmpSessionManager();
        instance = this;
    }

    protected void deactivateSnmp() throws IOException {
        snmpSessionManager.close();
    }
}
