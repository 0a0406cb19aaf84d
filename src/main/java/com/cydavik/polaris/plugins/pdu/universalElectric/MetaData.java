/*
 * Supplies device information for UniversalElectric PDUs by reusing the generic SNMP metadata
 * provider, wired to an SNMP session taken from the plugin's activator. Renaming the PDU is
 * refused because the device ID object is read-only.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.utils.AbstractSnmpMetaData;

/**
 * Information Provider for UE Devices
 *
 */
public class MetaData extends AbstractSnmpMetaData
{
    private static final String LOG4J_CATEGORY = "Polaris.UniversalElectric.Plugin";

    /**
     * Default Constructor
     */
    public MetaData()
    {
        // The session is fetched once, at construction, from the activator's session manager.
        super(new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession()),
              LOG4J_CATEGORY);
    }

    @Override
    public void setPduName(Identity pduId, String name) throws PluginApiPersistenceException, PluginApiActionException
    {
        // Throws an unchecked exception rather than either declared plugin exception, so callers
        // that catch only those will see it propagate.
        throw new UnsupportedOperationException("Unable to set PDU name as MIB object 'universal_electric_corporation.starline_m_9.general_info.device_id' is read-only");
    }
}
