// Stand-in for the BLESSED BLE library, which no reachable registry serves: the central manager's
// events, each delivered on the Handler given to BluetoothCentralManager. Subclasses override what
// they need.
package com.welie.blessed;

import android.bluetooth.le.ScanResult;

public abstract class BluetoothCentralManagerCallback {

    /** The link is up; service discovery follows. */
    public void onConnectedPeripheral(BluetoothPeripheral peripheral) {
    }

    /** The connection attempt ended before the link came up. */
    public void onConnectionFailed(BluetoothPeripheral peripheral, HciStatus status) {
    }

    public void onDisconnectedPeripheral(BluetoothPeripheral peripheral, HciStatus status) {
    }

    /** A scan result that matched the scan's service filters. */
    public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {
    }

    /** A BluetoothAdapter.ACTION_STATE_CHANGED broadcast, with its BluetoothAdapter.STATE_* value. */
    public void onBluetoothAdapterStateChanged(int state) {
    }

    public void onScanFailed(ScanFailure scanFailure) {
    }
}
