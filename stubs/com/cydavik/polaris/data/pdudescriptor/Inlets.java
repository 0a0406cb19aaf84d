/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Inlets {
    private List<Inlet> inlet = new ArrayList<>();

    public List<Inlet> getInlet() {
        return inlet;
    }

    public void addInlet(Inlet newInlet) {
        inlet.add(newInlet);
    }
}
