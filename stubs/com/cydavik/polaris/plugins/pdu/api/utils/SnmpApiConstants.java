/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Bindings of the MIB-2 system group, instance .0.
 */
public final class SnmpApiConstants {
    public static final VariableBinding VB_SYSDESC = new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"));
    public static final VariableBinding VB_SYSOBJECTID = new VariableBinding(new OID("1.3.6.1.2.1.1.2.0"));
    public static final VariableBinding VB_SYSCONTACT = new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"));
    public static final VariableBinding VB_SYSNAME = new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"));
    public static final VariableBinding VB_SYSLOCATION = new VariableBinding(new OID("1.3.6.1.2.1.1.6.0"));

    private SnmpApiConstants() {
    }
}
