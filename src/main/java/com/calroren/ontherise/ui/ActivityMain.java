/*
 * Hosts the app's navigation shell and its one link to Nostr relays. onCreate wires the toolbar
 * and bottom navigation to the nav graph, gets the Repository, starts connectToNostr on a
 * background executor and registers sendTextNoteEventReceiver for five local broadcast actions.
 * Other screens publish through those broadcasts: the receiver builds text notes signed with the
 * user's key and sends them through the shared client, while clientListener turns incoming kind-1
 * notes into NostrCollectibleDiscussion rows. The client, repository and subscription counter are
 * shared by the receiver, the listener and the background tasks; onDestroy unregisters the
 * receiver and then disconnects.
 */
package com.calroren.ontherise.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.common.util.Hex;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.GsonBuilder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.FlagContent;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.CreateCollectibleService;
import com.calroren.ontherise.utils.NostrHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import nostr.postr.Client;
import nostr.postr.JsonFilter;
import nostr.postr.Relay;
import nostr.postr.events.Event;
import nostr.postr.events.TextNoteEvent;

public class ActivityMain extends AppCompatActivity {
    /**
     * Log tag taken from the runtime class name, so every log line from this activity is labelled
     * with its simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    private NavController navController;
    private AppBarConfiguration appBarConfiguration;
    private Context mContext;
    /**
     * Counter that makes subscription ids unique: each request round increments it once and uses
     * the new value as a suffix for both of its subscriptions, so the first round sends ids ending
     * in 1 and the next round ids ending in 2.
     */
    private final AtomicInteger currNostrSubscriptionNum = new AtomicInteger();
    /**
     * Set in onCreate before connectToNostr runs, because every background task here and the
     * listener read and write discussions through it.
     */
    private Repository repository;

    //broadcasts for nostr events
    public static final String ACTION_POST_DISCUSSION = "ACTION_POST_DISCUSSION";
    public static final String ACTION_COLLECTIBLES_UPDATED = "ACTION_COLLECTIBLES_UPDATED";
    public static final String ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT = "ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT";
    public static final String ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE = "ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE";
    public static final String ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION = "ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION";
    /**
     * Extras of ACTION_POST_DISCUSSION: the parent discussion's nostr id, the reply text and the
     * token id as a long.
     */
    public static final String NOSTR_EVENT_KEY = "NOSTR_EVENT_KEY";
    public static final String CONTENT_KEY = "CONTENT_KEY";
    public static final String TOKEN_KEY = "TOKEN_KEY";
    /**
     * Extra keys under which the two flag actions carry a FlagContent parcelable.
     */
    public static final String BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE_KEY = "BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE_KEY";
    public static final String BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION_KEY = "BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION_KEY";


    /**
     * Nostr variables
     **/

    private Client client;

    /**
     * Receives relay callbacks for the subscriptions opened here; only onNewEvent does work, and
     * only for kind 1, while the other kinds and the error and state callbacks are just logged.
     */
    private Client.Listener clientListener = new Client.Listener() {
        @Override
        public void onEvent(Event event, String subscriptionId, Relay relay) {
            super.onEvent(event, subscriptionId, relay);
        }

        @Override
        public void onNewEvent(Event event, String subscriptionId) {
            super.onNewEvent(event, subscriptionId);

            // Dispatches on the Nostr event kind number, using the numbers named in the case
            // comments below.
            switch (event.getKind()) {
                case 3: // contact list
                    Log.d(TAG, "ContactListEvent.kind");
                    break;
                case 0: // metadata
                    Log.d(TAG, "MetadataEvent.kind");
                    break;
                case 1: // text note
                    // Starts from a placeholder discussion and fills in the event's fields below;
                    // the token fields change only if the content parses as a discussion starter.
                    NostrCollectibleDiscussion nostrCollectibleDiscussion =
                            new NostrCollectibleDiscussion(0, "", -1, "", "", "", "", "", -1,
                                    "", "", "", "", true, false, false, false,
                                    false, false);
                    // Id, public key and signature arrive as bytes and are stored as lowercase
                    // hex, the same form used for lookups by nostr id and by signature further
                    // down.
                    nostrCollectibleDiscussion.setNostrId(Hex.bytesToStringLowercase(event.getId()));
                    nostrCollectibleDiscussion.setNostrEventPublicKey(Hex.bytesToStringLowercase(event.getPubKey()));
                    nostrCollectibleDiscussion.setNostrCreatedAt(event.getCreatedAt());
                    nostrCollectibleDiscussion.setNostrContent(event.getContent());
                    nostrCollectibleDiscussion.setNostrEventJson(event.toJson());
                    nostrCollectibleDiscussion.setNostrEventSignature(Hex.bytesToStringLowercase(event.getSig()));
                    List<String> nostrEventIds = new ArrayList<>();
                    List<String> nostrPublicKeyMentions = new ArrayList<>();
                    // Collects 64-character values from "e" tags as referenced event ids and from
                    // "p" tags as mentioned public keys. For a tag ["e", id, relayUrl] only id
                    // passes the length test, since the "e" marker is one character; tags with
                    // fewer than two entries are ignored.
                    event.getTags().forEach(list -> {
                        if (list.size() > 1 && list.get(0) != null && list.get(0).equalsIgnoreCase("e")) {
                            list.forEach(tag -> {
                                if (tag.trim().length() == 64) {
                                    nostrEventIds.add(tag.trim());
                                }
                            });
                        }

                        if (list.size() > 1 && list.get(0) != null && list.get(0).equalsIgnoreCase("p")) {
                            list.forEach(tag -> {
                                if (tag.trim().length() == 64) {
                                    nostrPublicKeyMentions.add(tag.trim());
                                }
                            });
                        }

                    });

                    // Stored as comma-joined strings; with no matching tags the fields keep the
                    // values the placeholder constructor gave them.
                    if (!nostrEventIds.isEmpty()) {
                        nostrCollectibleDiscussion.setNostrEventIds(TextUtils.join(",", nostrEventIds));
                    }

                    if (!nostrPublicKeyMentions.isEmpty()) {
                        nostrCollectibleDiscussion.setNostrPublicKeyMentions(TextUtils.join(",", nostrPublicKeyMentions));
                    }

                    // A discussion starter's content is JSON carrying the token owner's key, the
                    // contract address and the token id; any content that fails to parse throws
                    // and is caught below, leaving the token fields unchanged.
                    try {
                        NostrCollectibleDiscussionStarter nostrCollectibleDiscussionStarter = new GsonBuilder().create()
                                .fromJson(event.getContent(), NostrCollectibleDiscussionStarter.class);
                        nostrCollectibleDiscussion.setContractAddress(nostrCollectibleDiscussionStarter.getContractAddress());
                        nostrCollectibleDiscussion.setTokenID(nostrCollectibleDiscussionStarter.getTokenId());
                        nostrCollectibleDiscussion.setTokenOwnerPublicKey(nostrCollectibleDiscussionStarter.getPublicKeyHex());
                    } catch (Exception e) {
                        // content isn't a discussion starter
                    }

                    // Repository reads and writes run on the network executor instead of inside
                    // the relay callback; any exception inside is caught and only logged, so a bad
                    // event never stops processing of later events.
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                /**
                                 Decides how the event is stored in the DB:

                                 1. Discussion starter whose token owner is the app user: update the matching
                                 discussion that has no nostr ID yet, or insert a new one.

                                 2. Discussion starter whose token owner is another user: fill in the nostr event IDs
                                 of the discussions with this nostr ID, or insert a new one.

                                 3. Event without starter content created by the app user: complete the discussion
                                 with the same signature, or insert a new one.

                                 4. Event without starter content from another user: insert it for every referenced
                                 nostr ID that belongs to a known token.

                                 Events that are neither a starter nor reference a known nostr ID are skipped.
                                 */

                                String firstEventId = "";
                                // The first referenced event id decides whether the note replies
                                // to a discussion already stored; TextUtils.split returns an empty
                                // array for an empty string, so a note with no e-tags leaves
                                // firstEventId empty and skips the lookup.
                                String[] eventIds = TextUtils.split(nostrCollectibleDiscussion.getNostrEventIds().trim(), ",");
                                if (eventIds != null && eventIds.length > 0 && eventIds[0] != null) {
                                    firstEventId = eventIds[0];
                                }

                                List<NostrCollectibleDiscussion> nostrCollectibleDiscussionList = new ArrayList<>();

                                if (!firstEventId.isEmpty()) {
                                    nostrCollectibleDiscussionList = repository.getDiscussionByNostrId(firstEventId);
                                }

                                // Nothing is stored when the note neither carries a token owner
                                // key nor references a stored nostr id.
                                if (nostrCollectibleDiscussion.getTokenOwnerPublicKey().isEmpty() && nostrCollectibleDiscussionList.isEmpty()) {
                                    Log.d(TAG, "event isn't starter discussion nor mentions starter nostr ID");
                                } else {
                                    // Compared case-insensitively with key hex strings below to
                                    // tell the app user's own events from other users' events.
                                    String publicKeyAsHex = NostrHelpers.getPublickeyAsHex(mContext);
                                    // Branch 1: a starter for a valid token (id 0 or above) whose
                                    // owner key is the app user's.
                                    if (!nostrCollectibleDiscussion.getTokenOwnerPublicKey().isEmpty() && publicKeyAsHex.equalsIgnoreCase(nostrCollectibleDiscussion.getTokenOwnerPublicKey()) && nostrCollectibleDiscussion.getTokenID() >= 0) {

                                        // Looks for a discussion row already stored for the same
                                        // token, contract and owner key.
                                        List<NostrCollectibleDiscussion> existingNostrCollectibleDiscussion = repository.getDiscussionByTokenIdAndContractAddressAndPublicKey(nostrCollectibleDiscussion.getTokenID(),
                                                nostrCollectibleDiscussion.getContractAddress(),
                                                nostrCollectibleDiscussion.getTokenOwnerPublicKey());


                                        // The owner's Ethereum address comes from the stored
                                        // collectible; it stays empty when no collectible matches
                                        // or its address is empty.
                                        Collectible collectible = repository.getCollectibleByTokenIdAndContractAddress(nostrCollectibleDiscussion.getTokenID(), nostrCollectibleDiscussion.getContractAddress());
                                        String tokenOwnerAddress = "";
                                        if (collectible != null && !collectible.getUserEthereumAddress().isEmpty()) {
                                            tokenOwnerAddress = collectible.getUserEthereumAddress();
                                        }

                                        // Only the first matching row is considered, and it is
                                        // completed only when it has no nostr id yet and the event
                                        // content contains the user's key; otherwise the event
                                        // changes nothing.
                                        if (existingNostrCollectibleDiscussion != null && !existingNostrCollectibleDiscussion.isEmpty()) {
                                            NostrCollectibleDiscussion currNostrCollectibleDiscussion = existingNostrCollectibleDiscussion.get(0);
                                            if (currNostrCollectibleDiscussion.getNostrId().isEmpty() && event.getContent().contains(publicKeyAsHex)) {
                                                currNostrCollectibleDiscussion.setNostrId(Hex.bytesToStringLowercase(event.getId()));
                                                currNostrCollectibleDiscussion.setNostrContent(event.getContent());
                                                currNostrCollectibleDiscussion.setNostrEventJson(event.toJson());
                                                currNostrCollectibleDiscussion.setNostrCreatedAt(event.getCreatedAt());
                                                currNostrCollectibleDiscussion.setNostrEventPublicKey(Hex.bytesToStringLowercase(event.getPubKey()));
                                                currNostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : "");
                                                currNostrCollectibleDiscussion.setNostrPublicKeyMentions(nostrCollectibleDiscussion.getNostrPublicKeyMentions());
                                                currNostrCollectibleDiscussion.setTokenOwnerAddress(tokenOwnerAddress);
                                                // Marked notified and read because the starter is
                                                // the user's own post.
                                                currNostrCollectibleDiscussion.setHasNotified(true);
                                                currNostrCollectibleDiscussion.setHasRead(true);
                                                repository.updateDiscussion(currNostrCollectibleDiscussion);

                                            }

                                        } else {
                                            nostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : "");
                                            repository.insertDiscussion(nostrCollectibleDiscussion);
                                        }
                                    } else if (!nostrCollectibleDiscussion.getTokenOwnerPublicKey().isEmpty() && !publicKeyAsHex.equalsIgnoreCase(nostrCollectibleDiscussion.getTokenOwnerPublicKey()) && nostrCollectibleDiscussion.getTokenID() >= 0) {
                                        //discussion starter for a token owned by another user
                                        List<NostrCollectibleDiscussion> existingNostrCollectibleDiscussion = repository.getDiscussionByNostrId(nostrCollectibleDiscussion.getNostrId());
                                        // Inserted when no row has this event's nostr id;
                                        // otherwise only rows whose event-ids field is still empty
                                        // are updated, so repeated deliveries of the same event
                                        // add no duplicate rows.
                                        if (existingNostrCollectibleDiscussion == null || existingNostrCollectibleDiscussion.isEmpty()) {
                                            nostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : "");
                                            repository.insertDiscussion(nostrCollectibleDiscussion);
                                        } else {
                                            existingNostrCollectibleDiscussion.forEach(currNostrCollectibleDiscussion -> {
                                                if (currNostrCollectibleDiscussion.getNostrEventIds().isEmpty()) {
                                                    currNostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : "");
                                                    repository.updateDiscussion(currNostrCollectibleDiscussion);
                                                }

                                            });
                                        }
                                    } else if (nostrCollectibleDiscussion.getTokenOwnerPublicKey().isEmpty() && publicKeyAsHex.equalsIgnoreCase(Hex.bytesToStringLowercase(event.getPubKey()))) {
                                        //the app user's own event relayed back - complete or insert it, matched by signature
                                        String eventSignatureHex = Hex.bytesToStringLowercase(event.getSig());
                                        // The signature links the relayed copy to the row stored
                                        // before sending in ACTION_POST_DISCUSSION, whose nostr id
                                        // is still empty; a row that already has a nostr id is
                                        // left unchanged, and an unknown signature is inserted as
                                        // a new row.
                                        NostrCollectibleDiscussion existingNostrCollectibleDiscussion = repository.getDiscussionByNostrEventSignature(eventSignatureHex);
                                        if (existingNostrCollectibleDiscussion == null) {
                                            nostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : "");
                                            repository.insertDiscussion(nostrCollectibleDiscussion);
                                        } else if (existingNostrCollectibleDiscussion.getNostrId().isEmpty()) {
                                            existingNostrCollectibleDiscussion.setNostrId(Hex.bytesToStringLowercase(event.getId()));
                                            existingNostrCollectibleDiscussion.setNostrEventIds(nostrCollectibleDiscussion.getNostrEventIds().isEmpty() ? Hex.bytesToStringLowercase(event.getId()) : nostrCollectibleDiscussion.getNostrEventIds());
                                            existingNostrCollectibleDiscussion.setNostrEventJson(event.toJson());
                                            repository.updateDiscussion(existingNostrCollectibleDiscussion);
                                        }
                                    } else if (nostrCollectibleDiscussion.getTokenOwnerPublicKey().isEmpty() && !publicKeyAsHex.equalsIgnoreCase(Hex.bytesToStringLowercase(event.getPubKey())) && !nostrCollectibleDiscussion.getNostrEventIds().isEmpty()) {
                                        //reply by another user: inserted only when it references a known token discussion
                                        String[] nostrEventIdsArray = TextUtils.split(nostrCollectibleDiscussion.getNostrEventIds(), ",");
                                        // Each referenced id is checked in turn; a token id of 0
                                        // or above means the id belongs to a known token. With ids
                                        // A and B both known, A's iteration inserts the note and
                                        // B's finds its signature already stored and skips it, so
                                        // the row keeps A's token and contract.
                                        for (String currNostrId : nostrEventIdsArray) {
                                            long tokenId = repository.getTokenIdForNostrId(currNostrId);
                                            String contractAddress = repository.getContractAddressForNostrId(currNostrId);
                                            if (tokenId >= 0) {
                                                nostrCollectibleDiscussion.setTokenID(tokenId);
                                                nostrCollectibleDiscussion.setContractAddress(contractAddress);

                                                if (repository.getDiscussionByNostrEventSignature(nostrCollectibleDiscussion.getNostrEventSignature()) == null) {
                                                    repository.insertDiscussion(nostrCollectibleDiscussion);
                                                }
                                            }
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                Log.d(TAG, "exception processing new event: " + e.getMessage());
                            }
                        }
                    });
                    break;
                case 2: // recommend relay
                    Log.d(TAG, "RecommendRelayEvent.kind");
                    break;
                case 4: // private DM
                    Log.d(TAG, "PrivateDmEvent.kind");
                    break;
                case 5: // deletion
                    Log.d(TAG, "DeletionEvent.kind");
                    break;
                default:
                    Log.d(TAG, "unexpected event kind: " + event.getKind());
                    break;

            }

        }

        // Errors are only logged with the subscription id and relay URL; no reconnect or retry is
        // made here.
        @Override
        public void onError(Error error, String subscriptionId, Relay relay) {
            super.onError(error, subscriptionId, relay);
            Log.d(TAG, "onError: " + error.getMessage() + " subscriptionId: " + subscriptionId + " relay: " + relay.getUrl());
        }

        @Override
        public void onRelayStateChange(Relay.Type type, Relay relay) {
            super.onRelayStateChange(type, relay);
            Log.d(TAG, "onRelayStateChange type: " + type.name() + " relay: " + relay.getUrl());

        }

    };

    /**
     * Handles the five local broadcast actions registered in onCreate; each sending case needs a
     * connected client and returns without action while client is null.
     */
    private BroadcastReceiver sendTextNoteEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE:
                    // A flag is published as a text note whose content is the FlagContent JSON,
                    // with no e-tags and one p-tag naming the fixed key below, signed with the
                    // user's private key.
                    if (client != null && intent.hasExtra(BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE_KEY)) {
                        try {
                            FlagContent flagContent = intent.getParcelableExtra(BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE_KEY);
                            String flagContentJson = new GsonBuilder().create().toJson(flagContent);

                            List<String> eventIds = new ArrayList<>();
                            List<String> publicKeys = new ArrayList<>();
                            //this is the public key of the user associated with this application...
                            String appCreatorPublicKey = "f1d078303a116364086793d178af6e8f0e9a75a1b4c61cfb1da1ce70d3f8178d";
                            publicKeys.add(appCreatorPublicKey);
                            // The created-at time is Unix seconds: currentTimeMillis divided by
                            // 1000, so 1700000000123 ms gives 1700000000.
                            TextNoteEvent textNoteEvent = TextNoteEvent.Companion.create(flagContentJson, eventIds, publicKeys, NostrHelpers.getPrivatekeyAsByteArray(mContext), System.currentTimeMillis() / 1000);

                            client.send(textNoteEvent);
                        } catch (Exception e) {
                            Log.d(TAG, "unable to post text note event for flag collectible: " + e.getMessage());
                        }
                    }

                    break;
                case ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT:
                    // Publishes a discussion starter for a newly created collectible; the
                    // collectible comes in under the key defined by CreateCollectibleService.
                    if (client != null && intent.hasExtra(CreateCollectibleService.BROADCAST_TEXT_NOTE_EVENT_KEY)) {
                        try {
                            Collectible collectible = intent.getParcelableExtra(CreateCollectibleService.BROADCAST_TEXT_NOTE_EVENT_KEY);
                            // A key pair is created on first use so the starter can carry the
                            // user's public key and be signed.
                            if (!NostrHelpers.hasPrivatekey(mContext)) {
                                NostrHelpers.createPrivatekey(mContext);
                            }

                            // This JSON is the format clientListener parses back: the owner key,
                            // contract address and token id are what branch 1 uses to match the
                            // relayed starter to the user's row.
                            NostrCollectibleDiscussionStarter nostrCollectibleDiscussionStarter =
                                    new NostrCollectibleDiscussionStarter(
                                            NostrHelpers.getPublickeyAsHex(mContext),
                                            collectible.getContractAddress(),
                                            collectible.getTokenId(),
                                            collectible.getCollectibleTitle(),
                                            collectible.getPhotoIpfsHash()
                                    );
                            String content = new GsonBuilder().create().toJson(nostrCollectibleDiscussionStarter);
                            List<String> eventIds = new ArrayList<>();
                            List<String> publicKeys = new ArrayList<>();
                            // The only p-tag is the user's own key.
                            publicKeys.add(NostrHelpers.getPublickeyAsHex(mContext));

                            TextNoteEvent textNoteEvent = TextNoteEvent.Companion.create(content, eventIds, publicKeys, NostrHelpers.getPrivatekeyAsByteArray(mContext), System.currentTimeMillis() / 1000);
                            client.send(textNoteEvent);

                        } catch (Exception e) {
                            Log.d(TAG, "unable to post text note event discussion starter to nostr");
                        }
                    }

                    break;
                case ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION:
                    // Same shape as the collectible flag, but reading the FlagContent from the
                    // discussion flag key.
                    if (client != null && intent.hasExtra(BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION_KEY)) {
                        try {
                            FlagContent flagContent = intent.getParcelableExtra(BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION_KEY);
                            String flagContentJson = new GsonBuilder().create().toJson(flagContent);

                            List<String> eventIds = new ArrayList<>();
                            List<String> publicKeys = new ArrayList<>();
                            //this is the public key of the user associated with this application...
                            String appCreatorPublicKey = "f1d078303a116364086793d178af6e8f0e9a75a1b4c61cfb1da1ce70d3f8178d";
                            publicKeys.add(appCreatorPublicKey);
                            TextNoteEvent textNoteEvent = TextNoteEvent.Companion.create(flagContentJson, eventIds, publicKeys, NostrHelpers.getPrivatekeyAsByteArray(mContext), System.currentTimeMillis() / 1000);
                            client.send(textNoteEvent);
                        } catch (Exception e) {
                            Log.d(TAG, "FLAG_DISCUSSION - unable to post text note event for flag discussion: " + e.getMessage());
                        }
                    }

                    break;
                case ACTION_POST_DISCUSSION:
                    // Posts a reply to a stored discussion; the work runs on the disk executor and
                    // sends from there.
                    if (client != null) {
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the disk executor because it reads from the repository.
                                NostrCollectibleDiscussion nostrCollectibleDiscussion =
                                        repository.getDiscussionByNostrId(intent.getStringExtra(NOSTR_EVENT_KEY)).get(0);
                                // The token id defaults to -1 when the extra is absent; the contract
                                // is the parent discussion's.
                                Collectible collectible = repository.getCollectibleByTokenIdAndContractAddress(intent.getLongExtra(TOKEN_KEY, -1),
                                        nostrCollectibleDiscussion.getContractAddress());

                                // The reply references only the parent's nostr id as its e-tag,
                                // and mentions every key stored in the parent's comma-separated
                                // mentions.
                                List<String> nostrEventIds = new ArrayList<>();
                                nostrEventIds.add(intent.getStringExtra(NOSTR_EVENT_KEY));

                                List<String> nostrPublicKeys = new ArrayList<String>(Arrays.asList(TextUtils.split(nostrCollectibleDiscussion.getNostrPublicKeyMentions(), ",")));
                                // The child row takes its token fields from the collectible and
                                // its owner key from the parent, with the content trimmed and the
                                // created-at time in seconds, the same time later passed to the
                                // signed event.
                                NostrCollectibleDiscussion childNostrCollectibleDiscussion =
                                        new NostrCollectibleDiscussion(0, collectible.getContractAddress(), collectible.getTokenId(),
                                                collectible.getUserEthereumAddress(), nostrCollectibleDiscussion.getTokenOwnerPublicKey(),
                                                "", NostrHelpers.getPublickeyAsHex(mContext),
                                                "", System.currentTimeMillis() / 1000,
                                                intent.getStringExtra(CONTENT_KEY).trim(), "",
                                                nostrCollectibleDiscussion.getNostrId(), nostrCollectibleDiscussion.getNostrPublicKeyMentions(), true,
                                                true, true, false, false, false);

                                TextNoteEvent textNoteEvent = TextNoteEvent.Companion.create(childNostrCollectibleDiscussion.getNostrContent(),
                                        nostrEventIds, nostrPublicKeys, NostrHelpers.getPrivatekeyAsByteArray(mContext),
                                        childNostrCollectibleDiscussion.getNostrCreatedAt());

                                // The signature is stored on the row so branch 3 of the listener
                                // can find it when the relay echoes the note.
                                childNostrCollectibleDiscussion.setNostrEventSignature(Hex.bytesToStringLowercase(textNoteEvent.getSig()));

                                //stored before sending; the relayed copy is matched later by its signature

                                repository.insertDiscussion(childNostrCollectibleDiscussion);
                                // Sent after the insert so the row exists before any echo of the
                                // event can arrive.
                                client.send(textNoteEvent);
                            }
                        });
                    }
                    break;
                case ACTION_COLLECTIBLES_UPDATED:
                    // Refreshes subscriptions so newly stored authors and nostr ids are watched as
                    // well.
                    addNostrSubscription();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Activity Specific Lifecycle Methods
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the nav host fragment, toolbar and bottom navigation looked up
        // below, or the lookups return null.
        setContentView(R.layout.activity_maps);

        mContext = this;

        // Resizing lets the window shrink when the keyboard opens, keeping input fields visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();

        // fragmentMain is the only top-level destination, so the toolbar shows an up arrow on
        // every other screen.
        Set<Integer> topLevelDestinations = new HashSet<>();
        topLevelDestinations.add(R.id.fragmentMain);
        appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations)
                .build();

        Toolbar toolbar = findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
        // Bottom navigation items switch to the nav graph destinations with matching ids.
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        repository = Repository.getInstance(mContext);

        // Starts the background connect before the receiver is registered; until that task assigns
        // client, broadcasts that need the client do nothing.
        connectToNostr();

        //initialize broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT);
        intentFilter.addAction(ACTION_POST_DISCUSSION);
        intentFilter.addAction(ACTION_COLLECTIBLES_UPDATED);
        intentFilter.addAction(ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE);
        intentFilter.addAction(ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION);

        // Registered with the local manager, so only broadcasts sent inside this app's process
        // reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(sendTextNoteEventReceiver, intentFilter);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Lets the nav graph handle up first and falls back to the activity default when it has
        // nowhere to go.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is removed first so no broadcast can send on the client while it is being
        // disconnected.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(sendTextNoteEventReceiver);
        disconnectFromNostr();
    }

    /**
     * Menu-specific Lifecycle Methods
     **/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items whose ids match nav graph destinations navigate there; the result is false
        // for any other item.
        return NavigationUI.onNavDestinationSelected(item, navController);
    }

    /**
     * Runs on the network executor: ensures a key pair, builds two filters over kind-1 notes,
     * attaches the listener and connects the shared client, then opens both subscriptions.
     */
    private void connectToNostr() {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                if (!NostrHelpers.hasPrivatekey(mContext)) {
                    NostrHelpers.createPrivatekey(mContext);
                }

                List<Integer> kinds = new ArrayList<>();
                kinds.add(1); // text note

                // The author filter covers the user's own key plus every distinct author stored by
                // the repository.
                List<String> authors = new ArrayList<>();
                authors.add(NostrHelpers.getPublickeyAsHex(mContext));
                authors.addAll(repository.getDistinctAuthors());
                List<String> ids = new ArrayList<>();

                // The tag filter matches notes whose e-tags reference any stored nostr id, which
                // is how replies from new authors are found.
                Map<String, List<String>> tags = new HashMap<>();
                List<String> eTagList = new ArrayList<>();
                eTagList.addAll(repository.getDistinctNostrIds());
                tags.put("e", eTagList);

                // Only events from the last 60 days are requested: the calendar date moved back 60
                // days, converted from milliseconds to Unix seconds.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -60);
                long since = calendar.getTime().getTime() / 1000;


                JsonFilter appPublicKeyAuthor = new JsonFilter(null, authors, kinds, null, since,
                        null, null);
                List<JsonFilter> filters = new ArrayList<>();
                filters.add(appPublicKeyAuthor);

                JsonFilter appPublicKeyMentions = new JsonFilter(null, null, kinds, tags, since,
                        null, null);
                List<JsonFilter> tagsFilters = new ArrayList<>();
                tagsFilters.add(appPublicKeyMentions);

                // The client is a shared singleton; assigning it here is what enables the
                // broadcast receiver's sending cases.
                client = Client.INSTANCE;
                client.subscribe(clientListener);
                // Destroyed before this ran, onDestroy found no client to leave: leave it here.
                if (isDestroyed()) {
                    client.unsubscribe(clientListener);
                    return;
                }
                client.setLenient(true);
                client.connect();

                // Both subscriptions share one counter value, so a round opens e.g.
                // "subscriptionid-authors-1" and "subscriptionid-nostrIds-1".
                int subscriptionNum = currNostrSubscriptionNum.incrementAndGet();
                client.requestAndWatch("subscriptionid-authors-" + subscriptionNum, filters);
                client.requestAndWatch("subscriptionid-nostrIds-" + subscriptionNum, tagsFilters);

            }
        });

    }

    /**
     * Repeats the filter building from connectToNostr with current repository data and opens a new
     * pair of subscriptions; it does nothing when client is still null.
     */
    private void addNostrSubscription() {
        if (client != null) {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (!NostrHelpers.hasPrivatekey(mContext)) {
                        NostrHelpers.createPrivatekey(mContext);
                    }

                    List<Integer> kinds = new ArrayList<>();
                    kinds.add(1); // text note

                    List<String> authors = new ArrayList<>();
                    authors.add(NostrHelpers.getPublickeyAsHex(mContext));
                    authors.addAll(repository.getDistinctAuthors());

                    Map<String, List<String>> tags = new HashMap<>();
                    List<String> eTagList = new ArrayList<>();
                    eTagList.addAll(repository.getDistinctNostrIds());
                    tags.put("e", eTagList);

                    // This refresh looks back 45 days instead of the 60 used at connect time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, -45);
                    long since = calendar.getTime().getTime() / 1000;


                    JsonFilter appPublicKeyAuthor = new JsonFilter(null, authors, kinds, null, since,
                            null, null);
                    List<JsonFilter> filters = new ArrayList<>();
                    filters.add(appPublicKeyAuthor);

                    JsonFilter appPublicKeyMentions = new JsonFilter(null, null, kinds, tags, since,
                            null, null);
                    List<JsonFilter> tagsFilters = new ArrayList<>();
                    tagsFilters.add(appPublicKeyMentions);

                    // A new counter value keeps these subscription ids distinct from those of
                    // earlier rounds.
                    int subscriptionNum = currNostrSubscriptionNum.incrementAndGet();

                    client.requestAndWatch("subscriptionid-authors-" + subscriptionNum, filters);
                    client.requestAndWatch("subscriptionid-nostrIds-" + subscriptionNum, tagsFilters);


                }
            });

        }
    }

    /**
     * Removes the listener before disconnecting, so no callback reaches this activity after it is
     * destroyed; with no client yet the method does nothing.
     */
    private void disconnectFromNostr() {
        if (client != null) {
            Log.d(TAG, "disconnecting from nostr");
            client.unsubscribe(clientListener);
            client.disconnect();
        }
    }
}
