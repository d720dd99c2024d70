// Stand-in for the BLESSED BLE library, which no reachable registry serves: one remote LE device.
// It connects through BluetoothDevice.connectGatt and runs its GATT operations one at a time, each
// after the previous one's callback, because Android allows only one outstanding operation per
// connection. All state is kept on the central manager's Handler, which also carries every event to
// the app.
package com.welie.blessed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

public class BluetoothPeripheral {
    private static final String TAG = "BluetoothPeripheral";
    /** The ATT MTU every LE link starts with. */
    private static final int DEFAULT_MTU = 23;

    // The GATT callback that ends a running command.
    private static final int AWAIT_NOTHING = 0;
    private static final int AWAIT_SERVICES = 1;
    private static final int AWAIT_MTU = 2;
    private static final int AWAIT_PHY = 3;
    private static final int AWAIT_WRITE = 4;

    /** One GATT operation; start returns false when Android refused to begin it. */
    private interface GattOperation {
        boolean start(BluetoothGatt gatt);
    }

    private static final class Command {
        final int awaits;
        final GattOperation operation;

        Command(int awaits, GattOperation operation) {
            this.awaits = awaits;
            this.operation = operation;
        }
    }

    private final BluetoothDevice device;
    private final BluetoothCentralManagerCallback centralCallback;
    private final Handler handler;
    private BluetoothPeripheralCallback callback;
    private BluetoothGatt gatt;
    private String advertisedName;
    private boolean connected;
    private int currentMtu = DEFAULT_MTU;

    private final Queue<Command> commands = new ArrayDeque<>();
    private int awaiting = AWAIT_NOTHING;
    /** The value of the write in flight, handed back with its confirmation. */
    private byte[] writeValue;

    BluetoothPeripheral(BluetoothDevice device, BluetoothCentralManagerCallback centralCallback, Handler handler) {
        this.device = device;
        this.centralCallback = centralCallback;
        this.handler = handler;
    }

    void setAdvertisedName(String name) {
        advertisedName = name;
    }

    /** The device's name, else the one it advertised, else "". */
    public String getName() {
        String name = device.getName();
        if (name == null || name.isEmpty()) name = advertisedName;
        return name == null ? "" : name;
    }

    /** The MTU agreed with the peripheral, 23 until requestMtu succeeds. */
    public int getCurrentMtu() {
        return currentMtu;
    }

    public void requestMtu(int mtu) {
        enqueue(AWAIT_MTU, gatt -> gatt.requestMtu(mtu));
    }

    /** Android gives no public callback for this, so the next command follows at once. */
    public void requestConnectionPriority(ConnectionPriority priority) {
        enqueue(AWAIT_NOTHING, gatt -> gatt.requestConnectionPriority(priority.value));
    }

    public void setPreferredPhy(PhyType txPhy, PhyType rxPhy, PhyOptions options) {
        enqueue(AWAIT_PHY, gatt -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
            gatt.setPreferredPhy(txPhy.mask, rxPhy.mask, options.value);
            return true;
        });
    }

    public void readPhy() {
        enqueue(AWAIT_PHY, gatt -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
            gatt.readPhy();
            return true;
        });
    }

    public void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, WriteType writeType) {
        enqueue(AWAIT_WRITE, gatt -> {
            BluetoothGattService service = gatt.getService(serviceUuid);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
            if (characteristic == null) {
                Log.e(TAG, String.format("no characteristic %s in service %s", characteristicUuid, serviceUuid));
                return false;
            }
            writeValue = value;
            characteristic.setWriteType(writeType.value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeCharacteristic(characteristic, value, writeType.value) == BluetoothStatusCodes.SUCCESS;
            }
            characteristic.setValue(value);
            return gatt.writeCharacteristic(characteristic);
        });
    }

    /** Closes the link; Android's disconnect callback then reports onDisconnectedPeripheral. */
    public void cancelConnection() {
        handler.post(() -> {
            if (gatt != null) gatt.disconnect();
        });
    }

    void connect(Context context, BluetoothPeripheralCallback peripheralCallback) {
        callback = peripheralCallback;
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            handler.post(() -> centralCallback.onConnectionFailed(this, HciStatus.ERROR));
        }
    }

    private void enqueue(int awaits, GattOperation operation) {
        handler.post(() -> {
            if (!connected) {
                Log.w(TAG, String.format("'%s' is not connected, command dropped", getName()));
                return;
            }
            commands.add(new Command(awaits, operation));
            nextCommand();
        });
    }

    /** Starts queued commands until one waits for its callback. */
    private void nextCommand() {
        while (awaiting == AWAIT_NOTHING && !commands.isEmpty()) {
            Command command = commands.poll();
            awaiting = command.awaits;
            if (!command.operation.start(gatt)) {
                Log.e(TAG, String.format("GATT command on '%s' did not start", getName()));
                awaiting = AWAIT_NOTHING;
            }
        }
    }

    /** Ends the running command if it waited for this callback, and starts the next. */
    private void completed(int callbackKind) {
        if (awaiting != callbackKind) return;
        awaiting = AWAIT_NOTHING;
        nextCommand();
    }

    // Android calls these on its own threads; each hands over to the Handler.
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    connected = true;
                    centralCallback.onConnectedPeripheral(BluetoothPeripheral.this);
                    enqueue(AWAIT_SERVICES, BluetoothGatt::discoverServices);
                } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = connected;
                    connected = false;
                    commands.clear();
                    awaiting = AWAIT_NOTHING;
                    currentMtu = DEFAULT_MTU;
                    g.close();
                    gatt = null;
                    if (wasConnected) {
                        centralCallback.onDisconnectedPeripheral(BluetoothPeripheral.this, HciStatus.fromValue(status));
                    } else {
                        centralCallback.onConnectionFailed(BluetoothPeripheral.this, HciStatus.fromValue(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onServicesDiscovered(BluetoothPeripheral.this);
                } else {
                    Log.e(TAG, String.format("service discovery on '%s' failed with %s", getName(), GattStatus.fromValue(status)));
                }
                completed(AWAIT_SERVICES);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) currentMtu = mtu;
                callback.onMtuChanged(BluetoothPeripheral.this, mtu, GattStatus.fromValue(status));
                completed(AWAIT_MTU);
            });
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            phyReported(txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            phyReported(txPhy, rxPhy, status);
        }

        private void phyReported(int txPhy, int rxPhy, int status) {
            handler.post(() -> {
                callback.onPhyUpdate(BluetoothPeripheral.this, PhyType.fromValue(txPhy), PhyType.fromValue(rxPhy), GattStatus.fromValue(status));
                completed(AWAIT_PHY);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                callback.onCharacteristicWrite(BluetoothPeripheral.this, writeValue, characteristic, GattStatus.fromValue(status));
                completed(AWAIT_WRITE);
            });
        }

        // A hidden BluetoothGattCallback method (no @Override, as SDK stubs lack it): Android calls it
        // when the connection parameters change.
        public void onConnectionUpdated(BluetoothGatt g, int interval, int latency, int timeout, int status) {
            handler.post(() -> callback.onConnectionUpdated(BluetoothPeripheral.this, interval, latency, timeout, GattStatus.fromValue(status)));
        }
    };
}
