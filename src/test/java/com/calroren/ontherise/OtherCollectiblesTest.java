/*
 * Mints collectibles as OTHER_USER on ON_THE_RISE and then drives the app to pull them in. The
 * paths covered are the list filled by a started service, the scan button with a result handed
 * back by hand, and the photo on the view screens. mint pins a PNG of one colour, builds metadata
 * with five attributes, pins that JSON and calls safeMint with the gateway URI, paying one ether.
 * The assertions take token ids as mint order within each test, starting at 0.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.models.OpenSeaMetadataAttributeTraitTypeDate;
import com.calroren.ontherise.models.OpenSeaMetadataAttributeTraitTypeString;
import com.calroren.ontherise.models.PinataJsonToIpfs;
import com.calroren.ontherise.utils.RetrofitUploadToIpfs;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.ScanOptions;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.utils.Convert;

import java.math.BigInteger;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Collectibles minted by other users: retrieved from the chain, scanned from an e-badge, their pictures. */
public class OtherCollectiblesTest extends AppTest {
    /**
     * Joined to each IPFS hash to form the photo and metadata URLs written into metadata and into
     * the token URI.
     */
    private static final String GATEWAY = "https://gateway.pinata.cloud/ipfs/";
    /**
     * Uses the app's own upload interface with Gson. Calls go through execute(), so each upload
     * finishes before the next step.
     */
    private static final RetrofitUploadToIpfs PINATA = new Retrofit.Builder().baseUrl("https://api.pinata.cloud/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitUploadToIpfs.class);

    @Test
    public void otherCollectiblesAreRetrievedFromTheChainListedAndSearched() throws Exception {
        launch();
        // Token 0 is flagged off topic right after minting, while tokens 1 and 2 stay on topic, so
        // the list expects two rows.
        mint("Off the court", "Rockets", 0x20A040);
        StandIns.transact(StandIns.OTHER_USER, StandIns.ON_THE_RISE, StandIns.function("setOffTopic", new Uint256(0), new Bool(true)), BigInteger.ZERO);
        mint("Buzzer beater", "Rockets", 0xE07020);
        mint("Golden goal", "Dynamo", 0x2060E0);

        click(R.id.cardview_other_sport_collectibles);
        // The card starts a service; the returned thread is joined for at most 60 000 ms so
        // retrieval has finished before the checks.
        runStartedService().join(60_000);
        RecyclerView list = view(R.id.rv_collectibles_list_otr);
        waitUntil("the on-topic collectibles are listed", () -> list.getAdapter().getItemCount() == 2);
        Repository repository = Repository.getInstance(context());
        // Team and sport come from the metadata attributes. The mint time 1700000000000 is the
        // "Created on" value of 1700000000 seconds times 1000.
        Collectible goal = offMain(() -> repository.getCollectibleByTokenIdAndContractAddress(2, StandIns.ON_THE_RISE));
        assertEquals("Golden goal", goal.getCollectibleTitle());
        assertEquals("Dynamo", goal.getTeamName());
        assertEquals("Basketball", goal.getSportType());
        assertEquals(StandIns.OTHER_USER.getAddress(), goal.getUserEthereumAddress());
        assertEquals(1700000000000L, goal.getMintTime());
        // The off-topic token is still stored with its flag set, even though the list leaves it
        // out.
        assertTrue(offMain(() -> repository.getCollectibleByTokenIdAndContractAddress(0, StandIns.ON_THE_RISE)).isOffTopic());

        ((SearchView) view(R.id.searchView_search_text)).setQuery("dynamo", true);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Golden goal", ((TextView) list.getChildAt(0).findViewById(R.id.tv_collectible_title)).getText().toString());
    }

    @Test
    public void tokenWithBrokenMetadataIsSkippedAndTheNextOnesRetrieved() throws Exception {
        launch();
        // Metadata with no attributes: token 0 is expected to be skipped with a toast, while token
        // 1 is still retrieved and listed.
        OpenSeaMetadata broken = new OpenSeaMetadata();
        broken.setName("No attributes");
        broken.setDescription("Pinned by another app");
        broken.setImage(GATEWAY + pinPhoto(0xE07020));
        mint(broken);
        mint("Golden goal", "Dynamo", 0x2060E0);

        click(R.id.cardview_other_sport_collectibles);
        runStartedService().join(60_000);
        waitUntil("the toast tells of the broken token", () -> "Unable to retrieve token metadata".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = view(R.id.rv_collectibles_list_otr);
        waitUntil("the next collectible is listed", () -> list.getAdapter().getItemCount() == 1);
        // The skipped token leaves no row behind in the database.
        assertNull(offMain(() -> Repository.getInstance(context()).getCollectibleByTokenIdAndContractAddress(0, StandIns.ON_THE_RISE)));
    }

    @Test
    public void scannedBadgeOpensTheCollectibleFromTheDatabaseOrTheChain() throws Exception {
        launch();
        mint("Buzzer beater", "Rockets", 0xE07020);
        mint("Golden goal", "Dynamo", 0x2060E0);
        Repository repository = Repository.getInstance(context());
        // Token 0 is stored under a title that differs from its chain title, so the first scan
        // shows the stored copy was used. Token 1 exists only on the chain.
        offMain(() -> repository.insertCollectible(collectible(0, StandIns.OTHER_USER.getAddress(), "Stored dunk")));
        // Camera permission is granted up front so the scan button reaches the scanner activity
        // that scan() expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        navigate(R.id.fragmentViewOnTheRiseCollectibles, null);
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();

        // The scanned text carries the contract and token id as key=value pairs joined by "&".
        scan("contract=" + StandIns.ON_THE_RISE + "&tokenid=0");
        waitUntil("the stored collectible shows", () -> "Stored dunk".equals(text(R.id.tv_collectible_title)));

        nav().popBackStack();
        idle();
        // The list's new view observes its queries; the old view's observers went with it.
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
        // Token 1 is absent locally before its scan, so what shows must come from the chain;
        // afterwards a row for it exists.
        assertNull(offMain(() -> repository.getCollectibleByTokenIdAndContractAddress(1, StandIns.ON_THE_RISE)));
        scan("contract=" + StandIns.ON_THE_RISE + "&tokenid=1");
        waitUntil("the collectible read from the chain shows", () -> "Golden goal".equals(text(R.id.tv_collectible_title)));
        assertEquals("Dynamo", text(R.id.tv_team_name));
        assertNotNull(offMain(() -> repository.getCollectibleByTokenIdAndContractAddress(1, StandIns.ON_THE_RISE)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void retrievedPhotoLoadsFromTheGateway() throws Exception {
        launch();
        Collectible retrieved = collectible(0, StandIns.OTHER_USER.getAddress(), "Buzzer beater");
        // The photo is given only as the alternate storage URL on the gateway, so both screens
        // must load it from there.
        retrieved.setPhotoStorageAlt1Url(GATEWAY + pinPhoto(0x2060E0));
        navigate(R.id.fragmentViewCollectible, args("collectible", retrieved));
        waitUntil("the photo shows on the view screen", () -> showsColour(view(R.id.iv_collectible_photo), 0x2060E0));

        click(R.id.iv_collectible_photo);
        assertEquals(R.id.fragmentViewCollectibleImage, nav().getCurrentDestination().getId());
        waitUntil("the photo shows full screen", () -> showsColour(view(R.id.iv_collectible_photo), 0x2060E0));
    }

    /** Another user's app creates a collectible: pins its photo and metadata as CreateCollectibleService does, then mints. */
    private static void mint(String title, String team, int colour) throws Exception {
        // The pinned photo's gateway URL serves as both the image and the external URL.
        String photo = GATEWAY + pinPhoto(colour);
        OpenSeaMetadata metadata = new OpenSeaMetadata();
        metadata.setName(title);
        metadata.setDescription(title + " description");
        metadata.setExternal_url(photo);
        metadata.setImage(photo);
        metadata.setNostr("");
        metadata.setAttributes(List.of(new OpenSeaMetadataAttributeTraitTypeString("Team", team),
                new OpenSeaMetadataAttributeTraitTypeString("Athlete", "Ann Athlete"),
                new OpenSeaMetadataAttributeTraitTypeString("Location", "Houston"),
                new OpenSeaMetadataAttributeTraitTypeString("Sport", "Basketball"),
                new OpenSeaMetadataAttributeTraitTypeDate("Created on", 1700000000L)));
        mint(metadata);
    }

    private static void mint(OpenSeaMetadata metadata) throws Exception {
        PinataJsonToIpfs json = new PinataJsonToIpfs();
        json.setPinataContent(metadata);
        String uri = GATEWAY + PINATA.uploadJsonToPinata(json).execute().body().getIpfsHash();
        // Mints to OTHER_USER, paying one ether converted to wei, with the pinned metadata URL as
        // token URI.
        StandIns.transact(StandIns.OTHER_USER, StandIns.ON_THE_RISE, StandIns.function("safeMint",
                new Address(StandIns.OTHER_USER.getAddress()), new Utf8String(uri)), Convert.toWei("1", Convert.Unit.ETHER).toBigInteger());
    }

    private static String pinPhoto(int colour) throws Exception {
        // Uploads the PNG bytes as a multipart part named "file" and returns the hash the API
        // reports.
        return PINATA.uploadFileToPinata(MultipartBody.Part.createFormData("file", "photo.png",
                RequestBody.create(MediaType.parse("image/png"), png(colour)))).execute().body().getIpfsHash();
    }

    /** Taps "scan e-badge" and hands the scanner's result back, as the scanner app does. */
    private void scan(String text) {
        click(R.id.btn_scan_ebadge);
        // The click must have started an activity for a result, and its intent must target the
        // barcode library's CaptureActivity restricted to QR codes.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(ScanOptions.QR_CODE, scanner.intent.getStringExtra(Intents.Scan.FORMATS));
        // Returns RESULT_OK with the text under the scan result extra, as the scanner app would;
        // idle lets the app handle it.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
        idle();
    }

    private static boolean showsColour(ImageView image, int rgb) {
        // Only a BitmapDrawable counts. The pixel at (8, 8) is compared with the colour made
        // opaque: Color.BLACK is 0xFF000000, so 0x2060E0 becomes 0xFF2060E0.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(8, 8) == (Color.BLACK | rgb);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
