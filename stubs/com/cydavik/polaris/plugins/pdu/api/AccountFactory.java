/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * The host's store of each PDU's credentials; null where none are stored.
 */
public interface AccountFactory {
    enum AccountType { SNMP, SNMPV3 }

    Credentials getCredentials(AccountType type, Identity identity) throws PluginApiPersistenceException;
}
