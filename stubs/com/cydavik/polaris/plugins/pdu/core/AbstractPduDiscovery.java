/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public abstract class AbstractPduDiscovery {
    public abstract boolean requiresSnmpProtocol();

    public abstract boolean supportsSystemObjectId(String sysObjectId);

    public abstract DiscoverResults discover(Identity pduId, String sysObjectId);
}
