/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor.types;

public enum LineIdentifiers { L1, L2, L3, NEUTRAL, GND }
