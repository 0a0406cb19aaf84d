/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api.utils;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP GET requests over a shared session. The agent's UDP port is the system property snmp.port
 * (161 when unset).
 */
public class SnmpUtils {
    private static final long TIMEOUT_MILLIS = 1000;

    private final Snmp snmp;

    public SnmpUtils(Snmp snmp) {
        this.snmp = snmp;
    }

    /**
     * GETs the bindings from the agent at ipAddress: SNMPv2c when the credentials carry no password
     * (the user name is the community), else SNMPv3 authNoPriv with HMAC-SHA-256. Returns, under
     * each binding's name, the text of every value the agent has.
     */
    public Map<String, String> collectScalarData(String ipAddress, Credentials credentials,
            VariableBinding[] bindings, Map<VariableBinding, String> names, int requestId)
            throws SnmpProtocolException {
        AbstractTarget<Address> target;
        PDU request;
        if (credentials.getPassword() == null) {
            target = new CommunityTarget<>(null, new OctetString(credentials.getUserName()));
            target.setVersion(SnmpConstants.version2c);
            request = new PDU();
        } else {
            OctetString user = new OctetString(credentials.getUserName());
            snmp.getUSM().addUser(new UsmUser(user, AuthHMAC192SHA256.ID,
                    new OctetString(credentials.getPassword()), null, null));
            target = new UserTarget<>(null, user, new byte[0], SecurityLevel.AUTH_NOPRIV);
            target.setVersion(SnmpConstants.version3);
            request = new ScopedPDU();
        }
        target.setAddress(GenericAddress.parse("udp:" + ipAddress + "/" + System.getProperty("snmp.port", "161")));
        target.setTimeout(TIMEOUT_MILLIS);
        target.setRetries(0);
        request.setType(PDU.GET);
        request.setRequestID(new Integer32(requestId));
        for (VariableBinding binding : bindings) {
            request.add(new VariableBinding(binding.getOid()));
        }

        PDU response;
        try {
            ResponseEvent<Address> event = snmp.send(request, target);
            response = event.getResponse();
        } catch (IOException e) {
            throw new SnmpProtocolException("SNMP request to " + target.getAddress() + " failed", e);
        }
        if (response == null) {
            throw new SnmpProtocolException("No answer from " + target.getAddress(), null);
        }
        if (response.getType() == PDU.REPORT || response.getErrorStatus() != PDU.noError) {
            throw new SnmpProtocolException(target.getAddress() + " answered " + PDU.getTypeString(response.getType())
                    + ": " + response.getErrorStatusText(), null);
        }

        Map<String, String> values = new HashMap<>();
        for (VariableBinding answered : response.getVariableBindings()) {
            if (answered.getVariable().isException()) {
                continue;
            }
            for (Map.Entry<VariableBinding, String> name : names.entrySet()) {
                if (name.getKey().getOid().equals(answered.getOid())) {
                    values.put(name.getValue(), answered.getVariable().toString());
                }
            }
        }
        return values;
    }
}
