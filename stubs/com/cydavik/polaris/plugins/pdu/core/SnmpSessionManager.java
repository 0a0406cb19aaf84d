/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Holds one listening UDP SNMP session with its own dispatcher and USM, so that it can share a JVM
 * with another SNMP engine.
 */
public class SnmpSessionManager {
    private final Snmp snmpSession;

    SnmpSessionManager() throws IOException {
        USM usm = new USM(SecurityProtocols.getInstance().addDefaultProtocols(),
                new OctetString(MPv3.createLocalEngineID()), 0);
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmpSession = new Snmp(dispatcher, new DefaultUdpTransportMapping());
        snmpSession.listen();
    }

    public Snmp getSnmpSession() {
        return snmpSession;
    }

    void close() throws IOException {
        snmpSession.close();
    }
}
