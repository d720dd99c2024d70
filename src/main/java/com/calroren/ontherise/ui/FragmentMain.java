/*
 * Drives the home screen: each card and button opens a navigation destination, and the screen
 * shows two randomly picked minted collectibles, a random advertisement, a low-ether warning and
 * two unread-discussion badges. It also keeps a blockchain subscription that copies each
 * collectible's off-topic flag into the local store. Network and database work is posted to
 * AppExecutors' networkIO or diskIO threads, and each UI update from those threads goes back
 * through runOnUiThread only while getActivity is non-null. onViewCreated sets listeners,
 * registers the local broadcast receiver and starts the subscription at most once per hour.
 * onResume re-runs the ether check, collectibles, ad and badges each time the screen returns, and
 * the user's address in default shared preferences gates most of that work.
 */
package com.calroren.ontherise.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calroren.ontherise.R;
import com.calroren.ontherise.adapters.CollectiblesAdapter;
import com.calroren.ontherise.contracts.OnTheRise;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Advertisement;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.Constants;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.Web3jClients;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.Web3ClientVersion;
import org.web3j.tx.gas.DefaultGasProvider;

/**
 * Also receives item clicks as a CollectiblesAdapter listener; because setRetainInstance is on,
 * fields such as disposable and hasMinimumEther outlive the views they were built for.
 */
public class FragmentMain extends Fragment implements CollectiblesAdapter.CollectibleItemClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private TextView tvBrowseAllCollectibles;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * answer to the camera request.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1010;
    private static final int ALL_PERMISSION_REQUEST_CODE = 1030;
    /**
     * Set only inside runOnUiThread runnables and read only by displayNoEthBtn, so every access
     * happens on the UI thread.
     */
    private boolean hasMinimumEther;
    private Button btnNoEther;
    private CardView cardViewCreateCollectible;
    private CardView cardViewMyCollectibles;
    private CardView cardViewOtherCollectibles;
    private CardView cardViewHelp;
    private Context mContext;
    private AppDatabase mDb;
    private Repository repository;
    private ImageView displayCollectible1;
    private ImageView displayCollectible2;
    private ImageView ivMyCollectibleDiscussionIcon;
    private ImageView ivOtherCollectiblesDiscussionIcon;
    /**
     * Handle to the off-topic event subscription; it is replaced on each new subscription and
     * disposed in onDestroy.
     */
    private Disposable disposable;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Obtained from the activity's provider, so it holds the app-update state shared with the
     * hosting activity.
     */
    private FragmentMainViewModel fragmentMainViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is kept across configuration changes, so onCreate and onDestroy do
        // not run again on rotation while onCreateView, onViewCreated and onDestroyView do.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Enables the options menu callbacks below, which both only defer to the superclass.
        setHasOptionsMenu(true);

        // Scoped to the hosting activity rather than this fragment, so the same instance survives
        // this fragment's view being rebuilt.
        fragmentMainViewModel = new ViewModelProvider(requireActivity()).get(FragmentMainViewModel.class);

        return inflater.inflate(R.layout.fragment_main, container, false);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Kept for preference, database and executor work, including code that runs on background
        // threads after the view is gone.
        mContext = context;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The repository feeds the badge scans and the subscription handler, while mDb is queried
        // directly when picking collectibles to display.
        repository = Repository.getInstance(mContext);
        mDb = AppDatabase.getInstance(mContext);

        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // getView already returns the view passed in here, since onCreateView has returned it.
        FloatingActionButton floatingActionButton = getView().findViewById(R.id.fab_add_request);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fragmentMain_to_fragmentCreateNft);
            }
        });

        btnNoEther = view.findViewById(R.id.btn_no_eth_warning);
        btnNoEther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "cardViewNoEther.setOnClickListener onClick");

                // The warning button logs a clickAd analytics event before opening the settings
                // screen.
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 56);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clickAd");
                firebaseAnalytics.logEvent("clickAd", bundle);

                Navigation.findNavController(v).navigate(FragmentMainDirections.actionFragmentMainToFragmentSettings());
            }
        });

        cardViewCreateCollectible = view.findViewById(R.id.cardview_create_collectible);
        cardViewCreateCollectible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fragmentMain_to_fragmentCreateNft);
            }
        });

        cardViewMyCollectibles = view.findViewById(R.id.cardview_my_sport_collectibles);
        cardViewMyCollectibles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fragmentMain_to_fragmentMyNfts);
            }
        });
        ivMyCollectibleDiscussionIcon = view.findViewById(R.id.iv_my_collectibles_discussion_notification);

        cardViewOtherCollectibles = view.findViewById(R.id.cardview_other_sport_collectibles);
        cardViewOtherCollectibles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fragmentMain_to_fragmentViewOnTheRiseCollectibles);
            }
        });
        ivOtherCollectiblesDiscussionIcon = view.findViewById(R.id.iv_other_collectibles_discussion_notification);

        cardViewHelp = view.findViewById(R.id.cardview_help);
        cardViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_fragmentMain_to_fragmentHelp);
            }
        });

        tvBrowseAllCollectibles = view.findViewById(R.id.tv_browse_all_collectibles);
        tvBrowseAllCollectibles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browse screen receives a fixed collection page address as its navigation
                // argument.
                Navigation.findNavController(v).navigate(FragmentMainDirections.actionFragmentMainToFragmentBrowse("https://opensea.io/collection/on-the-rise-nfts"));
            }
        });

        displayCollectible1 = view.findViewById(R.id.imageView_display_collectible1);
        displayCollectible2 = view.findViewById(R.id.imageView_display_collectible2);

        // broadcastreceiver for collectible update events
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivityMain.ACTION_COLLECTIBLES_UPDATED);
        // Deliveries recompute both badges, so they update while this screen is showing without
        // waiting for onResume.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);

        // subscribe to any new offtopic events on smart contract for token updates
        if (!hasSubscribedOffTopicRecently()) {
            // The hour gate reads a timestamp that is written only after a subscription starts, so
            // a failed attempt leaves the previous timestamp in place and a later view creation
            // may try again.
            subscribeForOffTopicEvents();
        } else {
            Log.d(TAG, "offtopic: not subscribing, already recently subscribed");
        }

        // Notify user app is available to update notification
        fragmentMainViewModel.getIsAppUpdateAvailable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAppUpdateAvailable) {
                // Observed with the view's lifecycle owner, so the observer is dropped in
                // onDestroyView and added again with the next view; a true value shows the
                // snackbar, which also marks the user as notified in the shared ViewModel.
                if (isAppUpdateAvailable) {
                    displayAppUpdateSnackbar();
                }
            }
        });

        // Camera permission is requested whenever the view is created without it; the boolean
        // result is not read here.
        checkAllPermissions();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If no address exists yet, displayCollectibles below finds an empty preference and does
        // nothing, and the ether check calls it again once it has created an address.
        checkForMinimumEther();

        // display new collectibles
        displayCollectibles();

        // display ad
        setAd();

        displayMyCollectibleDiscussionIcon();
        displayOtherCollectiblesDiscussionIcon();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, which runs again for each new view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);

        // dispose of offtopic blockchain subscription via network executor
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {

                // The null check covers a retained fragment whose subscription never started, for
                // example when the private key was empty or the hour gate skipped it; disposal is
                // handed to the same network executor that created the subscription.
                if (null != disposable) {
                    disposable.dispose();
                }

            }
        });

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when camera access is already held or the platform is below API 23, where
     * permissions are granted at install; otherwise it starts the runtime request and returns
     * false, with the answer arriving in onRequestPermissionsResult.
     */
    private boolean checkAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[]{Manifest.permission.CAMERA};
                this.requestPermissions(permission, CAMERA_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An interrupted permission request delivers an empty results array, so the length is
            // checked before reading the first entry.
            if (grantResults.length > 0) {
                int cameraPermissionResult = grantResults[0];
            }
        }

    }

    /**
     * Logs the clicked item only when it is non-null and packs it into a bundle under the key
     * collectible, the same key the collectible-view navigation below uses.
     */
    @Override
    public void onCollectibleItemClick(Collectible collectible) {

        if (collectible != null) {
            Log.d(TAG, "token ID: " + collectible.getTokenId() + " title: " + collectible.getCollectibleTitle());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("collectible", collectible);

    }

    /**
     * Decides whether the low-ether warning is shown: with a stored address it queries the
     * balance, and without one it creates an address and shows the warning straight away.
     */
    private void checkForMinimumEther() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String currUserEthereumAddress = sharedPreferences.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");
        // An empty string is the preference default, so it marks a user who has no address yet.
        if (!currUserEthereumAddress.equals("")) {
            // The balance query runs on the network executor; each outcome returns to the UI
            // thread to set hasMinimumEther and update the button, and is skipped if the fragment
            // has no activity by then.
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {

                    // Check if user has minimum ether and update the no ether warning
                    if (GeneralUtils.hasMinimumEtherBalance(GeneralUtils.retrieveUserEthereumAddress(mContext))) {

                        // Add relevant views as visible and necessary
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    hasMinimumEther = true;
                                    displayNoEthBtn();

                                }
                            });
                        }

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // remove relevant views as visible and necessary
                                    hasMinimumEther = false;
                                    displayNoEthBtn();

                                    // Display message indicating insufficient eth to perform mint operation
                                    Log.d(TAG, "Insufficient Ether: Please add Ether to your address in preferences");

                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Create new ethereum address
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Generate ethereum address that will be used for user
                    if (GeneralUtils.createUserEthereumAddress(mContext)) {
                        // Since a new address was generated, user will not have minimum ether to perform mint
                        if (getActivity() != null) {
                            // Runs only when address creation reports success; displayCollectibles
                            // is then called directly from this worker thread, which works because
                            // it only reads preferences and queues more work on the executor.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // A newly created address has no balance yet, so the warning
                                    // is shown without a network query.
                                    hasMinimumEther = false;
                                    displayNoEthBtn();

                                }
                            });

                            // display new collectibles
                            displayCollectibles();

                        }
                    }
                }
            });


        }
    }

    /**
     * Hides the warning button when the minimum is met and shows it otherwise; the shown callers
     * invoke it only on the UI thread, since it changes view visibility.
     */
    public void displayNoEthBtn() {
        if (hasMinimumEther) {
            btnNoEther.setVisibility(View.GONE);
        } else {
            btnNoEther.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks two minted collectibles from Room on the network executor and, after a pause, renders
     * them on the UI thread; without a stored address nothing is loaded.
     */
    private void displayCollectibles() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String currUserEthereumAddress = sharedPreferences.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");
        if (!currUserEthereumAddress.equals("")) {

            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {

                    // pull user created collectibles and other collectibles from room
                    List<Collectible> userMintedCollectibles = mDb.CollectibleDao().getAllMintedCollectiblesByAddress(currUserEthereumAddress);
                    // The two queries split minted collectibles into the user's own and everyone
                    // else's, so taking one from each list gives a mix when both exist.
                    List<Collectible> otherMintedCollectibles = mDb.CollectibleDao().getAllMintedCollectiblesExcludeAddress(currUserEthereumAddress);

                    List<Collectible> displayCollectibles = new ArrayList<>();
                    // Order of choice: one from each list when both are non-empty; otherwise two
                    // distinct ones from the user's list if it has at least 2; otherwise two
                    // distinct ones from the others if they have at least 2. For example, 1 own
                    // and 0 others picks nothing, while 0 own and 5 others picks two different
                    // indices from 0 to 4.
                    if (!(userMintedCollectibles == null) && userMintedCollectibles.size() > 0 && !(otherMintedCollectibles == null) && otherMintedCollectibles.size() > 0) {
                        // select random collectibles from this list
                        Random random = new Random();
                        int randomUser = random.nextInt(userMintedCollectibles.size());
                        displayCollectibles.add(userMintedCollectibles.get(randomUser));
                        int randomOther = random.nextInt(otherMintedCollectibles.size());
                        displayCollectibles.add(otherMintedCollectibles.get(randomOther));

                    } else {
                        if (!(userMintedCollectibles == null) && userMintedCollectibles.size() >= 2) {

                            Random random = new Random();
                            int randomUser1 = random.nextInt(userMintedCollectibles.size());
                            displayCollectibles.add(userMintedCollectibles.get(randomUser1));
                            int randomUser2 = random.nextInt(userMintedCollectibles.size());
                            // The redraw ends because the list has at least 2 entries, so some
                            // index differs from the first pick; the first branch needs no such
                            // loop because its picks come from different lists.
                            while (randomUser2 == randomUser1) {
                                randomUser2 = random.nextInt(userMintedCollectibles.size());
                            }
                            displayCollectibles.add(userMintedCollectibles.get(randomUser2));
                        } else {
                            if (!(otherMintedCollectibles == null) && otherMintedCollectibles.size() >= 2) {

                                Random random = new Random();
                                int randomOther1 = random.nextInt(otherMintedCollectibles.size());
                                displayCollectibles.add(otherMintedCollectibles.get(randomOther1));
                                int randomOther2 = random.nextInt(otherMintedCollectibles.size());
                                while (randomOther2 == randomOther1) {
                                    randomOther2 = random.nextInt(otherMintedCollectibles.size());
                                }
                                displayCollectibles.add(otherMintedCollectibles.get(randomOther2));
                            }
                        }
                    }
                    // render display collectibles in ui thread
                    if (displayCollectibles.size() > 0) {
                        // Every non-empty result holds exactly two items, which matches the size
                        // check in renderDisplayCollectibles.
                        try {
                            // The three-second pause holds this network-executor thread before the
                            // UI update; an interrupt skips rendering and only prints the stack
                            // trace.
                            Thread.sleep(3000);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        renderDisplayCollectibles(displayCollectibles);

                                    }
                                });
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        }

    }

    /**
     * Each image is loaded by Picasso at 125 by 125 pixels, fitted inside those bounds, with the
     * unavailable drawable on error; the view is made visible even when the path is empty, which
     * keeps whatever image it already had.
     */
    private void renderDisplayCollectibles(List<Collectible> displayCollectibles) {

        if (!(displayCollectibles == null) && displayCollectibles.size() >= 2) {

            // display top 2 collectibles
            if (!GeneralUtils.getImagePath(displayCollectibles.get(0)).isEmpty()) {
                Picasso.get()
                        .load(GeneralUtils.getImagePath(displayCollectibles.get(0)))
                        .resize(125, 125)
                        .centerInside()
                        .error(R.drawable.image_unavailable)
                        .into(displayCollectible1);
            }
            displayCollectible1.setVisibility(View.VISIBLE);
            // open the collectible view screen for this collectible
            displayCollectible1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("collectible", displayCollectibles.get(0));

                    // The nav controller is found through tvBrowseAllCollectibles, a view in this
                    // fragment's hierarchy, and the collectible travels in the bundle under the
                    // key collectible.
                    Navigation.findNavController(tvBrowseAllCollectibles).navigate(R.id.action_fragmentMain_to_fragmentViewCollectible2, bundle);
                }
            });

            // Same steps as the first image, for the second chosen collectible.
            if (!GeneralUtils.getImagePath(displayCollectibles.get(1)).isEmpty()) {
                Picasso.get()
                        .load(GeneralUtils.getImagePath(displayCollectibles.get(1)))
                        .resize(125, 125)
                        .centerInside()
                        .error(R.drawable.image_unavailable)
                        .into(displayCollectible2);
            }
            displayCollectible2.setVisibility(View.VISIBLE);
            // open the collectible view screen for this collectible
            displayCollectible2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("collectible", displayCollectibles.get(1));

                    Navigation.findNavController(tvBrowseAllCollectibles).navigate(R.id.action_fragmentMain_to_fragmentViewCollectible2, bundle);
                }
            });
        }

    }

    /**
     * Created with the fragment and reused for every view, so the same object is registered in
     * each onViewCreated.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "fragmentmain action: " + intent.getAction());
            // A switch on a String throws on a null action. The filter only admits
            // ACTION_COLLECTIBLES_UPDATED, so deliveries always carry a non-null action.
            switch (intent.getAction()) {
                case ActivityMain.ACTION_COLLECTIBLES_UPDATED: {
                    // Both badges are recomputed from the store whenever collectibles change.
                    displayMyCollectibleDiscussionIcon();
                    displayOtherCollectiblesDiscussionIcon();
                    break;
                }
            }
        }
    };

    /**
     * Hides the badge at once, then scans the user's minted collectibles on the disk executor and
     * shows it again on the first one with unread discussion; with no address or no match it stays
     * hidden.
     */
    private void displayMyCollectibleDiscussionIcon() {
        ivMyCollectibleDiscussionIcon.setVisibility(View.GONE);

        // check for unread discussion messages on any of the user's collectibles
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                // retrieve current user nft address,
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                String currUserEthereumAddress = sharedPreferences.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");
                if (!currUserEthereumAddress.isEmpty()) {
                    // retrieve all claimed collectibles by current user address
                    List<Collectible> myClaimedCollectibles = repository.getAllMintedCollectiblesByAddress(currUserEthereumAddress);
                    // One unread-discussion query runs per collectible until a match, so the cost
                    // grows with the number the user has minted.
                    for (Collectible collectible : myClaimedCollectibles) {
                        if (!repository.getUnreadDiscussionByTokenIdAndContractAddress(collectible.getTokenId(), collectible.getContractAddress()).isEmpty()) {
                            // set icon as visible and no need to continue advancing through collectibles
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivMyCollectibleDiscussionIcon.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            // Leaving the loop after the first match avoids posting the same
                            // visibility change more than once.
                            break;
                        }
                    }
                }

            }
        });

    }

    /**
     * Mirrors the user's badge but scans collectibles minted by every other address.
     */
    private void displayOtherCollectiblesDiscussionIcon() {
        ivOtherCollectiblesDiscussionIcon.setVisibility(View.GONE);

        // check for unread discussion messages on any collectibles not owned by the user
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {

                // retrieve current user nft address,
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                String currUserEthereumAddress = sharedPreferences.getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");
                if (!currUserEthereumAddress.isEmpty()) {
                    // retrieve all collectibles claimed by other addresses
                    List<Collectible> otherClaimedCollectibles = repository.getAllMintedCollectiblesExcludeAddress(currUserEthereumAddress);
                    for (Collectible collectible : otherClaimedCollectibles) {
                        if (!repository.getUnreadDiscussionByTokenIdAndContractAddress(collectible.getTokenId(), collectible.getContractAddress()).isEmpty()) {
                            // set icon as visible and no need to continue advancing through collectibles
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivOtherCollectiblesDiscussionIcon.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            break;
                        }
                    }
                }

            }
        });

    }

    /**
     * Returns true while less than 3600000 ms, one hour, has passed since the stored time. For
     * example, a time stored at T blocks resubscribing until T + 3600000; the default of 0 makes
     * the first check false, so the first launch subscribes.
     */
    private boolean hasSubscribedOffTopicRecently() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("IDENTIFIER_FILE", Context.MODE_PRIVATE);
        // determine if 60 minutes has elapsed since last subscription
        if (sharedPreferences.getLong("LAST_OFFTOPIC_SUBSCRIPTION_TIME", 0) + 3600000L > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Builds web3j credentials from the stored private key, confirms the node answers, then
     * subscribes to the contract's off-topic events and records the subscription time, all on the
     * network executor.
     */
    private void subscribeForOffTopicEvents() {

        // listen for offtopic events and update collectibles as necessary
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {

                String retrievedPrivateKey = GeneralUtils.retrieveUserEthereumAddressPrivateKey(mContext);
                // An empty key means no wallet is available, so nothing is subscribed and the
                // timestamp is left unchanged.
                if (!retrievedPrivateKey.isEmpty()) {

                    Credentials credentials = Credentials.create(retrievedPrivateKey);
                    Web3j web3jCreateClient = Web3jClients.getInstance().getWeb3jCreateClient();

                    try {
                        // This version request is a round trip to the node; an IOException from it
                        // jumps to the catch, skipping both the subscription and the timestamp
                        // write.
                        Web3ClientVersion web3ClientVersion = web3jCreateClient.web3ClientVersion().send();

                        String clientVersion = web3ClientVersion.getWeb3ClientVersion();

                        String contractAddress = "0x07cDF13c0a0B35b824EeE43F8c7133eB303De060";
                        // The contract wrapper is bound to a fixed address, the stored credentials
                        // and default gas settings.
                        OnTheRise contract = OnTheRise.load(contractAddress, web3jCreateClient, credentials, new DefaultGasProvider());

                        // Events are requested from the earliest block, so each new subscription
                        // replays the contract's whole event history. The handler below is written
                        // so that replaying an event already applied changes nothing. An earlier
                        // subscription is ended first.
                        if (null != disposable) {
                            disposable.dispose();
                        }
                        // Events from the earliest to the latest block are requested; an error
                        // runs both doOnError and the subscriber's error handler, each logging it,
                        // and ends this subscription.
                        disposable = contract.offTopicEventEventFlowable(DefaultBlockParameterName.EARLIEST, DefaultBlockParameterName.LATEST)
                                .doOnError(e -> {
                                    Log.d(TAG, "offtopic error: " + e.getMessage());
                                })
                                .subscribe(offTopicEventResponse -> {
                                    Log.d(TAG, "offtopic for token: " + offTopicEventResponse.tokenId);

                                    // update the collectible with off topic change if necessary
                                    Collectible collectible = repository.getCollectibleByTokenId(offTopicEventResponse.tokenId.longValue());
                                    // A token with no local record is ignored rather than
                                    // inserted, and only a differing flag is written: a stored
                                    // false with an event of true causes one update, and a repeat
                                    // of that event does nothing.
                                    if (collectible == null || collectible.isOffTopic() == offTopicEventResponse.isOffTopic) {
                                        Log.d(TAG, "offtopic: no tokenid record or already set for collectible: " + offTopicEventResponse.tokenId);
                                    } else {
                                        collectible.setOffTopic(offTopicEventResponse.isOffTopic);
                                        repository.updateCollectible(collectible);
                                    }

                                }, e -> {
                                    Log.d(TAG, "offtopic error subscribe: " + e.getMessage());
                                });

                        // update shared preferences of last off topic subscription time
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("IDENTIFIER_FILE", Context.MODE_PRIVATE);
                        // The time is written as soon as subscribe returns, before any event
                        // arrives, to the same IDENTIFIER_FILE preferences that
                        // hasSubscribedOffTopicRecently reads; apply saves it asynchronously.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("LAST_OFFTOPIC_SUBSCRIPTION_TIME", System.currentTimeMillis());
                        editor.apply();

                    } catch (IOException e) {
                        Log.e(TAG, "subscribeForOffTopicEvents IOException: " + e.getMessage());
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e(TAG, "subscribeForOffTopicEvents Exception: " + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    Log.d(TAG, "offtopic: private key unavailable, aborting subscription");
                }

            }
        });

    }

    /**
     * Picks a random entry from the advertisement list on each resume and binds its title, copy,
     * image and referral link to the ad card.
     */
    private void setAd() {
        Random random = new Random();
        int ad = 0;
        // nextInt returns 0 up to size minus 1, so with 3 entries the index is 0, 1 or 2; with a
        // single entry it stays 0.
        if (Constants.ADVERTISEMENTS.size() > 1) {
            ad = random.nextInt(Constants.ADVERTISEMENTS.size());
        }
        Advertisement advertisement = Constants.ADVERTISEMENTS.get(ad);
        if (advertisement != null) {
            // The ad views are looked up through getView on each call instead of being kept in
            // fields.
            CardView cardViewAd = getView().findViewById(R.id.cardview_ad);
            ImageView ivAdLabel = getView().findViewById(R.id.iv_ad_label);
            TextView tvAdLabel = getView().findViewById(R.id.tv_ad_label);
            TextView tvAdCopy = getView().findViewById(R.id.tv_ad_copy);

            tvAdLabel.setText(advertisement.getTitle());
            tvAdCopy.setText(advertisement.getCopy());
            cardViewAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launch web browser with referral for advertiser partner
                    Uri uriReferral = Uri.parse(advertisement.getReferralUrl());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriReferral);
                    // resolveActivity checks that some app can open the referral URI before
                    // starting it, so a device without a browser only logs the failure.
                    if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(launchBrowser);
                    } else {
                        Log.d(TAG, "setAd onClick: unable to resolve web browser");
                    }
                }
            });

            // A non-empty image URL is loaded at 64 by 64 pixels; otherwise the advertisement's
            // bundled drawable is shown.
            if (!advertisement.getImageUrl().isEmpty()) {
                Picasso.get()
                        .load(advertisement.getImageUrl())
                        .resize(64, 64)
                        .centerInside()
                        .error(R.drawable.image_unavailable)
                        .into(ivAdLabel);
            } else {
                // use image resource
                ivAdLabel.setImageResource(advertisement.getImageResource());
            }
        }
    }

    private void displayAppUpdateSnackbar() {
        // Shown for 10000 ms on the create card's view; the notified flag is set on the shared
        // ViewModel as soon as it is shown, whether or not Install is tapped.
        Snackbar snackbar = Snackbar.make(cardViewCreateCollectible, "App update available", 10000);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigate to app update notes screen
                Navigation.findNavController(cardViewCreateCollectible).navigate(FragmentMainDirections.actionFragmentMainToFragmentAppUpdate());
            }
        });
        snackbar.show();
        // mark as user has been notified
        fragmentMainViewModel.setHasNotifiedAppUpdateAvailable(true);

    }

}
