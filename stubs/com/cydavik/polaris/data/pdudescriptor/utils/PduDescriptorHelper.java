/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor.utils;

import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;

public final class PduDescriptorHelper {
    private PduDescriptorHelper() {
    }

    /**
     * A pole on line 1, 2 or 3 (L1, L2, L3).
     */
    public static InletPole createInletPole(int line) {
        InletPole pole = new InletPole();
        pole.setLine(LineIdentifiers.valueOf("L" + line));
        return pole;
    }
}
