/*
 * Drives the settings screen through its overflow menu and checks what each action visibly does:
 * clipboard contents, a decoded QR bitmap, confirmation and password dialogs, document-picker
 * requests and their results, toasts, and stored keys. Each test starts with openSettings, which
 * launches through AppTest and asserts that navigation reached the settings destination, so later
 * menu clicks reach that screen. Backup and restore round-trip a file in the app cache directory
 * through Crypto with a fixed password. In restore, the picker result arrives before the password
 * dialog is filled, so that dialog must be the latest one shown.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.calroren.ontherise.models.BackupRestoreKey;
import com.calroren.ontherise.utils.Crypto;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.NostrHelpers;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTest {

    /** Launches the app and opens settings through the overflow menu. Returns the wallet address. */
    private String openSettings() {
        // The address launch returns is what the copy and QR tests later compare against.
        String address = launch();
        shadowOf(activity).clickMenuItem(R.id.fragmentSettings);
        // Runs pending main-looper work so the navigation started by the menu click has finished
        // before the destination is checked.
        idle();
        assertEquals(R.id.fragmentSettings, nav().getCurrentDestination().getId());
        return address;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null, not an empty string, when nothing was copied, which lets
        // copyPrivateKeyAsksFirst assert that the first click copied nothing.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void copyAddressPutsItOnTheClipboard() {
        String address = openSettings();
        shadowOf(activity).clickMenuItem(R.id.action_copy_wallet_address);
        assertEquals(address, clipboard());
    }

    @Test
    public void qrCodeDecodesToTheAddress() throws Exception {
        String address = openSettings();
        shadowOf(activity).clickMenuItem(R.id.action_display_wallet_address_qr_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's ImageView must hold a BitmapDrawable; any other drawable makes this cast
        // fail the test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Fills one ARGB int per pixel, row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader, whose decode
        // throws and fails the test if no code is found.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(address, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void copyPrivateKeyAsksFirst() {
        openSettings();
        shadowOf(activity).clickMenuItem(R.id.action_copy_private_key);
        // Before confirmation nothing may be copied, so the clipboard must still be empty here.
        assertNull(clipboard());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button, the clipboard holds exactly the stored private key string.
        assertEquals(GeneralUtils.retrieveUserEthereumAddressPrivateKey(context()), clipboard());
    }

    @Test
    public void backupAsksThePasswordTwiceAndWritesTheEncryptedKeys() throws Exception {
        openSettings();
        // The backup also carries the nostr key, so the test waits until the app has made it;
        // otherwise the file's nostr field could not match.
        waitUntil("the nostr key exists", () -> NostrHelpers.hasPrivatekey(context()));
        shadowOf(activity).clickMenuItem(R.id.action_backup_private_key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.backup_wallet_dialog_password)).setText("kept secret");
        ((EditText) dialog.findViewById(R.id.backup_wallet_dialog_password_again)).setText("kept secreT");
        // The two fields differ only in the case of the last letter, so this click must not open
        // the create-document picker.
        dialog.findViewById(R.id.tv_backup_wallet_dialog_backup).performClick();
        // startedForResult returns null when no matching picker was started.
        assertNull(startedForResult(Intent.ACTION_CREATE_DOCUMENT));

        ((EditText) dialog.findViewById(R.id.backup_wallet_dialog_password_again)).setText("kept secret");
        dialog.findViewById(R.id.tv_backup_wallet_dialog_backup).performClick();
        // With matching passwords, the same click now starts the create-document picker.
        ShadowActivity.IntentForResult picker = startedForResult(Intent.ACTION_CREATE_DOCUMENT);
        File file = new File(context().getCacheDir(), "backup.txt");
        // Answers the picker with a cache-directory file URI. The file is read on the next line
        // without idling, so the write is expected to finish while this result is delivered.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Decrypting with the backup password yields the JSON that Gson maps back to
        // BackupRestoreKey.
        String json = Crypto.decrypt(Files.readString(file.toPath()), "kept secret".toCharArray());
        BackupRestoreKey keys = new Gson().fromJson(json, BackupRestoreKey.class);
        assertEquals(GeneralUtils.retrieveUserEthereumAddressPrivateKey(context()), keys.getEthprivateKey());
        assertEquals(NostrHelpers.getPrivatekeyAsHex(context()), keys.getNostrPrivateKey());
    }

    @Test
    public void backupWhoseScreenWasMadeAgainMeanwhileFailsWithoutACrash() throws Exception {
        openSettings();
        shadowOf(activity).clickMenuItem(R.id.action_backup_private_key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.backup_wallet_dialog_password)).setText("kept secret");
        ((EditText) dialog.findViewById(R.id.backup_wallet_dialog_password_again)).setText("kept secret");
        dialog.findViewById(R.id.tv_backup_wallet_dialog_backup).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(Intent.ACTION_CREATE_DOCUMENT);

        // The device turns while the user chooses where the file goes.
        controller.recreate();
        // recreate replaces the activity instance, so the field must point at the new one before
        // its shadow is used.
        activity = controller.get();
        File file = new File(context().getCacheDir(), "backup.txt");
        // Uses the request code from the first instance, because the new one never started the
        // picker itself.
        shadowOf(activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(context().getString(R.string.unable_to_save_backup_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreBringsBackTheWalletOfABackup() throws Exception {
        // 32 repetitions of "11" give a 64-hex-digit key, which the restore must store unchanged.
        String nostrKey = "11".repeat(32);
        File file = new File(context().getCacheDir(), "backup.txt");
        // The first argument is false here; the other two are the other user's private key in hex
        // and the nostr key.
        String json = new Gson().toJson(new BackupRestoreKey(false, StandIns.OTHER_USER.getEcKeyPair().getPrivateKey().toString(16), nostrKey));
        Files.writeString(file.toPath(), Crypto.encrypt(json.getBytes(), "kept secret".toCharArray()));
        openSettings();

        restore(file, "wrong");
        assertEquals("Unable to decrypt file", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave the current wallet in place, so the stored address must
        // still differ from the backup's.
        assertFalse(StandIns.OTHER_USER.getAddress().equals(GeneralUtils.retrieveUserEthereumAddress(context())));

        restore(file, "kept secret");
        assertEquals("Private key restored", ShadowToast.getTextOfLatestToast());
        assertEquals(StandIns.OTHER_USER.getAddress(), GeneralUtils.retrieveUserEthereumAddress(context()));
        // BigInteger.toString(16) drops leading zeros, so the stored key is compared in the same
        // form it was written in.
        assertEquals(StandIns.OTHER_USER.getEcKeyPair().getPrivateKey().toString(16), GeneralUtils.retrieveUserEthereumAddressPrivateKey(context()));
        assertEquals(nostrKey, NostrHelpers.getPrivatekeyAsHex(context()));
    }

    /**
     * Runs the restore flow: the menu item, then the open-document picker answered with the file,
     * then the password dialog that this result brings up, then its restore button. idle lets the
     * restore finish before callers check toasts and stored keys.
     */
    private void restore(File file, String password) {
        shadowOf(activity).clickMenuItem(R.id.action_restore_private_key);
        ShadowActivity.IntentForResult picker = startedForResult(Intent.ACTION_OPEN_DOCUMENT);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.restore_wallet_dialog_password)).setText(password);
        dialog.findViewById(R.id.tv_restore_wallet_dialog_restore).performClick();
        idle();
    }

    @Test
    public void getEtherOpensItsPage() {
        openSettings();
        shadowOf(activity).clickMenuItem(R.id.action_goto_get_ether_webpage);
        // Checks only the intent the app tried to start; nothing is opened during the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://changelly.com/buy?from=usd&to=maticpolygon&amount=25&ref_id=YOUR_REF_ID", intent.getDataString());
    }
}
