/*
 * Drives the update flow from the launch snackbar to the installer. The update screen shows the
 * current and deployed versions, and the user picks a file through the documents app. The test
 * then checks the bytes that land in that file and the installer intent that follows. A second
 * test makes the download answer 500 and expects an error message and no installer.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class AppUpdateTest extends AppTest {
    /**
     * The content URI the documents app hands back; the same URI must come back as the installer
     * intent's data.
     */
    private static final Uri DOCUMENT = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fontherise-2.apk");

    @Test
    public void snackbarLeadsToTheUpdateWhichIsDownloadedAndInstalled() throws Exception {
        File apk = openTheUpdateAndChooseAFile();
        waitUntil("the download is done", () -> text(R.id.tv_user_message).startsWith("Update downloaded."));
        // The bytes written through the content resolver must equal what the update host serves
        // for that path.
        assertArrayEquals(StandIns.download("https://updates.example/download/ontherise-2.apk"), Files.readAllBytes(apk.toPath()));

        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(DOCUMENT, installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // Opened again, the screen does not start the installer a second time.
        nav().popBackStack();
        idle();
        navigate(R.id.fragmentAppUpdate, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadTellsTheUser() throws Exception {
        // Makes the APK request answer 500, so the download fails.
        StandIns.failNext("updates.example", "/download/ontherise-2.apk", 500);
        openTheUpdateAndChooseAFile();
        waitUntil("the error shows", () -> "Error downloading update!".equals(text(R.id.tv_user_message)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The user taps Install on the snackbar, then Download, and chooses where the APK goes. */
    private File openTheUpdateAndChooseAFile() throws Exception {
        launch();
        assertEquals("App update available", snackbarText());
        snackbarAction().performClick();
        idle();
        assertEquals(R.id.fragmentAppUpdate, nav().getCurrentDestination().getId());
        // Waits for the download button, then checks the version texts shown with it.
        waitUntil("the deployed version shows", () -> view(R.id.btn_download_deployed_version).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.tv_current_version));
        assertEquals("2", text(R.id.tv_deployed_version));
        assertEquals("Bug fixes and smaller downloads.", text(R.id.tv_deployed_version_notes));

        click(R.id.btn_download_deployed_version);
        ShadowActivity.IntentForResult createDocument = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, createDocument.intent.getAction());
        assertEquals("ontherise-2.apk", createDocument.intent.getStringExtra(Intent.EXTRA_TITLE));
        // Clears the create-document request, so the next started activity the callers read is the
        // installer, or none.
        shadowOf(activity).clearNextStartedActivities();
        // The documents app creates the file and hands back its content URI.
        File apk = new File(context().getCacheDir(), "ontherise-2.apk");
        // Writes the app makes to DOCUMENT through the content resolver land in apk, in the cache
        // directory.
        shadowOf(context().getContentResolver()).registerOutputStream(DOCUMENT, new FileOutputStream(apk));
        // Returning RESULT_OK with DOCUMENT as the data is what starts the download.
        shadowOf(activity).receiveResult(createDocument.intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        return apk;
    }

    private TextView snackbarAction() {
        return view(com.google.android.material.R.id.snackbar_action);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
