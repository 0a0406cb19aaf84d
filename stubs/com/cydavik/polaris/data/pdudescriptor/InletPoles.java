/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class InletPoles {
    private List<InletPole> pole = new ArrayList<>();

    public List<InletPole> getPole() {
        return pole;
    }

    public void addPole(InletPole newPole) {
        pole.add(newPole);
    }
}
