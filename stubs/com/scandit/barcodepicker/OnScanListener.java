// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): told about recognized codes.
package com.scandit.barcodepicker;

public interface OnScanListener {
    void didScan(ScanSession session);
}
