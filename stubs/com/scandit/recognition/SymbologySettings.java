// Stand-in for the Scandit legacy SDK (com.scandit.recognition, not served by any registry here): settings of one symbology.
package com.scandit.recognition;

public class SymbologySettings {
    private short[] activeSymbolCounts = new short[0];

    public void setActiveSymbolCounts(short[] counts) {
        this.activeSymbolCounts = counts == null ? new short[0] : counts.clone();
    }
}
