/*
 * Screen where the user explains why a collectible or one of its discussion posts should be
 * flagged, then submits the report. The FlagContent argument decides which of the two cases runs:
 * onViewCreated looks up the matching collectible, and for a discussion also the stored post, on
 * the disk executor, then fills the views and enables the report button on the UI thread. On
 * submit, flagContent stores the comment in the FlagContent, marks the record off topic or ignored
 * in the repository, sends a local broadcast carrying the FlagContent, and returns to the main
 * screen. The collectible and discussion fields are written by the background lookup and read
 * later by the click handler.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.FlagContent;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.utils.AppExecutors;

import java.util.List;

public class FragmentFlagContent extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Template for the prefilled report text; %s becomes "collectible" or "discussion". The click
     * handlers refuse to submit while the placeholder "<explain reason>" is still in the field.
     */
    private String DEFAULT_REPORT_CONTENT = "I am ignoring and reporting this %s because <explain reason>";

    /**
     * Set in onAttach and used for the repository, broadcasts and toasts; onAttach runs before
     * onViewCreated, so it is set by the time it is read.
     */
    private Context mContext;
    private Repository repository;
    private TextView tvCollectibleTitle;
    private TextView tvCollectibleDiscussion;
    private EditText etReportContent;
    private Button btnReportContent;
    private FlagContent flagContent;
    private Collectible collectible;
    private NostrCollectibleDiscussion discussion;

    public FragmentFlagContent() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment gets its FlagContent from the navigation arguments
     * read in onViewCreated.
     */
    public static FragmentFlagContent newInstance(String param1, String param2) {
        FragmentFlagContent fragment = new FragmentFlagContent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flag_content, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = Repository.getInstance(mContext);

        tvCollectibleTitle = getView().findViewById(R.id.tv_collectible_title);
        tvCollectibleDiscussion = getView().findViewById(R.id.tv_collectible_discussion);
        etReportContent = getView().findViewById(R.id.et_report_content);
        btnReportContent = getView().findViewById(R.id.btnReport);

        // fromBundle throws IllegalArgumentException when the flagContent argument is missing or
        // null, so reaching the next line means a FlagContent was passed.
        flagContent = FragmentFlagContentArgs.fromBundle(getArguments()).getFlagContent();

        // Database lookups run on the disk executor. Every view change below is posted back with
        // runOnUiThread, unless the user has left the screen meanwhile.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (flagContent != null) {
                    // Looks up the stored collectible by the token id and contract address in the
                    // FlagContent, for both flag kinds; if it is null, neither branch enables the
                    // button or attaches its click listener.
                    collectible = repository.getCollectibleByTokenIdAndContractAddress(flagContent.getCollectible().getTokenId(), flagContent.getCollectible().getContractAddress());

                    if (flagContent.isFlagCollectible()) {
                        // getActivity() is null once the fragment is detached; the UI update is
                        // then dropped instead of posted.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (collectible != null) {
                                    tvCollectibleTitle.setText(collectible.getCollectibleTitle());
                                    etReportContent.setText(String.format(DEFAULT_REPORT_CONTENT, "collectible"));
                                    btnReportContent.setEnabled(true);
                                    btnReportContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Submits only when the text is non-blank and the
                                            // placeholder has been replaced; for example, leaving
                                            // the default text unchanged shows the snackbar
                                            // instead.
                                            if (etReportContent.getText().toString().trim().length() > 0 && !etReportContent.getText().toString().contains("<explain reason>")) {
                                                flagContent();
                                            } else {
                                                Snackbar.make(btnReportContent, "Enter a reason for flagging content", Snackbar.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else if (flagContent.isFlagDiscussion()) {
                        Log.d(TAG, "curr discussion nostrId: " +  flagContent.getDiscussionNostrEventId());
                        // Takes the first match for the event id, if any; with no match,
                        // discussion stays null and the text view below shows the
                        // unable-to-retrieve message.
                        List<NostrCollectibleDiscussion> discussionsById = repository.getDiscussionByNostrId(flagContent.getDiscussionNostrEventId());
                        if (discussionsById != null && discussionsById.size() > 0 && discussionsById.get(0) != null)
                            discussion = discussionsById.get(0);
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (collectible != null) {
                                    tvCollectibleTitle.setText(collectible.getCollectibleTitle());
                                    etReportContent.setText(String.format(DEFAULT_REPORT_CONTENT, "discussion"));
                                    btnReportContent.setEnabled(true);
                                    btnReportContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (etReportContent.getText().toString().trim().length() > 0 && !etReportContent.getText().toString().contains("<explain reason>")) {
                                                flagContent();
                                            } else {
                                                Snackbar.make(btnReportContent, "Enter a reason for flagging content", Snackbar.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                                // Both records are needed here: the collectible supplies the
                                // hashtags and the discussion supplies the content.
                                if (discussion != null && collectible != null)
                                {

                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        // Tries to read the stored content as discussion-starter
                                        // JSON. When it parses with a non-empty public key,
                                        // hashtags are built from the trimmed athlete name and
                                        // location with spaces removed, so "ab cd" and "ef gh"
                                        // give "#abcd" and "#efgh" on two lines; otherwise, or if
                                        // anything in this block throws, the raw content is shown.
                                        NostrCollectibleDiscussionStarter starter = gson.fromJson(discussion.getNostrContent(), NostrCollectibleDiscussionStarter.class);
                                        if (starter != null && !starter.getPublicKeyHex().isEmpty()) {
                                            String hashtags = "#" + collectible.getAthleteName().trim().replace(" ","") + "\n#" + collectible.getLocation().trim().replace(" ", "");
                                            tvCollectibleDiscussion.setText(hashtags);
                                        }
                                        else
                                            tvCollectibleDiscussion.setText(discussion.getNostrContent());
                                    } catch (Exception e) {
                                        tvCollectibleDiscussion.setText(discussion.getNostrContent());
                                    }
                                }
                                else
                                {
                                    tvCollectibleDiscussion.setText(R.string.unable_to_retrieve_discussion);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called from the click handlers after the text check passes. Copies the trimmed report text
     * into the FlagContent before it is broadcast, then handles only the flag kind the argument
     * names; if the matching record is null, nothing happens.
     */
    private void flagContent() {
        if (flagContent != null) {
            flagContent.setFlagComments(etReportContent.getText().toString().trim());
            if (flagContent.isFlagCollectible()) {
                if (collectible != null) {
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The local update is saved before the broadcast is sent, both on the
                            // disk executor.
                            collectible.setOffTopic(true);
                            repository.updateCollectible(collectible);

                            //  publish flagging event
                            Intent intent =
                                    new Intent(ActivityMain.ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE);
                            // The FlagContent, including the comments set above, is carried as an
                            // extra under ActivityMain's key for this action.
                            intent.putExtra(ActivityMain.BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_COLLECTIBLE_KEY, flagContent);

                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Report submitted", Toast.LENGTH_LONG).show();
                                    // Pops back to fragmentMain while keeping it (inclusive is
                                    // false), removing this screen and any above fragmentMain.
                                    NavController navController = Navigation.findNavController(btnReportContent);
                                    navController.popBackStack(R.id.fragmentMain, false);
                                }
                            });
                        }
                    });
                }
            } else if (flagContent.isFlagDiscussion()) {
                if (discussion != null) {
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            // For a discussion, the stored post is marked ignored instead of the
                            // collectible, and the broadcast uses the discussion action and key.
                            discussion.setTextEventIgnored(true);
                            repository.updateDiscussion(discussion);

                            //  publish flagging event
                            Intent intent =
                                    new Intent(ActivityMain.ACTION_BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION);
                            intent.putExtra(ActivityMain.BROADCAST_SEND_TEXT_NOTE_EVENT_FLAG_DISCUSSION_KEY, flagContent);

                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Report submitted", Toast.LENGTH_LONG).show();
                                    NavController navController = Navigation.findNavController(btnReportContent);
                                    navController.popBackStack(R.id.fragmentMain, false);
                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
