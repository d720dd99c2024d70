// Stand-in for the BLESSED BLE library, which no reachable registry serves: a connection priority
// for BluetoothGatt.requestConnectionPriority.
package com.welie.blessed;

import android.bluetooth.BluetoothGatt;

public enum ConnectionPriority {
    HIGH(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

    final int value;

    ConnectionPriority(int value) {
        this.value = value;
    }
}
