/*
 * Shows a collectible taken from the fragment arguments and sends it over Bluetooth to a badge
 * device, then can start a tip through a background service. Readiness moves through three Boolean
 * LiveData stages held in an activity-scoped ViewModel: permissionsGranted leads to a
 * Bluetooth-enabled check, bluetoothEnabled leads to a location check, and locationEnabled creates
 * the Bluetooth handler. The send button runs the same checks again in that order and starts the
 * send sequence only when none of them blocks. Status messages from the handler then set the
 * status text, progress bar and button state, and a completed transmit triggers the tip chosen in
 * a spinner whose options depend on the wallet balance.
 */
package com.calroren.ontherise.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calroren.ontherise.R;
import com.calroren.ontherise.databinding.FragmentShareToBadgerBinding;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.TipNftService;
import com.calroren.ontherise.utils.ble.BluetoothHandler;
import com.calroren.ontherise.utils.ble.BluetoothHandlerStatusMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The binding is valid only between onCreateView and the destruction of the view, so every
 * observer is tied to getViewLifecycleOwner and stops before the binding is gone.
 */
public class FragmentShareToBadger extends Fragment {
    private final String TAG = getClass().getSimpleName();

    /**
     * Set in onAttach and used by every helper below, so none of them can run before the fragment
     * is attached.
     */
    private Context mContext;
    /**
     * Obtained with requireActivity as the owner, so any fragment of the same activity that asks
     * for this class gets the same instance and its stored LiveData values.
     */
    private FragmentShareToBadgerViewModel fragmentShareToBadgerViewModel;
    private FragmentShareToBadgerBinding binding;
    /**
     * Stays null when the arguments carry no collectible; setUi then keeps the send button
     * disabled.
     */
    private Collectible collectible;

    // Launch request for multiple permissions
    private final ActivityResultLauncher<String[]> blePermissionRequest =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        // Receives a map from each requested permission to its grant result; the
                        // map is not read here, and the send button that the click handler
                        // disabled is enabled again so it can be pressed once more.
                        @Override
                        public void onActivityResult(Map<String, Boolean> isGranted) {

                            //TODO() check permissions are actually granted
                            binding.btnSendToEbadge.setEnabled(true);
                        }
                    });

    // Launch request to enable Bluetooth
    private final ActivityResultLauncher<Intent> enableBleRequest = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Both launchers are created in field initializers, which run during construction,
                // before the fragment reaches CREATED as the Activity Result API requires. The
                // button is enabled whatever the outcome, but only RESULT_OK sets
                // bluetoothEnabled, which in turn starts the location stage through its observer.
                @Override
                public void onActivityResult(ActivityResult result) {
                    binding.btnSendToEbadge.setEnabled(true);
                    if(result.getResultCode() == Activity.RESULT_OK) {
                        fragmentShareToBadgerViewModel.setBluetoothEnabled(true);
                    }
                }
            });

    /**
     * Creates a new instance of this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentShareToBadger.
     */
    public static FragmentShareToBadger newInstance(String param1, String param2) {
        // Returns a fragment with no arguments set; the collectible is read from getArguments in
        // onViewCreated.
        return new FragmentShareToBadger();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so the context is already available to every view
        // callback and observer.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentShareToBadgerViewModel = new ViewModelProvider(requireActivity()).get(FragmentShareToBadgerViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_to_badger, container, false);

        binding.setViewModel(fragmentShareToBadgerViewModel);
        // Lets expressions in the layout observe the ViewModel's LiveData and update themselves
        // while this fragment is active.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentShareToBadgerArgs args = FragmentShareToBadgerArgs.fromBundle(getArguments());

        collectible = args.getCollectible();
        // Only a non-null collectible is pushed, so a missing argument leaves whatever collectible
        // the shared ViewModel already holds.
        if(collectible != null) {
            fragmentShareToBadgerViewModel.setCollectible(collectible);
        }

        // First stage of the chain. LiveData delivers its current value to a newly active
        // observer, so a value stored on an earlier visit to this screen restarts the chain when
        // the view is recreated.
        fragmentShareToBadgerViewModel.getPermissionsGranted().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean permissionsGranted) {
                if (permissionsGranted) {
                    // When Bluetooth is off the system prompt is shown and its result arrives in
                    // the enableBleRequest callback; otherwise the next stage is triggered
                    // directly.
                    if(!isBluetoothEnabled()) {
                        launchEnableBluetooth();
                    }
                    else {
                        fragmentShareToBadgerViewModel.setBluetoothEnabled(true);
                    }
                }
            }
        });

        // Second stage: it only reports a disabled location setting with a toast and does not
        // prompt. Unlike arelocationServicesOn, this check is made on every API level.
        fragmentShareToBadgerViewModel.getBluetoothEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bluetoothEnabled) {
                if (bluetoothEnabled) {
                    //Now check if location services are enabled
                    if (areLocationServicesEnabled()) {
                        fragmentShareToBadgerViewModel.setLocationEnabled(true);
                    }
                    else {
                        Toast.makeText(mContext, "Please enable location", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Third stage: a true value creates the handler, a false value does nothing.
        fragmentShareToBadgerViewModel.getLocationEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean locationEnabled) {
                if (locationEnabled) {
                    initBluetoothHandler();
                }
            }
        });

        // Check if the device has a Bluetooth adapter
        if(getBluetoothManager().getAdapter()!=null) {

            //For Bluetooth, check if all permission are granted
            String[] missingPermissions = getMissingPermissions(getRequiredPermissions());
            // Records the current grant state without asking for anything; the request is made
            // only from the click handler through checkPermissions. For example, on Android 12
            // with targetSdk 31 and only BLUETOOTH_SCAN granted, two permissions are missing and
            // the state becomes false.
            if(missingPermissions.length > 0){
                fragmentShareToBadgerViewModel.setPermissionsGranted(false);
            }
            else{
                fragmentShareToBadgerViewModel.setPermissionsGranted(true);
            }
        }
        else {
            // With no adapter nothing sets permissionsGranted here, so the chain does not start
            // from this screen.
            Toast.makeText(mContext, "No bluetooth detected", Toast.LENGTH_LONG).show();
        }

        // Handles each press in a fixed order: permissions, then Bluetooth, then location, then
        // the send.
        binding.btnSendToEbadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disable the button while the sequence runs
                view.setEnabled(false);

                // The request result comes back in blePermissionRequest, which enables the button
                // again.
                if(getMissingPermissions(getRequiredPermissions()).length > 0){
                    checkPermissions();
                }
                else {
                    // Boolean.FALSE.equals treats a never-set (null) value as not false, so the
                    // branch falls through. For example, with bluetoothEnabled and locationEnabled
                    // both null the press goes straight to the final branch and starts sending.
                    if(Boolean.FALSE.equals(fragmentShareToBadgerViewModel.getBluetoothEnabled().getValue())) {
                        launchEnableBluetooth();
                    }
                    else if(Boolean.FALSE.equals(fragmentShareToBadgerViewModel.getLocationEnabled().getValue())){
                        // This call either creates the handler and refreshes the UI, or shows the
                        // location dialog and returns false.
                        arelocationServicesOn();
                    }
                    else {
                        // Sets a handler on the ViewModel right before the sequence starts, so one
                        // exists even when the observer chain never reached its third stage.
                        initBluetoothHandler();

                        fragmentShareToBadgerViewModel.startSendToBadgerSequence(collectible);
                    }
                }
            }
        });

        // Maps each handler status to the UI. SCANNING, CONNECTING, CONNECTED, both DISCOVERING
        // states and TRANSMITTING show the progress bar and disable the button; NOT_CONNECTED,
        // DISCONNECTED, NOT_FOUND and TRANSMIT_COMPLETE hide it and enable the button. A null
        // message, or a value matched by no case, leaves the UI unchanged.
        fragmentShareToBadgerViewModel.getBluetoothHandlerStatus().observe(getViewLifecycleOwner(), new Observer<BluetoothHandlerStatusMessage>() {
            @Override
            public void onChanged(BluetoothHandlerStatusMessage bluetoothHandlerStatusMessage) {
                if(bluetoothHandlerStatusMessage != null) {
                    switch (bluetoothHandlerStatusMessage.deviceStatus) {
                        case NOT_CONNECTED:
                            // Only this status hides the status text; the others show the message
                            // carried by the status value.
                            binding.tvBluetoothStatus.setText("");
                            binding.tvBluetoothStatus.setVisibility(View.GONE);
                            binding.progressbarSendToEbadge.setVisibility(View.GONE);
                            binding.btnSendToEbadge.setEnabled(true);
                            break;
                        case DISCONNECTED:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.GONE);
                            binding.btnSendToEbadge.setEnabled(true);
                            break;
                        case SCANNING:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case NOT_FOUND:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.GONE);
                            binding.btnSendToEbadge.setEnabled(true);
                            break;
                        case DISCOVERING_SERVICES:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case DISCOVERING_CHARACTERISTICS:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case CONNECTING:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case CONNECTED:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case TRANSMITTING:
                            binding.tvBluetoothStatus.setText(bluetoothHandlerStatusMessage.deviceStatus.getDeviceStatusMessage());
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.VISIBLE);
                            binding.btnSendToEbadge.setEnabled(false);
                            break;
                        case TRANSMIT_COMPLETE:
                            // A fixed success text is shown instead of the status value's own
                            // message.
                            binding.tvBluetoothStatus.setText("Success! You can launch the OTR Badge app on the e-Badge");
                            binding.tvBluetoothStatus.setVisibility(View.VISIBLE);
                            binding.progressbarSendToEbadge.setVisibility(View.GONE);
                            binding.btnSendToEbadge.setEnabled(true);

                            // The tip is sent only after a completed transmit, using whatever the
                            // spinner has selected at that moment.
                            sendTip();

                            break;
                    }
                }
            }
        });

        // Kept off until the wallet balance observer decides whether tipping is offered.
        binding.spinnerTipNftOptions.setEnabled(false); // will not use by default

        fragmentShareToBadgerViewModel.getWalletBalance().observe(getViewLifecycleOwner(), new Observer<BigDecimal>() {
            @Override
            public void onChanged(BigDecimal walletBalance) {
                // Every balance update first resets the spinner to disabled and dimmed, so a lower
                // balance or an owned collectible leaves it off.
                binding.spinnerTipNftOptions.setEnabled(false); // will not use by default
                binding.tvTipNft.setAlpha(0.5f);
                binding.ivPolygon.setAlpha(0.5f);

                List<String> tipOptions = new ArrayList<>();

                // "0" is always the first option and means no tip; sendTip skips it.
                tipOptions.add("0");

                // only offer tip amounts the wallet balance can cover
                if(walletBalance.compareTo(BigDecimal.valueOf(0.15D)) > 0) {
                    // Each amount needs a balance strictly above its own threshold. For example, a
                    // balance of 0.8 exceeds 0.15 and 0.75 but not 1.5, giving "0", "0.1" and
                    // "0.5"; a balance of exactly 0.75 gives only "0" and "0.1".
                    tipOptions.add("0.1");
                }
                if(walletBalance.compareTo(BigDecimal.valueOf(0.75D)) > 0) {
                    tipOptions.add("0.5");
                }
                if(walletBalance.compareTo(BigDecimal.valueOf(1.5D)) > 0) {
                    tipOptions.add("1.0");
                }

                ArrayAdapter<String> spinnerArrayAdapter =
                        new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, tipOptions);
                // The same dropdown layout serves both the closed spinner and its open list.
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                binding.spinnerTipNftOptions.setAdapter(spinnerArrayAdapter);

                // only enable spinner when current user does NOT own collectible
                if(tipOptions.size() > 1 && !collectible.getUserEthereumAddress().equalsIgnoreCase(GeneralUtils.retrieveUserEthereumAddress(mContext))) {
                    binding.spinnerTipNftOptions.setEnabled(true);
                    // Preselects index 1, the smallest nonzero amount. When the spinner stays
                    // disabled it keeps the first item, "0", so no tip is sent.
                    binding.spinnerTipNftOptions.setSelection(1,true); // default
                    binding.tvTipNft.setAlpha(1f);
                    binding.ivPolygon.setAlpha(1f);

                    // The listener only logs the selection; sendTip reads the spinner directly
                    // when a transmit completes.
                    binding.spinnerTipNftOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Log.d(TAG,"tip value selected: " + parent.getItemAtPosition(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        });

        // Stores the address of the current user, read through GeneralUtils, in the ViewModel.
        fragmentShareToBadgerViewModel.setCurrAddress(GeneralUtils.retrieveUserEthereumAddress(mContext));

        // Fills in the title and description and sets the first state of the send button.
        setUi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private BluetoothManager getBluetoothManager() {
        // requireNonNull throws a NullPointerException with this message when the service is
        // unavailable; the adapter it returns can still be null.
        return Objects.requireNonNull((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE), "cannot get BluetoothManager");
    }

    private boolean isBluetoothEnabled() {
        BluetoothAdapter btAdapter = getBluetoothManager().getAdapter();
        // A device without a Bluetooth adapter counts as disabled.
        if (btAdapter == null) return false;
        return btAdapter.isEnabled();
    }

    private void initBluetoothHandler() {
        // Passes the application context rather than the fragment's context, together with the
        // BADGER_V1 device type and the current collectible.
        fragmentShareToBadgerViewModel.setBluetoothHandler(BluetoothHandler.getInstance(mContext.getApplicationContext(),
                BluetoothHandler.DEVICE_TYPES.BADGER_V1, collectible));
    }

    private boolean checkPermissions() {
        // Runtime permissions exist only from API 23; below that the method does nothing and
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] missingPermissions = getMissingPermissions(getRequiredPermissions());
            if (missingPermissions.length > 0) {
                // Returns false right away; the results arrive later in blePermissionRequest.
                blePermissionRequest.launch(missingPermissions);
                return false;
            } else {
                // Everything is already granted, so the state is set (restarting the observer
                // chain) and the location stage runs at once.
                fragmentShareToBadgerViewModel.setPermissionsGranted(true);
                arelocationServicesOn();
            }
        }
        return true;
    }

    /**
     * Keeps the order of the required list. Below API 23 permissions are granted at install, so
     * the result is an empty array.
     */
    private String[] getMissingPermissions(String[] requiredPermissions) {
        List<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String requiredPermission : requiredPermissions) {
                if (mContext.getApplicationContext().checkSelfPermission(requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(requiredPermission);
                }
            }
        }
        return missingPermissions.toArray(new String[0]);
    }

    /**
     * Both the device SDK and the app's targetSdk must reach a level for its list to apply. For
     * example, a device on API 33 with targetSdk 30 fails the S test (30 < 31) but passes the Q
     * test, so only ACCESS_FINE_LOCATION is required; a device on API 28 gets
     * ACCESS_COARSE_LOCATION.
     */
    private String[] getRequiredPermissions() {
        int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && targetSdkVersion >= Build.VERSION_CODES.S)
                ? new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION}
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && targetSdkVersion >= Build.VERSION_CODES.Q)
                ? new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Returns true after creating the handler and refreshing the UI, or false when location
     * services are off and the dialog has been shown.
     */
    private boolean arelocationServicesOn(){
        int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
        // Both the device and the target SDK must be at Android 12+ to skip the location-services
        // check, as for the permissions above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && targetSdkVersion >= Build.VERSION_CODES.S)
        {
            // Location services are not checked on Android 12 and above, for an app that targets it
            initBluetoothHandler();

            // Enables the send button again when permissions are recorded as granted and a
            // collectible is present.
            setUi();

            return true;
        }
        else if (checkLocationServices()) {
            initBluetoothHandler();

            setUi();

            return true;
        }

        return false;
    }

    /**
     * A missing LocationManager counts as off. From API 28 the single device location switch is
     * read; before that either the GPS or the network provider being on is enough.
     */
    private boolean areLocationServicesEnabled() {
        LocationManager locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return locationManager.isLocationEnabled();

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    private boolean checkLocationServices() {
        if (!areLocationServicesEnabled()) {
            // The dialog is shown without waiting for the user and false is returned at once;
            // nothing here re-checks after a return from settings, so the next press runs the
            // check again.
            new AlertDialog.Builder(this.getActivity())
                    .setTitle("Location services are not enabled")
                    .setMessage("Scanning for Bluetooth peripherals requires locations services to be enabled.")
                    .setPositiveButton("Enable", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        // Opens the system location settings screen.
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                    })
                    .create().show();
            return false;
        }
        return true;
    }

    private void launchEnableBluetooth() {
        try {
            // Any exception from the launch is caught and reported with a toast; no result
            // callback follows in that case.
            enableBleRequest.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            Log.d(TAG, "error in enableBleRequest: " + e.getMessage());

            Toast.makeText(mContext, "Unable to access bluetooth", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Update UI elements from collectible data
     */
    private void setUi() {
        // Without a collectible the button is disabled. With one it is enabled only when
        // permissions are recorded as granted, and otherwise left in its current state.
        if (collectible != null) {
            binding.tvCollectibleTitle.setText(collectible.getCollectibleTitle());
            binding.tvCollectibleDescription.setText(collectible.getCollectibleDescription());

            if (Boolean.TRUE.equals(fragmentShareToBadgerViewModel.getPermissionsGranted().getValue())) {
                binding.btnSendToEbadge.setEnabled(true);
            }
        }
        else {
            binding.btnSendToEbadge.setEnabled(false);
        }
    }

    private void sendTip() {
        // The spinner holds strings, so the value is read as text and parsed below.
        String amount = binding.spinnerTipNftOptions.getSelectedItem().toString();

        if(!amount.equalsIgnoreCase("0")) {
            try {
                // A parse failure is caught below and only logged, so no tip is started. For
                // example, "0.5" parses to 0.5 and is sent as the tip value.
                double tipAmount = Double.valueOf(amount);

                // Only a positive amount starts the service.
                if (tipAmount > 0.0D) {

                    // The tip is sent by a background service
                    Intent tipIntent = new Intent(mContext, TipNftService.class);
                    tipIntent.setAction(TipNftService.ACTION_SEND_TIP);
                    tipIntent.putExtra(TipNftService.COLLECTIBlE_OBJECT_KEY, collectible);
                    tipIntent.putExtra(TipNftService.TIP_VALUE_KEY, tipAmount);

                    // The collectible and the amount travel to TipNftService as extras on the
                    // Intent, with ACTION_SEND_TIP as the action.
                    mContext.startService(tipIntent);
                }
            } catch (Exception e) {
                Log.d(TAG,"sendTip exception: " + e.getMessage());
            }
        }
    }
}
