/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.plugins.pdu.api.data;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;

public class DiscoverResults {
    private final DiscoverStatusEnum status;
    private final boolean discovered;
    private final String modelName;
    private final OperationalStatusTypes operationalStatus;

    public DiscoverResults(DiscoverStatusEnum status, boolean discovered, String modelName,
            OperationalStatusTypes operationalStatus) {
        this.status = status;
        this.discovered = discovered;
        this.modelName = modelName;
        this.operationalStatus = operationalStatus;
    }

    public DiscoverStatusEnum getStatus() {
        return status;
    }

    public boolean isDiscovered() {
        return discovered;
    }

    public String getModelName() {
        return modelName;
    }

    public OperationalStatusTypes getOperationalStatus() {
        return operationalStatus;
    }
}
