// Stand-in for the BLESSED BLE library, which no reachable registry serves: why a scan could not
// start, from ScanCallback.onScanFailed, or SCANNER_UNAVAILABLE when Bluetooth is off or absent.
package com.welie.blessed;

import android.bluetooth.le.ScanCallback;

public enum ScanFailure {
    ALREADY_STARTED(ScanCallback.SCAN_FAILED_ALREADY_STARTED),
    APPLICATION_REGISTRATION_FAILED(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED),
    INTERNAL_ERROR(ScanCallback.SCAN_FAILED_INTERNAL_ERROR),
    FEATURE_UNSUPPORTED(ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED),
    OUT_OF_HARDWARE_RESOURCES(ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES),
    SCANNING_TOO_FREQUENTLY(ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY),
    SCANNER_UNAVAILABLE(-2),
    UNKNOWN(-1);

    final int value;

    ScanFailure(int value) {
        this.value = value;
    }

    static ScanFailure fromValue(int value) {
        for (ScanFailure failure : values()) {
            if (failure.value == value) return failure;
        }
        return UNKNOWN;
    }
}
