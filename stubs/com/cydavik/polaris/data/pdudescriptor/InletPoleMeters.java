/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

public class InletPoleMeters {
    private CurrentMeter currentMeter;

    public CurrentMeter getCurrentMeter() {
        return currentMeter;
    }

    public void setCurrentMeter(CurrentMeter currentMeter) {
        this.currentMeter = currentMeter;
    }
}
