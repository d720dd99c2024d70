/*
 * Turns a collectible into a minted token in three chained stages on the service's worker thread.
 * First it uploads the photo file to Pinata over IPFS, then it builds metadata JSON that points at
 * the photo's hash and uploads that, then it mints a token on an Ethereum contract using the
 * metadata URL and saves the result to the local database. Each stage calls the next only on
 * success, so the order is fixed, and any failure broadcasts a finished status and ends the chain.
 * The collectible field is the shared state that the stages read and fill in, and every progress
 * update leaves as a local broadcast keyed by the public constants.
 */
package com.calroren.ontherise.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calroren.ontherise.R;
import com.calroren.ontherise.contracts.OnTheRise;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.models.OpenSeaMetadataAttributeTraitTypeDate;
import com.calroren.ontherise.models.OpenSeaMetadataAttributeTraitTypeString;
import com.calroren.ontherise.models.PinataIpfsUploadResponse;
import com.calroren.ontherise.models.PinataJsonToIpfs;
import com.calroren.ontherise.ui.ActivityMain;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthBlock;
import org.web3j.protocol.core.methods.response.EthMaxPriorityFeePerGas;
import org.web3j.protocol.core.methods.response.NetVersion;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.protocol.core.methods.response.Web3ClientVersion;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.gas.StaticEIP1559GasProvider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * As an IntentService it queues incoming intents and handles them one at a time on a single worker
 * thread, so the blocking network calls below are allowed here.
 */
public class CreateCollectibleService extends IntentService {

    private final String TAG = getClass().getSimpleName();

    /**
     * Notification id passed to startForeground; Android rejects an id of 0 there.
     */
    public static final Integer FOREGROUND_SERVICE_ID = 1;
    /**
     * Intents carrying any other action are ignored entirely by onHandleIntent.
     */
    public static final String ACTION_CREATE_COLLECTIBLE = "ACTION_CREATE_COLLECTIBLE";
    private static final String COLLECTIBLE_SERVICE_CHANNEL_ID = "COLLECTIBLE_SERVICE_CHANNEL_ID";
    /**
     * Extra that holds the Parcelable Collectible; without it the service still goes to the
     * foreground but uploads nothing.
     */
    public static final String COLLECTIBlE_OBJECT_KEY = "COLLECTIBlE_OBJECT_KEY";
    /**
     * Action of every status broadcast; receivers register for it through LocalBroadcastManager.
     */
    public static final String BROADCAST_COLLECTIBLE_CREATE_STATUS = "BROADCAST_COLLECTIBLE_CREATE_STATUS";
    public static final String BROADCAST_COLLECTIBLE_OBJECT = "BROADCAST_COLLECTIBLE_OBJECT";
    public static final String BROADCAST_USER_MESSAGE_KEY = "BROADCAST_USER_MESSAGE_KEY";
    /**
     * True on every final outcome, success or failure, and false on progress-only updates.
     */
    public static final String BROADCAST_IS_COMPLETE_KEY = "BROADCAST_IS_COMPLETE_KEY";
    /**
     * True only on the final "Successfully minted" broadcast, which also carries the saved
     * collectible.
     */
    public static final String BROADCAST_SUCCESSFULLY_COMPLETE_KEY = "BROADCAST_SUCCESSFULLY_COMPLETE_KEY";
    public static final String BROADCAST_TEXT_NOTE_EVENT_KEY = "BROADCAST_TEXT_NOTE_EVENT_KEY";

    /**
     * Replaced for each handled intent and then filled in as the stages run: the photo hash after
     * stage one and the JSON hash after stage two.
     */
    private Collectible collectible;
    /**
     * Holds the service itself; the database runnable uses it to read the Nostr public key.
     */
    private Context mContext;

    public CreateCollectibleService() {
        super("CreateCollectibleService");
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null when the system redelivers or restarts the service, so it is
        // checked before its action is read.
        if (intent != null && ACTION_CREATE_COLLECTIBLE.equals(intent.getAction())) {
            // Notification channels exist only from API 26; creating one again with the same id
            // does not add a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(COLLECTIBLE_SERVICE_CHANNEL_ID, getResources().getString(R.string.creating_collectible_message), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification =
                new NotificationCompat.Builder(this, COLLECTIBLE_SERVICE_CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.creating_collectible_message))
                    .setSmallIcon(R.drawable.ic_basketball)
                    .build();
            // Running in the foreground keeps the process alive through uploads and a mint that
            // can take minutes, and shows the user the notification.
            startForeground(FOREGROUND_SERVICE_ID, notification);

            if (intent != null && intent.hasExtra(COLLECTIBlE_OBJECT_KEY)) {
                this.collectible = intent.getParcelableExtra(COLLECTIBlE_OBJECT_KEY);
                submitPhotoToIpfs();
            }
        }
    }

    /**
     * Stage one uploads the photo and, once a hash comes back, calls submitJsonToIpfs.
     */
    private void submitPhotoToIpfs() {
        // Allows 60 seconds to write the image body but only 15 seconds to read the reply.
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.pinata.cloud/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitUploadToIpfs retrofitUploadToIpfs = retrofit.create(RetrofitUploadToIpfs.class);

        // The path comes from the received collectible; if the file is missing, the user gets the
        // unable_to_upload_image message with isComplete true.
        File file = new File(collectible.getPhotoFilePath());
        if (file.exists()) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet"), file);
            MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

            try {
                // execute() blocks this worker thread until Pinata answers or the timeouts fire.
                retrofit2.Response<PinataIpfsUploadResponse> pinataFileUploadResponse = retrofitUploadToIpfs.uploadFileToPinata(image).execute();
                if (pinataFileUploadResponse.isSuccessful()) {
                    if (pinataFileUploadResponse.body() != null) {
                        String ipfsHash = pinataFileUploadResponse.body().getIpfsHash();
                        Log.d(TAG, "pinata file upload response hash: " + ipfsHash);
                        // Sent with both flags false, so receivers treat it as progress and keep
                        // waiting.
                        broadcastSubmissionStatus("Uploading image...", false, false, null);
                        collectible.setPhotoIpfsHash(pinataFileUploadResponse.body().getIpfsHash());
                        collectible.setPhotoIpfsHash(ipfsHash);
                        submitJsonToIpfs();
                    } else {
                        Log.d(TAG, "pinata file upload response body is null");
                        // Error suffixes follow one scheme in both upload stages: 101 means an
                        // empty body, 102 a non-2xx status, and 103 an IOException.
                        broadcastSubmissionStatus("Image upload error: 101", true, false, null);
                    }
                } else {
                    Log.d(TAG, "pinataIpfsUploadResponse not successful error code: " + pinataFileUploadResponse.code());
                    Log.d(TAG, "pinataIpfsUploadResponse not successful error code: " + pinataFileUploadResponse.errorBody().string());
                    broadcastSubmissionStatus("Image upload error: 102", true, false, null);
                }
            } catch (IOException e) {
                Log.d(TAG, "pinataIpfsUploadResponse exception: " + e.getMessage());
                broadcastSubmissionStatus("Image upload error: 103", true, false, null);
            }
        } else {
            Log.d(TAG, "submitPhotoToIpfs: unable to savePhoto");
            broadcastSubmissionStatus(getString(R.string.unable_to_upload_image), true, false, null);
        }
    }

    /**
     * Stage two builds OpenSea-style metadata from the collectible and the photo hash, pins it as
     * JSON and, on success, calls submitCollectibleToBlockchain.
     */
    private void submitJsonToIpfs() {
        OpenSeaMetadata openSeaMetadata = new OpenSeaMetadata();
        openSeaMetadata.setName(collectible.getCollectibleTitle());
        openSeaMetadata.setDescription(collectible.getCollectibleDescription());
        // Both external_url and image point to the same gateway URL for the photo hash set in
        // stage one.
        openSeaMetadata.setExternal_url(GeneralUtils.getPinataUrlForHash(collectible.getPhotoIpfsHash()));
        openSeaMetadata.setImage(GeneralUtils.getPinataUrlForHash(collectible.getPhotoIpfsHash()));
        // Becomes an empty string when no Nostr private key is stored.
        openSeaMetadata.setNostr(NostrHelpers.hasPrivatekey(this) ? NostrHelpers.getPublickeyAsHex(this) : "");

        Collection openSeaMetadataAttributes = new ArrayList<>();

        // Team, Athlete and Location are always added, even when their values are empty.
        OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeOneTeamName = new OpenSeaMetadataAttributeTraitTypeString("Team", collectible.getTeamName());
        openSeaMetadataAttributes.add(openSeaMetadataAttributeOneTeamName);

        OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeTwoAthleteName = new OpenSeaMetadataAttributeTraitTypeString("Athlete", collectible.getAthleteName());
        openSeaMetadataAttributes.add(openSeaMetadataAttributeTwoAthleteName);

        OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeThreeLocation = new OpenSeaMetadataAttributeTraitTypeString("Location", collectible.getLocation());
        openSeaMetadataAttributes.add(openSeaMetadataAttributeThreeLocation);

        // The Sport trait is left out when the sport type is an empty string.
        if (!collectible.getSportType().equals("")) {
            OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeTypeOfSport = new OpenSeaMetadataAttributeTraitTypeString("Sport", collectible.getSportType());
            openSeaMetadataAttributes.add(openSeaMetadataAttributeTypeOfSport);
        }

        // The donation type and address are added as a pair, and only when both are non-empty.
        if (!collectible.getAthleteDonationAddressType().equals("") && !(collectible.getAthleteDonationAddress().equals(""))) {
            OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeAddressType = new OpenSeaMetadataAttributeTraitTypeString("Donation Address Type", collectible.getAthleteDonationAddressType());
            openSeaMetadataAttributes.add(openSeaMetadataAttributeAddressType);

            OpenSeaMetadataAttributeTraitTypeString openSeaMetadataAttributeAddress = new OpenSeaMetadataAttributeTraitTypeString("Donation Address", collectible.getAthleteDonationAddress());
            openSeaMetadataAttributes.add(openSeaMetadataAttributeAddress);
        }


        // Submit time is in milliseconds and the date trait takes seconds, for example
        // 1,650,000,000,500 ms becomes 1,650,000,000.
        OpenSeaMetadataAttributeTraitTypeDate openSeaMetadataAttributeTraitTypeDate = new OpenSeaMetadataAttributeTraitTypeDate("Created on", collectible.getSubmitTime() / 1000L);
        openSeaMetadataAttributes.add(openSeaMetadataAttributeTraitTypeDate);

        openSeaMetadata.setAttributes(openSeaMetadataAttributes);

        PinataJsonToIpfs pinataJsonToIpfs = new PinataJsonToIpfs();
        // The metadata is wrapped as pinataContent, the body shape the JSON upload call sends.
        pinataJsonToIpfs.setPinataContent(openSeaMetadata);

        broadcastSubmissionStatus("Uploading collectible data...", false,  false, null);

        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.pinata.cloud/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitUploadToIpfs retrofitUploadToIpfs = retrofit.create(RetrofitUploadToIpfs.class);

        try {
            retrofit2.Response<PinataIpfsUploadResponse> pinataIpfsUploadResponse = retrofitUploadToIpfs.uploadJsonToPinata(pinataJsonToIpfs).execute();
            if (pinataIpfsUploadResponse.isSuccessful()) {
                if (pinataIpfsUploadResponse.body() != null) {
                    String ipfsHash = pinataIpfsUploadResponse.body().getIpfsHash();
                    Log.d(TAG, "success json ipfs hash: " + ipfsHash);
                    // The metadata hash becomes the token URI in the mint step.
                    collectible.setJsonIpfsHash(ipfsHash);
                    submitCollectibleToBlockchain();
                } else {
                    Log.d(TAG, "submitJsonToIpfs response body null");
                    broadcastSubmissionStatus("Unable able to upload metadata: 101", true, false, null);
                }
            } else {
                Log.d(TAG, "submitJsonToIpfs response not successful. Code: " + pinataIpfsUploadResponse.code());
                broadcastSubmissionStatus("Unable able to upload metadata: 102", true, false, null);
            }
        } catch (IOException e) {
            Log.d(TAG, "submitJsonToIpfs error: " + e.getMessage());
            broadcastSubmissionStatus("Unable able to upload metadata: 103", true, false, null);
        }
    }

    /**
     * Stage three works out EIP-1559 fees, mints through the contract, and saves one database row
     * per Transfer event in the receipt.
     */
    private void submitCollectibleToBlockchain() {
        // The database handle is taken here and captured by the disk task below.
        AppDatabase mDb = AppDatabase.getInstance(this);
        broadcastSubmissionStatus("Minting collectible...\nCould take several minutes", false, false, null);

        // Signing credentials come from the user's stored Ethereum private key; the token is
        // minted to this key's own address.
        Credentials credentials = Credentials.create(GeneralUtils.retrieveUserEthereumAddressPrivateKey(this));
        Log.d(TAG, "Address: " + credentials.getAddress());

        Web3j web3j = Web3jClients.getInstance().getWeb3jCreateClient();
        try {
            // This query only logs the node version; if it fails the error is printed and minting
            // still goes ahead.
            Web3ClientVersion clientVersion = web3j.web3ClientVersion().send();
            String clientVersionAsString = clientVersion.getWeb3ClientVersion();
            Log.d(TAG, "Connected to web3j, client version: " + clientVersionAsString);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The network version string is parsed to a long and used as the chain id for both the
            // gas provider and the transaction manager; a non-numeric value throws and lands in
            // the catch below.
            NetVersion netVersion = web3j.netVersion().send();
            String version = netVersion.getNetVersion();
            EthBlock latestBlock = web3j.ethGetBlockByNumber(DefaultBlockParameterName.LATEST, false).send();
            BigInteger baseFeePerGas = latestBlock.getBlock().getBaseFeePerGas();
            EthMaxPriorityFeePerGas maxPriorityFeePerGas = web3j.ethMaxPriorityFeePerGas().send();
            // The tip is the node's suggested priority fee plus 10 wei, and the max fee is twice the
            // latest block's base fee plus that tip, so a base fee that rises in the next blocks is
            // still covered. For example, a base fee of 30,000,000,000 wei and a suggestion of
            // 1,500,000,000 wei give a tip of 1,500,000,010 and a max fee of 61,500,000,010.
            BigInteger priorityGasTipWei = maxPriorityFeePerGas.getMaxPriorityFeePerGas().add(BigInteger.valueOf(10));
            BigInteger maxFeePerGas = baseFeePerGas.multiply(BigInteger.valueOf(2)).add(priorityGasTipWei);
            // The gas limit is fixed at 350,000.
            StaticEIP1559GasProvider gasProvider = new StaticEIP1559GasProvider(Long.parseLong(version), maxFeePerGas, priorityGasTipWei, BigInteger.valueOf(350000L));

            // RawTransactionManager signs transactions locally with the credentials before sending
            // them to the node.
            OnTheRise onTheRise = OnTheRise.load("0x30cCH87x4w4R80h230AlN23E0p0720dR594Yj847", web3j, new RawTransactionManager(web3j, credentials, Long.parseLong(version)), gasProvider);
            // The contract's current mint fee is read first and then passed as the wei value of
            // the safeMint call.
            BigInteger mintFee = onTheRise.getMintFee().send();
            // send() blocks until the node returns a receipt, which is why the status message
            // warns of several minutes.
            TransactionReceipt transactionReceipt = onTheRise.safeMint(credentials.getAddress(), GeneralUtils.getPinataUrlForHash(collectible.getJsonIpfsHash()), mintFee).send();
            // Transfer events are parsed from the receipt logs; if there are none, no row is saved
            // and no completion status is broadcast.
            List<OnTheRise.TransferEventResponse> transferEvents = OnTheRise.getTransferEvents(transactionReceipt);
            // A row is saved for each Transfer event in the receipt. Each event mutates and
            // inserts the same collectible instance.
            // The disk task runs after this intent is handled, when the field may hold the next
            // request's collectible, so it keeps the one minted here.
            final Collectible mintedCollectible = collectible;
            for (OnTheRise.TransferEventResponse tokenMinted : transferEvents) {
                Log.d(TAG, "Token minted: Token ID: " + tokenMinted.tokenId + " for " + tokenMinted.to);

                // The database write and the final broadcasts run on the disk executor, not on
                // this worker thread.
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Submit time is overwritten so that it equals the mint time.
                        long currentTime = System.currentTimeMillis();
                        mintedCollectible.setSubmitTime(currentTime);
                        mintedCollectible.setMintTime(currentTime);
                        // The status is stored as the enum's ordinal, so reordering
                        // CollectibleStatus would change how saved rows are read.
                        mintedCollectible.setCollectibleStatus(Constants.CollectibleStatus.MINT_COLLECTIBLE_SUCCESS.ordinal());
                        mintedCollectible.setUserEthereumAddress(credentials.getAddress());
                        mintedCollectible.setContractAddress("0x30cCH87x4w4R80h230AlN23E0p0720dR594Yj847");
                        mintedCollectible.setContractVersionNumber(1);
                        // longValue keeps only the low 64 bits of the token id.
                        mintedCollectible.setTokenId(tokenMinted.tokenId.longValue());
                        mintedCollectible.setDiscussionUrlAlt2(NostrHelpers.getPublickeyAsHex(mContext));
                        mDb.CollectibleDao().insertCollectible(mintedCollectible);
                        // The text note event is broadcast before the final status that reports
                        // completion.
                        broadcastSendTextEvent(mintedCollectible);
                        broadcastSubmissionStatus("Successfully minted", true, true, mintedCollectible);
                    }
                });
            }

        } catch (Exception e) {
            Log.d(TAG, "Minting failed: " + e.getMessage());
            broadcastSubmissionStatus("Minting failed \n Try again later", true, false, null);
            e.printStackTrace();
        }
    }

    /**
     * Sends one status update; the collectible is attached only on success and is null otherwise.
     */
    private void broadcastSubmissionStatus(String statusMessage, boolean isComplete, boolean successfullyComplete, Collectible localCollectible) {
        Intent intent = new Intent(BROADCAST_COLLECTIBLE_CREATE_STATUS);
        intent.putExtra(BROADCAST_USER_MESSAGE_KEY, statusMessage);
        intent.putExtra(BROADCAST_IS_COMPLETE_KEY, isComplete);
        intent.putExtra(BROADCAST_SUCCESSFULLY_COMPLETE_KEY, successfullyComplete);
        intent.putExtra(BROADCAST_COLLECTIBLE_OBJECT, localCollectible);
        // Local broadcasts reach only receivers inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Hands the minted collectible to ActivityMain's text note action, which uses its own
     * broadcast action separate from the status updates.
     */
    private void broadcastSendTextEvent(Collectible mintedCollectible) {
        Intent intent = new Intent(ActivityMain.ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT);
        intent.putExtra(BROADCAST_TEXT_NOTE_EVENT_KEY, mintedCollectible);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
