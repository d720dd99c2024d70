/*
 * Shows the user's settings screen from an XML preference resource and adds an options menu of
 * wallet actions, driven by the Ethereum address and private key kept in the shared preferences.
 * On first creation with no stored address, it starts address generation on a background executor.
 * While the screen is resumed, a change listener refreshes the address summary and the menu
 * whenever that address key changes. Menu items copy the address or private key to the clipboard,
 * show the address as a QR code, fetch the balance off the main thread, or launch system document
 * pickers for backup and restore. Both pickers return through onActivityResult, where the password
 * captured earlier in encryptionPassword either encrypts a JSON backup or decrypts the chosen file
 * and writes the recovered keys back to preferences.
 */
package com.calroren.ontherise.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.models.BackupRestoreKey;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.Crypto;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.NostrHelpers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.web3j.crypto.Credentials;

/**
 * Acts as its own shared-preference listener, registered in onResume and removed in onPause, and
 * as a per-preference change listener whose callback accepts every value.
 */
public class FragmentSettings extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Request codes that tell the two document-picker results apart in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int SELECT_BACKUP_FILE_INTENT_CODE = 2010;
    private static final int SELECT_RESTORE_FILE_INTENT_CODE = 2020;

    /**
     * Carries the password from a dialog's Backup or Restore tap to the later picker result or
     * file read. It is null until first set, a real value after a tap, and an empty string after
     * Cancel. The backup write refuses a null value.
     */
    private String encryptionPassword;

    /**
     * These view fields are reassigned each time a dialog is built, so they always point at the
     * most recently shown dialog; showView and warningView are shared by the backup and restore
     * dialogs.
     */
    private EditText passwordView;
    private EditText restorePasswordView;
    private EditText passwordAgainView;
    private TextView passwordStrengthView;
    private View passwordMismatchView;
    private CheckBox showView;
    private TextView warningView;

    /**
     * The watchers read tvBackup and tvRestore only when text changes, by which point they have
     * been assigned from the dialog.
     */
    private TextView tvCancel, tvBackup, tvRestore;

    /**
     * Null until onCreateOptionsMenu runs, which is why setMenu checks for null before touching
     * any item.
     */
    private Menu menu;
    private View rootView;
    /**
     * Set in onCreatePreferences and used by every menu case to log an event before acting.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Inflates the preference screen, enables the options menu, then either starts wallet creation
     * or shows the stored address in the address preference's summary.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        //**********
        //SETTINGS FRAGMENT
        //**********

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences_user);

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Get a reference to the preferences
        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

        // If user's Ethereum wallet address have not already been generated create a new wallet
        String userWalletAddress = prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");
        // An empty string is both the lookup default and the marker for "no wallet yet", so a
        // missing key and a cleared key both trigger generation.
        if (userWalletAddress.equals("")) {
            // Taken now: the fragment may have left its activity by the time the task runs.
            final Context applicationContext = getActivity().getApplicationContext();
            // Generation runs on the network executor, off the main thread. Once it writes the
            // address key, onSharedPreferenceChanged fills in the summary and menu if the listener
            // is registered at that moment.
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    GeneralUtils.createUserEthereumAddress(applicationContext);
                }
            });
        } else {
            // Set the Ethereum address preference's summary text
            Preference userEthereumWalletAddressPreference = findPreference(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY));
            // The summary is a fixed resource sentence, a newline, then the raw address, the same
            // format setEthereumAddressPreferenceSummary builds.
            setPreferenceSummary(userEthereumWalletAddressPreference, getString(R.string.transfer_ether_to_following_address) +
                    "\n" + prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),""));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    /**
     * Called for every key written while the screen is resumed. Keys with no preference on this
     * screen give a null lookup and are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);

        // Check that preference is available
        if (preference != null) {

            Log.d(TAG, "preference change for: " + preference.getKey());

            // The address key is tested before the type checks so that its preference gets the
            // prefixed summary and a menu refresh, not just the raw stored value.
            if (key.equals(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY))) {
                setEthereumAddressPreferenceSummary();
                setMenu();
            } else if (preference instanceof ListPreference) {
                // List and edit-text preferences both pass their new stored string to
                // setPreferenceSummary, which handles each type.
                setPreferenceSummary(preference, sharedPreferences.getString(preference.getKey(),""));
            } else if (preference instanceof EditTextPreference) {
                setPreferenceSummary(preference, sharedPreferences.getString(preference.getKey(),""));
            }

        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.getKey().equals(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY));

        // Returning true lets every new value be saved.
        return true;
    }

    /**
     * For a list preference, the stored value is mapped to its visible entry. For example, with
     * values {"a","b"} and entries {"Alpha","Beta"}, the value "b" gives index 1 and the summary
     * "Beta". An unknown value gives -1 and leaves the summary unchanged. Other preference types
     * are left alone.
     */
    private void setPreferenceSummary(Preference preference, String preferenceSummaryValue) {
        if (preference instanceof ListPreference) {
            //
            // If the preference is a list preference set summary with default value
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(preferenceSummaryValue);
            if (index >= 0) {
                listPreference.setSummary(listPreference.getEntries()[index]);
            }
        } else if (preference instanceof EditTextPreference) {
            //
            // If the preference is an edit text preference set summary with default value
            preference.setSummary(preferenceSummaryValue);
        }
    }

    /**
     * Rebuilds the address summary from the current stored address; called when the address key
     * changes.
     */
    private void setEthereumAddressPreferenceSummary() {
        // Get a reference to the preferences
        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

        // Set the Ethereum address preference's summary text
        Preference userEthereumWalletAddressPreference = findPreference(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY));
        setPreferenceSummary(userEthereumWalletAddressPreference, getString(R.string.transfer_ether_to_following_address) +
                "\n" + prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),""));
    }

    /**
     * Registers the listener and resyncs the menu, since the address may have been written while
     * the screen was paused and no callback was delivered.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set the preference listener
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        setMenu();
    }

    /**
     * Pairs with the registration in onResume, so no preference callbacks reach this fragment
     * while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregister the preference listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Stores the menu so later preference changes can toggle items, then applies the current
     * visibility right away.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_preferences_display_wallet, menu);

        this.menu = menu;

        setMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows all seven wallet items when an address is stored and hides them all otherwise. The
     * copy-address item serves as a probe that the wallet menu resource is inflated. The other six
     * are looked up without a check, so they must exist in the same menu resource.
     */
    private void setMenu() {
        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

        String eth_address = prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");

        if (menu != null && !eth_address.equals("")) {

            // Set the "Copy wallet address menu" to visible if it is not null
            MenuItem menuCopyWalletAddress = menu.findItem(R.id.action_copy_wallet_address);
            if (menuCopyWalletAddress != null) {
                menuCopyWalletAddress.setVisible(true);
                menu.findItem(R.id.action_display_wallet_address_qr_code).setVisible(true);
                menu.findItem(R.id.action_show_wallet_balance).setVisible(true);
                menu.findItem(R.id.action_copy_private_key).setVisible(true);
                menu.findItem(R.id.action_backup_private_key).setVisible(true);
                menu.findItem(R.id.action_restore_private_key).setVisible(true);
                menu.findItem(R.id.action_goto_get_ether_webpage).setVisible(true);

            }
        } else if (menu != null){
            // Hide the wallet menu items if the "Copy wallet address menu" is not null
            MenuItem menuCopyWalletAddress = menu.findItem(R.id.action_copy_wallet_address);
            if (menuCopyWalletAddress != null) {
                menuCopyWalletAddress.setVisible(false);
                menu.findItem(R.id.action_display_wallet_address_qr_code).setVisible(false);
                menu.findItem(R.id.action_show_wallet_balance).setVisible(false);
                menu.findItem(R.id.action_copy_private_key).setVisible(false);
                menu.findItem(R.id.action_backup_private_key).setVisible(false);
                menu.findItem(R.id.action_restore_private_key).setVisible(false);
                menu.findItem(R.id.action_goto_get_ether_webpage).setVisible(false);
            }
        }
    }

    /**
     * Each wallet case logs an analytics event with a fixed item ID and name, performs its action,
     * and returns true to mark the click handled. Unknown items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks

        switch (item.getItemId()) {

            // Copies the stored address as plain text, or shows a toast when none is stored yet.
            case R.id.action_copy_wallet_address:{

                Bundle bundle = new Bundle();
                // The analytics item IDs are fixed per action; the copy, backup and restore
                // private-key cases all log ID 9 and differ only by name.
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 6);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesCopyWalletAddress");
                firebaseAnalytics.logEvent("preferencesCopyWalletAddress", bundle);

                SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

                String userWalletAddress = prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");

                if (!userWalletAddress.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Transverify Wallet Address", userWalletAddress);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Wallet address copied to clipboard", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Wallet address unavailable", Toast.LENGTH_LONG).show();
                }
                return true;
            }

            // Encodes the address into a 250 by 250 QR bit matrix, renders it to a bitmap with the
            // ZXing helper, and shows it in a dialog that closes when the image is tapped.
            case R.id.action_display_wallet_address_qr_code:{

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesDisplayWalletAddressQrCode");
                firebaseAnalytics.logEvent("preferencesDisplayWalletAddressQrCode", bundle);

                SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

                String userWalletAddress = prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");

                if (!userWalletAddress.equals("")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialog_qr_code_wallet_address);
                    ImageView ivQrCode = dialog.findViewById(R.id.iv_dialog_qr_code);

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try {
                        // The dimensions are the requested width and height in pixels of the
                        // generated bit matrix.
                        BitMatrix bitMatrix = multiFormatWriter.encode(userWalletAddress, BarcodeFormat.QR_CODE,250,250);
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        ivQrCode.setImageBitmap(bitmap);

                        // Set on click listener
                        ivQrCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.wallet_address_unavailable, Toast.LENGTH_LONG).show();
                }

                return true;
            }

            // Needs both a network connection and a stored address. The dialog opens at once in
            // its waiting state and is filled in when the background lookup finishes.
            case R.id.action_show_wallet_balance:{

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 8);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesShowWalletBalance");
                firebaseAnalytics.logEvent("preferencesShowWalletBalance", bundle);

                SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

                String userWalletAddress = prefs.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY),"");

                // Check for Internet connectivity
                if (GeneralUtils.isConnectedToNetwork(getActivity())) {
                    if (!userWalletAddress.equals("")) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.dialog_wallet_balance);

                        final LinearLayout llWaiting = dialog.findViewById(R.id.ll_dialog_wallet_balance_waiting);
                        // Exactly one of the waiting, balance and error panels is visible at a
                        // time; the dialog starts with waiting.
                        llWaiting.setVisibility(View.VISIBLE);
                        final LinearLayout llBalance = dialog.findViewById(R.id.ll_dialog_wallet_balance_balance);
                        llBalance.setVisibility(View.GONE);
                        final LinearLayout llError = dialog.findViewById(R.id.ll_dialog_wallet_balance_error);
                        llError.setVisibility(View.GONE);
                        final TextView tvWalletBalance = dialog.findViewById(R.id.tv_dialog_wallet_balance);

                        // Set on click listener
                        tvWalletBalance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                        // The balance lookup runs on the network executor so the main thread is
                        // not blocked while the dialog is up.
                        AppExecutors.getInstance().networkIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The address is read again through GeneralUtils rather than
                                // reusing the value checked above.
                                BigDecimal walletBalance = GeneralUtils.getWalletBalance(GeneralUtils.retrieveUserEthereumAddress(getActivity()));
                                String walletBalanceFormatted = walletBalance.toString();

                                // Keep at most four decimal places
                                if (walletBalanceFormatted.indexOf(".") > 0 && walletBalanceFormatted.substring(walletBalanceFormatted.indexOf(".")).length() > 5) {
                                    walletBalanceFormatted = walletBalanceFormatted.substring(0, walletBalanceFormatted.indexOf(".") + 5);
                                }

                                // The fragment may have detached during the lookup; in that case
                                // no UI update is posted.
                                if (getActivity() != null) {
                                    // An effectively final copy is needed so the anonymous UI
                                    // runnable can capture the reassigned string.
                                    String finalWalletBalanceFormatted = walletBalanceFormatted;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A negative balance is treated as a failed lookup and
                                            // switches to the error panel; zero or more is
                                            // displayed.
                                            if (walletBalance.compareTo(BigDecimal.ZERO) >= 0) {
                                                llWaiting.setVisibility(View.GONE);
                                                llBalance.setVisibility(View.VISIBLE);
                                                llError.setVisibility(View.GONE);
                                                tvWalletBalance.setText(" " + finalWalletBalanceFormatted + " ");
                                            } else {
                                                llWaiting.setVisibility(View.GONE);
                                                llBalance.setVisibility(View.GONE);
                                                llError.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                }

                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.wallet_address_unavailable), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_check_your_network_connection, Toast.LENGTH_LONG).show();
                }

                return true;
            }

            // Asks for confirmation first. The private key is read from preferences only when Yes
            // is tapped, and the No button just dismisses the prompt.
            case R.id.action_copy_private_key:{

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 9);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesCopyPrivateKey");
                firebaseAnalytics.logEvent("preferencesCopyPrivateKey", bundle);

                // Create yes/no prompt for copying the private key
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.copy_private_key_confirmation_dialog_title)
                        .setMessage(R.string.copy_private_key_confirmation_dialog_message)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

                                // This literal key name is shared with the backup and restore
                                // code, which read and write the same entry, so all three must
                                // stay identical.
                                String privateKey = prefs.getString("PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY","");

                                if (!privateKey.equals("")) {
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(getString(R.string.wallet_private_key_copy_clipboard_title), privateKey);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getActivity(), getString(R.string.wallet_private_key_copy_clipboard_confirmation), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.wallet_private_key_copy_clipboard_failure), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null);
                builder.show();

                return true;
            }

            // Opens the backup password dialog only when a private key is stored. The Backup
            // button is active only while both password fields match and are non-empty.
            case R.id.action_backup_private_key:{
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 9);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesBackupPrivateKey");
                firebaseAnalytics.logEvent("preferencesBackupPrivateKey", bundle);

                SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
                String userWalletPrivateKey = prefs.getString("PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY","");

                if (!userWalletPrivateKey.equals("")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialog_backup_file);
                    // Stretches the dialog to full width; the height wraps its content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Touching outside does not dismiss the dialog, so it is normally left through
                    // Cancel or Backup.
                    dialog.setCanceledOnTouchOutside(false);

                    passwordView = dialog.findViewById(R.id.backup_wallet_dialog_password);
                    passwordView.setText(null);
                    passwordAgainView = dialog.findViewById(R.id.backup_wallet_dialog_password_again);
                    passwordAgainView.setText(null);
                    passwordStrengthView = dialog.findViewById(R.id.backup_wallet_dialog_password_strength);
                    passwordMismatchView = dialog.findViewById(R.id.backup_wallet_dialog_password_mismatch);
                    showView = dialog.findViewById(R.id.backup_wallet_dialog_show);
                    warningView = dialog.findViewById(R.id.backup_wallet_dialog_warning_encrypted);

                    // One watcher is attached to both fields and re-evaluates after any edit to
                    // either. It chooses between three states: non-empty and matching, non-empty
                    // and different, or empty.
                    final TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(final Editable s) {
                            // With "abc" and "abc", Backup turns blue and gets a working listener.
                            // With "abc" and "ab", it turns gray, does nothing, and the mismatch
                            // notice shows. With an empty first field, it is gray and the notice
                            // stays hidden.
                            if ((passwordView.getText().toString().length() > 0) && passwordView.getText().toString().equals(passwordAgainView.getText().toString())) {
                                tvBackup.setTextColor(getResources().getColor(R.color.blue));
                                tvBackup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Get ready to save the backup file
                                        encryptionPassword = passwordView.getText().toString();

                                        passwordView.setText(null);
                                        passwordAgainView.setText(null);
                                        dialog.dismiss();

                                        // Show save file dialog
                                        String fileName = "OnTheRisePrivateKeyBackup" + System.currentTimeMillis();
                                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_TITLE, fileName);
                                        // The chosen file's URI comes back in onActivityResult
                                        // under the backup request code.
                                        startActivityForResult(intent, SELECT_BACKUP_FILE_INTENT_CODE);
                                    }
                                });
                                passwordMismatchView.setVisibility(View.INVISIBLE);
                            } else if ((passwordView.getText().toString().length() > 0) && !passwordView.getText().toString().equals(passwordAgainView.getText().toString())) {
                                tvBackup.setTextColor(getResources().getColor(R.color.gray));
                                // The button is disabled by swapping in a listener that does
                                // nothing, while gray text signals the state.
                                tvBackup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                passwordMismatchView.setVisibility(View.VISIBLE);
                            } else {
                                tvBackup.setTextColor(getResources().getColor(R.color.gray));
                                tvBackup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                passwordMismatchView.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                        }

                        @Override
                        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        }
                    };

                    passwordView.addTextChangedListener(textWatcher);
                    passwordAgainView.addTextChangedListener(textWatcher);

                    //setup checkbox
                    showView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton, final boolean state) {
                            // Checked shows the passwords in plain text by removing the
                            // transformation; unchecked masks them again.
                            final TransformationMethod method = state ? null : PasswordTransformationMethod.getInstance();
                            passwordView.setTransformationMethod(method);
                            passwordAgainView.setTransformationMethod(method);
                        }
                    });

                    tvCancel = dialog.findViewById(R.id.tv_backup_wallet_dialog_cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the password and detaches the watcher from both fields so
                            // that this dialog's views stop driving tvBackup.
                            encryptionPassword = "";

                            passwordView.setText(null);
                            passwordAgainView.setText(null);

                            passwordView.removeTextChangedListener(textWatcher);
                            passwordAgainView.removeTextChangedListener(textWatcher);

                            dialog.dismiss();
                        }
                    });

                    // Backup starts gray with no click listener, so it does nothing until the
                    // watcher first sees matching text.
                    tvBackup = dialog.findViewById(R.id.tv_backup_wallet_dialog_backup);
                    tvBackup.setTextColor(Color.GRAY);

                    dialog.show();
                } else {
                    // Shown when no private key is stored, so nothing could be backed up.
                    Toast.makeText(getActivity(), getString(R.string.unable_to_save_backup_file), Toast.LENGTH_LONG).show();
                }

                return true;
            }

            // Restore opens the file picker first; the password is asked for only after a file is
            // chosen.
            case R.id.action_restore_private_key:{
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 9);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesRestorePrivateKey");
                firebaseAnalytics.logEvent("preferencesRestorePrivateKey", bundle);

                // Show file dialog
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // Limits the picker to plain-text documents, matching the type used when saving a
                // backup.
                intent.setType("text/plain");

                startActivityForResult(intent, SELECT_RESTORE_FILE_INTENT_CODE);

                return true;
            }

            // Opens a fixed web page in whatever app handles ACTION_VIEW for the link.
            case R.id.action_goto_get_ether_webpage:{
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 46);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "preferencesGotoGetEtherWebpage");
                firebaseAnalytics.logEvent("preferencesGotoGetEtherWebpage", bundle);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://changelly.com/buy?from=usd&to=maticpolygon&amount=25&ref_id=YOUR_REF_ID"));
                startActivity(intent);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dispatches on the request code. The backup result writes an encrypted file, and the restore
     * result opens a password dialog that reads and decrypts the chosen file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == SELECT_BACKUP_FILE_INTENT_CODE) {
            // Get the Ethereum private key associated with the user's wallet read
            SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
            // The key is read again here, since preferences may have changed while the picker was
            // open.
            String privateKey = prefs.getString("PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY","");
            // Track if file saved successfully
            boolean fileSaved = false;
            if (resultCode == Activity.RESULT_OK) {
                // The document selected by the user won't be returned in the intent.
                // Instead, a URI to that document will be contained in the return intent
                // provided to this method as a parameter.
                // Pull that URI using resultData.getData().
                if (resultData != null) {
                    // Nothing is written when no private key is stored, so an empty backup is
                    // never produced. Nor is it when the password is gone because the screen was
                    // made again while the file was being chosen.
                    if (!privateKey.equals("") && encryptionPassword != null) {
                        Uri uri = resultData.getData();
                        // Opened for writing through the document provider behind the URI the
                        // user picked, and closed on every path.
                        try (ParcelFileDescriptor pfd = getActivity().getContentResolver().
                                    openFileDescriptor(uri, "w");
                             FileOutputStream fileOutputStream =
                                    new FileOutputStream(pfd.getFileDescriptor())) {

                            String hexKey = "";
                            if (NostrHelpers.hasPrivatekey(getActivity().getApplicationContext())) {
                                hexKey = NostrHelpers.getPrivatekeyAsHex(getActivity().getApplicationContext());
                            }

                            // The Ethereum private key is packed with the optional hex key, which
                            // stays empty when NostrHelpers reports none stored.
                            BackupRestoreKey backupRestoreKey = new BackupRestoreKey(
                                    false,
                                    privateKey,
                                    hexKey
                            );

                            // The object is serialised as indented JSON, encrypted with the
                            // captured password, and the resulting string is written to the file
                            // as UTF-8 bytes.
                            String jsonBackupRestoreKey = new GsonBuilder().setPrettyPrinting().create().toJson(backupRestoreKey);

                            String encryptedJsonBackupRestoreKey = Crypto.encrypt(jsonBackupRestoreKey.getBytes(), encryptionPassword.toCharArray());

                            fileOutputStream.write(encryptedJsonBackupRestoreKey.getBytes(StandardCharsets.UTF_8));
                            // Let the document provider know you're done by closing the stream.
                            fileOutputStream.close();
                            pfd.close();

                            // Set only after the write and both closes succeed, so any exception
                            // above leaves it false.
                            fileSaved = true;
                        } catch (FileNotFoundException e) {
                            Log.d(TAG, "FileNotFoundException: " + e.getMessage());
                        } catch (IOException e) {
                            Log.d(TAG, "IOException: " + e.getMessage());
                        }
                    }
                }
            }

            // Every path that does not reach the write ends here with the failure toast. That
            // includes a cancelled picker, missing result data, an empty private key, a lost
            // password, or an I/O error.
            if (!fileSaved) {
                Toast.makeText(getActivity(), getString(R.string.unable_to_save_backup_file), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == SELECT_RESTORE_FILE_INTENT_CODE) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    // Kept final so the Restore click listener can read the chosen document after
                    // the picker has returned.
                    final Uri uri = resultData.getData();

                    // Built like the backup dialog, but with a single password field and no match
                    // check.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialog_restore_file);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);

                    restorePasswordView = dialog.findViewById(R.id.restore_wallet_dialog_password);
                    restorePasswordView.setText(null);
                    // Reuses the shared showView and warningView fields, now pointing at the
                    // restore dialog's views.
                    showView = dialog.findViewById(R.id.restore_wallet_dialog_show);
                    warningView = dialog.findViewById(R.id.restore_wallet_dialog_warning);

                    //setup checkbox
                    showView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton, final boolean state) {
                            final TransformationMethod method = state ? null : PasswordTransformationMethod.getInstance();
                            restorePasswordView.setTransformationMethod(method);
                        }
                    });

                    // Any non-empty password turns Restore red and gives it a listener; an empty
                    // field makes it gray and inert.
                    final TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(final Editable s) {
                            if (restorePasswordView.getText().toString().length() > 0) {
                                tvRestore.setTextColor(getResources().getColor(R.color.red));
                                tvRestore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Get ready to restore
                                        encryptionPassword = restorePasswordView.getText().toString();

                                        restorePasswordView.setText(null);
                                        dialog.dismiss();

                                        // Reads the whole file into one string. readLine
                                        // strips line terminators, so the lines are
                                        // concatenated as-is. The stream is closed on every path.
                                        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(uri)) {
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                                            StringBuilder stringBuilder = new StringBuilder();

                                            String line;
                                            while ((line = reader.readLine()) != null) {
                                                stringBuilder.append(line);
                                            }

                                            String json = stringBuilder.toString();
                                            inputStream.close();

                                            // Decrypts with the typed password. Any exception from
                                            // decryption, JSON parsing or key parsing falls into
                                            // the catch blocks below and shows a toast.
                                            String decryptedJson = Crypto.decrypt(json, encryptionPassword.toCharArray());

                                            Gson gson = new GsonBuilder().create();
                                            // Parses the decrypted JSON back into the same model
                                            // the backup wrote.
                                            BackupRestoreKey restoredKey = gson.fromJson(decryptedJson, BackupRestoreKey.class);

                                            // Check to see that the restore private key is not empty
                                            if (restoredKey != null && !restoredKey.getEthprivateKey().isEmpty()) {
                                                // Verify private key format and that it generates an address
                                                Credentials credentials = Credentials.create(restoredKey.getEthprivateKey());

                                                String address = credentials.getAddress();
                                                Log.d(TAG, "Address: " + credentials.getAddress());

                                                // A derived address is accepted only if it is 42
                                                // characters long, that is "0x" followed by 40 hex
                                                // digits for a 20-byte address. Otherwise nothing is
                                                // stored and no toast is shown.
                                                if (address != null && address.length() == 42) {
                                                    // Writes to the default shared preferences for the
                                                    // preference manager's context.
                                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getPreferenceManager().getContext());
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();

                                                    // Clear old mnemonic preference value that was used to create the private key
                                                    editor.putString("PREFERENCE_KEY_MNEMONIC", "");

                                                    // Store new address and private key
                                                    editor.putString("PREFERENCE_USER_ETHEREUM_ADDRESS_KEY", credentials.getAddress());
                                                    // Stored as BigInteger hex, without a 0x prefix or
                                                    // leading zeros, under the same literal key that the
                                                    // backup and copy actions read.
                                                    editor.putString("PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY", credentials.getEcKeyPair().getPrivateKey().toString(16));

                                                    // Apply changed to preferences
                                                    editor.commit();

                                                    // The optional second key is stored only when the
                                                    // backup carried one. A local in-process broadcast
                                                    // then tells receivers that the collectibles should
                                                    // update.
                                                    if (!restoredKey.getNostrPrivateKey().isEmpty()) {
                                                        NostrHelpers.setPrivatekey(getActivity().getApplicationContext(), restoredKey.getNostrPrivateKey());
                                                        Log.d(TAG, "");

                                                        Intent intent = new Intent(ActivityMain.ACTION_COLLECTIBLES_UPDATED);
                                                        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                                                    }

                                                    // Set menu to display private key menu option
                                                    setMenu();

                                                    // Display Toast message to user about successfully restoring
                                                    Toast.makeText(getActivity(), "Private key restored", Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        } catch (FileNotFoundException e) {
                                            Log.d(TAG, "FileNotFoundException: " + e.getMessage());
                                            Toast.makeText(getActivity(), "Unable to locate file", Toast.LENGTH_LONG).show();
                                        } catch (IOException e) {
                                            Log.d(TAG, "IOException: " + e.getMessage());
                                            Toast.makeText(getActivity(), "Unable to decrypt file", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            Log.d(TAG, "Exception: " + e.getMessage());
                                            Toast.makeText(getActivity(), "Unable to restore key", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                // An empty password leaves Restore gray with a listener that does
                                // nothing.
                                tvRestore.setTextColor(getResources().getColor(R.color.gray));
                                tvRestore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                        }

                        @Override
                        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        }
                    };

                    restorePasswordView.addTextChangedListener(textWatcher);

                    tvCancel = dialog.findViewById(R.id.tv_restore_wallet_dialog_cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the password and detaches the watcher before closing, so this
                            // dialog's field stops updating tvRestore.
                            encryptionPassword = "";

                            restorePasswordView.setText(null);

                            restorePasswordView.removeTextChangedListener(textWatcher);

                            dialog.dismiss();
                        }
                    });

                    // Restore starts gray with no click listener until the watcher first sees a
                    // non-empty password.
                    tvRestore = dialog.findViewById(R.id.tv_restore_wallet_dialog_restore);
                    tvRestore.setTextColor(getResources().getColor(R.color.gray));

                    dialog.show();
                }
            }
        }
    }
}
