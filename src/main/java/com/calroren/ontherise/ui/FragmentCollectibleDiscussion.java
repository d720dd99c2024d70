/*
 * Shows the discussion thread for one collectible and lets the user post a reply to it. Once the
 * view exists, the collectible comes from the navigation arguments, and the repository's list for
 * its token ID and contract address does three things: it feeds the adapter, marks the thread read
 * on the disk executor and picks the parent discussion that replies attach to. Typing enables the
 * post button only for trimmed text over ten characters. Posting hands the text on through a local
 * broadcast. The adapter's flag callback opens the flag-content screen with a FlagContent built
 * here.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.adapters.DiscussionsAdapter;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.FlagContent;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.NostrHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Passes itself to the adapter as both the item click listener and the flag click listener, so the
 * adapter's callbacks land in the two methods at the end.
 */
public class FragmentCollectibleDiscussion extends Fragment implements DiscussionsAdapter.DiscussionItemClickListener, DiscussionsAdapter.DiscussionItemFlagClickListener {
    private final String TAG = getClass().getSimpleName();

    private FragmentCollectibleDiscussionViewModel fragmentCollectibleDiscussionViewModel;

    /**
     * Starts as the empty list given to the adapter, then is replaced by each list the repository
     * emits.
     */
    private List<NostrCollectibleDiscussion> discussions;
    private DiscussionsAdapter discussionsAdapter;

    private RecyclerView rvDiscussions;

    private ImageView ivFlagDiscussion;
    private EditText etNewDiscussion;
    private ImageButton ivPostDiscussion;

    /**
     * Set in onViewCreated. While it is null, no observer, text watcher or flag hint is attached,
     * and flag clicks are only logged.
     */
    private Collectible collectible;
    /**
     * Captured in onAttach so the repository, toasts, broadcasts and public key lookup have a
     * context; it is null before attachment.
     */
    private Context mContext;
    /**
     * Copied from the collectible so the disk-executor runnable can mark the thread read by token
     * ID.
     */
    private long tokenId;

    private Repository repository;

    /**
     * The discussion that new posts reply to: the first emitted item whose content parses as a
     * discussion starter with a non-empty public key. This class never resets it once it is set.
     * While it is null, or its nostr ID is empty, a post only shows a toast.
     */
    private NostrCollectibleDiscussion parentDiscussion;

    public FragmentCollectibleDiscussion() {
        // Required empty public constructor
    }

    public static FragmentCollectibleDiscussion newInstance(String param1, String param2) {
        FragmentCollectibleDiscussion fragment = new FragmentCollectibleDiscussion();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onViewCreated and the listeners, which all run after attachment.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collectible_discussion, container, false);

        // The adapter holds this empty list until the first emission, when replaceDiscussions
        // supplies the repository's list.
        discussions = new ArrayList<>();
        discussionsAdapter = new DiscussionsAdapter(getContext(), discussions, this, this);
        rvDiscussions = view.findViewById(R.id.rv_discussions);
        rvDiscussions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDiscussions.setItemAnimator(new DefaultItemAnimator());
        rvDiscussions.setAdapter(discussionsAdapter);

        ivFlagDiscussion = view.findViewById(R.id.iv_flag_discussion);

        etNewDiscussion = view.findViewById(R.id.et_new_discussion);

        ivPostDiscussion = view.findViewById(R.id.iv_post_discussion);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so every fragment of that activity that asks for this class gets
        // the same instance.
        fragmentCollectibleDiscussionViewModel = new ViewModelProvider(requireActivity()).get
                (FragmentCollectibleDiscussionViewModel.class);
        repository = Repository.getInstance(mContext);

        // fromBundle requires a "collectible" key and throws IllegalArgumentException when it is
        // absent. The fallback below is reached only when the key exists but its value came back
        // null.
        collectible = FragmentCollectibleDiscussionArgs.fromBundle
                (getArguments()).getCollectible();
        if (collectible == null && getArguments() != null && getArguments().containsKey
                ("collectible")) {
            collectible = getArguments().getParcelable("collectible");
        }

        if (collectible != null) {
            tokenId = collectible.getTokenId();

            // Tied to the view's lifecycle owner rather than the fragment's, so updates follow the
            // current view and stop with it.
            repository.getDiscussionByTokenIdAndContractAddressObservable(tokenId, collectible
                    .getContractAddress()).observe(getViewLifecycleOwner(),
                    new Observer<List<NostrCollectibleDiscussion>>() {
                        @Override
                        public void onChanged(List<NostrCollectibleDiscussion> nostrCollectibleDiscussions) {
                            discussions = nostrCollectibleDiscussions;

                            discussionsAdapter.replaceDiscussions(nostrCollectibleDiscussions);

                            // Content that fails to parse is swallowed, which leaves starter null,
                            // so the item is skipped; the break stops at the first match. The
                            // parentDiscussion == null check means later emissions never replace a
                            // parent that is already chosen.
                            for (NostrCollectibleDiscussion discussion : nostrCollectibleDiscussions) {
                                NostrCollectibleDiscussionStarter starter = null;
                                try {
                                    starter = new GsonBuilder().create().fromJson(discussion
                                            .getNostrContent(),
                                            NostrCollectibleDiscussionStarter.class);
                                } catch (Exception ignored) {
                                }
                                if ((starter != null) && !starter.getPublicKeyHex().isEmpty()
                                        && parentDiscussion == null) {
                                    parentDiscussion = discussion;
                                    break;
                                }
                            }

                            // Runs only when at least one item is unread, and the write is queued
                            // on the disk executor instead of running inside the observer.
                            // Example: items read, unread, read give a count of 1, so
                            // setDiscussionReadByTokenId is queued once for this emission.
                            if (discussions.stream().filter(discussion -> !discussion
                                    .isHasRead()).collect(Collectors.toList()).size() > 0) {
                                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        repository.setDiscussionReadByTokenId(tokenId);
                                    }
                                });
                            }

                        }
                    });

            // Starts disabled because the field begins empty; only the watcher below enables it.
            ivPostDiscussion.setEnabled(false);
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text over 360 characters is trimmed and cut to its first 360. setText then
                    // fires this method again with a length of at most 360, so the branch runs
                    // only once. Example: 370 characters with 5 leading spaces become 365 after
                    // the trim and 360 after the cut.
                    if (etNewDiscussion.getText().toString().length() > 360) {
                        // Trim and cut down to 360 characters so the next call does not loop again
                        String trimmed = etNewDiscussion.getText().toString().trim();
                        if (trimmed.length() > 360) {
                            trimmed = trimmed.substring(0, 360);
                        }
                        etNewDiscussion.setText(trimmed);
                    }

                    // The threshold applies to the trimmed length: "hello world" (11) enables
                    // posting, while "  hello  " (5 after trimming) does not. The click listener
                    // is swapped on every change, so the button's state and action always match
                    // the latest text.
                    if (etNewDiscussion.getText().toString().trim().length() > 10) {
                        ivPostDiscussion.setEnabled(true);
                        ivPostDiscussion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (parentDiscussion != null && !parentDiscussion.getNostrId()
                                        .isEmpty()) {
                                    // Sends the trimmed text, the token ID and the parent's nostr
                                    // ID under ActivityMain's keys. Clearing the field afterwards
                                    // runs the watcher again, which disables the button at length
                                    // 0.
                                    String content = etNewDiscussion.getText().toString().trim();

                                    Intent broadcastIntent = new Intent(ActivityMain.ACTION_POST_DISCUSSION);
                                    broadcastIntent.putExtra(ActivityMain.CONTENT_KEY, content);
                                    broadcastIntent.putExtra(ActivityMain.TOKEN_KEY, collectible.getTokenId());
                                    broadcastIntent.putExtra(ActivityMain.NOSTR_EVENT_KEY, parentDiscussion
                                            .getNostrId());

                                    LocalBroadcastManager.getInstance(mContext)
                                            .sendBroadcast(broadcastIntent);

                                    etNewDiscussion.setText("");
                                } else {
                                    Toast.makeText(mContext, "Unable to post discussion",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } else {
                        // Below the threshold the listener is replaced by a no-op, so a click does
                        // nothing even if it gets through.
                        ivPostDiscussion.setEnabled(false);
                        ivPostDiscussion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //do nothing
                            }
                        });
                    }
                }
            };
            etNewDiscussion.addTextChangedListener(textWatcher);

            // This icon only shows a hint; reporting itself goes through the adapter's flag
            // callback.
            ivFlagDiscussion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(ivFlagDiscussion, "Long click the discussion to report", Snackbar.LENGTH_LONG)
                            .show();
                }
            });

        }
    }

    @Override
    public void onDiscussionItemClick(NostrCollectibleDiscussion discussion) {
        // Only logs the clicked item's token ID and public key.
        if (discussion != null) {
            Log.d(TAG, "onDiscussionItemClick discussion token ID: " + discussion.getTokenID() +
                    "pubkey: " + discussion.getNostrEventPublicKey());
        }
    }

    @Override
    public void onDiscussionItemFlagClick(NostrCollectibleDiscussion discussion) {
        // Needs both values because FlagContent embeds the collectible, the flagged item's nostr
        // ID, this user's public key hex and the current time in milliseconds. The flag icon's
        // view is used only to find the nav controller.
        if (discussion != null && collectible != null) {
            Log.d(TAG, "onDiscussionReportClick discussion token ID: " + discussion.getTokenID() +
                    "nostrId: " + discussion.getNostrId());
            NavDirections actionFlagContent = FragmentCollectibleDiscussionDirections
                    .actionFragmentCollectibleDiscussionToFragmentFlagContent(new FlagContent(false,
                            true, collectible,
                            discussion.getNostrId(),
                            NostrHelpers.getPublickeyAsHex(mContext), "",
                            System.currentTimeMillis()));
            Navigation.findNavController(ivFlagDiscussion).navigate(actionFlagContent);
        } else {
            Log.d(TAG, "onDiscussionFlagClick: discussion or collectible is null");
        }

    }
}
