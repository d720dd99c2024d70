/*
 * End-to-end tests of creating a collectible, driven through the real screens under Robolectric.
 * fillTheForm funds a fresh user, grants the camera, opens the create screen, returns a PNG file
 * as the photo picker's result and fills every field. The success test submits and runs the
 * started service by hand. It then checks the result at each layer: the sequence of status texts,
 * the stored Collectible, the photo and metadata fetched back through the gateway, and the owner
 * and token URI read from the contract. The failure test makes the next file pin fail and checks
 * that the form becomes usable again.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calroren.ontherise.contracts.OnTheRise;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.utils.RetrofitClients;
import com.calroren.ontherise.utils.RetrofitUploadToIpfs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.web3j.tx.ReadonlyTransactionManager;
import org.web3j.tx.gas.DefaultGasProvider;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CreateCollectibleTest extends AppTest {
    /**
     * Prefix for stored IPFS hashes: appending a hash gives the URL the photo and metadata are
     * fetched from, and the token URI the contract must return.
     */
    private static final String GATEWAY = "https://gateway.pinata.cloud/ipfs/";

    @Test
    public void submitPinsMintsStoresAndOpensTheNewCollectible() throws Exception {
        // launch returns the new user's Ethereum address, which must become the owner of both the
        // stored row and the minted token.
        String address = launch();
        // The photo's bytes are kept so the pinned file can be compared with them byte for byte.
        byte[] photo = fillTheForm(address);
        // The watcher records every text the status view takes, in order; it is attached before
        // the click so that no early message is missed.
        List<String> messages = new ArrayList<>();
        ((TextView) view(R.id.tv_collectible_user_submission_status)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                messages.add(s.toString());
            }
        });

        click(R.id.btn_submit_collectible);
        // The submit only starts a service, and Robolectric does not run it on its own; without
        // this call nothing after the click happens.
        runStartedService();
        // Reaching the view screen is the sign that minting finished and the app moved on.
        waitUntil("the new collectible's view opens", () -> nav().getCurrentDestination().getId() == R.id.fragmentViewCollectible);
        // One message per stage; an extra, missing or reordered status update fails this.
        assertEquals(List.of("Uploading image...", "Uploading collectible data...", "Minting collectible...\nCould take several minutes",
                "Successfully minted"), messages);
        assertEquals("Buzzer beater", ((TextView) view(R.id.tv_collectible_title)).getText().toString());

        // Token id 0 is the one this test mints, as the ownerOf check below confirms; the read
        // runs off the main thread through offMain.
        Collectible stored = offMain(() -> Repository.getInstance(context()).getCollectibleByTokenIdAndContractAddress(0, StandIns.ON_THE_RISE));
        assertEquals(address, stored.getUserEthereumAddress());
        assertArrayEquals(photo, StandIns.download(GATEWAY + stored.getPhotoIpfsHash()));
        // The metadata is read with the app's own Retrofit client, so it is parsed the same way
        // the app parses it.
        OpenSeaMetadata metadata = RetrofitClients.getInstance().getRetrofitNftStorageIPFSDownloadClient().create(RetrofitUploadToIpfs.class)
                .getTokenMetadataNftStorage(GATEWAY + stored.getJsonIpfsHash()).execute().body();
        assertEquals("Buzzer beater", metadata.getName());
        assertEquals(GATEWAY + stored.getPhotoIpfsHash(), metadata.getImage());
        // The attributes are compared through their toString form, where each entry renders as
        // trait_type and value; the donation address typed into the form must appear as one entry.
        assertTrue(metadata.getAttributes().toString().contains("{trait_type=Donation Address, value=" + StandIns.OTHER_USER.getAddress() + "}"));

        // A read-only transaction manager only makes calls and signs nothing; the user's address
        // is used as the sender.
        OnTheRise contract = OnTheRise.load(StandIns.ON_THE_RISE, StandIns.CHAIN, new ReadonlyTransactionManager(StandIns.CHAIN, address), new DefaultGasProvider());
        assertEquals(address, contract.ownerOf(BigInteger.ZERO).send());
        assertEquals(GATEWAY + stored.getJsonIpfsHash(), contract.tokenURI(BigInteger.ZERO).send());
        // The account was funded with 2 in fillTheForm, so a balance below 1 shows that more than
        // 1 was spent while submitting.
        assertTrue(StandIns.balance(address).compareTo(BigDecimal.ONE) < 0);
        // The discussion starter comes back from the relay, and the view screen offers the discussion.
        waitUntil("the discussion starter is stored", () -> view(R.id.view_discussion).getAlpha() == 1f);
    }

    @Test
    public void pinningFailureGivesTheSubmitButtonBack() throws Exception {
        // failNext makes the next request to the file-pinning path fail with HTTP 500, so the
        // first upload step fails.
        fillTheForm(launch());
        StandIns.failNext("api.pinata.cloud", "/pinning/pinFileToIPFS", 500);

        click(R.id.btn_submit_collectible);
        // The button is hidden as soon as the click is handled, before the service runs.
        assertEquals(View.GONE, view(R.id.btn_submit_collectible).getVisibility());
        runStartedService();
        waitUntil("the submit button is back", () -> view(R.id.btn_submit_collectible).getVisibility() == View.VISIBLE);
        assertEquals("Image upload error: 102", ((TextView) view(R.id.tv_collectible_user_submission_status)).getText().toString());
        // The app stays on the create form, so the user can submit again.
        assertEquals(R.id.fragmentCreateCollectible, nav().getCurrentDestination().getId());
    }

    /** A funded new user with the camera allowed opens the create screen, picks a photo and fills every field. */
    private byte[] fillTheForm(String address) throws Exception {
        // The funding here is the balance that the success test later sees drop below 1.
        StandIns.fund(address, "2");
        // The camera is granted before the screen opens; otherwise the screen asks for it, as
        // CreateFormTest shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.cardview_create_collectible);
        // Submitting is only enabled once the screen finishes its setup, so clicking earlier would
        // do nothing.
        waitUntil("submitting is allowed", () -> view(R.id.btn_submit_collectible).isEnabled());

        byte[] photo = png(0xE07020);
        // The bytes are written to the cache so that a file URI can be returned as the picker's
        // result.
        File picked = new File(context().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), photo);
        click(R.id.btn_select_photo);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // This pins the select button to the system photo picker's action rather than another
        // chooser.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        // Delivers the result as if the user had picked the file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        ((EditText) view(R.id.et_collectible_title)).setText("Buzzer beater");
        ((EditText) view(R.id.et_collectible_description)).setText("The winning shot at the horn");
        ((EditText) view(R.id.et_team_name)).setText("Rockets");
        ((EditText) view(R.id.et_athlete_name)).setText("Ann Athlete");
        ((EditText) view(R.id.et_location_name)).setText("Houston");
        ((EditText) view(R.id.et_discussion_url)).setText("https://example.com/talk");
        ((EditText) view(R.id.et_athlete_donation_address)).setText(StandIns.OTHER_USER.getAddress());
        ((Spinner) view(R.id.spinner_sport_type)).setSelection(2);
        ((Spinner) view(R.id.spinner_athlete_donation_address_type)).setSelection(1);
        // Lets the watchers and spinner listeners on the main looper run before the caller
        // submits.
        idle();
        return photo;
    }
}
