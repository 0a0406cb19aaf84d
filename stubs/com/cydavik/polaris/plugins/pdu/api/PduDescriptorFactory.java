/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.io.InputStream;

/**
 * The host's cache of each model's static PDU descriptor.
 */
public interface PduDescriptorFactory {
    PduDescriptor getCachedStaticPduDescriptor(String modelName);

    PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream descriptorXml);

    PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor);
}
