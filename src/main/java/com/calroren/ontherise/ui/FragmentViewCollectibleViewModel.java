package com.calroren.ontherise.ui;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calroren.ontherise.contracts.NFTVoting;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.Web3jClients;

import java.io.IOException;
import java.math.BigInteger;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthBlock;
import org.web3j.protocol.core.methods.response.EthMaxPriorityFeePerGas;
import org.web3j.protocol.core.methods.response.NetVersion;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.gas.DefaultGasProvider;
import org.web3j.tx.gas.StaticEIP1559GasProvider;

/**
 * Holds the vote state for one collectible. It reads the net vote count and this wallet's own vote
 * from the NFTVoting contract, and it submits new votes as EIP-1559 transactions. All network work
 * runs on the networkIO executor, and results come back to the View through postValue.
 */
public class FragmentViewCollectibleViewModel extends AndroidViewModel {
    private static final String OTR_VOTING_ADDRESS = "0x6Ff2B69ca882C8D677E3570641ABBD96bE92d7E3";
    /**
     * Added in wei to the node's suggested priority fee. A 1,500,000,000 wei tip becomes
     * 1,500,000,010.
     */
    private static final long MAX_PRIORITY_FEE_BUMP = 10L;
    /**
     * Gas limit handed to the EIP-1559 gas provider for every vote transaction.
     */
    private static final long VOTE_GAS_LIMIT = 150000L;

    private final String TAG = this.getClass().getSimpleName();

    private final MutableLiveData<String> userMessage;

    private final MutableLiveData<Boolean> isSubmittingVote;
    private final MutableLiveData<BigInteger> currUserVote; // -1 == downvote, 0 == novote, 1 == upvote
    private final MutableLiveData<Long> netVotes;

    private final MutableLiveData<Boolean> retrievedVotes;

    private final MutableLiveData<Boolean> hasMinimumWalletBalance;
    private Collectible collectible;
    private String currPrivateKey = "";
    private String currAddress = "";


    // Vote represents what the user's current voted value
    public enum VOTE_VALUE {
        DOWNVOTE(BigInteger.valueOf(-1)),
        NOVOTE(BigInteger.ZERO),
        UPVOTE(BigInteger.ONE);

        private final BigInteger voteValue;

        VOTE_VALUE(BigInteger _voteValue) {
            voteValue = _voteValue;
        }

        public BigInteger getVoteValue() {
            return voteValue;
        }
    }

    public FragmentViewCollectibleViewModel(Application application) {
        super(application);

        // default minimumBalance to false until the wallet balance has been checked
        hasMinimumWalletBalance = new MutableLiveData<>(false);
        // Starts at 0 rather than null so the ±1 update after a successful vote always has a value
        // to unbox.
        netVotes = new MutableLiveData<>((long) 0);

        // stays false until we've positively retrieved the votes from the smart contract
        retrievedVotes = new MutableLiveData<>(false);

        // start out with no upvote or downvote
        currUserVote = new MutableLiveData<>(VOTE_VALUE.NOVOTE.getVoteValue());

        isSubmittingVote = new MutableLiveData<>(false);

        userMessage = new MutableLiveData<>("");
    }

    /*
        Here are the getters
     */

    public LiveData<Boolean> getHasMinimumWalletBalance() {
        return hasMinimumWalletBalance;
    }

    public LiveData<Long> getNetVotes() {
        return netVotes;
    }

    // true once the votes have been retrieved from the smart contract
    public LiveData<Boolean> getRetrievedVotes() {
        return retrievedVotes;
    }

    public LiveData<BigInteger> getCurrVoteValue() {
        return currUserVote;
    }

    public LiveData<Boolean> getIsSubmittingVote() {
        return isSubmittingVote;
    }

    // utilizing MutableLiveData here to set (and possibly reset the "" string value later)
    public LiveData<String> getUserMessage() {
        return userMessage;
    }


    /*
        These are the methods Fragment can use to operate on this VM
     */
    public void setCollectibleAndCurrPrivateKey(Collectible _collectible, String _currPrivateKey) {
        // A null collectible leaves the state untouched. _currPrivateKey must not be null. An
        // empty key stores the collectible but loads nothing, so hasMinimumWalletBalance stays
        // false and any later vote is refused.
        if (_collectible != null) {
            collectible = _collectible;

            if (!_currPrivateKey.isEmpty()) {
                currPrivateKey = _currPrivateKey;
                Credentials currCredentials = Credentials.create(currPrivateKey);
                currAddress = currCredentials.getAddress();

                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        hasMinimumWalletBalance.postValue(GeneralUtils.hasMinimumEtherBalance(currAddress));
                        // Reset to false before the reload, so observers see "not retrieved" while
                        // a repeat call is still fetching.
                        retrievedVotes.postValue(false);

                        Web3j web3jClient = Web3jClients.getInstance().getWeb3jClient();
                        boolean success = getVotesForToken(web3jClient, collectible, currPrivateKey);
                        retrievedVotes.postValue(success);
                    }
                });
            }

        }
    }

    // need to see what the value for netVotes is and the value for the current user's vote
    // both of these will be posted to our LiveData objects for consumption by the View
    private boolean getVotesForToken(Web3j client, Collectible _collectible, String _currPrivateKey) {
        // Runs on a worker thread, so it only uses postValue. It returns true only when both the
        // net count and the user's vote were read. If the second read fails, netVotes has already
        // been posted and currUserVote keeps its old value.
        Credentials credentials = Credentials.create(_currPrivateKey);

        try {
            // default gas provider is enough for the read-only calls made here
            DefaultGasProvider gasProvider = new DefaultGasProvider();

            // need netVersion associated with ethereum blockchain
            NetVersion netVersion = client.netVersion().send();
            // The net version is parsed as a long chain id. A non-numeric value throws
            // NumberFormatException, which the outer catch turns into false.
            String version = netVersion.getNetVersion();

            NFTVoting contract = NFTVoting.load(
                    OTR_VOTING_ADDRESS,
                    client,
                    new RawTransactionManager(client, credentials, Long.parseLong(version)),
                    gasProvider);

            try {
                BigInteger votes = contract.getNetVoteCount(_collectible.getContractAddress(), BigInteger.valueOf(_collectible.getTokenId())).send();
                // longValue keeps only the low 64 bits of the contract's count.
                netVotes.postValue(votes.longValue());

                BigInteger userVote = contract.getUserVote(_collectible.getContractAddress(), credentials.getAddress(), BigInteger.valueOf(_collectible.getTokenId())).send();
                currUserVote.postValue(userVote);

            } catch(Exception e) {
                Log.e(TAG, String.format("getNetVoteCount error for nftContract: %s tokenID: %s", _collectible.getContractAddress(), _collectible.getTokenId()));
                // TODO: post toast/message to user that we are unable to retrieve net votes or current user's vote
                return false;
            }

        } catch(IOException e) {
            // catch exception for client.netVersion()
            Log.e(TAG, String.format("getNetVotesForToken error for nftContract: %s tokenID: %s", _collectible.getContractAddress(), _collectible.getTokenId()));
            return false;
        } catch(Exception e) {
            Log.e(TAG, String.format("getNetVotesForToken exception for nftContract: %s tokenID: %s", _collectible.getContractAddress(), _collectible.getTokenId()));
            return false;
        }

        return true;
    }

    /*
    The same vote can't be submitted twice: once you've upvoted something
    you can't upvote it again and if you've downvoted something, you can't downvote it again
     */
    public void submitVoteForToken(VOTE_VALUE _voteValue) {
        // Must be called on the main thread because it uses setValue. Since currUserVote starts as
        // NOVOTE, submitting NOVOTE before any vote is loaded is rejected here.
        if (currUserVote.getValue().equals(_voteValue.getVoteValue())) {
            userMessage.setValue("You've already submitted this vote for this collectible");
            return;
        }

        // before we launch into logic that will attempt to submit a vote, let's make sure that there's a
        // good collectible and private key and, most importantly, the user's wallet has enough Ethereum in it to
        // cover the gas costs
        if ((collectible != null) && !currPrivateKey.isEmpty() && Boolean.TRUE.equals(hasMinimumWalletBalance.getValue())) {
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    isSubmittingVote.postValue(true);

                    // have appropriate values, let's set up our web3j client and credentials to move stuff along
                    Credentials currCredentials = Credentials.create(currPrivateKey);
                    Web3j client = Web3jClients.getInstance().getWeb3jCreateClient();

                    try {
                        // need netVersion associated with ethereum blockchain
                        NetVersion netVersion = client.netVersion().send();
                        String version = netVersion.getNetVersion();

                        // grab the latest block so we can get the current baseFeePerGas, which is essential to determining
                        // what the other fees should be
                        EthBlock block = client.ethGetBlockByNumber(DefaultBlockParameterName.LATEST, false).send();

                        // get the baseFeePerGas from our block and then get the "tip", which in this case is "max_priority_fee_per_gas"
                        // using both of these, we can see what the max fee should be
                        BigInteger baseFeePerGas = block.getBlock().getBaseFeePerGas();

                        // get the maxPriorityFeePerGas or "tip"
                        EthMaxPriorityFeePerGas maxPriorityFeeResponse = client.ethMaxPriorityFeePerGas().send();
                        BigInteger maxPriorityFeePerGas = maxPriorityFeeResponse.getMaxPriorityFeePerGas();

                        // give the tip a small bump
                        BigInteger priorityFeeBoost = BigInteger.valueOf(MAX_PRIORITY_FEE_BUMP);
                        // Tip plus MAX_PRIORITY_FEE_BUMP, in wei.
                        maxPriorityFeePerGas = maxPriorityFeePerGas.add(priorityFeeBoost);

                        // max fee is twice the base fee plus the bumped tip, so a base fee that
                        // rises in the next blocks is still covered
                        BigInteger maxFeePerGas = baseFeePerGas.multiply(BigInteger.valueOf(2)).add(maxPriorityFeePerGas);

                        // load the StaticEIP1559GasProvider with all the fee stuff
                        StaticEIP1559GasProvider eip1559GasProvider = new StaticEIP1559GasProvider(Long.parseLong(version),
                                maxFeePerGas, maxPriorityFeePerGas, BigInteger.valueOf(VOTE_GAS_LIMIT));

                        // get contract
                        NFTVoting contract = NFTVoting.load(
                                OTR_VOTING_ADDRESS, // TODO: create a general Utils for this
                                client,
                                new RawTransactionManager(client, currCredentials, Long.parseLong(version)),
                                eip1559GasProvider);


                        // Read on every submission, so a change to the amount on the contract is
                        // picked up before the vote is sent.
                        BigInteger votingCost = contract.getRequiredVoteAmount().send();

                        TransactionReceipt voteResult = contract.vote(
                                collectible.getContractAddress(),
                                BigInteger.valueOf(collectible.getTokenId()),
                                _voteValue.getVoteValue(),
                                votingCost).send();

                        // netVotes is moved by ±1 from the value it holds now rather than re-read
                        // from the contract. A NOVOTE submission leaves it unchanged.
                        if (voteResult.isStatusOK()) {
                            // update netVotes accordingly
                            if (_voteValue == VOTE_VALUE.UPVOTE) {
                                netVotes.postValue(netVotes.getValue() + 1);
                            } else if (_voteValue == VOTE_VALUE.DOWNVOTE) {
                                netVotes.postValue(netVotes.getValue() - 1);
                            }

                            // update the currUserVote value
                            currUserVote.postValue(_voteValue.getVoteValue());

                            // setting userMessage to "" here
                            userMessage.postValue("");

                        } else {
                            userMessage.postValue("Failed: Error after submitting vote to blockchain");
                        }

                        // Cleared on both the OK and failed-status paths. The catch below clears
                        // it for thrown errors.
                        isSubmittingVote.postValue(false);

                    } catch (Exception e) {
                        Log.e(TAG, String.format("vote error for nftContract: %s tokenID: %s", collectible.getContractAddress(), collectible.getTokenId()));
                        userMessage.postValue("Failed: Error submitting vote to blockchain");
                        isSubmittingVote.postValue(false);
                    }
                }
            });
        } else {
            // setValue here, since this branch runs on the caller's main thread.
            userMessage.setValue("Failed: Unable to submit vote to blockchain");
        }
    }
}
