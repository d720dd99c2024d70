/*
 * Acts as the app's single access point for stored collectibles and discussions, and for the
 * collectibles that a background retrieval service sends back. One instance per process, created
 * by getInstance, opens the database and registers a local broadcast receiver. Each broadcast that
 * carries a collectible appends it to an in-memory list, and the list is republished through
 * collectiblesOTRobserve. getOnTheRiseCollectibles starts that service only while the list is
 * still empty, then returns the database's observable list filtered by the stored user address.
 * The other methods hand calls straight to the two DAOs.
 */
package com.calroren.ontherise.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.utils.RetrieveOnTheRiseCollectiblesService;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository handles data operations.
 * Repository handles the retrieval of remote collectibles and the local database of the
 * Sports Collectible App.
 */
public class Repository {

    /**
     * Resolves to the runtime class's simple name and is used as the log tag for every message
     * below.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Every data method goes through this handle, either via CollectibleDao or DiscussionDao.
     */
    private AppDatabase mDb;
    private Context context;

    /**
     * Set once inside the synchronized getInstance and then reused; the context passed on later
     * calls is ignored.
     */
    private static Repository sInstance;

    // On The Rise Collectibles
    private List<Collectible> collectiblesOTR = new ArrayList<>();
    /**
     * postValue always sends the same growing list object, so observers see every collectible
     * gathered so far, not just the newest one, and it may be called from any thread.
     */
    public MutableLiveData<List<Collectible>> collectiblesOTRobserve = new MutableLiveData<>();

    private Repository(Context context) {
        // Keeping the application context means this long-lived singleton holds no reference to a
        // short-lived Activity passed in by a caller.
        this.context = context.getApplicationContext();
        mDb = AppDatabase.getInstance(this.context);
        // Registering at construction means broadcasts sent after the first getInstance call are
        // collected, even if nobody is observing yet.
        registerBroadcastReceiver();
    }

    /**
     * Get the singleton for this class
     */
    public synchronized static Repository getInstance(Context context) {
        // Example: the first call from any screen builds the instance, and a second call from
        // another screen gets that same object back.
        if (null == sInstance) {
            sInstance = new Repository(context);
        }
        return sInstance;
    }


    /**
     * Register LocalBroadcastManager for collectible retrieval from remote server
     */
    private void registerBroadcastReceiver() {
        // broadcast receiver for the retrieve collectibles remote URL
        IntentFilter intentFilterRetrieveCollectibles = new IntentFilter(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLES_RETRIEVE_STATUS);
        // The receiver is local to this process and only matches intents whose action is the
        // service's retrieve-status broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(retrieveCollectiblesReceiver, intentFilterRetrieveCollectibles);
    }


    /**
     * Unregister LocalBroadcastManager broadcast receiver for collectible retrieval from remote server
     */
    private void unregisterBroadcastReceiver() {
        // broadcast receiver for the retrieve collectibles remote URL
        LocalBroadcastManager.getInstance(context).unregisterReceiver(retrieveCollectiblesReceiver);
    }


    /**
     * BroadcastReceiver for monitoring the retrieval of remote collectibles
     */
    private BroadcastReceiver retrieveCollectiblesReceiver = new BroadcastReceiver() {

        // called by LocalBroadcastManager after broadcast emitted from the service retrieving collectibles
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "retrieveCollectiblesReceiver");
            // Intents without the collectible extra fall through and change nothing.
            if (intent != null) {

                // check collectible object
                if (intent.hasExtra(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLE_OBJECT)) {
                    Collectible collectible = intent.getParcelableExtra(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLE_OBJECT);
                    Log.d(TAG, "broadcast collectible received: " + collectible.getCollectibleTitle());
                    // Each broadcast adds one entry, and nothing checks whether an equal
                    // collectible is already in the list.
                    collectiblesOTR.add(collectible);

                    // post livedata changes to collectibles otr
                    collectiblesOTRobserve.postValue(collectiblesOTR);
                }

            } else {
                Log.d(TAG, "retrieveCollectiblesReceiver intent null");
            }
        } // broadcast method onReceive
    };


    /**
     * Database related operations
     **/


    /**
     * Returns On The Rise Collectibles, or null if no user address is set
     */
    public LiveData<List<Collectible>> getOnTheRiseCollectibles() {


        // The retrieval starts before the address check, so it runs even when this method ends up
        // returning null.
        launchRetrieveOnTheRiseCollectiblesService(); // asynchronous retrieval

        // if address is not available do not return a collectible list
        String activeUserAddress = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");

        // The preference defaults to an empty string, so a user who has never stored an address
        // gets null and the caller must handle that.
        if (!activeUserAddress.isEmpty()) {
            // This result comes from the database only; collectibles from the service arrive
            // separately through collectiblesOTRobserve.
            return mDb.CollectibleDao().getAllMintedCollectiblesExcludeAddressObservable(activeUserAddress);
        }

        return null;
    }


    private void launchRetrieveOnTheRiseCollectiblesService() {
        // The in-memory list is the only guard: once one broadcast has added a collectible, later
        // calls never restart the service during this process's life.
        if (collectiblesOTR.size() == 0) {
            Intent retrieveCollectiblesIntent = new Intent(context, RetrieveOnTheRiseCollectiblesService.class);
            retrieveCollectiblesIntent.setAction(RetrieveOnTheRiseCollectiblesService.ACTION_RETRIEVE_OTR_COLLECTIBLES);
            // The action string set above tells the service which job to run.
            context.startService(retrieveCollectiblesIntent);
        } else {
            Log.d(TAG, "not starting RetrieveOnTheRiseCollectiblesService, already available");
        }
    }


    /**
     * Returns the list of {@link Collectible}s in the database that have a Nostr key
     */
    public List<Collectible> retrieveCollectiblesWithNostrKey() {
        // This and the other list-returning methods give their results back on the calling thread;
        // the discussions adapter calls getCollectibleByTokenIdAndContractAddress from its disk
        // executor.
        return mDb.CollectibleDao().getCollectiblesWithNostrKey();
    }

    public List<Collectible> getAllMintedCollectiblesByAddress(String address) {
        return mDb.CollectibleDao().getAllMintedCollectiblesByAddress(address);
    }

    public List<Collectible> getAllMintedCollectiblesExcludeAddress(String address) {
        return mDb.CollectibleDao().getAllMintedCollectiblesExcludeAddress(address);
    }

    public Collectible getCollectibleByTokenId(long tokenID) {
        return mDb.CollectibleDao().getCollectibleByTokenId(tokenID);
    }

    public Collectible getCollectibleByTokenIdAndContractAddress(long tokenID, String contractAddress) {
        return mDb.CollectibleDao().getCollectibleByTokenIdAndContractAddress(tokenID, contractAddress);
    }

    public long insertCollectible(Collectible collectible) {
        return mDb.CollectibleDao().insertCollectible(collectible);
    }

    public int updateCollectible(Collectible collectible) {
        return mDb.CollectibleDao().updateCollectible(collectible);
    }


    public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndPublicKey(long tokenID, String publicKey) {
        return mDb.DiscussionDao().getDiscussionByTokenIdAndPublicKey(tokenID, publicKey);
    }

    public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddressAndPublicKey(long tokenID, String contractAddress, String publicKey) {
        return mDb.DiscussionDao().getDiscussionByTokenIdAndContractAddressAndPublicKey(tokenID, contractAddress, publicKey);
    }

    /**
     * Unlike the plain list version below, this returns LiveData so a screen can observe changes
     * to the thread without querying again.
     */
    public LiveData<List<NostrCollectibleDiscussion>> getDiscussionByTokenIdAndContractAddressObservable(long tokenID, String contractAddress) {
        return mDb.DiscussionDao().getDiscussionByTokenIdAndContractAddressObservable(tokenID, contractAddress);
    }

    public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddress(long tokenID, String contractAddress) {
        return mDb.DiscussionDao().getDiscussionByTokenIdAndContractAddress(tokenID, contractAddress);
    }

    public LiveData<List<NostrCollectibleDiscussion>> getAllUnreadDiscussionObservable() {
        return mDb.DiscussionDao().getAllUnreadDiscussionObservable();
    }

    public List<NostrCollectibleDiscussion> getUnreadDiscussionByTokenIdAndContractAddress(long tokenID, String contractAddress) {
        return mDb.DiscussionDao().getUnreadDiscussionByTokenIdAndContractAddress(tokenID, contractAddress);
    }

    public int setDiscussionReadByTokenId(long tokenID) {
        return mDb.DiscussionDao().setDiscussionReadByTokenId(tokenID);
    }

    public List<NostrCollectibleDiscussion> getDiscussionByNostrId(String nostrId) {
        return mDb.DiscussionDao().getDiscussionByNostrId(nostrId);
    }

    public List<NostrCollectibleDiscussion> getDiscussionByNostrIdAndPublicKey(String nostrId, String publicKey) {
        return mDb.DiscussionDao().getDiscussionByNostrIdAndPublicKey(nostrId, publicKey);
    }

    public NostrCollectibleDiscussion getDiscussionByNostrEventSignature(String nostrEventSignature) {
        return mDb.DiscussionDao().getDiscussionByNostrEventSignature(nostrEventSignature);
    }

    /**
     * Returns -1 when no row matches or the stored token id is negative, so callers have a single
     * value to test for.
     */
    public long getTokenIdForNostrId(String nostrId) {


        // Uses the same DAO query as getContractAddressForNostrId, so both values come from the
        // same matching row.
        NostrCollectibleDiscussion discussion = mDb.DiscussionDao().getDiscussionWithTokenIdByNostrId(nostrId);
        // Example: a stored token id of 0 passes and is returned as 0, while a stored -1 or a
        // missing row both give -1.
        if (discussion != null && discussion.getTokenID() >= 0) { // -1 marks a missing token id
            return discussion.getTokenID();
        } else {
            return -1;
        }
    }

    public String getContractAddressForNostrId(String nostrId) {
        NostrCollectibleDiscussion discussion = mDb.DiscussionDao().getDiscussionWithTokenIdByNostrId(nostrId);
        // An empty string stands for no matching row, which callers cannot tell apart from a
        // stored empty address.
        if (discussion != null) {
            return discussion.getContractAddress();
        } else {
            return "";
        }
    }

    public long insertDiscussion(NostrCollectibleDiscussion discussion) {
        return mDb.DiscussionDao().insertDiscussion(discussion);
    }

    public long updateDiscussion(NostrCollectibleDiscussion discussion) {
        return mDb.DiscussionDao().updateDiscussion(discussion);
    }

    public List<String> getDistinctNostrIds() {
        return mDb.DiscussionDao().getDistinctNostrIds();
    }

    public List<String> getDistinctAuthors() {
        // Unlike the discussion lookups above it, this query goes to CollectibleDao rather than
        // DiscussionDao.
        return mDb.CollectibleDao().getDistinctAuthors();
    }
}
