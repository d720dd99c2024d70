/*
 * Shows the user's collectibles in two tabbed lists, minted and in progress, each a RecyclerView
 * whose adapter is refilled from observable DAO queries on AppDatabase. onAttach stores the
 * context that onCreateView reads for the database, strings and preferences, so the fragment
 * lifecycle's attach-before-view order is what makes those calls work. Both query subscriptions
 * live in one CompositeDisposable, which is cleared when the view goes and disposed when the
 * fragment is destroyed. Item taps come back through the adapters' listener interfaces and
 * navigate with the collectible in a bundle: minted items open the view screen and in-progress
 * items open the create screen.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.calroren.ontherise.R;
import com.calroren.ontherise.adapters.CollectiblesAdapter;
import com.calroren.ontherise.adapters.CollectiblesInProgressAdapter;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both adapters, so taps in either list are routed back to the
 * two onCollectible callbacks below.
 */
public class FragmentMyCollectibles extends Fragment implements CollectiblesAdapter.CollectibleItemClickListener,
        CollectiblesInProgressAdapter.CollectibleInProgressItemClickListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Null until onAttach runs; onCreateView uses it for the database instance, tab labels and
     * shared preferences.
     */
    private Context mContext;

    private AppDatabase mDb;

    /**
     * Containers for the two tabs; the tab listener makes one visible and sets the other to GONE.
     */
    private ConstraintLayout constraintLayoutMinted, constraintLayoutInProgress;

    private RecyclerView rvCollectiblesMinted, rvCollectiblesInProgress;
    /**
     * Both start as empty lists handed to the adapters; the subscribers later point these fields
     * at each non-empty query result.
     */
    private List<Collectible> collectiblesMinted, collectiblesInProgress;
    private CollectiblesAdapter collectiblesMintedAdapter;
    private CollectiblesInProgressAdapter collectiblesInProgressAdapter;
    private TabLayout tabLayout;
    /**
     * Holds both query subscriptions; clear() ends them but leaves the container usable for the
     * next view, while dispose() ends it for good.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Returns a new fragment with no arguments bundle set.
     */
    public static FragmentMyCollectibles newInstance(String param1, String param2) {
        FragmentMyCollectibles fragment = new FragmentMyCollectibles();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_collectibles, container, false);

        // mContext is already set here because onAttach runs before onCreateView.
        mDb = AppDatabase.getInstance(mContext);

        constraintLayoutMinted = view.findViewById(R.id.constraint_collectibles_minted);
        constraintLayoutInProgress = view.findViewById(R.id.constraint_collectibles_in_progress);
        tabLayout = view.findViewById(R.id.tablayout_minted_in_progress);

        tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.minted)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.in_progress)));

        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        // Position 0 is the first tab added (minted) and any other position is in progress;
        // reselecting or leaving a tab changes nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "tab selected: " + tab.getPosition());
                if (tab.getPosition() == 0) {
                    // my collectibles -- minted
                    constraintLayoutMinted.setVisibility(View.VISIBLE);
                    constraintLayoutInProgress.setVisibility(View.GONE);
                } else {
                    //my collectibles - in progress
                    constraintLayoutMinted.setVisibility(View.GONE);
                    constraintLayoutInProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        collectiblesMinted = new ArrayList<>();
        collectiblesInProgress = new ArrayList<>();

        // The saved Ethereum address, or an empty string when none is stored; in that case neither
        // query is subscribed and both lists stay empty.
        String ethAddress = PreferenceManager.getDefaultSharedPreferences(mContext).getString(getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");

        rvCollectiblesMinted = view.findViewById(R.id.rv_collectibles_list_minted);
        collectiblesMintedAdapter = new CollectiblesAdapter(getContext(), collectiblesMinted, this);
        rvCollectiblesMinted.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCollectiblesMinted.setItemAnimator(new DefaultItemAnimator());
        rvCollectiblesMinted.setAdapter(collectiblesMintedAdapter);

        // The query runs on the computation scheduler and results arrive on the main thread, where
        // the adapter may be touched; each later emission replaces the list again, so database
        // changes appear without reloading.
        if (!ethAddress.isEmpty()) {
            disposable.add(mDb.CollectibleDao().getAllMintedCollectiblesByAddressObservable(ethAddress)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Collectible>>() {
                        @Override
                        public void accept(List<Collectible> newCollectibles) throws Exception {
                            collectiblesMintedAdapter.replaceCollectibles(newCollectibles);
                            // A non-empty result becomes the field's list; on a null or empty
                            // result the list currently held in the field is cleared instead.
                            if (newCollectibles != null && newCollectibles.size() > 0) {
                                Log.d(TAG, "more than zero collectibles");
                                collectiblesMinted = newCollectibles;
                                collectiblesMintedAdapter.replaceCollectibles(newCollectibles);
                            } else {
                                collectiblesMinted.clear();
                                Log.d(TAG, "not more than zero collectibles");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are only logged; the list keeps what it last showed, and the
                        // failed stream sends no further updates.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "minted collectibles query failed: " + throwable.getMessage());
                        }
                    }));
        }

        rvCollectiblesInProgress = view.findViewById(R.id.rv_collectibles_list_in_progress);
        collectiblesInProgressAdapter = new CollectiblesInProgressAdapter(getContext(), collectiblesInProgress, this);
        rvCollectiblesInProgress.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCollectiblesInProgress.setItemAnimator(new DefaultItemAnimator());
        rvCollectiblesInProgress.setAdapter(collectiblesInProgressAdapter);

        if (!ethAddress.isEmpty()) {
            // This query takes no address argument; the saved address only decides whether it is
            // subscribed.
            disposable.add(mDb.CollectibleDao().getAllInProgressCollectiblesObservable()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Collectible>>() {
                        @Override
                        public void accept(List<Collectible> newCollectibles) throws Exception {
                            collectiblesInProgressAdapter.replaceCollectibles(newCollectibles);
                            if (newCollectibles != null && newCollectibles.size() > 0) {
                                Log.d(TAG, "more than zero in progress collectibles");
                                collectiblesInProgress = newCollectibles;
                                collectiblesInProgressAdapter.replaceCollectibles(newCollectibles);
                            } else {
                                collectiblesInProgress.clear();
                                Log.d(TAG, "not more than zero in progress collectibles");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "in progress collectibles query failed: " + throwable.getMessage());
                        }
                    }));
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCollectibleItemClick(Collectible collectible) {
        Bundle args = new Bundle();
        args.putParcelable("collectible", collectible);
        // The nav controller is looked up from the minted RecyclerView, which sits inside this
        // fragment's navigation host; the collectible travels under the key "collectible".
        Navigation.findNavController(rvCollectiblesMinted).navigate(R.id.fragmentViewCollectible, args);
    }

    @Override
    public void onCollectibleInProgressItemClick(Collectible collectible) {
        // A null collectible is ignored, so no navigation happens for it.
        if (collectible != null) {
            Log.d(TAG, "onCollectibleInProgressItemClick title: " + collectible.getCollectibleTitle());
            Bundle args = new Bundle();
            args.putParcelable("collectible", collectible);
            Navigation.findNavController(rvCollectiblesInProgress).navigate(R.id.fragmentCreateCollectible, args);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view subscribes again, so this view's subscriptions end with it.
        disposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose(), any subscription later added to this container is disposed straight
        // away.
        disposable.dispose();
    }
}
