/*
 * Shows a collectible's photo in a zoomable PhotoView. After the layout is inflated, onViewCreated
 * reads the Collectible from the fragment arguments through FragmentViewCollectibleImageArgs, with
 * a direct Bundle lookup as a fallback. It then picks one photo source in a fixed order: local
 * file path, IPFS hash, then alternate storage URL. Picasso loads that source into the view and
 * shows a placeholder drawable if the load fails.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentViewCollectibleImage#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentViewCollectibleImage extends Fragment {
    /**
     * The tag is the runtime class's simple name, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private ImageView ivCollectiblePhoto;
    private PhotoView photoViewCollectiblePhoto;
    private Context mContext;
    private Collectible collectible;

    public FragmentViewCollectibleImage() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentViewCollectibleImage.
     */
    public static FragmentViewCollectibleImage newInstance(String param1, String param2) {
        FragmentViewCollectibleImage fragment = new FragmentViewCollectibleImage();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_collectible_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fromBundle throws IllegalArgumentException when the arguments lack the "collectible"
        // key, so execution only continues past this line when that key is present.
        collectible = FragmentViewCollectibleImageArgs.fromBundle(getArguments()).getCollectible();
        if(collectible != null) {
            Log.d(TAG, "Collectible token id (from action): " + collectible.getTokenId());
        }

        if (collectible == null && getArguments() != null) {
            if (getArguments().containsKey("collectible")) {
                collectible = getArguments().getParcelable("collectible");
            }
        }

        if (collectible != null) {
            Log.d(TAG, "getPhotoFilePath: " + collectible.getPhotoFilePath());
            String photoUrl = "";
            if ((!collectible.getPhotoFilePath().isEmpty())) {
                photoUrl = "file://" + collectible.getPhotoFilePath();
            } else if (!collectible.getPhotoIpfsHash().isEmpty()) {
                photoUrl = "https://gateway.pinata.cloud/ipfs/" + collectible.getPhotoIpfsHash();
            } else if (!collectible.getPhotoStorageAlt1Url().isEmpty()) {
                photoUrl = collectible.getPhotoStorageAlt1Url();
            }

            // The view is looked up only when a Collectible was found; with none, nothing is
            // loaded and the view keeps what the layout gives it.
            photoViewCollectiblePhoto = view.findViewById(R.id.iv_collectible_photo);

            // Picasso loads asynchronously and swaps in image_unavailable if the load fails.
            Picasso.get()
                    .load(photoUrl)
                    .error(R.drawable.image_unavailable)
                    .into(photoViewCollectiblePhoto);
        }
    }
}
