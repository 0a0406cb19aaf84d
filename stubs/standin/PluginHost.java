/* Stand-in for the management server's store of PDUs and credentials, which the server keeps in its database. */
package standin;

import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;
import com.cydavik.polaris.plugins.pdu.universalElectric.Activator;
import com.cydavik.polaris.plugins.pdu.universalElectric.Capabilities;
import com.cydavik.polaris.plugins.pdu.universalElectric.Discovery;
import com.cydavik.polaris.plugins.pdu.universalElectric.MetaData;
import com.cydavik.polaris.plugins.pdu.universalElectric.Poller;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import org.snmp4j.smi.VariableBinding;

/**
 * The example host: its main takes the plug-in through all it does against one PDU. Its instances keep
 * each registered PDU's address, model name and credentials in memory, and install themselves
 * and the JAXB descriptor factory as the host's factories.
 */
public class PluginHost implements IdentityFactory, AccountFactory {
    private final Map<Identity, String> ipAddresses = new ConcurrentHashMap<>();
    private final Map<Identity, String> modelNames = new ConcurrentHashMap<>();
    private final Map<Identity, Map<AccountType, Credentials>> accounts = new ConcurrentHashMap<>();

    public PluginHost() throws JAXBException {
        AbstractIdentityFactory.setInstance(this);
        AbstractAccountFactory.setInstance(this);
        AbstractPduDescriptorFactory.setInstance(new JaxbPduDescriptorFactory());
    }

    /** Registers a PDU with the credentials of one account type, or none where type is null. */
    public Identity register(String ipAddress, AccountType type, Credentials credentials) {
        Identity identity = new Identity(ipAddress + "#" + (ipAddresses.size() + 1));
        ipAddresses.put(identity, ipAddress);
        accounts.put(identity, new EnumMap<>(AccountType.class));
        if (type != null) {
            accounts.get(identity).put(type, credentials);
        }
        return identity;
    }

    /** Records the model name that a successful discovery found. */
    public void setModelName(Identity identity, String modelName) {
        modelNames.put(identity, modelName);
    }

    @Override
    public String getIpAddress(Identity identity) {
        return ipAddresses.get(identity);
    }

    @Override
    public String getModelName(Identity identity) {
        return modelNames.get(identity);
    }

    @Override
    public Credentials getCredentials(AccountType type, Identity identity) {
        return accounts.get(identity).get(type);
    }

    /**
     * Arguments: {@code <ip-address> <community>} for SNMPv2c, or {@code <ip-address> <v3-user>
     * <v3-password>} for SNMPv3; the port is the system property snmp.port.
     */
    public static void main(String[] args) throws Exception {
        Activator activator = new Activator();
        activator.start(null);
        System.out.println("1. Plug-in started");

        String ipAddress = args[0];
        AccountType type = args.length > 2 ? AccountType.SNMPV3 : AccountType.SNMP;
        Credentials credentials = new Credentials(args[1], args.length > 2 ? args[2] : null);
        PluginHost host = new PluginHost();
        Identity pdu = host.register(ipAddress, type, credentials);
        System.out.println("2. Registered " + pdu + " at udp:" + ipAddress + "/" + System.getProperty("snmp.port", "161")
                + " with " + type + " credentials of " + args[1]);

        String sysObjectId = null;
        try {
            sysObjectId = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession())
                    .collectScalarData(ipAddress, credentials, new VariableBinding[] {SnmpApiConstants.VB_SYSOBJECTID},
                            Map.of(SnmpApiConstants.VB_SYSOBJECTID, "sysObjectID"), 1).get("sysObjectID");
            System.out.println("3. sysObjectID " + sysObjectId + ", supported by the plug-in: "
                    + (sysObjectId != null && new Discovery().supportsSystemObjectId(sysObjectId)));
        } catch (SnmpProtocolException e) {
            System.out.println("3. The device did not answer: " + e.getMessage());
        }

        DiscoverResults discovered = new Discovery().discover(pdu, sysObjectId);
        System.out.println("4. Discovery: " + discovered.getStatus() + ", discovered " + discovered.isDiscovered()
                + ", model " + discovered.getModelName() + ", operational status " + discovered.getOperationalStatus());

        if (discovered.getStatus() == DiscoverStatusEnum.Success) {
            host.setModelName(pdu, discovered.getModelName());
            PollResults polled = new Poller().doPoll(pdu);
            System.out.println("5. Poll: " + polled.getPollStatus());
            if (polled.getPduDescriptor() != null) {
                Marshaller marshaller = JAXBContext.newInstance(polled.getPduDescriptor().getClass()).createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.marshal(polled.getPduDescriptor(), System.out);
            }
        }

        StringBuilder features = new StringBuilder("6. Capabilities:");
        for (Method feature : IPduCapabilities.class.getMethods()) {
            features.append(' ').append(feature.getName()).append('=').append(feature.invoke(new Capabilities(), pdu));
        }
        System.out.println(features);

        try {
            new MetaData().setPduName(pdu, "Renamed-PDU");
            System.out.println("7. Rename accepted");
        } catch (UnsupportedOperationException e) {
            System.out.println("7. Rename refused: " + e.getMessage());
        }

        activator.stop(null);
        System.out.println("8. Plug-in stopped");
    }
}
