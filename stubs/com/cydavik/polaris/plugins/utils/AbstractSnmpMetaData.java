/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.utils;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

/**
 * Base of a plug-in's metadata provider that reaches its PDUs over SNMP.
 */
public abstract class AbstractSnmpMetaData {
    protected final SnmpUtils snmpUtils;
    protected final String logCategory;

    protected AbstractSnmpMetaData(SnmpUtils snmpUtils, String logCategory) {
        this.snmpUtils = snmpUtils;
        this.logCategory = logCategory;
    }

    public abstract void setPduName(Identity pduId, String name)
            throws PluginApiPersistenceException, PluginApiActionException;
}
