// Stand-in for the BLESSED BLE library, which no reachable registry serves: the coding option for
// BluetoothGatt.setPreferredPhy.
package com.welie.blessed;

import android.bluetooth.BluetoothDevice;

public enum PhyOptions {
    S2(BluetoothDevice.PHY_OPTION_S2);

    final int value;

    PhyOptions(int value) {
        this.value = value;
    }
}
