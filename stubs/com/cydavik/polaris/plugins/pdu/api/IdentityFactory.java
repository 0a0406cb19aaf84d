/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

/**
 * The host's record of each managed PDU.
 */
public interface IdentityFactory {
    String getIpAddress(Identity identity);

    String getModelName(Identity identity);
}
