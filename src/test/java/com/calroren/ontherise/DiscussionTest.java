/*
 * Robolectric tests of the discussion features carried over a nostr relay. NostrUser plays other
 * users who post notes and query the relay, while the app's own keys are read through
 * NostrHelpers. Most tests store a collectible directly through Repository, as the retrieval
 * service would, then post or trigger notes and wait until the relayed events are stored. They
 * cover subscriptions, unread badges, replies and their echo, the starter for a newly minted
 * collectible, reporting and the flag notes it sends, and lookups that finish after a row was
 * rebound or a screen was left. The helpers at the end read the repository off the main thread and
 * find rows in the recycler views.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.ontherise.adapters.DiscussionsAdapter;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.FlagContent;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.ui.ActivityMain;
import com.calroren.ontherise.utils.CreateCollectibleService;
import com.calroren.ontherise.utils.NostrHelpers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class DiscussionTest extends AppTest {
    /**
     * The fixed public key that flag notes are tagged with through "#p"; flagNote filters the
     * relay on it.
     */
    private static final String APP_KEY = "f1d21537bee132b974ab950ace31cdca2a47cd9356952e9015b16dc0254d5cd9";

    @Test
    public void startKeepsOneKeyAndSubscribesByAuthorsAndByThreads() throws Exception {
        NostrUser owner = new NostrUser();
        Collectible dunk = othersCollectible(owner, 1);
        // The discussion is started before the app runs, so only the app's first subscription can
        // bring it in.
        String thread = owner.startDiscussion(dunk);

        launch();
        // The key is recorded to check that a relaunch reuses it rather than making a new one.
        String key = NostrHelpers.getPrivatekeyAsHex(context());
        // The owner is a known author: the first subscription brings the discussion he started.
        waitUntil("the thread is stored", () -> discussion(thread) != null);

        // Full teardown of the activity before launching again.
        controller.pause().stop().destroy();
        launch();
        assertEquals(key, NostrHelpers.getPrivatekeyAsHex(context()));
        // A reply by an unknown author comes through the second subscription, by its "e" tag.
        String reply = new NostrUser().post("Great shot, what a night!", List.of(thread), List.of());
        waitUntil("the reply is stored", () -> discussion(reply) != null);
        // The starter plus the reply, both filed under token 1.
        assertEquals(2, offMain(() -> repository().getDiscussionByTokenIdAndContractAddress(1, StandIns.ON_THE_RISE)).size());
    }

    @Test
    public void mintedCollectibleGetsItsDiscussionFromTheRelay() throws Exception {
        String address = launch();
        awaitNostrClient();
        // Stored as CreateCollectibleService stores a minted collectible, which it then broadcasts.
        Collectible minted = collectible(4, address, "Dunk");
        // The alternate discussion URL holds the minter's nostr public key, here the app's own.
        minted.setDiscussionUrlAlt2(me());
        offMain(() -> repository().insertCollectible(minted));
        navigate(R.id.fragmentViewCollectible, args("collectible", minted));
        // The entry is dimmed to 0.3 while no starter is stored for the collectible, and goes to
        // full opacity once one is.
        waitUntil("the discussion entry is dimmed", () -> view(R.id.view_discussion).getAlpha() == .3f);
        // The same broadcast the service sends after minting, carrying the collectible; the app
        // answers it by publishing the starter note.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT")
                .putExtra(CreateCollectibleService.BROADCAST_TEXT_NOTE_EVENT_KEY, minted));

        // A relay filter for notes authored by the app's own key.
        String mine = "{\"authors\":[\"" + me() + "\"]}";
        waitUntil("the starter reaches the relay", () -> !NostrUser.notes(mine).isEmpty());
        JsonObject starter = NostrUser.notes(mine).get(0);
        // The note's content is itself a JSON string that carries the collectible's tokenId, 4
        // here.
        assertEquals(4, JsonParser.parseString(starter.get("content").getAsString()).getAsJsonObject().get("tokenId").getAsLong());
        // The relay's echo of the note is what gets stored, under the id the relay reports.
        waitUntil("the relayed starter is stored", () -> discussion(starter.get("id").getAsString()) != null);
        assertEquals(4, discussion(starter.get("id").getAsString()).getTokenID());

        waitUntil("the discussion entry is enabled", () -> view(R.id.view_discussion).getAlpha() == 1f);
        click(R.id.view_discussion);
        assertEquals(R.id.fragmentCollectibleDiscussion, nav().getCurrentDestination().getId());
    }

    @Test
    public void readingTheThreadClearsTheBadgeThatAnotherUsersReplyLit() throws Exception {
        NostrUser owner = new NostrUser();
        Collectible dunk = othersCollectible(owner, 1);
        launch();
        // Posted after launch, so this starter arrives through the live subscription.
        String thread = owner.startDiscussion(dunk);
        waitUntil("the thread is stored", () -> discussion(thread) != null);
        // Opening the thread marks its single row read, so the badge starts cleared.
        read(dunk, 1);

        String reply = owner.post("Thanks, it was a lucky shot", List.of(thread), List.of());
        waitUntil("the reply is stored", () -> discussion(reply) != null);
        // Pausing and resuming makes the main screen recompute its badges; settle drains the disk
        // queue first, so the badges reflect stored state.
        controller.pause().resume();
        settle();
        // The collectible belongs to another user's address, so the others' badge lights and the
        // user's own stays hidden.
        assertEquals(View.VISIBLE, view(R.id.iv_other_collectibles_discussion_notification).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_my_collectibles_discussion_notification).getVisibility());

        // Reading both rows clears the badge again.
        read(dunk, 2);
        assertEquals(View.GONE, view(R.id.iv_other_collectibles_discussion_notification).getVisibility());
    }

    @Test
    public void replyIsCutToLengthSentAndCompletedByItsEcho() throws Exception {
        NostrUser owner = new NostrUser();
        Collectible dunk = othersCollectible(owner, 1);
        launch();
        String thread = owner.startDiscussion(dunk);
        waitUntil("the thread is stored", () -> discussion(thread) != null);
        navigate(R.id.fragmentCollectibleDiscussion, args("collectible", dunk));
        waitUntil("the thread is listed", () -> rows() == 1);

        EditText field = view(R.id.et_new_discussion);
        field.setText("Nice dunk!");
        // Ten characters do not enable posting.
        assertFalse(view(R.id.iv_post_discussion).isEnabled());
        // Thirty copies of a 13-character string make 390 characters; the field keeps 360, that is
        // 27 full copies plus "What a du", which trim leaves unchanged.
        field.setText("What a dunk! ".repeat(30));
        assertEquals(360, field.length());
        String text = field.getText().toString().trim();
        click(R.id.iv_post_discussion);

        // Notes by the app's key that reply to this thread through an "e" tag.
        String mine = "{\"authors\":[\"" + me() + "\"],\"#e\":[\"" + thread + "\"]}";
        waitUntil("the reply reaches the relay", () -> !NostrUser.notes(mine).isEmpty());
        JsonObject sent = NostrUser.notes(mine).get(0);
        assertEquals(text, sent.get("content").getAsString());
        // The reply is stored once its echo comes back from the relay, under the relay's event id.
        waitUntil("its echo completes the stored reply", () -> discussion(sent.get("id").getAsString()) != null);
        assertEquals(text, discussion(sent.get("id").getAsString()).getNostrContent());
        // The stored reply records the thread it answers in getNostrEventIds.
        assertEquals(thread, discussion(sent.get("id").getAsString()).getNostrEventIds());
        // Starter plus reply: sending and echoing must not leave two rows for the reply.
        assertEquals(2, offMain(() -> repository().getDiscussionByTokenIdAndContractAddress(1, StandIns.ON_THE_RISE)).size());
    }

    @Test
    public void aReusedRowShowsOnlyTheDiscussionItIsBoundTo() throws Exception {
        launch();
        othersCollectible(new NostrUser(), 1);
        // A starter for token 1, whose collectible is stored.
        String starter = new Gson().toJson(new NostrCollectibleDiscussionStarter(
                "0f".repeat(32), StandIns.ON_THE_RISE, 1, "Dunk", ""));
        // The same starter moved to token 9, which has no stored collectible; the replace relies
        // on Gson's compact output, with no space after the colon.
        String unknown = starter.replace("\"tokenId\":1", "\"tokenId\":9");
        // Three rows: plain text, a starter of a stored collectible and a starter of an unknown
        // one.
        List<NostrCollectibleDiscussion> rows = List.of(row(1, "Great shot!"), row(1, starter), row(9, unknown));
        DiscussionsAdapter adapter = new DiscussionsAdapter(activity, rows, null, null);
        DiscussionsAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Scrolled fast, the row is bound to the text, to the starter of a stored collectible and then
        // to the starter of one that isn't stored, before the first lookup is back.
        withDiskHeld(() -> {
            for (int position = 0; position < rows.size(); position++) {
                adapter.onBindViewHolder(holder, position);
            }
            return null;
        });
        // The holder ends bound to the unknown starter, so title, text and photo stay empty; a
        // late lookup from an earlier bind must not fill them.
        assertEquals("", holder.tvCollectibleTitle.getText().toString());
        assertEquals("", holder.tvCollectibleDiscussion.getText().toString());
        assertNull(holder.ivCollectiblePhoto.getDrawable());
    }

    private static NostrCollectibleDiscussion row(long tokenId, String content) {
        // Only the token id and content vary; the ids are fixed 64-character hex strings and the
        // other fields are filler.
        return new NostrCollectibleDiscussion(0, StandIns.ON_THE_RISE, tokenId, "", "", "ab".repeat(32), "0f".repeat(32), "",
                1700000000L, content, "", "", "", true, false, false, false, false, false);
    }

    @Test
    public void flagScreenLeftBeforeItsLookupEndsStaysQuiet() throws Exception {
        launch();
        Collectible dunk = collectible(2, StandIns.OTHER_USER.getAddress(), "Dunk");
        offMain(() -> repository().insertCollectible(dunk));
        // The flag screen's disk lookup is held back until after it has been popped, so its result
        // arrives with no screen; nothing may be thrown.
        List<Throwable> thrown = withDiskHeld(() -> {
            navigate(R.id.fragmentFlagContent, args("flagContent", new FlagContent(true, false, dunk, "", me(), "", 0)));
            nav().popBackStack();
            idle();
            return null;
        });
        assertEquals(List.of(), thrown);
    }

    @Test
    public void anotherUsersReplyIsStoredOnlyUnderAKnownThread() throws Exception {
        NostrUser owner = new NostrUser();
        Collectible dunk = othersCollectible(owner, 1);
        launch();
        String thread = owner.startDiscussion(dunk);
        waitUntil("the thread is stored", () -> discussion(thread) != null);

        // Posted first and tagged with an id that no stored thread has.
        String stray = owner.post("Anyone at the game tonight?", List.of("ab".repeat(32)), List.of());
        String reply = owner.post("Thanks, it was a lucky shot", List.of(thread), List.of());
        waitUntil("the reply is stored", () -> discussion(reply) != null);
        // The reply takes the token id and contract of the thread it answers.
        assertEquals(1, discussion(reply).getTokenID());
        assertEquals(StandIns.ON_THE_RISE, discussion(reply).getContractAddress());
        assertNull(discussion(stray));
    }

    @Test
    public void flaggedCollectibleLeavesTheOthersListAndItsReasonIsSent() throws Exception {
        launch();
        awaitNostrClient();
        offMain(() -> repository().insertCollectible(collectible(2, StandIns.OTHER_USER.getAddress(), "Dunk")));
        offMain(() -> repository().insertCollectible(collectible(3, StandIns.OTHER_USER.getAddress(), "Block")));
        navigate(R.id.fragmentViewOnTheRiseCollectibles, null);
        waitUntil("the others' list shows both", () -> listed() == 2);
        // Opens the Dunk collectible from the others' list.
        row(R.id.rv_collectibles_list_otr, R.id.tv_collectible_title, "Dunk").performClick();
        idle();
        click(R.id.iv_flag_collectible);
        // The report button is enabled only after the flag screen has finished loading.
        waitUntil("the report button is enabled", () -> view(R.id.btnReport).isEnabled());

        letTheUpdateSnackbarGo();
        click(R.id.btnReport);
        // Reporting with an empty reason is refused with this snackbar.
        assertEquals("Enter a reason for flagging content", snackbarText());
        String reason = "I am ignoring and reporting this collectible because it is an ad";
        report(reason);
        // The flagged collectible is marked off-topic in the store.
        assertTrue(offMain(() -> repository().getCollectibleByTokenId(2).isOffTopic()));
        // The flag note's content is the JSON form of the FlagContent.
        JsonObject flag = flagNote();
        assertTrue(flag.get("flagCollectible").getAsBoolean());
        assertEquals(2, flag.getAsJsonObject("collectible").get("tokenId").getAsLong());
        assertEquals(reason, flag.get("flagComments").getAsString());

        navigate(R.id.fragmentViewOnTheRiseCollectibles, null);
        waitUntil("the others' list shows the other one", () -> listed() == 1);
        // row throws if no row shows Block, so this call is the check.
        row(R.id.rv_collectibles_list_otr, R.id.tv_collectible_title, "Block");
    }

    @Test
    public void reportedMessageLeavesTheThreadAndItsReasonIsSent() throws Exception {
        NostrUser owner = new NostrUser();
        Collectible dunk = othersCollectible(owner, 1);
        launch();
        String thread = owner.startDiscussion(dunk);
        String spam = owner.post("Cheap tickets at my site", List.of(thread), List.of());
        waitUntil("the message is stored", () -> discussion(spam) != null);
        navigate(R.id.fragmentCollectibleDiscussion, args("collectible", dunk));
        waitUntil("the thread lists both", () -> rows() == 2);

        // A long press opens a dialog; choosing its first item leads to the flag screen.
        row(R.id.rv_discussions, R.id.tv_collectible_discussion, "Cheap tickets at my site").performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        String reason = "I am ignoring and reporting this discussion because it is spam";
        report(reason);
        JsonObject flag = flagNote();
        assertTrue(flag.get("flagDiscussion").getAsBoolean());
        assertEquals(spam, flag.get("discussionNostrEventId").getAsString());
        assertEquals(reason, flag.get("flagComments").getAsString());

        navigate(R.id.fragmentCollectibleDiscussion, args("collectible", dunk));
        // The reported message is no longer listed, leaving only the starter.
        waitUntil("the thread lists the starter alone", () -> rows() == 1);
    }

    @Test
    public void collectiblesUpdateSubscribesToNewlyKnownAuthors() throws Exception {
        launch();
        awaitNostrClient();
        NostrUser owner = new NostrUser();
        // The owner's collectible is stored after the app subscribed, so its author was unknown
        // when the subscriptions were made.
        String thread = owner.startDiscussion(othersCollectible(owner, 3));

        // This broadcast makes the app renew its subscriptions with the newly known authors.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent(ActivityMain.ACTION_COLLECTIBLES_UPDATED));
        waitUntil("the new author's thread is stored", () -> discussion(thread) != null);
    }

    private int rows() {
        return ((RecyclerView) view(R.id.rv_discussions)).getAdapter().getItemCount();
    }

    private int listed() {
        return ((RecyclerView) view(R.id.rv_collectibles_list_otr)).getAdapter().getItemCount();
    }

    /** The list's row that shows this text, scrolled into view. */
    private View row(int list, int textView, String text) {
        RecyclerView rows = view(list);
        // Each position is scrolled to and laid out first, since findViewHolderForAdapterPosition
        // finds no holder for a position that is not laid out.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares content, so a styled CharSequence still matches.
            if (text.contentEquals(((TextView) row.findViewById(textView)).getText())) {
                return row;
            }
        }
        // Reached only after every row has been checked and none shows the text.
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the collectible's discussion, waits until it lists the rows and marked them read, and goes back to the main screen. */
    private void read(Collectible collectible, int count) throws Exception {
        navigate(R.id.fragmentCollectibleDiscussion, args("collectible", collectible));
        // Both conditions are needed: the rows can be listed before marking them read has
        // finished.
        waitUntil("the thread is listed and read", () -> rows() == count && unread(collectible).isEmpty());
        nav().popBackStack();
        idle();
        // Popping, idling and settling let the main screen redraw its badges from what was stored.
        settle();
    }

    private List<NostrCollectibleDiscussion> unread(Collectible collectible) {
        // The checked exception from offMain is wrapped so this can be called inside waitUntil
        // conditions.
        try {
            return offMain(() -> repository().getUnreadDiscussionByTokenIdAndContractAddress(collectible.getTokenId(), collectible.getContractAddress()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's disk queue finish what it holds, then the main looper. */
    private static void settle() throws Exception {
        // The disk queue is drained first, so the main looper then runs the callbacks that the
        // disk work posted.
        drainDisk();
        idle();
    }

    /** Types the reason on the flag screen and reports it; the app goes back to the main screen. */
    private void report(String reason) {
        waitUntil("the report button is enabled", () -> view(R.id.btnReport).isEnabled());
        ((EditText) view(R.id.et_report_content)).setText(reason);
        click(R.id.btnReport);
        // The app returns to the main screen only after the report is submitted.
        waitUntil("the report is submitted", () -> nav().getCurrentDestination().getId() == R.id.fragmentMain);
    }

    /** The FlagContent that the user's flag note carries, once it reached the relay; such notes go to the app's fixed key. */
    private JsonObject flagNote() {
        // Flag notes by the app's key that are tagged with APP_KEY through "#p".
        String flags = "{\"authors\":[\"" + me() + "\"],\"#p\":[\"" + APP_KEY + "\"]}";
        waitUntil("the flag note reaches the relay", () -> !NostrUser.notes(flags).isEmpty());
        return JsonParser.parseString(NostrUser.notes(flags).get(0).get("content").getAsString()).getAsJsonObject();
    }

    private String me() {
        return NostrHelpers.getPublickeyAsHex(context());
    }

    private Repository repository() {
        return Repository.getInstance(context());
    }

    /** A collectible minted by another user whose nostr key the app knows, stored as the retrieval service stores it. */
    private Collectible othersCollectible(NostrUser owner, long tokenId) throws Exception {
        Collectible collectible = collectible(tokenId, StandIns.OTHER_USER.getAddress(), "Dunk");
        // Storing the owner's public key makes the owner a known author for the app's author
        // subscription.
        collectible.setDiscussionUrlAlt2(owner.pub);
        offMain(() -> repository().insertCollectible(collectible));
        return collectible;
    }

    private NostrCollectibleDiscussion discussion(String nostrId) {
        try {
            List<NostrCollectibleDiscussion> found = offMain(() -> repository().getDiscussionByNostrId(nostrId));
            // At most one row may exist per nostr id, so a duplicate fails here; no row yields
            // null.
            assertTrue("one row for " + nostrId, found.size() <= 1);
            return found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
