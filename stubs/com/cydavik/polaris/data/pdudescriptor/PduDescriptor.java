/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.Date;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PduDescriptor {
    private Unit unit;
    private Inlets inlets;
    private Date pollTime;

    public Unit getUnit() {
        return unit;
    }

    public Inlets getInlets() {
        return inlets;
    }

    public void setInlets(Inlets inlets) {
        this.inlets = inlets;
    }

    public void setPollTime(Date pollTime) {
        this.pollTime = pollTime;
    }
}
