/*
 * Sends an ether-denominated tip for a collectible as a foreground job, then asks the main
 * activity to post a discussion reply. onHandleIntent reads the collectible and the tip amount
 * from the intent. sendTip sends EIP-1559 transfers through one web3j client: it splits the tip
 * between creator and athlete or gives it all to the creator, and adds an extra 1% for a fixed
 * platform address. Only if every transfer succeeds, broadcastDiscussionForNostr finds a parent
 * discussion and broadcastSendTipTextEvent posts a local broadcast. Per-intent state lives in
 * fields that these later steps read.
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
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.GsonBuilder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.ui.ActivityMain;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthBlock;
import org.web3j.protocol.core.methods.response.EthMaxPriorityFeePerGas;
import org.web3j.tx.Transfer;
import org.web3j.utils.Convert;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * network calls below stay off the main thread.
 */
public class TipNftService extends IntentService {
    private final String TAG = this.getClass().getSimpleName();
    public static final String ACTION_SEND_TIP = "ACTION_SEND_TIP";
    private final static Integer FOREGROUND_SERVICE_ID = 1;
    private static final String COLLECTIBLE_SERVICE_CHANNEL_ID = "COLLECTIBLE_SERVICE_CHANNEL_ID";
    public static final String COLLECTIBlE_OBJECT_KEY = "COLLECTIBlE_OBJECT_KEY";
    public static final String TIP_VALUE_KEY = "TIP_VALUE_KEY";
    private final Context mContext = this;
    /**
     * collectible and tipValueDouble are set for each intent before sendTip runs and are read
     * again by the broadcast steps.
     */
    private Collectible collectible;
    private Double tipValueDouble;
    /**
     * Discussion to reply to; it is reset at the start of each lookup so a result from an earlier
     * intent is never reused.
     */
    private NostrCollectibleDiscussion parentDiscussion = null;
    /**
     * Text of the reply posted under the parent discussion.
     */
    private String baseTipDiscussion = "I added this collectible to my e-badge and sent a tip!";

    public TipNftService() {
        super("TipNftService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals(ACTION_SEND_TIP)) {
            Log.d(TAG, "sendtip1");
            // From Android O a notification needs a channel, so the channel is created before the
            // notification is built; creating an existing channel again does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getResources().getString(R.string.sending_nft_tip);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(COLLECTIBLE_SERVICE_CHANNEL_ID, channelName, importance);
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(channel);
            }

            Notification notification =
                    new NotificationCompat.Builder(this, COLLECTIBLE_SERVICE_CHANNEL_ID)
                            .setContentTitle(getResources().getString(R.string.sending_nft_tip))
                            .setSmallIcon(R.drawable.ic_basketball)
                            .build();

            // Promotes the service to the foreground so the system is less likely to stop it while
            // transfers are pending.
            startForeground(FOREGROUND_SERVICE_ID, notification);

            // Both extras are required; without them the notification is still shown but nothing
            // is sent.
            if (intent.hasExtra(COLLECTIBlE_OBJECT_KEY) && intent.hasExtra(TIP_VALUE_KEY)) {
                collectible = intent.getParcelableExtra(COLLECTIBlE_OBJECT_KEY);
                tipValueDouble = intent.getDoubleExtra(TIP_VALUE_KEY, 0);


                sendTip();



            }

        }
    }

    private void sendTip() {
        // Signing credentials come from the key string that GeneralUtils returns for the user;
        // every transfer below is signed with them.
        Credentials credentials = Credentials.create(GeneralUtils.retrieveUserEthereumAddressPrivateKey(this));

        // Each call moves to the next configured create URL, so all transfers of one tip go
        // through the same endpoint.
        Web3j web3j = Web3jClients.getInstance().getWeb3jCreateClient();
        try {
            BigInteger baseFee =  web3j.ethGetBlockByNumber(DefaultBlockParameterName.LATEST, false)
                    .send()
                    .getBlock()
                    .getBaseFeePerGas();

            BigInteger priorityFee = web3j.ethMaxPriorityFeePerGas().send().getMaxPriorityFeePerGas()
                    .add(BigInteger.valueOf(10L)); // adding 10 wei to the priority fee
            // maxFee = 2 × baseFee + priorityFee leaves room for the base fee to rise before
            // inclusion. Example: base fee 30 gwei and suggested tip 1.5 gwei give a priority fee
            // of 1.5 gwei + 10 wei and a max fee of 61.5 gwei + 10 wei.
            BigInteger maxFee = baseFee.multiply(BigInteger.valueOf(2)).add(priorityFee);

            // The tip is split only when an athlete donation address is set and its type is "pol"
            // in any letter case; otherwise the whole tip goes to the creator. Example: a tip of
            // 2.0 sends 1.0 to each, or 2.0 to the creator alone.
            if (!collectible.getAthleteDonationAddress().isEmpty() && collectible.getAthleteDonationAddressType().equalsIgnoreCase("pol")) {
                // send half of the fund to collectible creator's address and the other to the athlete
                Transfer.sendFundsEIP1559(
                                web3j,
                                credentials,
                                collectible.getUserEthereumAddress(),
                                BigDecimal.valueOf(tipValueDouble / 2),
                                Convert.Unit.ETHER,
                                BigInteger.valueOf(350000L),
                                priorityFee,
                                maxFee)
                        .send();

                // send() blocks until the transfer returns, and fees are then read again from the
                // newest block for the next transfer instead of being reused.
                BigInteger athleteBaseFee =  web3j.ethGetBlockByNumber(DefaultBlockParameterName.LATEST, false)
                        .send()
                        .getBlock()
                        .getBaseFeePerGas();

                BigInteger athletePriorityFee = web3j.ethMaxPriorityFeePerGas().send().getMaxPriorityFeePerGas()
                        .add(BigInteger.valueOf(10L)); // adding 10 wei to the priority fee
                BigInteger athleteMaxFee = athleteBaseFee.multiply(BigInteger.valueOf(2)).add(athletePriorityFee);

                Transfer.sendFundsEIP1559(
                                web3j,
                                credentials,
                                collectible.getAthleteDonationAddress(),
                                BigDecimal.valueOf(tipValueDouble / 2),
                                Convert.Unit.ETHER,
                                BigInteger.valueOf(350000L),
                                athletePriorityFee,
                                athleteMaxFee)
                        .send();
            } else {
                Transfer.sendFundsEIP1559(
                                        web3j,
                                                credentials,
                                                collectible.getUserEthereumAddress(),
                                                BigDecimal.valueOf(tipValueDouble),
                                                Convert.Unit.ETHER,
                                                BigInteger.valueOf(350000L),
                                                priorityFee,
                                                maxFee)
                        .send();

            }


            // send 1% to platform address
            BigInteger platformBaseFee =  web3j.ethGetBlockByNumber(DefaultBlockParameterName.LATEST, false)
                    .send()
                    .getBlock()
                    .getBaseFeePerGas();

            BigInteger platformPriorityFee = web3j.ethMaxPriorityFeePerGas().send().getMaxPriorityFeePerGas()
                    .add(BigInteger.valueOf(10L)); // adding 10 wei to the priority fee
            BigInteger platformMaxFee = platformBaseFee.multiply(BigInteger.valueOf(2)).add(platformPriorityFee);

            // The platform share is paid on top of the tip, not taken from it: a 2.0 tip costs the
            // sender 2.02 plus gas across up to three transfers. Each transfer uses a 350000 gas
            // limit, and Transfer converts the ether amounts to wei.
            Transfer.sendFundsEIP1559(
                            web3j,
                            credentials,
                            "0x2f4D34D29524Af30F28d01fEb253145519cD2c69",
                            BigDecimal.valueOf(tipValueDouble * .01),
                            Convert.Unit.ETHER,
                            BigInteger.valueOf(350000L),
                            platformPriorityFee,
                            platformMaxFee)
                    .send();
            // Shutting down the client releases its HTTP resources; this runs on both the success
            // path and the failure path.
            web3j.shutdown();
            Log.d(TAG, "tip(s) successful");
            // Reached only when every transfer succeeded, so a failed tip never leads to a
            // discussion post.
            broadcastDiscussionForNostr();
        } catch (Exception e){
            // Any failure stops the remaining transfers, but transfers already sent stay sent; the
            // toast is posted to the main thread because this code runs on the worker thread.
            Log.d(TAG, "Sending tip failed: " + e.getMessage());
            web3j.shutdown();
            AppExecutors.getInstance().mainThread().execute(() -> Toast.makeText(mContext, "Unable to send tip", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * The parent is the first stored discussion for this token and contract whose content parses
     * as a discussion starter with a non-empty public key; content that fails to parse is skipped.
     */
    private void broadcastDiscussionForNostr() {
        Repository repository = Repository.getInstance(mContext);
        //  find event
        List<NostrCollectibleDiscussion> discussions = repository.getDiscussionByTokenIdAndContractAddress(collectible.getTokenId(), collectible.getContractAddress());
        parentDiscussion = null;
        if (discussions != null && !discussions.isEmpty()) {
            for (NostrCollectibleDiscussion discussion : discussions) {
                NostrCollectibleDiscussionStarter discussionStarter = null;
                try {
                    discussionStarter = new GsonBuilder().create().fromJson(discussion.getNostrContent(), NostrCollectibleDiscussionStarter.class);
                } catch (Exception ignored) {}

                if (discussionStarter != null && !discussionStarter.getPublicKeyHex().isEmpty() && parentDiscussion == null)  {
                    parentDiscussion = discussion;
                    break;
                }
            }

            // Without a parent no reply is posted, and only a log line records it.
            if (parentDiscussion != null) {
                broadcastSendTipTextEvent();
            } else {
                Log.d(TAG, "parent nostr event not found1");
            }

        } else {
            Log.d(TAG, "parent nostr event not found2");
        }
    }

    /**
     * Sends the reply text, token id and parent Nostr id to the ACTION_POST_DISCUSSION receiver in
     * ActivityMain; LocalBroadcastManager delivers it only to receivers registered in this
     * process.
     */
    private void broadcastSendTipTextEvent() {
        Intent intent = new Intent(ActivityMain.ACTION_POST_DISCUSSION);
        intent.putExtra(ActivityMain.CONTENT_KEY, baseTipDiscussion);
        intent.putExtra(ActivityMain.TOKEN_KEY, collectible.getTokenId());
        intent.putExtra(ActivityMain.NOSTR_EVENT_KEY, parentDiscussion.getNostrId());

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


}
