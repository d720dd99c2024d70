/*
 * Holds the state behind the share-to-badger screen: the collectible being sent, a Bluetooth
 * handler supplied from outside, flags for permissions, Bluetooth and location, and the balance of
 * the current wallet address, each exposed as read-only LiveData. Device status updates arrive
 * through the default EventBus, which the constructor registers with and onCleared unregisters
 * from, and are forwarded to the status LiveData. startSendToBadgerSequence reaches the device
 * only after setBluetoothHandler has supplied a handler; otherwise it reports NOT_CONNECTED.
 * Setters use postValue, so they can be called from any thread.
 */
package com.calroren.ontherise.ui;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.ble.BluetoothHandler;
import com.calroren.ontherise.utils.ble.BluetoothHandlerStatusMessage;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentShareToBadgerViewModel extends AndroidViewModel {

    private final String TAG = this.getClass().getSimpleName();
    private BluetoothHandler bluetoothHandler;
    private Collectible collectible;
    /**
     * Starts as NOT_CONNECTED stamped with the creation time, so observers get a status before any
     * event arrives.
     */
    private MutableLiveData<BluetoothHandlerStatusMessage> bluetoothHandlerStatus = new MutableLiveData<>(
            new BluetoothHandlerStatusMessage(BluetoothHandler.DEVICE_STATUS.NOT_CONNECTED, System.currentTimeMillis()));
    private MutableLiveData<Boolean> permissionsGranted = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> bluetoothEnabled = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> locationEnabled = new MutableLiveData<>(false);

    private String currAddress = "";
    private MutableLiveData<BigDecimal> walletBalance = new MutableLiveData<>(BigDecimal.ZERO);

    public LiveData<BluetoothHandlerStatusMessage> getBluetoothHandlerStatus() {
        return bluetoothHandlerStatus;
    }
    public LiveData<Boolean> getPermissionsGranted() {
        return permissionsGranted;
    }
    public LiveData<Boolean> getBluetoothEnabled() {
        return bluetoothEnabled;
    }
    public LiveData<Boolean> getLocationEnabled() {
        return locationEnabled;
    }
    public LiveData<BigDecimal> getWalletBalance() {
        return walletBalance;
    }

    /**
     * Keeps the first non-null handler; later calls are ignored once one is set.
     */
    public void setBluetoothHandler(BluetoothHandler _bluetoothHandler) {
        if(bluetoothHandler==null) {
            bluetoothHandler = _bluetoothHandler;
        }
    }

    public void setPermissionsGranted(boolean permissionsGranted) {
        this.permissionsGranted.postValue(permissionsGranted);
    }
    public void setBluetoothEnabled(boolean bluetoothEnabled) {
        this.bluetoothEnabled.postValue(bluetoothEnabled);
    }
    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled.postValue(locationEnabled);
    }

    /**
     * Like the handler, only the first non-null collectible is kept here, but
     * startSendToBadgerSequence replaces it unconditionally.
     */
    public void setCollectible(Collectible _collectible) {
        if(collectible==null) {
            collectible = _collectible;
        }
    }

    public void setCurrAddress(String _currAddress) {
        // Empty strings and case-insensitive repeats of the current address are skipped, so a
        // balance request is made only when the address changes; for example, "abc" after "ABC"
        // triggers no fetch.
        if (!_currAddress.isEmpty() && !currAddress.equalsIgnoreCase(_currAddress)) {
            currAddress = _currAddress;
            // fetch the wallet balance on the network executor
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the task runs, so if the address changes before the
                    // task starts, the newer address is fetched.
                    BigDecimal currWalletBalance = GeneralUtils.getWalletBalance(currAddress);
                    // postValue is required because this runs on an executor thread, not the main
                    // thread.
                    walletBalance.postValue(currWalletBalance);
                }
            });
        }
    }
    public void startSendToBadgerSequence(Collectible _collectible) {
        Log.d(TAG, "startSendToBadgerSequence");
        collectible = _collectible;
        // Both the handler and the collectible must be non-null; otherwise no sequence starts and
        // NOT_CONNECTED is posted with a fresh timestamp.
        if (bluetoothHandler != null && _collectible != null) {
            bluetoothHandler.startSendToBadgerSequence(_collectible);
        } else {
            Log.d(TAG, "startSendToBadgerSequence bluetoothHandler null?: "+(bluetoothHandler != null));
            Log.d(TAG, "startSendToBadgerSequence collectible null?: "+(collectible != null));
            bluetoothHandlerStatus.postValue(new BluetoothHandlerStatusMessage(
                    BluetoothHandler.DEVICE_STATUS.NOT_CONNECTED, System.currentTimeMillis()));
        }
    }


    /**
     * EventBus delivers these on the main thread; the message is passed to observers unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothHandlerStatusMessage bluetoothHandlerStatusMessage) {
        Log.d(TAG, "onMessageEvent: "+bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
        bluetoothHandlerStatus.postValue(bluetoothHandlerStatusMessage);
    }

    public FragmentShareToBadgerViewModel(@NonNull Application application) {
        super(application);
        // Registration here is paired with unregister in onCleared, which releases the default
        // EventBus's reference to this ViewModel when it is cleared.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }
}
