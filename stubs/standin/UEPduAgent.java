/* Stand-in for a Universal Electric STARLINE PDU: a small SNMP agent, not the device's firmware. */
package standin;

import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.util.Properties;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Answers SNMP GET requests on UDP 127.0.0.1 from a Properties object, read anew on each request:
 * each key that is an OID is served with its value as an OctetString, an OID it lacks is answered
 * noSuchObject. "community" is the SNMPv2c community it answers, "user" and "password" the SNMPv3
 * user (authNoPriv, HMAC-SHA-256); a request with another community gets no answer.
 */
public class UEPduAgent implements CommandResponder, Closeable {
    private final Properties values;
    private final Snmp snmp;

    public UEPduAgent(int port, Properties values) throws IOException {
        this.values = values;
        OctetString engineId = new OctetString(MPv3.createLocalEngineID(new OctetString("UEPduAgent")));
        USM usm = new USM(SecurityProtocols.getInstance().addDefaultProtocols(), engineId, 0);
        OctetString user = new OctetString(values.getProperty("user"));
        usm.addUser(new UsmUser(user, AuthHMAC192SHA256.ID, new OctetString(values.getProperty("password")), null, null));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        boolean community = event.getSecurityModel() != SecurityModel.SECURITY_MODEL_USM;
        if (request == null || request.getType() != PDU.GET
                || community && !new String(event.getSecurityName()).equals(values.getProperty("community"))) {
            return;
        }
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        for (VariableBinding binding : response.getVariableBindings()) {
            String value = values.getProperty(binding.getOid().toDottedString());
            binding.setVariable(value == null ? Null.noSuchObject : new OctetString(value));
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("UEPduAgent: could not answer: " + e.getMessage());
        }
        event.setProcessed(true);
    }

    @Override
    public void close() throws IOException {
        snmp.close();
    }

    /** Arguments: port, properties file. Serves until killed. */
    public static void main(String[] args) throws Exception {
        Properties values = new Properties();
        try (Reader in = new FileReader(args[1])) {
            values.load(in);
        }
        new UEPduAgent(Integer.parseInt(args[0]), values);
        System.out.println("UEPduAgent: answering on udp:127.0.0.1/" + args[0]);
        Thread.currentThread().join();
    }
}
