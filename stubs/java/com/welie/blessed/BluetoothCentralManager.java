// Stand-in for the BLESSED BLE library, which no reachable registry serves: scans for LE devices
// with BluetoothLeScanner, connects to them as BluetoothPeripherals, and reports adapter state
// broadcasts. Every event reaches the app through the Handler given to the constructor.
package com.welie.blessed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothCentralManager {
    private final Context context;
    private final BluetoothCentralManagerCallback callback;
    private final Handler handler;
    private final BluetoothAdapter adapter;
    /** One peripheral per device address, so repeated scan results share its state. */
    private final Map<String, BluetoothPeripheral> peripherals = new HashMap<>();
    /** The scanner in use, null while not scanning. */
    private BluetoothLeScanner scanner;

    public BluetoothCentralManager(Context context, BluetoothCentralManagerCallback callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        context.registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, handler);
    }

    /** Android has no public call that brings pairing dialogs to the front, so this does nothing. */
    public void startPairingPopupHack() {
    }

    /** Scans until stopScan, reporting each device that advertises one of the services. */
    public void scanForPeripheralsWithServices(UUID[] serviceUUIDs) {
        BluetoothLeScanner leScanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            handler.post(() -> callback.onScanFailed(ScanFailure.SCANNER_UNAVAILABLE));
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : serviceUUIDs) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner = leScanner;
        leScanner.startScan(filters, settings, scanCallback);
    }

    public void stopScan() {
        if (scanner == null) return;
        // Android ends all scans itself when the adapter goes off, and refuses stopScan then.
        if (adapter.isEnabled()) scanner.stopScan(scanCallback);
        scanner = null;
    }

    public void connectPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(context, peripheralCallback);
    }

    private BluetoothPeripheral peripheralFor(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        BluetoothPeripheral peripheral = peripherals.get(device.getAddress());
        if (peripheral == null) {
            peripheral = new BluetoothPeripheral(device, callback, handler);
            peripherals.put(device.getAddress(), peripheral);
        }
        ScanRecord record = result.getScanRecord();
        if (record != null && record.getDeviceName() != null) peripheral.setAdvertisedName(record.getDeviceName());
        return peripheral;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> {
                // Results still on their way when the scan stopped are dropped.
                if (scanner != null) callback.onDiscoveredPeripheral(peripheralFor(result), result);
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> {
                scanner = null;
                callback.onScanFailed(ScanFailure.fromValue(errorCode));
            });
        }
    };

    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callback.onBluetoothAdapterStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    };
}
