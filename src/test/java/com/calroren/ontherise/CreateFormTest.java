/*
 * Robolectric tests of the create screen's behaviour short of minting: validation on submit,
 * saving a draft, loading a picked photo, camera permission and lifecycle. MediaProvider is
 * registered under the MediaStore authority, so a photo-picker content URI resolves to a test file
 * through its DATA column. pickInTheForm sets MediaProvider's static file before registering it
 * and opening the screen. Several tests recreate or leave the screen, by pausing and resuming,
 * navigating away and back, or popping while disk work is held back. They check that permission
 * requests, receivers and observers are not duplicated and that late callbacks raise nothing.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.ui.FragmentCreateCollectibleViewModel;
import com.calroren.ontherise.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class CreateFormTest extends AppTest {

    /**
     * Setting the text fires the EditText's watchers just as typing would.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    @Test
    public void submitWithFieldsMissingMarksEachAndListsItsMessage() throws Exception {
        // With the camera already granted, the screen makes no permission request during this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StandIns.fund(launch(), "2");
        click(R.id.cardview_create_collectible);
        waitUntil("submit is enabled", () -> view(R.id.btn_submit_collectible).isEnabled());

        // A donation address with no address type selected, so the donation field must be flagged.
        type(R.id.et_athlete_donation_address, "0x1234"); // an address without its type
        // An invalid URL, so the discussion URL field is flagged as well.
        type(R.id.et_discussion_url, "not a url");
        letTheUpdateSnackbarGo();
        click(R.id.btn_submit_collectible);

        // Text fields show their problems through setError, so a non-null error marks each one.
        for (int id : new int[]{R.id.et_collectible_title, R.id.et_collectible_description, R.id.et_athlete_name,
                R.id.et_location_name, R.id.et_discussion_url}) {
            assertNotNull(((EditText) view(id)).getError());
        }
        // The photo, the spinner and the donation field are marked by swapping their background;
        // the check reads the resource the background drawable was created from.
        for (int id : new int[]{R.id.iv_collectible_photo, R.id.spinner_sport_type, R.id.et_athlete_donation_address}) {
            assertEquals(R.drawable.red_error_rectangle, shadowOf(view(id).getBackground()).getCreatedFromResId());
        }
        // The messages in the order the snackbar lists them; a different order fails the
        // comparison.
        int[] messages = {R.string.add_valid_photo, R.string.enter_a_caption_for_the_photo, R.string.enter_a_description_for_the_photo,
                R.string.enter_an_athlete_name, R.string.select_sport_type, R.string.enter_valid_donation_info, R.string.enter_a_city,
                R.string.enter_a_valid_url};
        // The messages are joined by newlines with none before the first: for two messages a and b
        // this builds "a\nb".
        StringBuilder expected = new StringBuilder();
        for (int message : messages) {
            expected.append(expected.length() == 0 ? "" : "\n").append(context().getString(message));
        }
        assertEquals(expected.toString(), snackbarText());
    }

    @Test
    public void saveInProgressStoresADraftAndOpensMyCollectibles() throws Exception {
        launch();
        click(R.id.cardview_create_collectible);
        type(R.id.et_collectible_title, "Buzzer beater");
        type(R.id.et_athlete_name, "Ann Athlete");
        click(R.id.btn_save_in_progress);

        waitUntil("my collectibles open", () -> nav().getCurrentDestination().getId() == R.id.fragmentMyCollectibles);
        assertTrue(ShadowToast.showedToast("Draft collectible saved"));
        // Reads the DAO directly to see exactly what was written.
        List<Collectible> stored = offMain(() -> AppDatabase.getInstance(context()).CollectibleDao().getAllCollectibles());
        assertEquals(1, stored.size());
        assertEquals("Buzzer beater", stored.get(0).getCollectibleTitle());
        assertEquals("Ann Athlete", stored.get(0).getAthleteName());
        // A mint time of 0 and the DRAFT status mark the row as never minted.
        assertEquals(0, stored.get(0).getMintTime());
        assertEquals(Constants.CollectibleStatus.DRAFT.ordinal(), stored.get(0).getCollectibleStatus());
    }

    /** The media provider behind the photo picker's URIs: it names the file of a picked photo. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before
         * registering it.
         */
        static File picked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row holding only the DATA column with the file's path,
            // whatever the URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoShowsInTheForm() throws Exception {
        // The photo helper gives a 64 by 48 image named dunk.png.
        pickInTheForm(photo("dunk.png"));

        ImageView photo = view(R.id.iv_collectible_photo);
        // Decoding happens off the main thread, so the test waits for a bitmap of width 64 and
        // then checks a height of 48, which shows that the image was not swapped or rotated.
        waitUntil("the photo shows", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void pickedPhotoThatCannotBeReadIsToldAndNotTaken() throws Exception {
        // The file is never written, so the provider hands the screen a path that does not exist.
        pickInTheForm(new File(context().getCacheDir(), "gone.png"));
        idle();
        assertTrue(ShadowToast.showedToast("Unable to access image file"));
    }

    /** Opens the create screen and picks, with the system photo picker, the media item behind this file. */
    private void pickInTheForm(File picked) {
        // Must be set before the screen queries the provider for the picked item.
        MediaProvider.picked = picked;
        // Registers the provider under MediaStore.AUTHORITY, so the content URIs below resolve
        // through it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        launch();
        click(R.id.cardview_create_collectible);

        click(R.id.btn_select_photo);
        // startedForResult also asserts that the started intent uses the photo picker's action.
        ShadowActivity.IntentForResult picker = startedForResult(MediaStore.ACTION_PICK_IMAGES);
        // A photo-picker style content URI with the media authority, so the screen resolves it
        // through MediaProvider.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000")));
    }

    @Test
    public void theScreenMadeAgainListensOnceAndAsksForTheCameraOnce() throws Exception {
        launch();
        click(R.id.cardview_create_collectible);
        // Opening the screen without the camera permission requests it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Denied, the request hands the screen back to resume, which does not ask again.
        controller.pause().resume();
        // The same request object means that resuming made no new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Leaving for another screen and popping back recreates the create screen's view.
        navigate(R.id.fragmentHelp, null);
        nav().popBackStack();
        idle();
        // One receiver after recreation shows that the old view's receiver was unregistered.
        assertEquals(1, receivers("BROADCAST_COLLECTIBLE_CREATE_STATUS"));
        // photoFilePath is private in the view model, so reflection is needed to count its
        // observers.
        Field path = FragmentCreateCollectibleViewModel.class.getDeclaredField("photoFilePath");
        path.setAccessible(true);
        // The view model is taken from the activity's scope; an observer left behind by the first
        // view would make this 2.
        assertEquals(1, observers((LiveData<?>) path.get(new ViewModelProvider(activity).get(FragmentCreateCollectibleViewModel.class))));
    }

    @Test
    public void draftSavedAfterTheUserLeftStaysWithoutACrash() throws Exception {
        launch();
        click(R.id.cardview_create_collectible);
        type(R.id.et_collectible_title, "Buzzer beater");
        // The draft's disk write is held back until the screen has been popped, so its callback
        // arrives with no view; the list of throwables collected must stay empty.
        List<Throwable> thrown = withDiskHeld(() -> {
            click(R.id.btn_save_in_progress);
            nav().popBackStack();
            idle();
            return null;
        });
        assertEquals(List.of(), thrown);
        // The draft is still stored, even though the screen was gone when the write ended.
        assertEquals("Buzzer beater", offMain(() -> AppDatabase.getInstance(context()).CollectibleDao().getAllCollectibles()).get(0).getCollectibleTitle());
    }

    @Test
    public void takingAPhotoOpensTheCaptureDialogOnlyWithTheCameraPermission() {
        launch();
        click(R.id.cardview_create_collectible);
        click(R.id.btn_take_photo);
        // Without the permission, tapping only shows this toast and opens no dialog.
        assertTrue(ShadowToast.showedToast("Please grant camera permission!"));

        // The user grants it in the system settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Resuming lets the screen pick up the permission granted while it was paused.
        controller.pause().resume();
        click(R.id.btn_take_photo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.previewView));
        // The code goes on to bind the preview to the back camera, which needs a camera device: there
        // is none here, so that is as far as it can be followed.
        IllegalArgumentException noCamera = assertThrows(IllegalArgumentException.class, () -> waitUntil("CameraX binds the preview", () -> false));
        assertTrue(noCamera.getMessage().startsWith("No available camera can be found"));
    }
}
