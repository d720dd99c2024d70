/*
 * Exercises the share-to-e-badge screen and the tip service end to end. Each test grants the
 * Bluetooth permissions, turns location on, opens a collectible's share screen and taps send. It
 * then follows the status line through search, connect and send, or on to "No e-Badge found". Tip
 * tests fund the wallet and either pick a tip or start TipNftService directly. They then check the
 * balances held by StandIns, plus the reply note stored in the repository and sent to the relay in
 * the collectible's discussion.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.ui.FragmentShareToBadgerViewModel;
import com.calroren.ontherise.utils.NostrHelpers;
import com.calroren.ontherise.utils.TipNftService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;


public class BadgeTest extends AppTest {
    /**
     * The last status of a successful transfer; tests poll the status line for this exact text.
     */
    private static final String SUCCESS = "Success! You can launch the OTR Badge app on the e-Badge";
    private static final String PLATFORM = "0x2f4D34D29524Af30F28d01fEb253145519cD2c69";
    /**
     * Its balance is checked without a before value, so the test counts on it starting at zero.
     */
    private static final String ATHLETE = "0x00000000000000000000000000000000000a7e7e";

    @Test
    public void sendsTheCollectibleTextToTheBadge() {
        launch();
        // Set up under this name before the share screen opens; the asserts below read what it was
        // sent and each write it took.
        EBadge badge = new EBadge(context(), "otr2040 badge");
        List<String> statuses = openShareScreen(collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk"));

        click(R.id.btn_send_to_ebadge);
        waitUntil("the transfer ends", () -> SUCCESS.equals(status()));

        List<String> walk = List.of("Searching for e-Badge", "Connecting to e-Badge", "Sending collectible info", SUCCESS);
        // The listener records every change, repeats and other texts included, so distinct and
        // filter keep only the first showing of each expected step; the result must be these four
        // in this order.
        assertEquals(walk, statuses.stream().distinct().filter(walk::contains).collect(Collectors.toList()));
        // The text sent is a link with the contract and token id, then the title, the athlete and
        // the other strings collectible() fills in, the city, a blank line and the description,
        // ended by three semicolons.
        assertEquals("https://app.badge-host.example/?contract=" + StandIns.ON_THE_RISE + "&tokenid=3 \nDunk\nAnn Athlete\nBasketball\nRockets"
                + "\nHouston\n\nDunk description;;;", badge.received());
        // No write may exceed 20 bytes, so a text this long goes over in several writes.
        assertTrue(badge.writes.stream().allMatch(write -> write.length <= 20));
    }

    @Test
    public void noBadgeInRangeEndsInNotFound() {
        searchWithNoBadgeInRange();
        // Thirty seconds of looper time is enough for the search to give up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("No e-Badge found", status());
    }

    @Test
    public void bluetoothComingBackOnScansItsFullTimeAgain() {
        searchWithNoBadgeInRange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Twenty seconds in, Bluetooth turning on restarts the scan. Fifteen seconds later (35 in
        // all, past the 30 the test above lets run) it still searches, and 16 more (31 since the
        // restart) it gives up, so the new scan runs its full length.
        context().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Searching for e-Badge", status());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("No e-Badge found", status());
    }

    @Test
    public void tipsTheOwnerTheAthleteAndThePlatformThenReplies() throws Exception {
        String address = launch();
        StandIns.fund(address, "2");
        new EBadge(context(), "otr2040 badge");
        Collectible dunk = collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk");
        dunk.setAthleteDonationAddressType("POL");
        dunk.setAthleteDonationAddress(ATHLETE);
        String starterId = storeWithDiscussionStarter(dunk);
        BigDecimal owner = StandIns.balance(StandIns.OTHER_USER.getAddress());
        BigDecimal platform = StandIns.balance(PLATFORM);

        openShareScreen(dunk);
        Spinner tips = view(R.id.spinner_tip_nft_options);
        waitUntil("the balance allows tips", () -> tips.isEnabled());
        assertEquals(List.of("0", "0.1", "0.5", "1.0"), items(tips));
        tips.setSelection(2);
        click(R.id.btn_send_to_ebadge);
        waitUntil("the transfer ends", () -> SUCCESS.equals(status()));
        // The send starts TipNftService; its intent is handled here on a worker thread and joined.
        runStartedService().join(60_000);

        // A 0.5 tip, split because the collectible has an athlete address: 0.25 to the owner, 0.25
        // to the athlete, and 0.005 more at the platform address.
        assertEquals(0, new BigDecimal("0.25").compareTo(StandIns.balance(StandIns.OTHER_USER.getAddress()).subtract(owner)));
        assertEquals(0, new BigDecimal("0.25").compareTo(StandIns.balance(ATHLETE)));
        assertEquals(0, new BigDecimal("0.005").compareTo(StandIns.balance(PLATFORM).subtract(platform)));
        String reply = "I added this collectible to my e-badge and sent a tip!";
        // The reply row is written off the test's thread, so poll the repository, itself off the
        // main thread as Room requires.
        waitUntil("the reply is stored", () -> call(() -> offMain(() -> Repository.getInstance(context())
                .getDiscussionByTokenIdAndContractAddress(3, StandIns.ON_THE_RISE)).stream().anyMatch(d -> reply.equals(d.getNostrContent()))));
        // A nostr filter for text notes (kind 1) authored by the app's own key.
        String mine = "{\"kinds\":[1],\"authors\":[\"" + NostrHelpers.getPublickeyAsHex(context()) + "\"]}";
        waitUntil("the reply reaches the relay", () -> NostrUser.notes(mine).stream().anyMatch(note -> reply.equals(note.get("content").getAsString())));
        JsonArray tags = NostrUser.notes(mine).stream().filter(note -> reply.equals(note.get("content").getAsString())).findFirst().get().getAsJsonArray("tags");
        // The reply's first tag is an e tag pointing at the discussion starter's event id.
        assertEquals("[\"e\",\"" + starterId + "\"]", tags.get(0).toString());
    }

    @Test
    public void tipWithoutAthleteAddressGoesWholeToTheOwner() throws Exception {
        StandIns.fund(launch(), "2");
        BigDecimal owner = StandIns.balance(StandIns.OTHER_USER.getAddress());
        BigDecimal platform = StandIns.balance(PLATFORM);

        // Starts the service directly with a 0.1 tip; this collectible has no athlete address set.
        context().startService(tip(collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk")));
        runStartedService().join(60_000);

        // The whole 0.1 reaches the owner, and 0.001 reaches the platform address.
        assertEquals(0, new BigDecimal("0.1").compareTo(StandIns.balance(StandIns.OTHER_USER.getAddress()).subtract(owner)));
        assertEquals(0, new BigDecimal("0.001").compareTo(StandIns.balance(PLATFORM).subtract(platform)));
    }

    @Test
    public void tipThatCannotBePaidTellsTheUser() throws Exception {
        launch();
        // The wallet was never funded, so the tip cannot be paid.
        context().startService(tip(collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk")));
        runStartedService().join(60_000);
        idle();
        assertEquals("Unable to send tip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTipRepliesInItsOwnCollectiblesDiscussion() throws Exception {
        StandIns.fund(launch(), "2");
        storeWithDiscussionStarter(collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk"));
        // A second collectible whose starter has a different event id, so its reply can be told
        // apart.
        String block = storeWithDiscussionStarter(collectible(4, StandIns.OTHER_USER.getAddress(), "Block"), "5b".repeat(32));
        // Notes made before the nostr client exists are dropped.
        awaitNostrClient();

        // Both tips are queued while the service is alive, so one instance handles them in turn.
        TipNftService service = Robolectric.buildIntentService(TipNftService.class).create().get();
        for (long tokenId : new long[]{3, 4}) {
            Intent tip = tip(collectible(tokenId, StandIns.OTHER_USER.getAddress(), "Tip"));
            // Each intent is handled on a separate thread and waited for, so the two tips run one
            // after the other, as a live IntentService queue runs them.
            offMain(() -> {
                handle(service, tip);
                return null;
            });
        }
        String reply = "I added this collectible to my e-badge and sent a tip!";
        waitUntil("the second reply is stored", () -> call(() -> offMain(() -> Repository.getInstance(context())
                .getDiscussionByTokenIdAndContractAddress(4, StandIns.ON_THE_RISE)).stream().anyMatch(d -> reply.equals(d.getNostrContent()))));
        NostrCollectibleDiscussion second = offMain(() -> Repository.getInstance(context()).getDiscussionByTokenIdAndContractAddress(4, StandIns.ON_THE_RISE))
                .stream().filter(d -> reply.equals(d.getNostrContent())).findFirst().get();
        // The reply for token 4 must point at token 4's starter, not at the one for token 3.
        assertEquals(block, second.getNostrEventIds());
    }

    @Test
    public void ownCollectibleOffersNoTip() throws Exception {
        String address = launch();
        StandIns.fund(address, "2");
        openShareScreen(collectible(3, address, "Dunk"));
        FragmentShareToBadgerViewModel model = new ViewModelProvider(activity).get(FragmentShareToBadgerViewModel.class);
        // A positive balance is awaited first, so a disabled spinner cannot be put down to an
        // unread balance.
        waitUntil("the balance is read", () -> model.getWalletBalance().getValue().signum() > 0);

        assertEquals(List.of("0", "0.1", "0.5", "1.0"), items(view(R.id.spinner_tip_nft_options)));
        // The options are listed but disabled for a collectible the user owns.
        assertFalse(view(R.id.spinner_tip_nft_options).isEnabled());
    }

    /** With Bluetooth on and no e-badge in range, opens a collectible and starts sending it. */
    private void searchWithNoBadgeInRange() {
        launch();
        // Bluetooth is on and no EBadge is created, so the scan finds nothing.
        shadowOf(context().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        openShareScreen(collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk"));
        click(R.id.btn_send_to_ebadge);
    }

    /** The intent the share screen sends for a tip of 0.1 on this collectible. */
    private Intent tip(Collectible collectible) {
        return new Intent(context(), TipNftService.class).setAction(TipNftService.ACTION_SEND_TIP)
                .putExtra(TipNftService.COLLECTIBlE_OBJECT_KEY, collectible)
                .putExtra(TipNftService.TIP_VALUE_KEY, 0.1);
    }

    /**
     * Grants the Bluetooth permissions, turns location on, opens the collectible and taps "send to
     * e-badge". Returns the texts the status line shows from then on.
     */
    private List<String> openShareScreen(Collectible collectible) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context().getSystemService(LocationManager.class)).setLocationEnabled(true);
        navigate(R.id.fragmentViewCollectible, args("collectible", collectible));
        click(R.id.btn_send_to_ebadge);
        // The listener is attached after this tap, so statuses holds what the status line shows
        // from then on, one entry per change, repeats included.
        List<String> statuses = new ArrayList<>();
        ((TextView) view(R.id.tv_bluetooth_status)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                statuses.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return statuses;
    }

    private String status() {
        return ((TextView) view(R.id.tv_bluetooth_status)).getText().toString();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Reads the options from the adapter rather than from what the spinner draws, so a
        // disabled spinner still lists them.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Stores the collectible and the discussion its owner started on nostr, as the app stores them
     * when it hears of them. Returns the starter's event id.
     */
    private String storeWithDiscussionStarter(Collectible collectible) throws Exception {
        return storeWithDiscussionStarter(collectible, "5a".repeat(32));
    }

    private String storeWithDiscussionStarter(Collectible collectible, String starterId) throws Exception {
        // The same 64-character key fills several key fields of the discussion row and is the
        // starter's first argument.
        String ownerKey = "0f".repeat(32);
        // The starter's content is the Gson JSON of a NostrCollectibleDiscussionStarter for this
        // contract, token id and title.
        String starter = new Gson().toJson(new NostrCollectibleDiscussionStarter(ownerKey, collectible.getContractAddress(),
                collectible.getTokenId(), collectible.getCollectibleTitle(), ""));
        Repository repository = Repository.getInstance(context());
        offMain(() -> repository.insertCollectible(collectible));
        // starterId goes into two fields of the row; the tip reply later reports it back through
        // getNostrEventIds.
        offMain(() -> repository.insertDiscussion(new NostrCollectibleDiscussion(0, collectible.getContractAddress(), collectible.getTokenId(),
                "", ownerKey, starterId, ownerKey, "", 1700000000L, starter, "", starterId, ownerKey, true, false, false, false, false, false)));
        return starterId;
    }

    /**
     * Wraps checked exceptions so that repository queries can run inside BooleanSupplier lambdas.
     */
    private static boolean call(Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
