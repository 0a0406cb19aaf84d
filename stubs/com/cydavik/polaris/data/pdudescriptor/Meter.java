/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * What the three meters share: precision, availability and the readings of a poll.
 */
public abstract class Meter {
    private int decimalDigits;
    private boolean available;
    private List<ReadingValue> readingValues = new ArrayList<>();

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<ReadingValue> getReadingValues() {
        return readingValues;
    }

    public void addReadingValues(ReadingValue readingValue) {
        readingValues.add(readingValue);
    }
}
