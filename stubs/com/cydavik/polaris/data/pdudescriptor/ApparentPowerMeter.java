/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

public class ApparentPowerMeter extends Meter {
}
