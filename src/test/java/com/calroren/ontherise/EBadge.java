package com.calroren.ontherise;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the OTR e-badge, a BLE device that is not rebuilt: played on Robolectric's Bluetooth
 * shadows, it advertises the Nordic-UART service under its name, accepts GATT connections, offers the
 * UART RX characteristic for writes, and keeps every value written to it, in order.
 */
final class EBadge {
    static final UUID UART_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID UART_RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");

    /** The values written to the RX characteristic, one per write. */
    final List<byte[]> writes = new ArrayList<>();

    /** Switches Bluetooth on and puts a badge of this name in range of the next scan. */
    EBadge(Context context, String name) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:20:40:01");
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService uart = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            uart.addCharacteristic(new BluetoothGattCharacteristic(UART_RX, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(uart);
            link.setGattCallback(new Receiver(link.getGattCallback()));
            // A real link comes up a moment after connectGatt returns.
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(device.getAddress()));
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name)), -50, 0));
    }

    /** Everything the badge received, as text. */
    String received() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        writes.forEach(all::writeBytes);
        return all.toString(StandardCharsets.UTF_8);
    }

    /** Flags, the complete list of 128-bit services (little-endian) and the complete local name. */
    private static byte[] advertisement(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(3 + 18 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[]{2, 0x01, 0x06})
                .put(new byte[]{17, 0x07}).putLong(UART_SERVICE.getLeastSignificantBits()).putLong(UART_SERVICE.getMostSignificantBits())
                .put(new byte[]{(byte) (nameBytes.length + 1), 0x09}).put(nameBytes)
                .array();
    }

    /** Keeps each accepted write, then hands every event on to the app's callback. */
    private final class Receiver extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Receiver(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().equals(UART_RX)) {
                writes.add(characteristic.getValue().clone());
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            app.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    }
}
