// Stand-in for the Scandit legacy SDK (com.scandit.recognition, not served by any registry here): a recognized code and
// the symbology numbers.
package com.scandit.recognition;

public class Barcode {
    public static final int SYMBOLOGY_EAN13 = 1;
    public static final int SYMBOLOGY_EAN8 = 2;
    public static final int SYMBOLOGY_UPCA = 3;
    public static final int SYMBOLOGY_UPCE = 4;
    public static final int SYMBOLOGY_CODE128 = 5;
    public static final int SYMBOLOGY_CODE39 = 6;
    public static final int SYMBOLOGY_INTERLEAVED_2_OF_5 = 7;
    public static final int SYMBOLOGY_QR = 8;
    public static final int SYMBOLOGY_DATA_MATRIX = 9;

    private final int symbology;
    private final String data;

    public Barcode(int symbology, String data) {
        this.symbology = symbology;
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
