/*
 * Checks the plug-in's lifecycle in one pass. Start must make Activator.getInstance() hand out an
 * SNMP session whose transport is listening, and must log an activation line under the bracketed
 * plug-in prefix. MetaData must refuse a PDU rename. Stop must leave that same transport no longer
 * listening.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;

class ActivatorTest {

    @Test
    void startOpensTheSharedSessionUnderThePluginPrefixAndStopClosesIt() throws Exception {
        List<String> logged = new ArrayList<>();
        // Keeps only getMessage(), the raw text before any formatter runs, so the expected line
        // must match prefix and message exactly.
        Handler capture = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger(Activator.class.getName()).addHandler(capture);

        Activator activator = new Activator();
        // A null context is passed, so start must work without one.
        activator.start(null);
        Snmp session = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
        // Takes only the session's first transport mapping; next() throws if the session has none.
        TransportMapping<?> transport = session.getMessageDispatcher().getTransportMappings().iterator().next();
        assertTrue(transport.isListening());
        assertTrue(logged.contains("[Polaris.UniversalElectric.Plugin] UniversalElectric Plugin Activated"));

        MetaData metaData = new MetaData();
        assertThrows(UnsupportedOperationException.class, () -> metaData.setPduName(new Identity("pdu"), "renamed"));

        activator.stop(null);
        assertFalse(transport.isListening());
        Logger.getLogger(Activator.class.getName()).removeHandler(capture);
    }
}
