// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): the codes found in one
// scan step.
package com.scandit.barcodepicker;

import com.scandit.recognition.Barcode;

import java.util.ArrayList;
import java.util.List;

public class ScanSession {
    private final List<Barcode> newlyRecognizedCodes;

    ScanSession(List<Barcode> newlyRecognizedCodes) {
        this.newlyRecognizedCodes = new ArrayList<>(newlyRecognizedCodes);
    }

    public List<Barcode> getNewlyRecognizedCodes() {
        return newlyRecognizedCodes;
    }
}
