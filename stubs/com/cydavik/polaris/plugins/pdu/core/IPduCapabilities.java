/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * The optional features a PDU type may offer.
 */
public interface IPduCapabilities {
    boolean supportsSingleSignOn(Identity pduId);

    boolean supportsFirmwareUpgrades(Identity pduId);

    boolean supportsBulkConfiguration(Identity pduId);

    boolean supportsOutletPowerControl(Identity pduId);

    boolean supportsOutletRenaming(Identity pduId);

    boolean supportsReadingsOnlyPoll(Identity pduId);

    boolean supportsDataLogging(Identity pduId);

    boolean supportsEnvironmentalSensorRenaming(Identity pduId);

    boolean supportsAdminCredentialCheck(Identity pduId) throws PluginApiPersistenceException;

    boolean supportsInletLevelCurrentAndVoltage(Identity pduId) throws PluginApiPersistenceException;
}
