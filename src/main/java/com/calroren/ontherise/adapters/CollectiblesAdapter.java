/*
 * Binds a list of minted collectibles to RecyclerView rows. onCreateViewHolder inflates
 * item_collectible and caches its four views in a ViewHolder. onBindViewHolder fills the text,
 * loads the photo through showPhoto, and starts a background unread-discussion lookup whose result
 * is posted back to the main thread. The list is held by reference: replaceCollectibles swaps it
 * and redraws every row, while addCollectible appends in place and announces only the new last
 * row. showPhoto is static so the draft adapter reuses it.
 */
package com.calroren.ontherise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.ontherise.R;
import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.utils.AppExecutors;
import com.calroren.ontherise.utils.GeneralUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows one row per minted collectible with its photo, title and description, and an icon while
 * its discussion has unread messages. Tapping a row passes that collectible to the click listener.
 */
public class CollectiblesAdapter extends RecyclerView.Adapter<CollectiblesAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. addCollectible mutates it, so it must be a modifiable list
     * wherever that method is used.
     */
    List<Collectible> collectibles;
    Context mContext;

    private final CollectibleItemClickListener mCollectibleItemClickListener;
    /**
     * Source of the unread-discussion query that onBindViewHolder runs for each row.
     */
    private final Repository repository;

    /**
     * The interface that receives onClick messages.
     */
    public interface CollectibleItemClickListener {

        void onCollectibleItemClick(Collectible collectible);
    }

    public CollectiblesAdapter(Context context, List<Collectible> collectibles,
                               CollectibleItemClickListener collectibleItemClickListener) {
        this.mContext = context;
        this.collectibles = collectibles;
        this.mCollectibleItemClickListener = collectibleItemClickListener;
        repository = Repository.getInstance(context);
    }

    @NonNull
    @Override
    public CollectiblesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collectible, parent, false);
        return new CollectiblesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectiblesAdapter.ViewHolder holder, final int position) {
        // Captured once, so the click listener and the background query both use this row's item
        // rather than reading the list again later.
        final Collectible collectible = collectibles.get(position);
        holder.tvCollectibleTitle.setText(collectible.getCollectibleTitle());
        holder.tvCollectibleDescription.setText(collectible.getCollectibleDescription());

        showPhoto(collectible, holder.ivCollectiblePhoto);

        // The unread check is a database query, so it runs off the UI thread.
        holder.ivDiscussionNotification.setVisibility(View.GONE);
        // The icon is hidden first so a recycled holder does not keep the previous row's icon
        // while this lookup waits. diskIO runs one task at a time, so lookups from many binds
        // queue in bind order.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean hasUnread = !repository.getUnreadDiscussionByTokenIdAndContractAddress(collectible.getTokenId(), collectible.getContractAddress()).isEmpty();
                // Views may only be touched on the UI thread, so the result is posted through
                // mainThread(). Example: the holder is bound at position 4 and then rebound to 9
                // before the query ends; the check below sees 9 != 4 and leaves the icon to the
                // later bind.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been rebound to another row meanwhile.
                        if (holder.getBindingAdapterPosition() == position) {
                            holder.ivDiscussionNotification.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the collectible captured at bind time, not a fresh lookup by position.
                mCollectibleItemClickListener.onCollectibleItemClick(collectible);
            }
        });
    }

    /**
     * Loads the collectible's photo into the view, or shows the unavailable image when it has none.
     */
    static void showPhoto(Collectible collectible, ImageView imageView) {
        // An empty path skips Picasso entirely and sets the placeholder drawable directly.
        String imagePath = GeneralUtils.getImagePath(collectible);
        if (!imagePath.isEmpty()) {
            // Picasso scales the image to fit within 250 by 250 while keeping its aspect ratio,
            // and it shows the same unavailable drawable if loading fails.
            Picasso.get().load(imagePath)
                    .resize(250, 250)
                    .centerInside()
                    .error(R.drawable.image_unavailable)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.image_unavailable);
        }
    }

    public void replaceCollectibles(List<Collectible> newCollectibles) {
        // A null list is ignored, so the adapter keeps its old rows. getItemCount still guards
        // against a null list given to the constructor.
        if (newCollectibles != null) {
            // The given list replaces the old one as is, and every row is redrawn.
            collectibles = newCollectibles;
            notifyDataSetChanged();
        }
    }

    public void addCollectible(Collectible collectible) {
        // Appends to the shared list and announces only the last index. For example, with 3 rows
        // the new item lands at index 3 and size() - 1 is 3. The list must be non-null and
        // modifiable.
        collectibles.add(collectible);
        notifyItemInserted(collectibles.size() - 1);
    }

    @Override
    public int getItemCount() {
        return collectibles != null ? collectibles.size() : 0;
    }

    /**
     * Looks up the row's views once at creation, so each bind reuses them without calling
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCollectibleTitle;
        public TextView tvCollectibleDescription;
        public ImageView ivCollectiblePhoto;
        public ImageView ivDiscussionNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCollectibleTitle = itemView.findViewById(R.id.tv_collectible_title);
            tvCollectibleDescription = itemView.findViewById(R.id.tv_collectible_description);
            ivCollectiblePhoto = itemView.findViewById(R.id.iv_collectible_photo);
            ivDiscussionNotification = itemView.findViewById(R.id.iv_collectible_discussion_notification);
        }
    }
}
