/* Stand-in for the management server's store of PDUs and credentials, which the server keeps in its database. */
package standin;

import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.xml.bind.JAXBException;

/**
 * Keeps each registered PDU's address, model name and credentials in memory, and installs itself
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
}
