// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): which symbologies a
// picker looks for and which camera it prefers.
package com.scandit.barcodepicker;

import com.scandit.recognition.SymbologySettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScanSettings {
    private final Set<Integer> enabledSymbologies = new HashSet<>();
    private final Map<Integer, SymbologySettings> symbologySettings = new HashMap<>();
    private int cameraFacingPreference;

    private ScanSettings() {
    }

    public static ScanSettings create() {
        return new ScanSettings();
    }

    /**
     * Only adds the number to a set that nothing in this stub reads, whereas in the SDK the
     * enabled symbologies decide which codes the picker recognizes.
     */
    public void setSymbologyEnabled(int symbology, boolean enabled) {
        if (enabled) {
            enabledSymbologies.add(symbology);
        } else {
            enabledSymbologies.remove(symbology);
        }
    }

    public SymbologySettings getSymbologySettings(int symbology) {
        SymbologySettings settings = symbologySettings.get(symbology);
        if (settings == null) {
            settings = new SymbologySettings();
            symbologySettings.put(symbology, settings);
        }
        return settings;
    }

    public void setCameraFacingPreference(int facing) {
        this.cameraFacingPreference = facing;
    }
}
