/*
 * Shows one collectible token's details, and its voting and discussion controls, in a fragment.
 * The collectible comes from the navigation arguments if one is passed. Otherwise, when only
 * contract/token keys are passed, it is looked up in the local repository on the disk executor. If
 * that lookup finds nothing, it is rebuilt on the network executor from the contract's token URI,
 * owner and off-topic flag plus the token's metadata JSON, then stored in the repository.
 * Whichever source supplies the collectible, the result is handed to an activity-scoped view
 * model, and `setUi` runs on the main thread. The voting widgets are driven only by LiveData
 * observers on that view model.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.calroren.ontherise.R;
import com.calroren.ontherise.contracts.OnTheRise;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.CollectibleKeys;
import com.calroren.ontherise.models.FlagContent;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.OpenSeaMetadata;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.Constants;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.NostrHelpers;
import com.calroren.ontherise.utils.RetrofitClients;
import com.calroren.ontherise.utils.RetrofitUploadToIpfs;
import com.calroren.ontherise.utils.Web3jClients;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.CompositeDisposable;

import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.gas.DefaultGasProvider;

import retrofit2.Response;

public class FragmentViewCollectible extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    private TextView tvCollectibleTitle;
    private TextView tvCollectibleDescription;
    private ImageView ivCollectiblePhoto;
    private ImageView ivCollectibleAutograph;
    private TextView tvAthleteName;
    private ImageView ivAthleteDonationAddressLogo;
    private TextView tvAthleteDonationAddressInfo;
    private TextView tvTeamName;
    private TextView tvSportType;
    private TextView tvLocationName;
    private TextView tvMintDate;
    private Button btnSendToEbadge;
    private Button btnShare;
    private View viewShare;
    private ImageView ivFlagCollectible;
    private Button btnViewOnBlockchain;
    private Button btnViewOnOpensea;
    private View viewViewOnBlockchain;
    private View viewViewOnOpensea;
    private ImageView btnDiscuss;
    private TextView tvDiscuss;
    private View viewDiscuss;
    private TextView tvNetVotes;
    private ImageView ivThumbUp;
    private ImageView ivThumbDown;
    private TextView tvVotingUserMessage;
    private ProgressBar progressBar;
    /**
     * Set in onAttach and used for toasts, repository access, reading the stored private key and
     * the package name. Background runnables read it as well.
     */
    private Context mContext;
    /**
     * Can be filled from navigation args, from the repository or from the network rebuild. The
     * click listeners read this field when they fire rather than capturing it, so they see the
     * latest assignment.
     */
    private Collectible collectible;
    /**
     * Only read when no collectible arrived in the arguments. It supplies the token id and
     * contract address used for the repository lookup and the network fallback.
     */
    private CollectibleKeys collectibleKeys;
    /**
     * Obtained from the activity's ViewModelProvider, so one instance is shared with other
     * fragments of the same activity and outlives this fragment's view.
     */
    private FragmentViewCollectibleViewModel fragmentViewCollectibleViewModel;
    private final static long BTN_TRADE_DISPLAY_DELAY_TIME = TimeUnit.MINUTES.toMillis(5);

    private CompositeDisposable disposable = new CompositeDisposable();

    public FragmentViewCollectible() {
        // Required empty public constructor
    }

    public static FragmentViewCollectible newInstance(String param1, String param2) {
        FragmentViewCollectible fragment = new FragmentViewCollectible();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view model is fetched here, before onViewCreated, because every observer registered
     * there needs it to exist already.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentViewCollectibleViewModel = new ViewModelProvider(requireActivity()).get(FragmentViewCollectibleViewModel.class);
        return inflater.inflate(R.layout.fragment_view_collectible, container, false);
    }

    /**
     * Resolves the collectible from the arguments, binds every view, registers the view model
     * observers, and then takes one of three paths. A passed collectible is shown at once. Keys
     * are looked up in the repository first and, failing that, on the network. With neither, only
     * the empty layout and the observers remain.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The generated Safe Args accessor is tried first. Any exception, such as missing or
        // wrongly typed arguments, is only logged, so the plain-bundle fallbacks below still get a
        // chance.
        try {
            collectible = FragmentViewCollectibleArgs.fromBundle(getArguments()).getCollectible();
        } catch (Exception e) {
            Log.d(TAG, "unable to get navigation arg collectible");
        }
        if (collectible != null) {
            Log.d(TAG, "Collectible token id (from action): " + collectible.getTokenId());
        }

        // Fallback for callers that put the collectible into a raw Bundle under the "collectible"
        // key instead of using the generated directions.
        if (collectible == null && getArguments() != null && getArguments().containsKey("collectible")) {
            collectible = getArguments().getParcelable("collectible");
        }
        // Keys are read only when no full collectible was found; a full collectible always takes
        // precedence.
        if (collectible == null && getArguments() != null && getArguments().containsKey("collectibleKeys")) {
            collectibleKeys = getArguments().getParcelable("collectibleKeys");

        }
        // All views are bound before any observer or listener is attached, because those callbacks
        // can fire right after registration when the LiveData already holds a value.
        tvCollectibleTitle = view.findViewById(R.id.tv_collectible_title);
        tvCollectibleDescription = view.findViewById(R.id.tv_collectible_description);
        ivCollectiblePhoto = view.findViewById(R.id.iv_collectible_photo);
        ivCollectibleAutograph = view.findViewById(R.id.iv_collectible_autograph);
        tvAthleteName = view.findViewById(R.id.tv_athlete_name);
        ivAthleteDonationAddressLogo = view.findViewById(R.id.iv_athlete_donation_address_logo);
        tvAthleteDonationAddressInfo = view.findViewById(R.id.tv_athlete_donation_address_info);
        tvTeamName = view.findViewById(R.id.tv_team_name);
        tvSportType = view.findViewById(R.id.tv_sport_type);
        tvLocationName = view.findViewById(R.id.tv_location_name);
        tvMintDate = view.findViewById(R.id.tv_mint_date);
        btnSendToEbadge = view.findViewById(R.id.btn_send_to_ebadge);
        btnShare = view.findViewById(R.id.btn_share_collectible_details);
        viewShare = view.findViewById(R.id.view_share_collectible_detail);
        btnViewOnBlockchain = view.findViewById(R.id.btn_view_on_blockchain);
        viewViewOnBlockchain = view.findViewById(R.id.view_view_on_blockchain);
        btnViewOnOpensea = view.findViewById(R.id.btn_view_on_opensea);
        viewViewOnOpensea = view.findViewById(R.id.view_view_on_opensea);
        btnDiscuss = view.findViewById(R.id.iv_discussion);
        tvDiscuss = view.findViewById(R.id.tv_discussion);
        viewDiscuss = view.findViewById(R.id.view_discussion);
        ivFlagCollectible = view.findViewById(R.id.iv_flag_collectible);
        ivThumbDown = view.findViewById(R.id.iv_thump_down);
        ivThumbUp = view.findViewById(R.id.iv_thump_up);
        tvNetVotes = view.findViewById(R.id.tv_net_votes);
        tvVotingUserMessage = view.findViewById(R.id.tv_voting_user_message);
        progressBar = view.findViewById(R.id.progressbar_submit_vote);

        // Whenever the balance flag changes, this replaces the thumb listeners. Enabled voting
        // gets full opacity and submit-vote listeners; otherwise the controls are dimmed and
        // clicks only explain the insufficient balance.
        fragmentViewCollectibleViewModel.getHasMinimumWalletBalance().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMinimumWalletBalance) {
                if (hasMinimumWalletBalance) {
                    //set UI
                    ivThumbDown.setAlpha(1f);
                    ivThumbUp.setAlpha(1f);
                    tvNetVotes.setAlpha(1f);
                    // setOnClickListener replaces any earlier listener, so a later emission of the
                    // balance flag fully switches the thumbs between voting and toast behaviour.
                    ivThumbDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragmentViewCollectibleViewModel.submitVoteForToken(FragmentViewCollectibleViewModel.VOTE_VALUE.DOWNVOTE);
                        }
                    });
                    ivThumbUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragmentViewCollectibleViewModel.submitVoteForToken(FragmentViewCollectibleViewModel.VOTE_VALUE.UPVOTE);
                        }
                    });
                } else {
                    // A quarter opacity marks the voting controls as unavailable, while they stay
                    // clickable so the user gets the toast explanation.
                    ivThumbDown.setAlpha(.25f);
                    ivThumbUp.setAlpha(.25f);
                    tvNetVotes.setAlpha(.25f);
                    ivThumbDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "Insufficient crypto balance to vote", Toast.LENGTH_LONG).show();
                        }
                    });
                    ivThumbUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "Insufficient crypto balance to vote", Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }
        });
        // Shows the view model's net vote count as plain decimal text, for example -3 becomes
        // "-3".
        fragmentViewCollectibleViewModel.getNetVotes().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long netVotes) {
                tvNetVotes.setText(Long.toString(netVotes));
            }
        });
        // Picks the filled or outline thumb icons by comparing the user's current vote with the
        // enum's BigInteger vote values, using equals because BigInteger instances are not
        // compared by identity.
        fragmentViewCollectibleViewModel.getCurrVoteValue().observe(getViewLifecycleOwner(), new Observer<BigInteger>() {
            @Override
            public void onChanged(BigInteger currUserVote) {
                if (currUserVote.equals(FragmentViewCollectibleViewModel.VOTE_VALUE.UPVOTE.getVoteValue())) {
                    ivThumbUp.setImageResource(R.drawable.thumb_up_filled_24);
                    ivThumbDown.setImageResource(R.drawable.thumb_down_outline_24);
                } else if (currUserVote.equals(FragmentViewCollectibleViewModel.VOTE_VALUE.DOWNVOTE.getVoteValue())) {
                    ivThumbUp.setImageResource(R.drawable.thumb_up_outline_24);
                    ivThumbDown.setImageResource(R.drawable.thumb_down_filled_24);
                } else {
                    // Any value equal to neither enum vote value, for example when the user has
                    // not voted, leaves both thumbs as outlines.
                    ivThumbUp.setImageResource(R.drawable.thumb_up_outline_24);
                    ivThumbDown.setImageResource(R.drawable.thumb_down_outline_24);
                }
            }
        });
        // An empty message hides the text view with GONE so it takes no layout space; a non-empty
        // message is shown.
        fragmentViewCollectibleViewModel.getUserMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String userMessage) {
                if (!userMessage.isEmpty()) {
                    tvVotingUserMessage.setText(userMessage);
                    tvVotingUserMessage.setVisibility(View.VISIBLE);
                } else {
                    tvVotingUserMessage.setText("");
                    tvVotingUserMessage.setVisibility(View.GONE);
                }

            }
        });
        // The progress bar follows the submitting flag, visible while a vote submission is in
        // progress and GONE afterwards.
        fragmentViewCollectibleViewModel.getIsSubmittingVote().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSubmittingVote) {
                if (isSubmittingVote) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Direct path: the collectible is already in memory, so listeners and UI are set up
        // synchronously on the main thread.
        if (collectible != null) {
            ivCollectiblePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image path is checked at click time, so tapping a collectible with no
                    // usable image path does nothing instead of opening the full-screen image
                    // destination.
                    if (collectible != null && !GeneralUtils.getImagePath(collectible).isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("collectible", collectible);
                        Navigation.findNavController(ivCollectiblePhoto).navigate(R.id.fragmentViewCollectibleImage, bundle);
                    }
                }
            });
            btnSendToEbadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectible != null) {
                        // The generated directions carry the collectible as a typed navigation
                        // argument to the share destination.
                        FragmentViewCollectibleDirections.ActionFragmentViewCollectibleToFragmentShareToBadger action = FragmentViewCollectibleDirections.actionFragmentViewCollectibleToFragmentShareToBadger(collectible);
                        Navigation.findNavController(btnDiscuss).navigate(action);
                    }
                }
            });
            viewViewOnBlockchain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The explorer URL is formatted from the collectible's contract address and
                    // token id; see getBlockchainExplorerUrl.
                    Uri uri = Uri.parse(getBlockchainExplorerUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when no installed app handles ACTION_VIEW for
                    // the URI. Checking it first avoids the exception startActivity would throw,
                    // and that case is only logged.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.d(TAG, "viewViewOnBlockchain onClick: unable to resolve web browser");
                    }
                }
            });
            viewViewOnOpensea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The marketplace URL is built by getUrlForCollectible from the same contract
                    // address and token id.
                    Uri uri = Uri.parse(getUrlForCollectible());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.d(TAG, "viewViewOnOpensea onClick: unable to resolve web browser");
                    }
                }
            });

            // setUi fills the text fields and also registers the share, flag and discussion
            // handlers, which all depend on the collectible being non-null.
            setUi();
            // Gives the view model the collectible together with the user's stored Ethereum
            // private key, which its vote submission and balance state presumably rely on.
            fragmentViewCollectibleViewModel.setCollectibleAndCurrPrivateKey(collectible, GeneralUtils.retrieveUserEthereumAddressPrivateKey(mContext));
        } else {
            // Keys-only path: all data loading happens off the main thread, and every view update
            // is posted back to the main thread.
            if (collectibleKeys != null) {
                Log.d(TAG, "collectibleKeys contract: " + collectibleKeys.getContractAddress() + " tokenid: " + collectibleKeys.getTokenId());
                // The repository query runs on the disk executor because a database read on the
                // main thread would block the UI.
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        //check database
                        Repository repository = Repository.getInstance(mContext);
                        // Looks up by both token id and contract address, since the same token id
                        // can exist under different contracts.
                        Collectible roomCollectible = repository.getCollectibleByTokenIdAndContractAddress(collectibleKeys.getTokenId(), collectibleKeys.getContractAddress());
                        if (roomCollectible != null) {
                            Log.d(TAG, "collectible found locally");
                            // The field is assigned from the background thread; the UI work that
                            // reads it is posted to the main thread afterwards.
                            collectible = roomCollectible;
                            fragmentViewCollectibleViewModel.setCollectibleAndCurrPrivateKey(collectible, GeneralUtils.retrieveUserEthereumAddressPrivateKey(mContext));
                            // Views may only be touched on the main thread, so listener setup and
                            // setUi are re-posted there once the collectible is known.
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ivCollectiblePhoto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (collectible != null && !GeneralUtils.getImagePath(collectible).isEmpty()) {
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("collectible", collectible);
                                                Navigation.findNavController(ivCollectiblePhoto).navigate(R.id.fragmentViewCollectibleImage, bundle);
                                            }
                                        }
                                    });
                                    viewViewOnBlockchain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse(getBlockchainExplorerUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                startActivity(intent);
                                            } else {
                                                Log.d(TAG, "viewViewOnBlockchain onClick: unable to resolve web browser");
                                            }
                                        }
                                    });
                                    viewViewOnOpensea.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse(getUrlForCollectible());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                startActivity(intent);
                                            } else {
                                                Log.d(TAG, "viewViewOnOpensea onClick: unable to resolve web browser");
                                            }
                                        }
                                    });
                                    // Filling the views happens only after the listeners are
                                    // attached, matching the order of the direct path.
                                    setUi();
                                }
                            });
                        } else {
                            // On a miss the work hops to the network executor, because the
                            // contract calls and HTTP requests below are blocking.
                            Log.d(TAG, "collectible not found locally");
                            //go to network to get data
                            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String currPrivateKey = GeneralUtils.retrieveUserEthereumAddressPrivateKey(mContext);
                                    // Credentials are built from the stored private key because
                                    // the contract wrapper needs a transaction manager, even
                                    // though only read calls are made here.
                                    Credentials credentials = Credentials.create(currPrivateKey);

                                    Web3j web3j = Web3jClients.getInstance().getWeb3jClient();

                                    try {
                                        String contractAddress = collectibleKeys.getContractAddress();
                                        DefaultGasProvider gasProvider = new DefaultGasProvider();
                                        // The chain id comes from the node's net_version reply
                                        // parsed as a long. A non-numeric reply throws here and
                                        // ends in the outer catch.
                                        long chainId = Long.parseLong(web3j.netVersion().send().getNetVersion());

                                        // Loads a wrapper bound to the given address without
                                        // deploying anything. The raw transaction manager is given
                                        // the chain id so any signed transaction would target that
                                        // network.
                                        OnTheRise contract = OnTheRise.load(contractAddress, web3j, new RawTransactionManager(web3j, credentials, chainId), gasProvider);

                                        RetrofitUploadToIpfs retrofitUploadToIpfs = RetrofitClients.getInstance().getRetrofitNftStorageIPFSDownloadClient().create(RetrofitUploadToIpfs.class);
                                        BigInteger tokenId = BigInteger.valueOf(collectibleKeys.getTokenId());
                                        // Reads the token's metadata URI from the contract; the
                                        // IPFS hash is then extracted from it so alternate
                                        // gateways can be tried if the URI itself fails.
                                        String tokenUri = contract.tokenURI(tokenId).send();
                                        Log.d(TAG, "tokenUri: " + tokenUri);
                                        String ipfsHash = GeneralUtils.getIpfsHashFromTokenUri(tokenUri);
                                        Log.d(TAG, "ipfshash: " + ipfsHash);
                                        // The off-topic flag is read from the contract rather than
                                        // from the metadata, so the rebuilt collectible reflects
                                        // the on-chain value.
                                        boolean offTopic = contract.offTopic(tokenId).send();

                                        // Inner try: timeouts and TLS handshake failures while
                                        // fetching or parsing metadata are only logged. Any other
                                        // exception also shows a toast to the user.
                                        try {
                                            //try to get data from tokenUri
                                            OpenSeaMetadata openSeaMetadata = retrieveTokenUriJson(ipfsHash, tokenUri, retrofitUploadToIpfs);
                                            // Metadata counts as usable only when name,
                                            // description and image are all present. Otherwise no
                                            // collectible is built, and the user gets a toast.
                                            if (openSeaMetadata != null && openSeaMetadata.getName() != null && openSeaMetadata.getDescription() != null && openSeaMetadata.getImage() != null) {
                                                Log.d(TAG, "successfully retrieved NFT: " + openSeaMetadata.getName());
                                                String athleteName, teamName, sportType, location, donationAddressType, donationAddress;
                                                long mintTime;
                                                // Every attribute field starts empty and mintTime at
                                                // zero, so traits missing from the metadata produce
                                                // empty text. A zero mint time makes setUi show no
                                                // date.
                                                athleteName = teamName = sportType = location = donationAddressType = donationAddress = "";
                                                mintTime = 0L;

                                                // Attributes are matched on their toString form,
                                                // such as a map printed as "{trait_type=Team,
                                                // value=...}". Because matching uses contains,
                                                // "Donation Address Type" must be tested before
                                                // "Donation Address", which would otherwise also
                                                // match the type attribute.
                                                for (Object attribute : openSeaMetadata.getAttributes()) {
                                                    if (attribute.toString().contains("trait_type=Team")) {
                                                        // Value extraction takes everything after "value="
                                                        // and strips the closing brace, for example
                                                        // "{trait_type=Team, value=Lions}" becomes "Lions}"
                                                        // and then "Lions".
                                                        teamName = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Athlete")) {
                                                        athleteName = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Location")) {
                                                        location = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Sport")) {
                                                        sportType = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Donation Address Type")) {
                                                        donationAddressType = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Donation Address")) {
                                                        donationAddress = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace("}", "");
                                                    } else if (attribute.toString().contains("trait_type=Created on")) {
                                                        // A numeric value printed in scientific form is
                                                        // turned into a digit string. For example
                                                        // "value=1.6523E9}" becomes "1.6523E9}", then
                                                        // "16523E9}" without the dot, then "16523}" without
                                                        // E9, and finally "16523".
                                                        String mintTimeSeconds = attribute.toString().substring(attribute.toString().indexOf("value=") + 6).replace(".", "").replace("E9", "").replace("}", "");
                                                        // pad to ten digits of seconds
                                                        while (mintTimeSeconds.length() < 10) {
                                                            mintTimeSeconds = mintTimeSeconds + "0";
                                                        }
                                                        // Continuing the example, "16523" is right-padded to
                                                        // "1652300000" seconds, and multiplying by 1000
                                                        // gives 1652300000000 ms, which is passed to
                                                        // getMintTimeInMillis.
                                                        mintTime = GeneralUtils.getMintTimeInMillis(Long.parseLong(mintTimeSeconds) * 1000L);
                                                    }
                                                }
                                                // The current owner is read from the contract, since
                                                // token metadata does not carry ownership.
                                                String owner = contract.ownerOf(tokenId).send();
                                                // Fields that cannot be recovered from the metadata
                                                // are filled with empty strings and zeros. The
                                                // contract address, token id, owner, off-topic flag
                                                // and the metadata's nostr value are the
                                                // chain-derived parts.
                                                collectible = new Collectible(0, openSeaMetadata.getName(), openSeaMetadata.getDescription(), teamName, sportType, athleteName,
                                                        donationAddress, donationAddressType, "", "", location, 0D, 0D, 0L, 0L, mintTime, "",
                                                        openSeaMetadata.getImage(), "", "", "", "", "", "", openSeaMetadata.getNostr(), "", "", "", "",
                                                        0, owner, contractAddress, 0, collectibleKeys.getTokenId(), offTopic);
                                                // Storing the rebuilt collectible means the next
                                                // visit with the same keys takes the repository path
                                                // instead of repeating the network calls.
                                                repository.insertCollectible(collectible);
                                                Log.d(TAG, "added collectible to room. token: " + collectible.getTokenId());
                                                // The view model gets the collectible on this
                                                // network thread, before the UI post, so voting
                                                // state can start loading right away.
                                                fragmentViewCollectibleViewModel.setCollectibleAndCurrPrivateKey(collectible, GeneralUtils.retrieveUserEthereumAddressPrivateKey(mContext));
                                                // This is the same main-thread listener and setUi
                                                // sequence as the repository-hit path, now applied
                                                // to the network-built collectible.
                                                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivCollectiblePhoto.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (collectible != null && !GeneralUtils.getImagePath(collectible).isEmpty()) {
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putParcelable("collectible", collectible);
                                                                    Navigation.findNavController(ivCollectiblePhoto).navigate(R.id.fragmentViewCollectibleImage, bundle);
                                                                }
                                                            }
                                                        });
                                                        viewViewOnBlockchain.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Uri uri = Uri.parse(getBlockchainExplorerUrl());
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                                    startActivity(intent);
                                                                } else {
                                                                    Log.d(TAG, "viewViewOnBlockchain onClick: unable to resolve web browser");
                                                                }
                                                            }
                                                        });
                                                        viewViewOnOpensea.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Uri uri = Uri.parse(getUrlForCollectible());
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                                    startActivity(intent);
                                                                } else {
                                                                    Log.d(TAG, "viewViewOnOpensea onClick: unable to resolve web browser");
                                                                }
                                                            }
                                                        });
                                                        setUi();
                                                    }
                                                });
                                            } else {
                                                // Reached when retrieveTokenUriJson returned null,
                                                // or returned metadata lacking a name, description
                                                // or image.
                                                Log.d(TAG, "unable to retrieve/parse openseametadata null for token: " + tokenId);
                                                AppExecutors.getInstance().mainThread().execute(() -> Toast.makeText(mContext, "Unable to retrieve collectible", Toast.LENGTH_LONG).show());
                                            }

                                        } catch (SocketTimeoutException socketTimeoutException) {
                                            // A timeout is only logged; the user gets no toast and
                                            // the screen stays unfilled.
                                            Log.d(TAG, "socketTimeoutException on token: " + collectibleKeys.getTokenId());
                                        } catch (SSLHandshakeException sslHandshakeException) {
                                            Log.d(TAG, "SSLHandshakeException exception on token: " + collectibleKeys.getTokenId() + ", " + sslHandshakeException.toString());
                                        } catch (Exception e) {
                                            // Any other failure, such as a failed ownerOf call or
                                            // an attribute value that does not parse as a long, is
                                            // logged and reported with a toast on the main thread.
                                            Log.d(TAG, "general exception on token: " + collectibleKeys.getTokenId() + ", " + e.toString());
                                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext, "Unable to retrieve token metadata", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Outer catch: failures before the metadata step, such as
                                        // reading net_version, tokenURI or offTopic, are only
                                        // logged.
                                        Log.d(TAG, "exception in retrieving collectible: " + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the host context for later use by toasts, repository calls and the background
     * runnables.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the collectible's fields into the views and wires the share, flag and discussion
     * actions. It does nothing when collectible is null, and it must run on the main thread
     * because it touches views and observes LiveData with the view lifecycle owner.
     */
    private void setUi() {
        if (collectible != null) {
            tvCollectibleTitle.setText(collectible.getCollectibleTitle());
            tvCollectibleDescription.setText(collectible.getCollectibleDescription());
            // An empty image path skips the image load entirely, leaving the layout's default
            // image in place.
            String imagePath = GeneralUtils.getImagePath(collectible);
            if (!imagePath.isEmpty()) {
                // The image is scaled down to fit within 500x500 while keeping its aspect ratio,
                // and is never enlarged. The unavailable drawable is shown if loading fails.
                Picasso.get().load(imagePath).resize(500, 500).onlyScaleDown().centerInside().error(R.drawable.image_unavailable).into(ivCollectiblePhoto);
            }
            tvAthleteName.setText(collectible.getAthleteName());
            // The donation row is shown only when both the address type and the address are
            // non-empty, as "type: address".
            if (!collectible.getAthleteDonationAddressType().isEmpty() && !collectible.getAthleteDonationAddress().isEmpty()) {
                tvAthleteDonationAddressInfo.setText(collectible.getAthleteDonationAddressType() + ": " + collectible.getAthleteDonationAddress());
                tvAthleteDonationAddressInfo.setVisibility(View.VISIBLE);
                ivAthleteDonationAddressLogo.setVisibility(View.VISIBLE);
            } else {
                tvAthleteDonationAddressInfo.setVisibility(View.GONE);
                ivAthleteDonationAddressLogo.setVisibility(View.GONE);
            }
            tvTeamName.setText(collectible.getTeamName());
            tvSportType.setText(collectible.getSportType());
            tvLocationName.setText(collectible.getLocation());
            // A mint time of zero or less, which the network rebuild produces when there is no
            // Created on attribute, shows an empty date.
            tvMintDate.setText(collectible.getMintTime() > 0 ? GeneralUtils.returnFormattedDateFromMillis(collectible.getMintTime()) : "");
            // The share handler builds a plain-text message and lets the user pick the target app
            // from a chooser.
            viewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle shareCollectibleBundle = new Bundle();
                    shareCollectibleBundle.putInt("item_id", 3);
                    shareCollectibleBundle.putString("item_name", "ShareCollectible");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check Out My New Sport Collectible NFT");
                    // The discussion line is added only for a non-null, non-empty discussion URL;
                    // otherwise an empty string leaves a blank line in the shared text.
                    String discussionUrl = (collectible.getDiscussionUrl() != null && !collectible.getDiscussionUrl().isEmpty()) ? "Discuss it at: " + collectible.getDiscussionUrl() : "";
                    // The message is title, description, optional discussion line, marketplace
                    // link and a store link, built from this app's package name read at click
                    // time.
                    intent.putExtra(Intent.EXTRA_TEXT, collectible.getCollectibleTitle() + "\n" + collectible.getCollectibleDescription() + "\n" + discussionUrl + "\nSee it on OpenSea: " + getUrlForCollectible() + "\n\nCreate your own with " + getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    intent.setType("text/plain");
                    // createChooser shows the app picker on every share, even when the user has a
                    // default app for text/plain.
                    startActivity(Intent.createChooser(intent, "Share with"));
                }
            });
            // Opens the flag-content screen with a FlagContent built from the collectible, the
            // user's nostr public key as hex and the current time in milliseconds.
            ivFlagCollectible.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentViewCollectibleDirections.ActionFragmentViewCollectibleToFragmentFlagContent action = FragmentViewCollectibleDirections.actionFragmentViewCollectibleToFragmentFlagContent(new FlagContent(true, false, collectible, "", NostrHelpers.getPublickeyAsHex(mContext), "", System.currentTimeMillis()));
                    Navigation.findNavController(v).navigate(action);
                }
            });
            // Observes the stored discussions for this token and contract with the view lifecycle
            // owner, so the observer is removed when the view is destroyed.
            Repository repository = Repository.getInstance(mContext);
            repository.getDiscussionByTokenIdAndContractAddressObservable(collectible.getTokenId(), collectible.getContractAddress()).observe(getViewLifecycleOwner(), new Observer<List<NostrCollectibleDiscussion>>() {
                @Override
                public void onChanged(List<NostrCollectibleDiscussion> nostrCollectibleDiscussions) {
                    // The discussion control is enabled only when at least one discussion entry
                    // exists for this token.
                    if (!nostrCollectibleDiscussions.isEmpty()) {
                        tvDiscuss.setAlpha(1f);
                        btnDiscuss.setAlpha(1f);
                        viewDiscuss.setAlpha(1f);
                        viewDiscuss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (collectible != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("collectible", collectible);
                                    Navigation.findNavController(ivCollectiblePhoto).navigate(R.id.fragmentCollectibleDiscussion, bundle);
                                }
                            }
                        });
                    } else {
                        // With no entries the control is dimmed to 30 percent, and its listener is
                        // replaced with a no-op so an earlier navigation listener cannot fire.
                        tvDiscuss.setAlpha(.3f);
                        btnDiscuss.setAlpha(.3f);
                        viewDiscuss.setAlpha(.3f);
                        viewDiscuss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Formats the marketplace page URL from the contract address and token id; it needs a non-null
     * collectible.
     */
    private String getUrlForCollectible() {
        return String.format("https://rarible.com/token/polygon/%s:%s", collectible.getContractAddress(), collectible.getTokenId());
    }

    /**
     * Formats the block-explorer NFT page URL from the same two values, and likewise needs a
     * non-null collectible.
     */
    private String getBlockchainExplorerUrl() {
        return String.format("https://polygonscan.com/nft/%s/%s", collectible.getContractAddress(), collectible.getTokenId());
    }

    /**
     * Fetches token metadata in three tiers and returns the first successful response body. The
     * tiers are the token URI itself, each alternate gateway prefix joined to the IPFS hash in
     * list order, and finally an authenticated request for the token URI. It returns null when
     * every attempt fails.
     */
    private OpenSeaMetadata retrieveTokenUriJson(String ipfsHash, String tokenUri, RetrofitUploadToIpfs retrofitUploadToIpfs) {
        try {
            // Exceptions in each attempt are caught and ignored so the next tier still runs. A
            // successful response with an empty body returns null without trying further tiers.
            Response<OpenSeaMetadata> tokenMetadataResponse = retrofitUploadToIpfs.getTokenMetadataNftStorage(tokenUri).execute();
            if (tokenMetadataResponse.isSuccessful()) {
                return tokenMetadataResponse.body();
            }
        } catch (Exception e) {
        }
        //try to retrieve collectible metadata from alternate url
        for (String url : Constants.IPFS_PINATA_ALTERNATE_URLS) {
            try {
                // Each alternate URL is the gateway prefix joined directly to the hash, so the
                // prefixes in Constants must end with their separator.
                Response<OpenSeaMetadata> tokenMetadataResponse = retrofitUploadToIpfs.getTokenMetadataNftStorage(url + ipfsHash).execute();
                if (tokenMetadataResponse.isSuccessful()) {
                    return tokenMetadataResponse.body();
                }
            } catch (Exception e) {
            }
        }
        Log.d(TAG, "retrieveTokenUriJson trying getTokenMetadataPinataWithAuth");
        // This last tier uses a separate Retrofit method that sends authentication, and it
        // requests the original token URI rather than a gateway URL.
        try {
            Response<OpenSeaMetadata> tokenMetadataResponse = retrofitUploadToIpfs.getTokenMetadataPinataWithAuth(tokenUri).execute();
            if (tokenMetadataResponse.isSuccessful()) {
                return tokenMetadataResponse.body();
            }
        } catch (Exception e) {
        }
        // Null is returned when no tier succeeded; the caller treats that as unusable metadata and
        // shows a toast.
        return null;
    }


}
