// Stand-in for the BLESSED BLE library, which no reachable registry serves: the status that a
// BluetoothGattCallback reports for an operation.
package com.welie.blessed;

import android.bluetooth.BluetoothGatt;

public enum GattStatus {
    SUCCESS(BluetoothGatt.GATT_SUCCESS),
    READ_NOT_PERMITTED(BluetoothGatt.GATT_READ_NOT_PERMITTED),
    WRITE_NOT_PERMITTED(BluetoothGatt.GATT_WRITE_NOT_PERMITTED),
    INSUFFICIENT_AUTHENTICATION(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION),
    REQUEST_NOT_SUPPORTED(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED),
    INVALID_OFFSET(BluetoothGatt.GATT_INVALID_OFFSET),
    INVALID_ATTRIBUTE_LENGTH(BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH),
    INSUFFICIENT_ENCRYPTION(BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION),
    CONNECTION_CONGESTED(BluetoothGatt.GATT_CONNECTION_CONGESTED),
    FAILURE(BluetoothGatt.GATT_FAILURE),
    UNKNOWN(-1);

    final int value;

    GattStatus(int value) {
        this.value = value;
    }

    /**
     * Any code not listed, such as an invalid handle, gives UNKNOWN in this stub; BLESSED's
     * GattStatus names far more codes.
     */
    static GattStatus fromValue(int value) {
        for (GattStatus status : values()) {
            if (status.value == value) return status;
        }
        return UNKNOWN;
    }
}
