/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

public class InletMeters {
    private ApparentPowerMeter apparentPowerMeter;
    private ActivePowerMeter activePowerMeter;

    public ApparentPowerMeter getApparentPowerMeter() {
        return apparentPowerMeter;
    }

    public void setApparentPowerMeter(ApparentPowerMeter apparentPowerMeter) {
        this.apparentPowerMeter = apparentPowerMeter;
    }

    public ActivePowerMeter getActivePowerMeter() {
        return activePowerMeter;
    }

    public void setActivePowerMeter(ActivePowerMeter activePowerMeter) {
        this.activePowerMeter = activePowerMeter;
    }
}
