/* Stand-in for the host server's PDU descriptor cache (the server can't be had here). */
package standin;

import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

/**
 * Caches each model's descriptor XML and hands out a fresh descriptor read from it on each call, so
 * that one poll's readings never show in the next.
 */
public class JaxbPduDescriptorFactory implements PduDescriptorFactory {
    private final Map<String, byte[]> descriptorXmlByModel = new ConcurrentHashMap<>();
    private final JAXBContext context;

    public JaxbPduDescriptorFactory() throws JAXBException {
        context = JAXBContext.newInstance(PduDescriptor.class);
    }

    @Override
    public PduDescriptor getCachedStaticPduDescriptor(String modelName) {
        byte[] xml = descriptorXmlByModel.get(modelName);
        return xml == null ? null : read(xml);
    }

    @Override
    public PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream descriptorXml) {
        try (descriptorXml) {
            byte[] xml = descriptorXml.readAllBytes();
            descriptorXmlByModel.put(modelName, xml);
            return read(xml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Three-phase when the inlets have poles on L1, L2 and L3, single-phase otherwise.
     */
    @Override
    public PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor) {
        Set<LineIdentifiers> lines = EnumSet.noneOf(LineIdentifiers.class);
        if (pduDescriptor.getInlets() != null) {
            for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
                if (inlet.getPoles() != null) {
                    for (InletPole pole : inlet.getPoles().getPole()) {
                        lines.add(pole.getLine());
                    }
                }
            }
        }
        return lines.containsAll(EnumSet.of(LineIdentifiers.L1, LineIdentifiers.L2, LineIdentifiers.L3))
                ? PhaseTypes.THREE_PHASE : PhaseTypes.SINGLE_PHASE;
    }

    private PduDescriptor read(byte[] xml) {
        try {
            return (PduDescriptor) context.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
        } catch (JAXBException e) {
            return null;
        }
    }
}
