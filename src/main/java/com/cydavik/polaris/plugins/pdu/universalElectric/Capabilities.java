/*
 * Reports what a UniversalElectric PDU can do to the core plugin framework. Every query returns
 * false for any identity, so callers treat these devices as supporting none of the optional
 * features, such as outlet power control, renaming, firmware upgrades, single sign-on or data
 * logging.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

/*
 * No capabilities so far
 */
public class Capabilities implements IPduCapabilities {

    public boolean supportsSingleSignOn(Identity pduId) {
        return false;
    }

    public boolean supportsFirmwareUpgrades(Identity pduId) {
        return false;
    }

    public boolean supportsBulkConfiguration(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsOutletPowerControl(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsOutletRenaming(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsReadingsOnlyPoll(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsDataLogging(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsEnvironmentalSensorRenaming(Identity pduId) {
        return false;
    }

    @Override
    public boolean supportsAdminCredentialCheck(Identity pduId) throws PluginApiPersistenceException {
        return false;
    }

    @Override
    public boolean supportsInletLevelCurrentAndVoltage(Identity id) throws PluginApiPersistenceException {
        return false;
    }
}
