/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDU unit: what it is, where it is, and its state.
 */
public class Unit {
    private String manufacturer;
    private String model;
    private boolean isDefaultModel;
    private String name;
    private String ipAddress;
    private OperationalStatusTypes operationalStatus;
    private PhaseTypes phase;
    private String contact;
    private String location;
    private String description;
    private String firmwareRevision;
    private List<Property> property = new ArrayList<>();

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isIsDefaultModel() {
        return isDefaultModel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public OperationalStatusTypes getOperationalStatus() {
        return operationalStatus;
    }

    public void setOperationalStatus(OperationalStatusTypes operationalStatus) {
        this.operationalStatus = operationalStatus;
    }

    public PhaseTypes getPhase() {
        return phase;
    }

    public void setPhase(PhaseTypes phase) {
        this.phase = phase;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public void setProperty(List<Property> property) {
        this.property = property;
    }
}
