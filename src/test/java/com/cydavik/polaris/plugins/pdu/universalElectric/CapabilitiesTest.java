/*
 * Calls every public method of IPduCapabilities reflectively on a Capabilities instance, each with
 * a single Identity, and expects each to return Boolean false. A method with any other signature
 * makes invoke throw, and the method name labels any failure.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class CapabilitiesTest {

    @Test
    void offersNoOptionalFeature() throws Exception {
        Capabilities capabilities = new Capabilities();
        for (Method feature : IPduCapabilities.class.getMethods()) {
            assertEquals(false, feature.invoke(capabilities, new Identity("pdu")), feature.getName());
        }
    }
}
