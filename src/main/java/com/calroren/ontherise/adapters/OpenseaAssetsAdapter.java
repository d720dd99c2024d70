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
import com.calroren.ontherise.models.openseaapi.Asset;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows one row per OpenSea asset with its name, description and image. Tapping a row passes that
 * asset to the click listener.
 */
public class OpenseaAssetsAdapter extends RecyclerView.Adapter<OpenseaAssetsAdapter.ViewHolder> {

    List<Asset> openseaAssets;
    Context mContext;

    private final OpenseaAssetItemClickListener mOpenseaAssetItemClickListener;


    /**
     * The interface that receives onClick messages.
     * adapter callback
     */
    public interface OpenseaAssetItemClickListener {

        void onOpenseaAssetItemClick(Asset openseaAsset);
    }

    // Pass in the asset list and the click listener into the constructor
    public OpenseaAssetsAdapter(Context context, List<Asset> openseaAssetsList,
                                OpenseaAssetItemClickListener openseaAssetItemClickListener) {
        this.mContext = context;
        this.openseaAssets = openseaAssetsList;
        this.mOpenseaAssetItemClickListener = openseaAssetItemClickListener;
    }

    @NonNull
    @Override
    public OpenseaAssetsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opensea_asset, parent, false);
        // Return a new holder instance
        return new OpenseaAssetsAdapter.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull OpenseaAssetsAdapter.ViewHolder holder, final int position) {
        // setup the text
        holder.tvOpenseaAssetTitle.setText(openseaAssets.get(position).getName());
        holder.tvOpenseaAssetDescription.setText(openseaAssets.get(position).getDescription());

        // A progress placeholder shows while loading, and the unavailable image shows on failure.
        // centerInside keeps the aspect ratio inside 250x250. For example, a 1000x500 image
        // becomes 250x125.
        Picasso.get().load(openseaAssets.get(position).getImage_url()).placeholder(R.drawable.progress_circle)
                .resize(250, 250)
                .centerInside()
                .error(R.drawable.image_unavailable)
                .into(holder.ivOpenseaAssetImage);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set again on every bind, so a click reports the asset at the
                // row's last bound position.
                mOpenseaAssetItemClickListener.onOpenseaAssetItemClick(openseaAssets.get(position));
            }
        });
    }

    public void replaceOpenseaAssets(List<Asset> newOpenseaAssets) {
        if (newOpenseaAssets != null) {
            // A null list is ignored. Otherwise the given list replaces the old one as is, and
            // every row is redrawn.
            openseaAssets = newOpenseaAssets;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (openseaAssets != null)
            return openseaAssets.size();
        else
            return 0;
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public ImageView ivOpenseaAssetImage;
        public TextView tvOpenseaAssetTitle;
        public TextView tvOpenseaAssetDescription;

        View view;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            tvOpenseaAssetTitle = itemView.findViewById(R.id.tv_opensea_asset_title);
            tvOpenseaAssetDescription = itemView.findViewById(R.id.tv_opensea_asset_description);
            ivOpenseaAssetImage = itemView.findViewById(R.id.iv_openseaasset_image);
            view = itemView;
        }

    }

}
