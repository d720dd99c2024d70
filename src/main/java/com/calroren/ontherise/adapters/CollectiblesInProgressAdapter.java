/*
 * Binds draft collectibles to RecyclerView rows built from item_collectible_in_progress, each
 * showing a title and a photo. The photo comes from CollectiblesAdapter.showPhoto, so drafts and
 * minted rows choose their image the same way. Unlike that adapter, there is no unread-discussion
 * lookup and no append method; the list changes only through a full swap in replaceCollectibles.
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
import com.calroren.ontherise.models.Collectible;

import java.util.List;

/**
 * Shows one row per draft collectible with its photo and title. Tapping a row passes that draft to
 * the click listener.
 */
public class CollectiblesInProgressAdapter extends RecyclerView.Adapter<CollectiblesInProgressAdapter.ViewHolder> {

    List<Collectible> collectibles;
    Context mContext;

    private final CollectibleInProgressItemClickListener mCollectibleInProgressItemClickListener;

    /**
     * The interface that receives onClick messages.
     */
    public interface CollectibleInProgressItemClickListener {

        void onCollectibleInProgressItemClick(Collectible collectible);
    }

    public CollectiblesInProgressAdapter(Context context, List<Collectible> collectibles,
                                         CollectibleInProgressItemClickListener collectibleInProgressItemClickListener) {
        this.mContext = context;
        this.collectibles = collectibles;
        this.mCollectibleInProgressItemClickListener = collectibleInProgressItemClickListener;
    }

    @NonNull
    @Override
    public CollectiblesInProgressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collectible_in_progress, parent, false);
        return new CollectiblesInProgressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectiblesInProgressAdapter.ViewHolder holder, final int position) {
        // Captured for the click listener, so a tap reports the draft bound here.
        final Collectible collectible = collectibles.get(position);
        holder.tvCollectibleTitle.setText(collectible.getCollectibleTitle());

        // Uses the minted list's photo rules: local file first, then the IPFS hash on the Pinata
        // gateway, then the alternate URL, else the unavailable image.
        CollectiblesAdapter.showPhoto(collectible, holder.ivCollectiblePhoto);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectibleInProgressItemClickListener.onCollectibleInProgressItemClick(collectible);
            }
        });
    }

    public void replaceCollectibles(List<Collectible> newCollectibles) {
        // A null list is ignored. A non-null list replaces the held reference, and every row is
        // redrawn.
        if (newCollectibles != null) {
            collectibles = newCollectibles;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor counts as zero rows.
        return collectibles != null ? collectibles.size() : 0;
    }

    /**
     * Caches the title and photo views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCollectibleTitle;
        public ImageView ivCollectiblePhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCollectibleTitle = itemView.findViewById(R.id.tv_collectible_title);
            ivCollectiblePhoto = itemView.findViewById(R.id.iv_collectible_photo);
        }
    }
}
