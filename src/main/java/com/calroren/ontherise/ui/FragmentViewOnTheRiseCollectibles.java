/*
 * Lists On the Rise collectibles from the repository's LiveData in a RecyclerView, lets the user
 * narrow them with a text search, and opens the single-collectible screen from a tapped row or
 * from a scanned QR code. onCreateView builds the views and an adapter over an empty list.
 * onViewCreated then attaches observers that replace that list whenever the repository emits, and
 * searches are computed from the latest full list. The scan path checks camera permission, asks
 * for it if needed, launches the scanner, and parses the scanned text into a contract address and
 * token ID before navigating.
 */
package com.calroren.ontherise.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.calroren.ontherise.R;
import com.calroren.ontherise.adapters.CollectiblesAdapter;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.CollectibleKeys;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.utils.GeneralUtils;
import com.calroren.ontherise.utils.RetrieveOnTheRiseCollectiblesService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class FragmentViewOnTheRiseCollectibles extends Fragment implements CollectiblesAdapter.CollectibleItemClickListener {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Request code that ties the permission request in the scan button handler to the check in
     * onRequestPermissionsResult, so both must use this value.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1010;
    /**
     * Saved in onAttach, which runs before onCreateView, so click handlers, the repository lookup
     * and toasts all have a context.
     */
    private Context mContext;

    // List of all On the Rise (OTR) collectibles
    private List<Collectible> collectiblesOTR;
    /**
     * Shared by the list observer, the search listener and the broadcast receiver, which push a
     * new list through replaceCollectibles or a single item through addCollectible.
     */
    private CollectiblesAdapter collectiblesOTRAdapter;
    private RecyclerView rvCollectiblesOTR;
    private TextView tvNoCollectibles;
    private SearchView searchView;
    private Button btnScanEbadge;
    private Repository repository;
    private FragmentViewOnTheRiseCollectiblesViewModel fragmentViewOnTheRiseCollectiblesViewModel;

    @Override
    public void onCollectibleItemClick(Collectible collectible) {
        if (collectible != null) {
            Log.d(TAG, "token ID: " + collectible.getTokenId() + " title: " + collectible.getCollectibleTitle());
        }

        // Uses the same navigation action as the QR path, but this bundle carries the whole
        // collectible under "collectible" rather than keys under "collectibleKeys". Any view in
        // the hierarchy resolves the NavController, here the RecyclerView.
        Bundle args = new Bundle();
        args.putParcelable("collectible", collectible);
        Navigation.findNavController(rvCollectiblesOTR).navigate(R.id.action_fragmentViewOnTheRiseCollectibles_to_fragmentViewCollectible, args);
    }

    /**
     * Appends each collectible carried in a RetrieveOnTheRiseCollectiblesService broadcast to the
     * adapter one at a time; intents without the collectible extra are ignored.
     */
    private BroadcastReceiver retrieveCollectiblesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "retrieveCollectiblesReceiver");
            if (intent != null) {
                if (intent.hasExtra(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLE_OBJECT)) {
                    Collectible collectibleReceived = intent.getParcelableExtra(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLE_OBJECT);
                    Log.d(TAG, "broadcast collectible received: " + collectibleReceived.getCollectibleTitle());

                    collectiblesOTRAdapter.addCollectible(collectibleReceived);
                }
            } else {
                Log.d(TAG, "retrieveCollectiblesReceiver intent null");
            }
        }
    };

    /**
     * Both parameters are ignored and the fragment takes no arguments.
     */
    public static FragmentViewOnTheRiseCollectibles newInstance(String param1, String param2) {
        return new FragmentViewOnTheRiseCollectibles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and sets up the scan button, search view, RecyclerView and Adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_on_the_rise_collectibles, container, false);

        tvNoCollectibles = view.findViewById(R.id.tv_no_collectibles);
        btnScanEbadge = view.findViewById(R.id.btn_scan_ebadge);
        btnScanEbadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission the scanner starts at once; otherwise the answer arrives in
                // onRequestPermissionsResult, which launches the scanner only if it was granted.
                if (GeneralUtils.isCameraPermissionGranted(mContext)) {
                    launchQrCodeScanner();
                } else {
                    Log.d(TAG, "camera permission not granted");
                    String[] permissions = {Manifest.permission.CAMERA};
                    requestPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE);
                }

            }
        });

        searchView = view.findViewById(R.id.searchView_search_text);
        // Stays hidden until the repository emits a non-empty list, so there is nothing to search
        // before data arrives.
        searchView.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    // Filters the latest full list rather than what is displayed, so searches
                    // don't narrow each other; for example, submitting "hawks" after "seattle"
                    // still searches every collectible.
                    List<Collectible> filteredCollectibles = filterCollectibles(collectiblesOTR, query);

                    // if we have results from the search
                    if (!filteredCollectibles.isEmpty()) {
                        collectiblesOTRAdapter.replaceCollectibles(filteredCollectibles);
                    } else {
                        // no results found from search, so just redisplay all
                        collectiblesOTRAdapter.replaceCollectibles(collectiblesOTR);
                    }
                } else {
                    collectiblesOTRAdapter.replaceCollectibles(collectiblesOTR);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // if the searchView is empty, resort back to all collectibles
                if (newText.isEmpty()) {
                    collectiblesOTRAdapter.replaceCollectibles(collectiblesOTR);
                }

                // Returning false leaves default handling to the SearchView; filtering happens
                // only on submit, and clearing the text restores the full list.
                return false;
            }
        });

        // Recyclerview set up
        collectiblesOTR = new ArrayList<>();
        collectiblesOTRAdapter = new CollectiblesAdapter(getContext(), collectiblesOTR, FragmentViewOnTheRiseCollectibles.this);
        rvCollectiblesOTR = view.findViewById(R.id.rv_collectibles_list_otr);
        rvCollectiblesOTR.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCollectiblesOTR.setItemAnimator(new DefaultItemAnimator());
        rvCollectiblesOTR.setAdapter(collectiblesOTRAdapter);

        return view;
    }

    /**
     * This gets launched after onCreateView is done, so we are free to access all the views
     * and manipulate them, and it's a good place to set up our ViewModel, too
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so every fragment of that activity gets the same instance and it
        // survives this fragment's view being recreated.
        fragmentViewOnTheRiseCollectiblesViewModel = new ViewModelProvider(requireActivity()).get(FragmentViewOnTheRiseCollectiblesViewModel.class);

        repository = Repository.getInstance(mContext);
        LiveData<List<Collectible>> onTheRiseCollectibles = repository.getOnTheRiseCollectibles();

        if (onTheRiseCollectibles != null) {
            // Observed with this view as owner, so the observer goes with the view.
            onTheRiseCollectibles.observe(getViewLifecycleOwner(), new Observer<List<Collectible>>() {
                @Override
                public void onChanged(List<Collectible> collectibles) {
                    // Keeps the emitted list as the base for later searches, then shows it, which
                    // drops any active search filter on each emission.
                    collectiblesOTR = collectibles;
                    collectiblesOTRAdapter.replaceCollectibles(collectibles);

                    // The search bar and the empty-state text are toggled in opposite ways: any
                    // collectible shows the search bar, and none shows the message.
                    if (collectibles.size() > 0) {
                        // show search bar
                        searchView.setVisibility(View.VISIBLE);
                        tvNoCollectibles.setVisibility(View.GONE);
                    } else {
                        // hide search bar
                        searchView.setVisibility(View.GONE);
                        tvNoCollectibles.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // a change in unread discussions means a discussion for a collectible has changed,
        // so we use this observer to refresh the recyclerview
        repository.getAllUnreadDiscussionObservable().observe(getViewLifecycleOwner(), new Observer<List<NostrCollectibleDiscussion>>() {
            @Override
            public void onChanged(List<NostrCollectibleDiscussion> nostrCollectibleDiscussions) {
                // only refresh when the RecyclerView is already populated and there are unread discussions
                if (collectiblesOTR.size() > 0) {
                    // Replacing the adapter's list with the same list makes it redraw its rows for
                    // the changed discussions; nothing happens while the list is empty or no
                    // unread discussions remain.
                    if (nostrCollectibleDiscussions.size() > 0) {
                        collectiblesOTRAdapter.replaceCollectibles(collectiblesOTR);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void registerBroadcastReceiver() {
        // Listens only for the service's collectible retrieval status action, and
        // LocalBroadcastManager keeps delivery inside this app process.
        IntentFilter retrieveCollectibleUpdateFilter = new IntentFilter(RetrieveOnTheRiseCollectiblesService.BROADCAST_COLLECTIBLES_RETRIEVE_STATUS);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(retrieveCollectiblesReceiver, retrieveCollectibleUpdateFilter);
    }

    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(retrieveCollectiblesReceiver);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted, so it is treated like
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchQrCodeScanner();
            } else {
                Toast.makeText(mContext, "Can't scan without camera permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void launchQrCodeScanner() {
        ScanOptions scanOptions = new ScanOptions();
        scanOptions.setOrientationLocked(false);
        // Only QR codes are decoded, and orientation is left unlocked so the scanner follows
        // device rotation.
        scanOptions.setDesiredBarcodeFormats("QR_CODE");
        scanOptions.setPrompt("Scan e-Badge");
        barcodeLauncher.launch(scanOptions);
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. Contents are null when the scan is cancelled, and then
     * nothing happens.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() != null) {
                    Log.d(TAG, "QR code content: " + result.getContents());

                    CollectibleKeys collectibleKeys = getCollectibleKeys(result.getContents());

                    if (collectibleKeys != null) {
                        // pass contract address and token id to the view collectible fragment
                        Bundle args = new Bundle();
                        args.putParcelable("collectibleKeys", collectibleKeys);
                        Navigation.findNavController(tvNoCollectibles).navigate(R.id.action_fragmentViewOnTheRiseCollectibles_to_fragmentViewCollectible, args);
                    } else {
                        // QR code didn't contain a usable contract address and token ID
                        Toast.makeText(mContext, "No collectible info found", Toast.LENGTH_LONG).show();
                    }
                }
            });

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // LocalBroadcastManager treats unregistering a receiver that was never registered as a
        // no-op.
        unregisterBroadcastReceiver();
    }

    private List<Collectible> filterCollectibles(List<Collectible> allCollectibles, String searchQuery) {
        // Matching is a case-insensitive substring test of the trimmed query against title,
        // description, team, sport, athlete and location. For example, "  Hawks " becomes "hawks"
        // and matches a team name of "Seattle Hawks"; matches keep their order from the full list.
        String query = searchQuery.toLowerCase().trim();
        List<Collectible> filteredCollectibles = new ArrayList<>();

        Stream<Collectible> matchingCollectibles = allCollectibles.stream().filter(collectible ->
                collectible.getCollectibleTitle().toLowerCase().contains(query)
                        || collectible.getCollectibleDescription().toLowerCase().contains(query)
                        || collectible.getTeamName().toLowerCase().contains(query)
                        || collectible.getSportType().toLowerCase().contains(query)
                        || collectible.getAthleteName().toLowerCase().contains(query)
                        || collectible.getLocation().toLowerCase().contains(query)
        );

        matchingCollectibles.forEach(filteredCollectibles::add);

        return filteredCollectibles;
    }

    private CollectibleKeys getCollectibleKeys(String qrCodeContent) {
        // -1 and an empty string mark a part that wasn't found or didn't parse, and either one
        // makes the method return null.
        long tokenID = -1;
        String contractAddress = "";

        // Both markers are found case-insensitively, but the substrings are cut from the original
        // text, so the address keeps its case.
        if (qrCodeContent.toLowerCase().contains("contract=") && qrCodeContent.toLowerCase().contains("tokenid=")) {
            try {
                int start = qrCodeContent.toLowerCase().indexOf("contract=");
                int end = qrCodeContent.toLowerCase().indexOf("tokenid=");

                // The address runs from just after "contract=" (9 characters) to one character
                // before "tokenid=", which drops the separator. For example,
                // "contract=0xAB&tokenId=42" gives "0xAB". If tokenid= comes first, substring
                // throws and the address stays empty.
                contractAddress = qrCodeContent.substring(start + 9, end - 1);
            } catch (Exception e) {
                Log.d(TAG, "contract address exception: " + e.getMessage());
            }

            try {
                int start = qrCodeContent.toLowerCase().indexOf("tokenid=");
                // Everything after "tokenid=" (8 characters) is trimmed and must parse as a long.
                // In the example above, "42" gives 42, while "42&x=1" fails to parse and leaves
                // -1.
                String tokenIDStr = qrCodeContent.substring(start + 8).trim();

                tokenID = Long.parseLong(tokenIDStr);
            } catch (Exception e) {
                Log.d(TAG, "tokenid exception: " + e.getMessage());
            }
        }

        // A negative token ID is rejected the same way as a missing one.
        if (contractAddress.isEmpty() ||  (tokenID < 0)) {
            return null;
        }

        return new CollectibleKeys(contractAddress, tokenID);
    }
}
