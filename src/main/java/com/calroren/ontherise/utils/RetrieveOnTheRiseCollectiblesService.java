/*
 * Keeps the local Room store of On The Rise collectibles in step with an on-chain token contract,
 * running as a foreground service on the IntentService worker thread. onHandleIntent posts the
 * notification, sets the shared context field and skips the work if the last retrieval was under
 * 15 minutes ago; otherwise retrieveOtrCollectibles walks token ids from zero up to the contract's
 * total supply. For each id it fills in a missing owner on a stored row, skips a complete row, or
 * fetches the token's metadata through retrieveTokenUriJson, parses its attributes, stores a new
 * Collectible and broadcasts it. A final local broadcast tells the main activity when anything was
 * added.
 */
package com.calroren.ontherise.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calroren.ontherise.R;
import com.calroren.ontherise.contracts.OnTheRise;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.ui.ActivityMain;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.Web3ClientVersion;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.gas.DefaultGasProvider;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RetrieveOnTheRiseCollectiblesService extends IntentService {
    /**
     * Action set by startActionRetrieveOtrCollectibles; onHandleIntent only does work for intents
     * carrying this action.
     */
    public static final String ACTION_RETRIEVE_OTR_COLLECTIBLES = "com.calroren.ontherise.utils.action.retrieve.otr.collectibles";
    /**
     * Notification id passed to startForeground; Android rejects an id of zero there.
     */
    public static final Integer FOREGROUND_SERVICE_ID = 10;
    public static final String BROADCAST_USER_MESSAGE_KEY = "BROADCAST_USER_MESSAGE_KEY";
    public static final String BROADCAST_IS_COMPLETE_KEY = "BROADCAST_IS_COMPLETE_KEY";
    public static final String BROADCAST_SUCCESSFULLY_COMPLETE_KEY = "BROADCAST_SUCCESSFULLY_COMPLETE_KEY";
    /**
     * Action of the per-collectible local broadcast sent by broadcastCollectible.
     */
    public static final String BROADCAST_COLLECTIBLES_RETRIEVE_STATUS = "BROADCAST_COLLECTIBLE_RETRIEVE_STATUS";
    /**
     * Extra key under which broadcastCollectible puts the Collectible.
     */
    public static final String BROADCAST_COLLECTIBLE_OBJECT = "BROADCAST_COLLECTIBLE_OBJECT";

    /**
     * Shared by the channel created on API 26+ and the notification builder, so the notification
     * lands in that channel.
     */
    private static final String COLLECTIBLE_SERVICE_CHANNEL_ID = "COLLECTIBLE_SERVICE_CHANNEL_ID";

    private static final String EXTRA_PARAM1 = "com.calroren.ontherise.utils.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.calroren.ontherise.utils.extra.PARAM2";
    /**
     * Milliseconds slept after each token that needed a network call (owner fill-in or metadata
     * fetch), pacing requests to the node and gateways.
     */
    private static final long DELAY_BETWEEN_NFT_RETRIEVAL = 1000;
    private static final long DELAY_BETWEEN_NFT_RETRIEVAL_429 = 5000;

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Set to this in onHandleIntent before retrieval starts; the retrieval loop uses it for
     * toasts, preferences and the final broadcast.
     */
    private Context context;
    /**
     * Overwritten for each token whose metadata is parsed, then inserted and broadcast.
     */
    private Collectible collectible;
    private List<Collectible> collectibles;
    /**
     * Room database the retrieval loop uses to look up, update and insert collectibles.
     */
    private AppDatabase mDb;

    public RetrieveOnTheRiseCollectiblesService() {
        // IntentService uses this name for its worker thread.
        super("RetrieveOnTheRiseCollectiblesService");
        mDb = AppDatabase.getInstance(context);
    }

    /**
     * Starts this service to retrieve the On The Rise collectibles with the given parameters. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionRetrieveOtrCollectibles(Context context, String param1, String param2) {
        Intent intent = new Intent(context, RetrieveOnTheRiseCollectiblesService.class);
        intent.setAction(ACTION_RETRIEVE_OTR_COLLECTIBLES);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        // IntentService queues each started intent and hands them one at a time to onHandleIntent
        // on its worker thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Only the retrieve action sets up the foreground notification and runs retrieval.
            if (intent.getAction().equals(ACTION_RETRIEVE_OTR_COLLECTIBLES)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Create the NotificationChannel, but only on API 26+ because
                    // the NotificationChannel class is new and not in the support library

                    int importance = NotificationManager.IMPORTANCE_LOW;
                    CharSequence name = this.getResources().getString(R.string.retrieving_collectibles_message);
                    NotificationChannel channel = new NotificationChannel(COLLECTIBLE_SERVICE_CHANNEL_ID, name, importance);

                    // Register the channel with the system; you can't change the importance
                    // or other notification behaviors after this
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }

                // Built on every API level; NotificationCompat ignores the channel id below API
                // 26.
                Notification notification =
                        new NotificationCompat.Builder(this, COLLECTIBLE_SERVICE_CHANNEL_ID)
                                .setContentTitle(this.getResources().getString(R.string.retrieving_collectibles_message))
                                .setSmallIcon(R.drawable.ic_basketball)
                                .build();

                // Promotes the service to foreground before the long network loop, showing the
                // notification while retrieval runs.
                startForeground(FOREGROUND_SERVICE_ID, notification);

                // Must be assigned before retrieveOtrCollectibles, whose loop reads this field.
                context = this;
                // Throttle check; a skipped run leaves the stored timestamp unchanged.
                if(!hasRetrievedRecently()) {
                    retrieveOtrCollectibles();
                } else {
                    Log.d(TAG, "collectibles recently retrieved - not retrieving collectible");
                }
            }
        }
    }

    /**
     * Reads LAST_RETRIEVAL_TIME (0 if never written) and adds 15 minutes. Example: last run at
     * 1,000,000 ms gives 1,900,000, so this stays true until the clock passes that; with no stored
     * time it compares 900,000 to now and returns false, so retrieval runs.
     */
    private boolean hasRetrievedRecently() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("IDENTIFIER_FILE", MODE_PRIVATE);
        long lastupdate = sharedPreferences.getLong("LAST_RETRIEVAL_TIME", 0);

        // 15 minutes in millis
        lastupdate += 900000L;
        return lastupdate > System.currentTimeMillis();
    }

    private void retrieveOtrCollectibles() {
        // The user's stored private key; when empty nothing is fetched and the retrieval timestamp
        // is not touched.
        String ethereumPrivateKey = GeneralUtils.retrieveUserEthereumAddressPrivateKey(this);
        if(ethereumPrivateKey.isEmpty()) {
            Log.d(TAG, "retrieveOtrCollectibles: ethereumPrivateKey not available");
            return;
        }

        // Credentials built from the key supply the address logged below and the signer for the
        // RawTransactionManager.
        Credentials credentials = Credentials.create(ethereumPrivateKey);
        Log.d(TAG, "Address: " + credentials.getAddress());

        // get ethereum web3 client connection
        Web3j web3j = Web3jClients.getInstance().getWeb3jClient();
        // A failed client version query is only logged; the retrieval loop is still attempted.
        try {
            Web3ClientVersion web3ClientVersion = web3j.web3ClientVersion().send();
            String clientVersion = web3ClientVersion.getWeb3ClientVersion();
        } catch(IOException e) {
            Log.d(TAG, "Failed to create web3client: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // The loop runs on this service's worker thread, so onHandleIntent returns, and the
        // service stops, only once retrieval finishes.
        new Runnable() {
            @Override
            public void run() {
                int numNewCollectiblesAdded = 0;
                try {
                    DefaultGasProvider contractGasProvider = new DefaultGasProvider();
                    // The node's network version is parsed as the chain id for the transaction
                    // manager; a non-numeric value throws and the outer catch ends the run.
                    String netVersion = web3j.netVersion().send().getNetVersion();
                    RawTransactionManager transactionManager = new RawTransactionManager(web3j, credentials, Long.parseLong(netVersion));

                    OnTheRise contract = OnTheRise.load("0x07cDF13c0a0B35b824EeE43F8c7133eB303De060", web3j, transactionManager, contractGasProvider);
                    // Bounds the loop: with a total supply of 3 the ids tried are 0, 1 and 2.
                    BigInteger totalSupply = contract.totalSupply().send();
                    Log.d(TAG, "total number of tokens: " + totalSupply);
                    // Retrofit client for metadata downloads, passed to retrieveTokenUriJson for
                    // every token.
                    RetrofitUploadToIpfs service = RetrofitClients.getInstance().getRetrofitNftStorageIPFSDownloadClient().create(RetrofitUploadToIpfs.class);

                    // start at token id = 0
                    BigInteger currTokenId = BigInteger.ZERO;
                    // compareTo returns -1 only when currTokenId is less than totalSupply.
                    while(currTokenId.compareTo(totalSupply) == -1) {
                        Log.d(TAG, "currTokenId: " + currTokenId);

                        // check if we already have token in room
                        Collectible roomCollectible = mDb.CollectibleDao().getCollectibleByTokenIdAndContractAddress(currTokenId.longValue(), "0x07cDF13c0a0B35b824EeE43F8c7133eB303De060");
                        // Stored row with an empty owner: only ownerOf is fetched and saved. The
                        // id is advanced here because continue skips the increment at the bottom
                        // of the loop.
                        if(roomCollectible != null && roomCollectible.getUserEthereumAddress().isEmpty()) {
                            String ethereumAddress = contract.ownerOf(currTokenId).send();
                            roomCollectible.setUserEthereumAddress(ethereumAddress);
                            mDb.CollectibleDao().updateCollectible(roomCollectible);
                            Thread.sleep(DELAY_BETWEEN_NFT_RETRIEVAL);
                            currTokenId = currTokenId.add(BigInteger.ONE);
                            continue;
                        } else if(roomCollectible != null) {
                            // we've already added this to our local room
                            currTokenId = currTokenId.add(BigInteger.ONE);
                            continue;
                        } else {
                            // Exceptions from this call or from offTopic are outside the inner
                            // try, so they reach the outer catch and stop the whole loop rather
                            // than just this token.
                            String tokenUri = contract.tokenURI(currTokenId).send();
                            Log.d(TAG, "tokenUri: " + tokenUri);

                            // get the ipfs hash from the token uri
                            String ipfshash = GeneralUtils.getIpfsHashFromTokenUri(tokenUri);
                            Log.d(TAG, "ipfshash: " + ipfshash);
                            // The contract's offTopic flag is stored on the new Collectible.
                            boolean isOffTopic = contract.offTopic(currTokenId).send();

                            try {
                                // Null when every download path in retrieveTokenUriJson fails.
                                OpenSeaMetadata tokenMetadata = retrieveTokenUriJson(ipfshash, tokenUri, service);
                                // A token is stored only when name, description and image are all
                                // present; otherwise the fields are logged and the token is left
                                // out of Room.
                                if(tokenMetadata != null && tokenMetadata.getName() != null &&
                                        tokenMetadata.getDescription() != null && tokenMetadata.getImage() != null) {
                                    Log.d(TAG, "successfully retrieved NFT: " + tokenMetadata.getName());
                                    Log.d(TAG, "number of attributes: " + tokenMetadata.getAttributes().size());
                                    // Defaults kept for any trait the metadata lacks.
                                    long mintTime = 0;
                                    String team = "";
                                    String athlete = "";
                                    String location = "";
                                    String sport = "";
                                    String donationAddressType = "";
                                    String donationAddress= "";

                                    // Each attribute is matched on its toString form, e.g.
                                    // "{trait_type=Team, value=Lakers}": the text after "value="
                                    // is "Lakers}" and dropping "}" leaves "Lakers". "Donation
                                    // Address Type" is tested before "Donation Address" because
                                    // the shorter text also matches the longer trait.
                                    for(Object attribute : tokenMetadata.getAttributes()) {
                                        Log.d(TAG, "attribute to string: " + attribute.toString());
                                        if(attribute.toString().contains("trait_type=Team")) {
                                            team = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Athlete")) {
                                            athlete = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Location")) {
                                            location = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Sport")) {
                                            sport = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Donation Address Type")) {
                                            donationAddressType = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Donation Address")) {
                                            donationAddress = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                        } else if(attribute.toString().contains("trait_type=Created on")) {
                                            // Example: "value=1.6501234E9}" loses ".", "E9" and
                                            // "}" to become "16501234"; padding gives "1650123400"
                                            // seconds, multiplied by 1000 into milliseconds before
                                            // getMintTimeInMillis.
                                            String mintTimeStr = attribute.toString().substring(attribute.toString().indexOf("value=") + 6)
                                                    .replace(".", "").replace("E9","").replace("}", "");

                                            // pad the seconds value to 10 digits
                                            while(mintTimeStr.length() < 10) {
                                                mintTimeStr += "0";
                                            }
                                            mintTime = GeneralUtils.getMintTimeInMillis(Long.parseLong(mintTimeStr) * 1000);
                                            Log.d(TAG, "minttime2: " + mintTime);

                                        }
                                    }

                                    // Current owner read from the contract and stored on the new
                                    // row.
                                    String currOwner = contract.ownerOf(currTokenId).send();

                                    collectible = new Collectible(0, tokenMetadata.getName(), tokenMetadata.getDescription(),
                                            team, sport, athlete, donationAddress, donationAddressType, "", "", location,
                                            0, 0, 0, 0, mintTime, "",
                                            tokenMetadata.getImage(), "", "", "", "", "",
                                            "", tokenMetadata.getNostr(), "", "", "", "",
                                            0, currOwner, "0x07cDF13c0a0B35b824EeE43F8c7133eB303De060", 0, currTokenId.longValue(), isOffTopic);

                                    // Rechecks Room just before inserting, so a row already
                                    // present is left unchanged.
                                    if(mDb.CollectibleDao().getCollectibleByTokenIdAndContractAddress(collectible.getTokenId(), "0x07cDF13c0a0B35b824EeE43F8c7133eB303De060") == null) {
                                        mDb.CollectibleDao().insertCollectible(collectible);
                                        Log.d(TAG, "added collectible to room. token: " + collectible.getTokenId());
                                    } else {
                                        Log.d(TAG, "collectible already in room. token: " + collectible.getTokenId());
                                    }

                                    // Counts every parsed token, whether it was inserted or
                                    // already present, and drives the final update broadcast.
                                    numNewCollectiblesAdded += 1;

                                    // broadcast each collectible as soon as it is retrieved
                                    broadcastCollectible(collectible);
                                } else {
                                    // The logged boolean is true when metadata came back but a
                                    // required field was null.
                                    Log.e(TAG, "retrieveOtrCollectibles response successful but openseametadata null: " + (tokenMetadata != null));
                                    if(tokenMetadata != null) {
                                        Log.e(TAG, "retrieveOtrCollectibles response successful but openseametadata name null: " + tokenMetadata.getName());
                                        Log.e(TAG, "retrieveOtrCollectibles response successful but openseametadata description null: " + tokenMetadata.getDescription());
                                        Log.e(TAG, "retrieveOtrCollectibles response successful but openseametadata image null: " +tokenMetadata.getImage());
                                    }
                                }

                                // pause between token metadata requests
                                Thread.sleep(DELAY_BETWEEN_NFT_RETRIEVAL);
                            } catch (java.net.SocketTimeoutException socketTimeoutException){
                                // Timeouts and handshake failures are logged and the loop moves on
                                // to the next token.
                                Log.d(TAG, "socketTimeoutException on token: " + currTokenId);
                            } catch(javax.net.ssl.SSLHandshakeException sslHandshakeException) {
                                Log.d(TAG, "SSLHandshakeException exception on token: " + currTokenId + ", " + sslHandshakeException.toString());
                            } catch (Exception e) {
                                Log.d(TAG, "general exception on token: " + currTokenId + ", " + e.toString());
                                // Any other failure shows a toast on the main thread via
                                // AppExecutors, since this loop runs off the UI thread.
                                AppExecutors.getInstance().mainThread().execute(() -> Toast.makeText(context, "Unable to retrieve token metadata", Toast.LENGTH_LONG).show());
                            } finally {
                                // Runs after every metadata attempt, so even a partial or failing
                                // run sets the throttle for the next 15 minutes.
                                SharedPreferences sharedPreferences = context.getSharedPreferences("IDENTIFIER_FILE",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putLong("LAST_RETRIEVAL_TIME", System.currentTimeMillis());
                                editor.apply();
                            }
                        }

                        // Advances the id for the metadata path, which does not use continue.
                        currTokenId = currTokenId.add(BigInteger.ONE);
                    }

                } catch(Exception e) {
                    // Any failure outside the per-token try ends the whole loop here.
                    Log.d(TAG, "exception in retrieving collectibles: " + e.getLocalizedMessage());
                } finally {
                    Log.d(TAG, "numNewCollectiblesAdded: " + numNewCollectiblesAdded);
                    // Runs in finally, so ActivityMain is told about parsed collectibles even when
                    // the loop ended early by an exception.
                    if(numNewCollectiblesAdded > 0) {
                        Intent intent = new Intent(ActivityMain.ACTION_COLLECTIBLES_UPDATED);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        }.run();

    }

    /**
     * Sends one local broadcast per stored or matched collectible so receivers can show it before
     * the loop finishes.
     */
    private void broadcastCollectible(Collectible collectible) {
        Intent intent = new Intent(BROADCAST_COLLECTIBLES_RETRIEVE_STATUS);
        intent.putExtra(BROADCAST_COLLECTIBLE_OBJECT, collectible);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Tries three sources in order and returns the first successful body: the token URI as given,
     * each alternate gateway with the hash appended, then the token URI through the authenticated
     * Pinata call. Errors and unsuccessful responses move on to the next source.
     */
    private OpenSeaMetadata retrieveTokenUriJson(String ipfshash, String tokenUri, RetrofitUploadToIpfs service) {
        try {
            Response<OpenSeaMetadata> openSeaMetadataResponse = service.getTokenMetadataNftStorage(tokenUri).execute();
            if(openSeaMetadataResponse.isSuccessful()) {
                return openSeaMetadataResponse.body();
            }
        } catch(Exception e) {
            // try a different nft storage download link
        }

        // try an open pinata gate!
        for(String url : Constants.IPFS_PINATA_ALTERNATE_URLS) {
            try {
                url = url + ipfshash;
                Response<OpenSeaMetadata> openSeaMetadataResponse = service.getTokenMetadataNftStorage(url).execute();
                if (openSeaMetadataResponse.isSuccessful()) {
                    return openSeaMetadataResponse.body();
                }
            } catch(Exception e) {
                // do nothing, loop around to next item
            }
        }

        // try the original token uri with pinata auth
        try {
            Log.d(TAG, "retrieveTokenUriJson trying getTokenMetadataPinataWithAuth");
            Response<OpenSeaMetadata> tokenMetadataResponse = service.getTokenMetadataPinataWithAuth(tokenUri).execute();
            if(tokenMetadataResponse.isSuccessful()) {
                return tokenMetadataResponse.body();
            } else {
                Log.d(TAG, "retrieveTokenUriJson trying getTokenMetadataPinataWithAuth tokenMetadataResponse not successful");
            }
        } catch (Exception e) {
            Log.d(TAG, "retrieveTokenUriJson trying getTokenMetadataPinataWithAuth exception: " + e.getMessage());
        }

        // Reached only after every source failed, which the caller treats as missing metadata.
        return null;
    }
}
