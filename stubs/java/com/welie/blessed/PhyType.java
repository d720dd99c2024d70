// Stand-in for the BLESSED BLE library, which no reachable registry serves: an LE PHY, with the
// value that BluetoothGattCallback reports and the mask that BluetoothGatt.setPreferredPhy takes.
package com.welie.blessed;

import android.bluetooth.BluetoothDevice;

public enum PhyType {
    LE_1M(BluetoothDevice.PHY_LE_1M, BluetoothDevice.PHY_LE_1M_MASK),
    LE_2M(BluetoothDevice.PHY_LE_2M, BluetoothDevice.PHY_LE_2M_MASK),
    LE_CODED(BluetoothDevice.PHY_LE_CODED, BluetoothDevice.PHY_LE_CODED_MASK),
    UNKNOWN(-1, 0);

    final int value;
    final int mask;

    PhyType(int value, int mask) {
        this.value = value;
        this.mask = mask;
    }

    static PhyType fromValue(int value) {
        for (PhyType type : values()) {
            if (type.value == value) return type;
        }
        return UNKNOWN;
    }
}
