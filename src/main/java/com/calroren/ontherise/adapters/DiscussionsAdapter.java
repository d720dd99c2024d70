package com.calroren.ontherise.adapters;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.calroren.ontherise.R;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.NostrCollectibleDiscussion;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.GeneralUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

/**
 * Shows one row per Nostr discussion. A row whose content parses as a discussion starter also
 * shows the linked collectible's photo, title and description. Any other row shows its content as
 * plain text.
 */
public class DiscussionsAdapter extends RecyclerView.Adapter<DiscussionsAdapter.ViewHolder> {

    List<NostrCollectibleDiscussion> discussions;
    Context mContext;

    private final DiscussionItemClickListener mDiscussionItemClickListener;
    private final DiscussionItemFlagClickListener mDiscussionItemFlagClickListener;
    private Repository repository;


    /**
     * The interface that receives onClick messages.
     * adapter callback
     */
    public interface DiscussionItemClickListener {

        void onDiscussionItemClick(NostrCollectibleDiscussion nostrCollectibleDiscussion);
    }

    public interface DiscussionItemFlagClickListener {

        void onDiscussionItemFlagClick(NostrCollectibleDiscussion nostrCollectibleDiscussion);
    }



    // Pass in the discussion list and the click listeners into the constructor
    public DiscussionsAdapter(Context context, List<NostrCollectibleDiscussion> discussions,
                              DiscussionItemClickListener discussionItemClickListener,
                              DiscussionItemFlagClickListener discussionItemFlagClickListener) {
        this.mContext = context;
        this.discussions = discussions;
        this.mDiscussionItemClickListener = discussionItemClickListener;
        this.mDiscussionItemFlagClickListener = discussionItemFlagClickListener;
        // The shared repository is used to look up the collectible linked to a starter row.
        repository = Repository.getInstance(context);
    }

    @NonNull
    @Override
    public DiscussionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion, parent, false);
        // Return a new holder instance
        return new DiscussionsAdapter.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull DiscussionsAdapter.ViewHolder holder, final int position) {
        final NostrCollectibleDiscussion discussion = discussions.get(position);
        // Marks the row with the discussion it now shows; a late lookup for another one is dropped.
        holder.itemView.setTag(discussion);

        String userPublicKey = discussion.getNostrEventPublicKey();
        // The avatar comes from the public robohash service and is keyed by the event public key,
        // so the same key always gets the same image.
        String robohashUrl = String.format("https://robohash.org/%s.jpg?set=set5&size=100x100", userPublicKey);
        Picasso.get().load(robohashUrl)
                .resize(75, 75)
                .centerInside()
                .error(R.drawable.image_unavailable)
                .into(holder.ivDiscussionUserAvatar);
        // The public key must be at least 6 characters long, or substring throws. For example,
        // "ABCDEF12…" shows as "abcdef".
        holder.tvUserPubKeySig.setText(userPublicKey.toLowerCase().substring(0, 6));
        Calendar calendar = Calendar.getInstance();
        // The created-at value is multiplied as seconds into milliseconds, and 1000L keeps the
        // product in long arithmetic. For example, 1,500 s becomes 1,500,000 ms.
        calendar.setTimeInMillis(discussion.getNostrCreatedAt() * 1000L);
        // A zero or negative time leaves the timestamp blank instead of formatting it.
        String formattedDate = calendar.getTimeInMillis() > 0 ? GeneralUtils.returnFormattedDateFromMillis(calendar.getTimeInMillis()) : "";
        holder.tvDiscussionTimestamp.setText(formattedDate);

        // if the discussion is a collectible discussion starter, set up the collectible discussion layout
        NostrCollectibleDiscussionStarter discussionStarter = null;
        // Content that does not parse, or any other exception here, leaves the starter null so the
        // row falls back to plain text.
        try {
            discussionStarter = new GsonBuilder().create().fromJson(discussions.get(position).getNostrContent(), NostrCollectibleDiscussionStarter.class);
        } catch (Exception ignore) {
        }


        // A row counts as a starter only when it parsed and carries a non-empty publicKeyHex. Gson
        // returns null for empty content, which sends the row down the text path.
        if ((discussionStarter != null) && (!discussionStarter.getPublicKeyHex().isEmpty())) {
            // show the collectible discussion items, which text replies don't have
            holder.ivCollectiblePhoto.setVisibility(View.VISIBLE);
            // The text and photo are cleared before the background lookup so a recycled row does
            // not keep the previous item's, even when no collectible or photo is found.
            holder.tvCollectibleTitle.setText("");
            holder.tvCollectibleTitle.setVisibility(View.VISIBLE);
            holder.tvCollectibleDescription.setText("");
            holder.tvCollectibleDescription.setVisibility(View.VISIBLE);
            holder.tvCollectibleDiscussion.setText("");
            Picasso.get().cancelRequest(holder.ivCollectiblePhoto);
            holder.ivCollectiblePhoto.setImageDrawable(null);

            // retrieve the assoc. collectible from the database
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // This query runs on the disk IO executor. The views are only touched inside
                    // the runnable posted to the main thread below.
                    final Collectible collectible = repository.getCollectibleByTokenIdAndContractAddress(discussion.getTokenID(),
                            discussion.getContractAddress());

                    // if found, populate the fields on the main thread
                    if (collectible != null) {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.itemView.getTag() != discussion) {
                                    return;
                                }
                                final String athleteName = collectible.getAthleteName().trim();
                                String photoUrl = "";
                                // Only spaces are removed after trimming. For example, athlete
                                // "Big Red" at "Old Town" becomes "#BigRed" and "#OldTown" on two
                                // lines.
                                String display_text = "#" + athleteName.replace(" ", "") + "\n" + "#" + collectible.getLocation().trim().replace(" ", "");
                                holder.tvCollectibleDiscussion.setText(display_text);
                                holder.tvCollectibleDiscussion.setVisibility(View.VISIBLE);
                                holder.tvCollectibleTitle.setText(collectible.getCollectibleTitle());
                                holder.tvCollectibleDescription.setText(collectible.getCollectibleDescription());

                                // prefer the local file, then the ipfs hash, then the alternative storage url
                                if (!collectible.getPhotoFilePath().isEmpty()) {
                                    photoUrl = "file://" + collectible.getPhotoFilePath();
                                } else if (!collectible.getPhotoIpfsHash().isEmpty()) {
                                    // An IPFS hash is loaded through the Pinata public gateway.
                                    photoUrl = "https://gateway.pinata.cloud/ipfs/" + collectible.getPhotoIpfsHash();
                                } else if (!collectible.getPhotoStorageAlt1Url().isEmpty()) {
                                    photoUrl = GeneralUtils.convertToPinataUrl(collectible.getPhotoStorageAlt1Url());
                                }

                                // load the image:
                                // 1) resize to 250x250
                                // 2) resize preserving aspect ratio (centerInside)
                                // 3) display the unavailable image in case of a broken imageUrl
                                if (!photoUrl.isEmpty()) {
                                    // No load starts when none of the three photo sources is set.
                                    Picasso.get().load(photoUrl)
                                            .resize(250, 250)
                                            .centerInside()
                                            .error(R.drawable.image_unavailable)
                                            .into(holder.ivCollectiblePhoto);
                                }
                            }
                        });
                    }
                }
            });
        } else { // otherwise set the standard text layout
            // hide collectible discussion layout items in case of a recycled view and the next item isn't a
            // collectible discussion
            holder.ivCollectiblePhoto.setVisibility(View.GONE);
            // These must be hidden here because the starter branch makes them visible, and the
            // view may be reused.
            holder.tvCollectibleTitle.setVisibility(View.GONE);
            holder.tvCollectibleDescription.setVisibility(View.GONE);

            // setup the text
            holder.tvCollectibleDiscussion.setText(discussion.getNostrContent());
            // The discussion text view is made visible in both branches. Plain rows show the raw
            // content.
            holder.tvCollectibleDiscussion.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every bind replaces this listener, so a click reports the item at the position
                // the row was last bound to.
                mDiscussionItemClickListener.onDiscussionItemClick(discussions.get(position));
            }
        });

        holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The context menu holds a single "Report" entry that hands the row's discussion
                // to the flag listener.
                MenuItem reportViolation = menu.add("Report");
                reportViolation.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mDiscussionItemFlagClickListener.onDiscussionItemFlagClick(discussions.get(position));
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * A null list is ignored and the current one is kept. The given list is held as is, and every
     * row is redrawn.
     */
    public void replaceDiscussions(List<NostrCollectibleDiscussion> discussions) {
        if (discussions != null) {
            this.discussions = discussions;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a discussion to the end of the list.
     */
    public void addDiscussion(NostrCollectibleDiscussion discussion) {
        // A null discussion is ignored. The held list must accept add(). The new item's index is
        // size - 1, so only that row is inserted.
        if (discussion != null) {
            this.discussions.add(discussion);
            notifyItemInserted(discussions.size() - 1);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (discussions != null)
            return discussions.size();
        else
            return 0;
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tvUserPubKeySig;
        public TextView tvDiscussionTimestamp;
        public TextView tvCollectibleDiscussion;
        public TextView tvCollectibleTitle;
        public TextView tvCollectibleDescription;
        public ImageView ivCollectiblePhoto;
        public ImageView ivDiscussionUserAvatar;

        View view;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            tvCollectibleTitle = itemView.findViewById(R.id.tv_collectible_title);
            tvUserPubKeySig = itemView.findViewById(R.id.tv_user_pubkey_sig);
            tvCollectibleDescription = itemView.findViewById(R.id.tv_collectible_description);
            tvCollectibleDiscussion = itemView.findViewById(R.id.tv_collectible_discussion);
            tvDiscussionTimestamp = itemView.findViewById(R.id.tv_discussion_timestamp);
            ivCollectiblePhoto = itemView.findViewById(R.id.iv_collectible_photo);
            ivDiscussionUserAvatar = itemView.findViewById(R.id.iv_item_discussion_user_avatar);

            view = itemView;
        }

    }

}
