/*
 * Sends a collectible's details as text to a nearby BLE badge. startSendToBadgerSequence formats
 * the details into collectibleInfoRemaining, builds a new central manager and schedules a scan
 * filtered on the badge service. A discovered peripheral whose name contains "otr2040" is
 * connected, and once its services are found an MTU request is made. The MTU reply starts the
 * first write, and each successful write callback trims the sent chunk and writes the next, so
 * chunks go out one at a time. Every stage is reported by posting a BluetoothHandlerStatusMessage
 * to the default EventBus, and the pending text, peripheral and scan flag live in one shared
 * singleton.
 */
package com.calroren.ontherise.utils.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.calroren.ontherise.models.Collectible;
import com.welie.blessed.BluetoothBytesParser;
import com.welie.blessed.BluetoothCentralManager;
import com.welie.blessed.BluetoothCentralManagerCallback;
import com.welie.blessed.BluetoothPeripheral;
import com.welie.blessed.BluetoothPeripheralCallback;
import com.welie.blessed.ConnectionPriority;
import com.welie.blessed.GattStatus;
import com.welie.blessed.HciStatus;
import com.welie.blessed.PhyOptions;
import com.welie.blessed.PhyType;
import com.welie.blessed.ScanFailure;
import com.welie.blessed.WriteType;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothHandler {
    public static final String TAG = "BluetoothHandler";
    /**
     * Device kind given to getInstance and held in currDeviceType.
     */
    public enum DEVICE_TYPES {
        BADGER_V1(),
        LILYGO_V1(),
    }

    /**
     * Stages a send sequence reports to listeners, each carrying the text to display for it.
     */
    public enum DEVICE_STATUS{
        NOT_CONNECTED("Not Connected"),
        SCANNING("Searching for e-Badge"),
        FOUND("e-Badge found"),
        NOT_FOUND("No e-Badge found"),
        DISCOVERING_SERVICES("Getting e-Badger Service Details"),
        DISCOVERING_CHARACTERISTICS("Getting e-Badger Characteristic Details"),
        CONNECTING("Connecting to e-Badge"),

        CONNECTED("Connected to e-Badge"),

        TRANSMITTING("Sending collectible info"),

        TRANSMIT_COMPLETE("Collectible info sent"),
        DISCONNECTED("Disconnected from e-Badge");


        private final String deviceStatusMessage;
        DEVICE_STATUS(String message){
            deviceStatusMessage = message;
        }

        public String getDeviceStatusMessage() {
            return deviceStatusMessage;
        }
    }

    /**
     * Service the scan filters on; together with the characteristic UUID below it addresses every
     * chunk write.
     */
    private final static UUID BADGER_SERVICE_UUID =
            UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private final static UUID BADGER_CHARACTERISTIC_UUID =
            UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * Eight %s slots are filled in order by setCollectibleTransmitString: contract address and
     * token id in the link, then title, athlete, sport, team and location on their own lines, and
     * the description after a blank line.
     */
    public static String collectibleInfoBase = "https://app.badge-host.example/?contract=%s&tokenid=%s \n%s\n%s\n%s\n%s\n%s\n\n%s;;;";

    /**
     * Set in onServicesDiscovered; writeCollectibleInfo needs it to be non-null.
     */
    private BluetoothPeripheral currPeripheral;
    public BluetoothCentralManager central;

    /**
     * Created once by getInstance; later calls return this same object.
     */
    private static BluetoothHandler instance = null;
    private DEVICE_STATUS currDeviceStatus = DEVICE_STATUS.NOT_CONNECTED;
    private DEVICE_TYPES currDeviceType;
    private final Context context;
    /**
     * True from scan start until a matching peripheral is found; the timeout reports NOT_FOUND
     * only while it is still true.
     */
    private boolean isScanning = false;
    private final int SCAN_TIMEOUT = 30000;
    /**
     * Last MTU reported by the peripheral or by onMtuChanged.
     */
    private int currMTU = 0;
    /**
     * Uses the Looper of the thread that built the singleton, so both scan runnables run on that
     * thread.
     */
    private final Handler handler = new Handler();

    private Collectible collectible;
    
    
    /**
     * Text still to send; each successful write removes its first writeChunkSize characters, and
     * an empty value means the transfer is done.
     */
    public String collectibleInfoRemaining = "";
    /**
     * Characters per write. Example: a 45-character string goes out as chunks of 20, 20 and 5
     * characters.
     */
    int writeChunkSize = 20;

    /**
     * Synchronized so concurrent first calls create only one instance. Later calls ignore context,
     * deviceType and newCollectible; the collectible is replaced for each send by
     * startSendToBadgerSequence. Only the application context is kept, so the singleton holds no
     * Activity.
     */
    public static synchronized BluetoothHandler getInstance(Context context, DEVICE_TYPES deviceType, Collectible newCollectible) {
        if (instance == null){
            instance = new BluetoothHandler(context.getApplicationContext(), deviceType, newCollectible);
        }
        return instance;
    }

    // Private constructor to prevent instantiation
    private BluetoothHandler(Context context, DEVICE_TYPES type, Collectible newCollectible) {
        this.context = context;
        currDeviceType = type;
        collectible = newCollectible;
    }

    /**
     * Entry point for a send. The text is built before scanning so that onMtuChanged finds data
     * waiting. A new central manager with its own Handler is made on each call, and its callbacks
     * drive the rest of the sequence.
     */
    public void startSendToBadgerSequence(Collectible newCollectible){
        setCollectible(newCollectible);
        setCollectibleTransmitString(collectible);
        central = new BluetoothCentralManager(context, bluetoothCentralManagerCallback, new Handler());
        central.startPairingPopupHack();
        startScan();
    }

    /**
     * Both delays are counted from this call, so scanning begins after 1 s and the timeout fires
     * at 30 s, giving about 29 s of scanning. A previous sequence's pending start and timeout are
     * dropped first.
     */
    private void startScan() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // set UI for hunting ebadger
                EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.SCANNING, System.currentTimeMillis()));

                isScanning = true;
                // Only advertisers of the badge service reach onDiscoveredPeripheral.
                central.scanForPeripheralsWithServices(new UUID[]{BADGER_SERVICE_UUID});
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // set UI to no Badger found
                if (isScanning) {
                    if (central != null) {
                        central.stopScan();

                        // set UI for no ebadger/e-Badge discovered
                        EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.NOT_FOUND, System.currentTimeMillis()));
                    }
                }
            }
        }, SCAN_TIMEOUT);
    }


    private void setCollectible(Collectible newCollectible){
        collectible = newCollectible;
    }
    /**
     * A null field appears as "null" in the text, since %s formats null that way.
     */
    private void setCollectibleTransmitString(Collectible newCollectible){
        collectibleInfoRemaining = String.format(collectibleInfoBase, newCollectible.getContractAddress(), newCollectible.getTokenId(), newCollectible.getCollectibleTitle(), newCollectible.getAthleteName(), newCollectible.getSportType(), newCollectible.getTeamName(), newCollectible.getLocation(), newCollectible.getCollectibleDescription());
        Log.d(TAG, String.format("setCollectibleTransmitString: %s", collectibleInfoRemaining));
    }
    
    /**
     * Decides both whether the write loop continues and whether onMtuChanged starts it.
     */
    private boolean hasRemainingCollectibleInfo(){
        return !collectibleInfoRemaining.isEmpty();
    }

    /**
     * Drops the chunk just sent. At exactly writeChunkSize characters substring leaves an empty
     * string, the same result as the shorter case, so the loop ends either way.
     */
    private void removeRemainingCollectibleInfoChunk(){
        if(collectibleInfoRemaining.length() >= writeChunkSize){
            collectibleInfoRemaining = collectibleInfoRemaining.substring(writeChunkSize);
        }
        else{
            collectibleInfoRemaining = "";
        }
    }

    // Callback for peripherals
    private final BluetoothPeripheralCallback peripheralCallback = new BluetoothPeripheralCallback() {
        // These callbacks carry the transfer: service discovery prepares the link, the MTU reply
        // starts writing, and each write result continues or ends it.
        @Override
        public void onServicesDiscovered(BluetoothPeripheral peripheral) {
            Log.d(TAG, String.format("services discovered for %s", peripheral.getName()));

            // set UI to discovering services
            EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.DISCOVERING_SERVICES, System.currentTimeMillis()));

            // Storing the peripheral here is what lets writeCollectibleInfo send to it.
            currPeripheral = peripheral;
            currMTU = peripheral.getCurrentMtu();

            // The reply arrives in onMtuChanged, which starts the transfer; 185 is only a request
            // and the peripheral may grant a smaller value.
            peripheral.requestMtu(185);
            peripheral.requestConnectionPriority(ConnectionPriority.HIGH);
            // Asks for the 2M PHY in both directions; onPhyUpdate only logs the outcome.
            peripheral.setPreferredPhy(PhyType.LE_2M, PhyType.LE_2M, PhyOptions.S2);
            peripheral.readPhy();

            // set UI to discovering characteristics
            EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.DISCOVERING_CHARACTERISTICS, System.currentTimeMillis()));
        }

        @Override
        public void onNotificationStateUpdate(BluetoothPeripheral peripheral, BluetoothGattCharacteristic characteristic, GattStatus status) {
        }

        // Writes are chained, so only one is in flight at a time. Each success trims the sent
        // chunk and starts the next one. On failure the link is closed, which ends the transfer
        // and reports DISCONNECTED.
        @Override
        public void onCharacteristicWrite(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
            if (status == GattStatus.SUCCESS) {
                Log.d(TAG, String.format("onCharacteristicWrite success: %s", value.length));
                removeRemainingCollectibleInfoChunk();

                // TRANSMITTING is posted after the next write is queued, so a transfer of n chunks
                // posts it n - 1 times before TRANSMIT_COMPLETE.
                if(hasRemainingCollectibleInfo()){
                    writeCollectibleInfo();

                    // set UI to new transmission packet
                    EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.TRANSMITTING, System.currentTimeMillis()));
                }
                else{
                    // set UI to transmission complete
                    EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.TRANSMIT_COMPLETE, System.currentTimeMillis()));
                }
            } else {
                Log.d(TAG, "onCharacteristicWrite fail");
                peripheral.cancelConnection();
            }
        }

        @Override
        public void onCharacteristicUpdate(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
            Log.d(TAG, String.format("onCharacteristicUpdate for %s", characteristic.getUuid().toString()));
            // Failed reads and notifications are ignored.
            if (status != GattStatus.SUCCESS) return;

            final UUID characteristicUUID = characteristic.getUuid();
            BluetoothBytesParser parser = new BluetoothBytesParser(value);
        }

        @Override
        public void onMtuChanged(BluetoothPeripheral peripheral, int mtu, GattStatus status) {
            Log.d(TAG, String.format("new MTU set: %s", mtu));
            // The status is not checked, so the transfer starts even when the MTU request fails
            // and the old MTU stays.
            currMTU = mtu;
            
            // With no text pending nothing is written and no status is posted.
            if(hasRemainingCollectibleInfo()){
                Log.d(TAG, "onMtuChanged hasRemainingCollectibleInfo true");
                writeCollectibleInfo();
            }
            else{
                Log.d(TAG, "onMtuChanged hasRemainingCollectibleInfo false");
            }
        }

        @Override
        public void onPhyUpdate(BluetoothPeripheral peripheral, PhyType txPhy, PhyType rxPhy, GattStatus status) {
            super.onPhyUpdate(peripheral, txPhy, rxPhy, status);
            Log.d(TAG, "onPhyUpdate");
        }

        @Override
        public void onConnectionUpdated(BluetoothPeripheral peripheral, int interval, int latency, int timeout, GattStatus status) {
            super.onConnectionUpdated(peripheral, interval, latency, timeout, status);
            Log.d(TAG, String.format("onConnectionUpdated: %s", status));
        }
    };

    /**
     * Sends the first writeChunkSize characters of the remaining text without removing them;
     * onCharacteristicWrite trims them after success. Requires currPeripheral from
     * onServicesDiscovered, and does nothing when the text is empty.
     */
    public void writeCollectibleInfo(){
        BluetoothBytesParser parser = new BluetoothBytesParser();

        if(!collectibleInfoRemaining.isEmpty()){
            int writeSize = Math.min(collectibleInfoRemaining.length(), writeChunkSize);
            String currStringToWrite = collectibleInfoRemaining.substring(0, writeSize);
            Log.d(TAG, String.format("writeCollectibleInfo %s", currStringToWrite));
            parser.setString(currStringToWrite);
            currPeripheral.writeCharacteristic(BADGER_SERVICE_UUID, BADGER_CHARACTERISTIC_UUID, parser.getValue(), WriteType.WITHOUT_RESPONSE);
        }
    }

    // Callback for central
    private final BluetoothCentralManagerCallback bluetoothCentralManagerCallback = new BluetoothCentralManagerCallback() {
        // These callbacks cover scanning, connecting and adapter state; the peripheral callbacks
        // take over once a link exists.
        @Override
        public void onConnectedPeripheral(BluetoothPeripheral peripheral) {
            Log.d(TAG, String.format("connected to '%s'", peripheral.getName()));
            // set UI to connected and awaiting data
            EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.CONNECTED, System.currentTimeMillis()));
        }

        @Override
        public void onConnectionFailed(BluetoothPeripheral peripheral, final HciStatus status) {
            // Only logged; no status is posted, so listeners keep showing CONNECTING.
            Log.e(TAG, String.format("connection '%s' failed with status %s", peripheral.getName(), status ));
        }

        @Override
        public void onDisconnectedPeripheral(final BluetoothPeripheral peripheral, final HciStatus status) {
            // Also reached after a failed write closes the link, so DISCONNECTED can end a
            // transfer midway.
            Log.i(TAG, String.format("disconnected '%s' with status %s", peripheral.getName(), status));
            // set UI to disconnected
            EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.DISCONNECTED, System.currentTimeMillis()));
        }

        @Override
        public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {
            String deviceName = peripheral.getName();
            if(!deviceName.isEmpty()) {
                Log.i(TAG, String.format("Found peripheral '%s'", deviceName));
            }
            else{
                Log.i(TAG, "Found peripheral noName");
            }

            // The first peripheral whose name contains this marker is taken: scanning stops before
            // connecting, and clearing isScanning keeps the timeout from reporting NOT_FOUND.
            if(deviceName.contains("otr2040")){
                // set UI to connecting
                isScanning = false;
                central.stopScan();
                central.connectPeripheral(peripheral, peripheralCallback);

                EventBus.getDefault().post(new BluetoothHandlerStatusMessage(DEVICE_STATUS.CONNECTING, System.currentTimeMillis()));
            }
        }

        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            Log.i(TAG, String.format("bluetooth adapter changed state to %d", state));
            // Restarts the scan when the adapter turns on; startScan drops any pending start and
            // timeout first. Other states are only logged.
            if (state == BluetoothAdapter.STATE_ON) {
                // Bluetooth is on now, start scanning
                central.startPairingPopupHack();
                startScan();
            }
        }

        @Override
        public void onScanFailed(ScanFailure scanFailure) {
            // Only logged; isScanning stays true, so the scheduled timeout still reports
            // NOT_FOUND.
            Log.i(TAG, String.format("scanning failed with error %s", scanFailure));
        }
    };



}
