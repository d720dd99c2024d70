// Stand-in for the BLESSED BLE library, which no reachable registry serves: the reason that
// BluetoothGattCallback.onConnectionStateChange gives for a failed or ended connection (Bluetooth
// Core error codes, and Android's catch-all 133).
package com.welie.blessed;

public enum HciStatus {
    SUCCESS(0x00),
    CONNECTION_TIMEOUT(0x08),
    REMOTE_USER_TERMINATED_CONNECTION(0x13),
    CONNECTION_TERMINATED_BY_LOCAL_HOST(0x16),
    CONNECTION_FAILED_ESTABLISHMENT(0x3E),
    ERROR(0x85),
    UNKNOWN(-1);

    final int value;

    HciStatus(int value) {
        this.value = value;
    }

    static HciStatus fromValue(int value) {
        for (HciStatus status : values()) {
            if (status.value == value) return status;
        }
        return UNKNOWN;
    }
}
