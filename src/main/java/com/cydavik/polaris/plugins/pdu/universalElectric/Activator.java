/*
 * Bundle activator for the UniversalElectric PDU plugin. Its start and stop methods wrap the
 * inherited SNMP activation and deactivation in info log lines, all written under a thread-local
 * logging prefix.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractSnmpActivator 
{
    private static final String LOG4J_CATEGORY = "Polaris.UniversalElectric.Plugin";

    public Activator()
    {
        super();
    }

    public void start(BundleContext context) throws Exception 
    {
        // The prefix pushed here is popped in the finally block, so a failure in activateSnmp
        // still leaves the thread's prefix stack balanced.
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        try
        {
            ThreadLogger.getLogger(this.getClass()).info("UniversalElectric Plugin Activating");
            activateSnmp();
            ThreadLogger.getLogger(this.getClass()).info("UniversalElectric Plugin Activated");
        }
        finally
        {
            ThreadLogger.popPrefix();
        }
    }

    public void stop(BundleContext context) throws Exception 
    {
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        // The prefix is pushed before logging so both deactivation messages carry the plugin
        // category.
        ThreadLogger.getLogger(this.getClass()).info("UniversalElectric Plugin Deactivating");
        deactivateSnmp();
        ThreadLogger.getLogger(this.getClass()).info("UniversalElectric Plugin Deactivated");
        ThreadLogger.popPrefix();
    }
}
