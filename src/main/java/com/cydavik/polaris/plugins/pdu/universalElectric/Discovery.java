/*
 * Identifies UniversalElectric PDUs by system object ID and reads their model name. The framework
 * can pre-filter with supportsSystemObjectId. The discover method then looks up SNMPv3
 * credentials, falls back to SNMP ones, and asks a UEDataCollector for discovery values at the
 * device's IP. It checks that the returned sysobjectID has the same prefix and then fetches the
 * model. Each outcome maps to a DiscoverResults with a discover status and an operational status,
 * and the logging prefix pushed on entry is popped on every exit path.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;

import java.util.Map;

public class Discovery extends AbstractPduDiscovery
{
    private static final String LOG4J_CATEGORY = "Polaris.UniversalElectric.Plugin";
    /**
     * Matched with startsWith; for example "1.3.6.1.4.1.35774.1.2" matches, while
     * "1.3.6.1.4.1.35774.2" does not.
     */
    private static final String UE_SYSTEM_OID_PREFIX = "1.3.6.1.4.1.35774.1";

    @Override
    public boolean requiresSnmpProtocol()
    {
        return false;
    }
    
    @Override
    public boolean supportsSystemObjectId (final String sysObjectId) 
    {
        // A null sysObjectId would throw NullPointerException here.
        if (sysObjectId.startsWith(UE_SYSTEM_OID_PREFIX))
            return true;
        return false;
    }    
    
    /**
     * Attempts to discover a UE PDU
     * 
     * @param pduId Key referencing the system object to communicate with
     * @param sysObjectId System object ID of the system being discovered
     * @return Device model name information in the form of a DiscoverResults object
     */
    public DiscoverResults discover(Identity pduId, String sysObjectId)
    {
        // Pushed before the try, so the finally block's pop matches it on every return, including
        // the early credential-failure returns.
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
       
        try {
            
            ThreadLogger log = ThreadLogger.getLogger(this.getClass());
            if(log.isInfoEnabled())
                log.info("discover: " + Discovery.class.getName() + ".discover() for target " +  pduId.toString() + " : "+ AbstractIdentityFactory.getInstance().getIpAddress(pduId));
            
            String modelName = null;
            AccountFactory accountFactory = AbstractAccountFactory.getInstance();
            Credentials deviceCredentials = null;
    
            try
            {
                // Try SNMP V3 first
                deviceCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, pduId);
                // A null result means no SNMPv3 account was found for this identity, so SNMP
                // credentials are tried next.
                if (deviceCredentials == null)
                {
                    if (log.isDebugEnabled())
                        log.debug("Failed to find SNMPv3 credentials for " + pduId + " falling back to SNMPv1");
                    deviceCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, pduId);
    
                    // SNMPv1 credentials may come back non-null but without a user name
                    if (deviceCredentials != null && deviceCredentials.getUserName() == null)
                    {
                        log.warn("The SNMPv1 credentials were null");
                        deviceCredentials = null;
                    }
                }
    
                // If both lookups fail, the result is Failed_NoCredentials with NOAUTH, and the
                // device is never contacted.
                if (deviceCredentials == null)
                {
                    String msg = "Failed to retrieve computer system info via SNMP, reason: Failed to retrieve credentials";
                    log.error(msg);
                    return new DiscoverResults(DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
                }
                else
                {
                    log.info("discover: successfully retrieved SNMP credentials for system " + pduId.toString());
                }
            }
            catch (PluginApiPersistenceException e)
            {
                log.error("PersistenceException while attempting to perform discovery of system " +
                pduId.toString(), e);
                return new DiscoverResults(DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
            }
    
            IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
    
            // Perform discovery with the retrieved credentials
            UEDataCollector collector = new UEDataCollector();
            // The collector is given the identity's IP address and the chosen credentials, and
            // returns raw values keyed by name.
            Map<String,String> values = collector.getDiscoveryInfo(AbstractIdentityFactory.getInstance().getIpAddress(pduId), deviceCredentials);

            // A null or empty map is taken as the device not answering, hence NOCONTACT rather
            // than NOAUTH.
            if (values == null || values.isEmpty()) {
                return new DiscoverResults(DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.NOCONTACT);
            }

            
            // check the vendor id
            if (isUE(values))
            {
                log.info("discover: Found a UE Device at IP address " + identityFactory.getIpAddress(pduId));

                // get the model name
                modelName = collector.getModel(AbstractIdentityFactory.getInstance().getIpAddress(pduId), deviceCredentials);
                
                // The device answered and was recognized, so the operational status stays OK even
                // though discovery fails without a model.
                if (modelName == null) {
                    log.info("discover:  Model Name not Found");
                    return new DiscoverResults(DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
                }

                log.info("discover: Retrieved model name=" + modelName);
                
                // This is the only path that reports Success and true, and it carries the model
                // name.
                return new DiscoverResults(DiscoverStatusEnum.Success, true, modelName, OperationalStatusTypes.OK);
                
            }
            else
            {
                log.warn("discover: Manufacturer id unavailable, unable to classify system.");           
            }
            // Reached when the device answered but its sysobjectID is absent or has another
            // prefix.
            return new DiscoverResults(DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
        } finally {
            ThreadLogger.popPrefix(); // remove the first prefix
        }
    }

    /**
     * Logs every map entry at debug level, then looks up the exact key "sysobjectID" and tests its
     * value against the same prefix used by supportsSystemObjectId. A map without that key yields
     * false.
     */
    private boolean isUE(Map<String,String> values)
    {
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        if (log.isDebugEnabled())
        {
            log.debug("isUE: Map values: ");
            for (String key : values.keySet())
            {
                log.debug("          " + key + "=" + values.get(key));
            }
        }
        if (values.containsKey("sysobjectID")) {
            String retrievedSysObjId = values.get("sysobjectID"); 
            if (retrievedSysObjId.startsWith(UE_SYSTEM_OID_PREFIX))
                return true;
        }
        
        return false;
    }
}
