// Stand-in for the BLESSED BLE library, which no reachable registry serves: the write type of a
// characteristic write.
package com.welie.blessed;

import android.bluetooth.BluetoothGattCharacteristic;

public enum WriteType {
    WITHOUT_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

    final int value;

    WriteType(int value) {
        this.value = value;
    }
}
