/*
 * Event posted on EventBus by BluetoothHandler, pairing a send-sequence stage with the
 * System.currentTimeMillis() time it was reported.
 */
package com.calroren.ontherise.utils.ble;

public class BluetoothHandlerStatusMessage{
    public final BluetoothHandler.DEVICE_STATUS deviceStatus;
    public final long deviceStatusTime;

    public BluetoothHandlerStatusMessage(BluetoothHandler.DEVICE_STATUS device_status, long device_status_time) {
        deviceStatus = device_status;
        deviceStatusTime = device_status_time;
    }
}
