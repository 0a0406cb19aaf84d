/*
 * Runs the plug-in's Discovery and Poller over SNMP against a local agent that serves values from
 * a Properties map keyed by OID. PluginHost registers each PDU by address, account type and
 * credentials, and records its model name. Setup runs once: it picks a free UDP port, then starts
 * the Activator and the agent on that port. Before each test the map is reset to a three-line
 * device. Each test registers the loopback address, then discovers or polls it and checks the
 * statuses and the descriptor that comes back.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

import java.net.DatagramSocket;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.PluginHost;
import standin.UEPduAgent;

/** Discovery and polling through the plug-in's own classes, over SNMP, against the PDU stand-in. */
class DiscoveryAndPollTest {
    /**
     * Prefix for the device's own objects: Discovery accepts sysObjectIds under it, and the setup
     * keys below are built from it.
     */
    private static final String UE_OID = "1.3.6.1.4.1.35774.1.";
    /**
     * For SNMP the community travels as the user name, with no password.
     */
    private static final Credentials COMMUNITY = new Credentials("public", null);
    /**
     * SNMPv3 user whose name and password the agent is also given through the device properties at
     * setup.
     */
    private static final Credentials V3_USER = new Credentials("ue-admin", "ue-auth-secret");
    /**
     * One map shared by the agent and all tests, keyed by OID. The per-test setup rewrites every
     * key that a test removes or changes, so no test depends on the order the tests run in.
     */
    private static final Properties device = new Properties();
    private static Activator activator;
    private static UEPduAgent agent;
    private static PluginHost host;

    @BeforeAll
    static void start() throws Exception {
        int port;
        // Port 0 lets the OS pick a free UDP port; the socket is closed at once so the agent can
        // bind that port.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        // Set before the activator starts, so anything read at start sees the port the agent is
        // about to listen on.
        System.setProperty("snmp.port", String.valueOf(port));
        activator = new Activator();
        activator.start(null);
        device.setProperty("user", V3_USER.getUserName());
        device.setProperty("password", V3_USER.getPassword());
        agent = new UEPduAgent(port, device);
        host = new PluginHost();
    }

    @AfterAll
    static void stop() throws Exception {
        agent.close();
        activator.stop(null);
    }

    @BeforeEach
    void threeLineDevice() {
        // The silent-device tests use a different community from this one.
        device.setProperty("community", COMMUNITY.getUserName());
        // MIB-2 sysDescr, sysContact and sysLocation, which the poll is expected to copy to the
        // unit's description, contact and location.
        device.setProperty("1.3.6.1.2.1.1.1.0", "STARLINE busway monitor");
        device.setProperty("1.3.6.1.2.1.1.4.0", "facilities@example.com");
        device.setProperty("1.3.6.1.2.1.1.6.0", "Row 4");
        // Expected as the unit name; the next key is expected as the firmware revision.
        device.setProperty(UE_OID + "4.6.0", "Busway-7");
        device.setProperty(UE_OID + "4.8", "4.2.1");
        // Active and apparent power in tenths: the poll is expected to read 1234 as 123.4 and 1500
        // as 150.0.
        device.setProperty(UE_OID + "3.2", "1234");
        device.setProperty(UE_OID + "3.3", "1500");
        device.setProperty(UE_OID + "1.1", "123A");
        device.setProperty(UE_OID + "1.2", "98A");
        device.setProperty(UE_OID + "1.3", "105");
    }

    @Test
    void recognisesUniversalElectricSysObjectIds() {
        // An id under UE_OID is accepted; one outside that prefix is rejected.
        assertTrue(new Discovery().supportsSystemObjectId(UE_OID + "2"));
        assertFalse(new Discovery().supportsSystemObjectId("1.3.6.1.4.1.318.1.3.4"));
    }

    @Test
    void discoversOverSnmpV2cAndV3() {
        // The same address is registered once per account type, so discovery must use v2c with the
        // community or v3 with the user, following the stored account type. Both must yield the
        // same fixed model name, which differs from the sysDescr text set above.
        for (Identity pdu : List.of(host.register("127.0.0.1", AccountType.SNMP, COMMUNITY),
                host.register("127.0.0.1", AccountType.SNMPV3, V3_USER))) {
            DiscoverResults results = new Discovery().discover(pdu, UE_OID + "2");
            assertEquals(DiscoverStatusEnum.Success, results.getStatus());
            assertTrue(results.isDiscovered());
            assertEquals("STARLINE Track Busway", results.getModelName());
            assertEquals(OperationalStatusTypes.OK, results.getOperationalStatus());
        }
    }

    @Test
    void discoveryWithoutUsableCredentialsIsNoAuth() {
        // Two cases count as no credentials: no account type with no credentials, and an SNMP
        // account whose community is null. Both give NOAUTH rather than a contact failure.
        for (Identity pdu : List.of(host.register("127.0.0.1", null, null),
                host.register("127.0.0.1", AccountType.SNMP, new Credentials(null, null)))) {
            DiscoverResults results = new Discovery().discover(pdu, UE_OID + "2");
            assertEquals(DiscoverStatusEnum.Failed_NoCredentials, results.getStatus());
            assertEquals(OperationalStatusTypes.NOAUTH, results.getOperationalStatus());
        }
    }

    @Test
    void discoveryOfASilentDeviceIsNoContact() {
        // A community the agent doesn't answer to makes the device silent. Discovery then fails
        // with NOCONTACT, unlike the no-credentials case.
        Identity pdu = host.register("127.0.0.1", AccountType.SNMP, new Credentials("wrong-community", null));
        DiscoverResults results = new Discovery().discover(pdu, UE_OID + "2");
        assertEquals(DiscoverStatusEnum.Failed, results.getStatus());
        assertEquals(OperationalStatusTypes.NOCONTACT, results.getOperationalStatus());
    }

    @Test
    void pollFillsTheDescriptorFromTheDeviceAndNextPollStartsAfresh() {
        Identity pdu = host.register("127.0.0.1", AccountType.SNMPV3, V3_USER);
        // Polling needs a model name on record, so it is taken from discovery first.
        host.setModelName(pdu, new Discovery().discover(pdu, UE_OID + "2").getModelName());
        // Two polls with the same expectations. Since reading() demands exactly one value per
        // meter, the second poll must start from a fresh descriptor rather than add to the first
        // one's readings.
        for (int poll = 0; poll < 2; poll++) {
            PollResults results = new Poller().doPoll(pdu);
            assertEquals(PollStatusEnum.Success, results.getPollStatus());
            Unit unit = results.getPduDescriptor().getUnit();
            assertEquals("Busway-7", unit.getName());
            assertEquals("facilities@example.com", unit.getContact());
            assertEquals("Row 4", unit.getLocation());
            assertEquals("STARLINE busway monitor", unit.getDescription());
            assertEquals("4.2.1", unit.getFirmwareRevision());
            assertEquals(OperationalStatusTypes.OK, unit.getOperationalStatus());
            assertEquals(PhaseTypes.THREE_PHASE, unit.getPhase());
            Inlet inlet = results.getPduDescriptor().getInlets().getInlet().get(0);
            assertEquals(123.4, reading(inlet.getMeters().getActivePowerMeter()), 1e-9);
            assertEquals(150.0, reading(inlet.getMeters().getApparentPowerMeter()), 1e-9);
            List<InletPole> poles = inlet.getPoles().getPole();
            // One pole per line that has a current, in line order.
            assertEquals(List.of(LineIdentifiers.L1, LineIdentifiers.L2, LineIdentifiers.L3),
                    poles.stream().map(InletPole::getLine).toList());
            assertEquals(12.3, reading(poles.get(0).getMeters().getCurrentMeter()), 1e-9);
            assertEquals(9.8, reading(poles.get(1).getMeters().getCurrentMeter()), 1e-9);
            assertEquals(10.5, reading(poles.get(2).getMeters().getCurrentMeter()), 1e-9);
        }
    }

    @Test
    void pollOfASingleLineDeviceGivesOnePoleAndSinglePhase() {
        device.remove(UE_OID + "1.2");
        device.remove(UE_OID + "1.3");
        PduDescriptor pdu = pollWithModel(host.register("127.0.0.1", AccountType.SNMP, COMMUNITY)).getPduDescriptor();
        List<InletPole> poles = pdu.getInlets().getInlet().get(0).getPoles().getPole();
        assertEquals(1, poles.size());
        assertEquals(LineIdentifiers.L1, poles.get(0).getLine());
        assertEquals(PhaseTypes.SINGLE_PHASE, pdu.getUnit().getPhase());
    }

    @Test
    void anUnparsableCurrentLeavesItsPoleWithoutAReading() {
        // An unparsable current leaves pole 2 in place with no reading, while pole 3 is still
        // read.
        device.setProperty(UE_OID + "1.2", "n/a");
        PduDescriptor pdu = pollWithModel(host.register("127.0.0.1", AccountType.SNMP, COMMUNITY)).getPduDescriptor();
        List<InletPole> poles = pdu.getInlets().getInlet().get(0).getPoles().getPole();
        assertTrue(poles.get(1).getMeters().getCurrentMeter().getReadingValues().isEmpty());
        assertEquals(10.5, reading(poles.get(2).getMeters().getCurrentMeter()), 1e-9);
    }

    @Test
    void pollFailsWithoutModelNameOrCredentials() {
        Identity undiscovered = host.register("127.0.0.1", AccountType.SNMP, COMMUNITY);
        // With no model name on record the poll fails outright. With a model name but no
        // credentials it reports Failed_NoCredentials.
        assertEquals(PollStatusEnum.Failed, new Poller().doPoll(undiscovered).getPollStatus());
        assertEquals(PollStatusEnum.Failed_NoCredentials,
                pollWithModel(host.register("127.0.0.1", null, null)).getPollStatus());
    }

    @Test
    void pollOfASilentDeviceReportsLostCommunication() {
        // Unlike discovery, a silent device doesn't fail the poll: the status is Success and the
        // unit is marked LOSTCOMM.
        PollResults results = pollWithModel(host.register("127.0.0.1", AccountType.SNMP, new Credentials("wrong-community", null)));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());
    }

    @Test
    void aModelWithoutItsOwnDescriptorGetsTheDefaultRelabelled() {
        // A model without its own descriptor gets the default one. Its model is set to the
        // requested name, the manufacturer is kept and the default flag is set.
        Unit unit = new Poller().getStaticPduDescriptor("STARLINE M9").getUnit();
        assertEquals("STARLINE M9", unit.getModel());
        assertEquals("Universal Electric Corporation", unit.getManufacturer());
        assertTrue(unit.isIsDefaultModel());
    }

    /**
     * Records a fixed model name directly, skipping discovery, then polls.
     */
    private static PollResults pollWithModel(Identity pdu) {
        host.setModelName(pdu, "STARLINE Track Busway");
        return new Poller().doPoll(pdu);
    }

    private static double reading(Meter meter) {
        // Fails unless the meter holds exactly one reading, which catches both a missing value and
        // readings left over from an earlier poll.
        assertEquals(1, meter.getReadingValues().size());
        return meter.getReadingValues().get(0).getValue();
    }
}
