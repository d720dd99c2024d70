/*
 * Shows the help screen: it inflates the help layout, fills one fee line from a formatted string
 * resource, and turns five text views into links that open fixed web pages in another app.
 * onAttach stores the context that onCreateView later passes to FirebaseAnalytics, so the fragment
 * depends on the normal lifecycle order, where attach comes before view creation. onViewCreated
 * then finds each text view in the inflated view and gives it the same kind of click listener.
 * Each listener parses a URL constant, wraps it in an ACTION_VIEW intent and starts it only if
 * some activity can handle it.
 */
package com.calroren.ontherise.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calroren.ontherise.R;
import com.calroren.ontherise.utils.GeneralUtils;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link FragmentHelp#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentHelp extends Fragment {

    /* Debugging */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Host context saved in onAttach; it stays null until the fragment is attached, so any code
     * reading it must run after that call.
     */
    private Context mContext;
    /**
     * Assigned in onCreateView from the context saved at attach time.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Each Url constant pairs with the TextView declared just after it; only the listener set in
     * onViewCreated joins the two, so renaming one means updating that listener too.
     */
    public static final String tvHelpOfferingCollectibles3Url = "https://www.youtube.com/watch?v=7pmA02zY8Ag";
    private TextView tvHelpOfferingCollectibles3;

    public static final String tvHelpOfferingCollectibles4Url = "https://youtu.be/k96T-E_tSxg?t=163";
    private TextView tvHelpOfferingCollectibles4;

    public static final String tvHelpOfferingCollectibles5Url = "https://youtu.be/7pmA02zY8Ag?t=70";
    private TextView tvHelpOfferingCollectibles5;

    public static final String tvHelpOfferingCollectibles6Url = "https://support.opensea.io/hc/en-us/articles/360063498333-How-do-I-sell-an-NFT-";
    private TextView tvHelpOfferingCollectibles6;


    public static final String tvHelpOfferingCollectibles6_2Url = "https://support.opensea.io/hc/en-us/articles/1500003246262-What-fees-do-I-pay-for-my-first-listing-";
    private TextView tvHelpOfferingCollectibles6_2;

    // Required empty public constructor
    public FragmentHelp() {
    }

    /**
     * Returns a new fragment without setting an arguments Bundle, so getArguments() stays null in
     * onCreate for instances made here.
     */
    public static FragmentHelp newInstance(String param1, String param2) {
        return new FragmentHelp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; adding it here as well would give the view a parent twice.
        View v = inflater.inflate(R.layout.fragment_help, container, false);
        // mContext is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FORMAT FOR CREATE COLLECTIBLE FEES INFO

        String creationFeeEthString = getResources().getString(R.string.fees_eth_after_minting_commission_if_sold,
                GeneralUtils.ONTHERISE_CREATE_COLLECTIBLE_ETHER_FEE.toString(),
                Double.toString(5.0));

        TextView tvHelpCreatingCollectibles5 = view.findViewById(R.id.tv_help_creating_collectibles5);
        // The fee text fills the resource's two placeholders in order: first the fee constant's
        // toString(), then Double.toString(5.0), which yields the text "5.0".
        tvHelpCreatingCollectibles5.setText(creationFeeEthString);

        //==========================
        tvHelpOfferingCollectibles3 = view.findViewById(R.id.tv_help_offering_collectibles3);
        // The listener reads the URL constant only when the view is clicked and hands it to
        // whichever activity the system resolves for an ACTION_VIEW of that URI.
        tvHelpOfferingCollectibles3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the help link in a browser
                Uri url = Uri.parse(tvHelpOfferingCollectibles3Url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, url);

                // Verify that the intent will resolve to an activity
                if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Without the resolveActivity check, startActivity would throw
                    // ActivityNotFoundException on a device with no handler; with the check, the
                    // click simply does nothing.
                    startActivity(webIntent);
                }
            }
        });

        //==========================

        tvHelpOfferingCollectibles4 = view.findViewById(R.id.tv_help_offering_collectibles4);
        // Same pattern as above with the fourth URL constant; any change to how links are opened
        // has to be repeated in all five listeners.
        tvHelpOfferingCollectibles4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the help link in a browser
                Uri url = Uri.parse(tvHelpOfferingCollectibles4Url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, url);

                // Verify that the intent will resolve to an activity
                if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });

        //==========================
        tvHelpOfferingCollectibles5 = view.findViewById(R.id.tv_help_offering_collectibles5);
        tvHelpOfferingCollectibles5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the help link in a browser
                Uri url = Uri.parse(tvHelpOfferingCollectibles5Url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, url);

                // Verify that the intent will resolve to an activity
                if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });

        //==========================
        tvHelpOfferingCollectibles6 = view.findViewById(R.id.tv_help_offering_collectibles6);
        tvHelpOfferingCollectibles6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the help link in a browser
                Uri url = Uri.parse(tvHelpOfferingCollectibles6Url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, url);

                // Verify that the intent will resolve to an activity
                if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });

        //==========================
        tvHelpOfferingCollectibles6_2 = view.findViewById(R.id.tv_help_offering_collectibles6_2);
        // Last of the five link listeners; getActivity() is read at click time, so the package
        // manager comes from the activity hosting the fragment at that moment.
        tvHelpOfferingCollectibles6_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the help link in a browser
                Uri url = Uri.parse(tvHelpOfferingCollectibles6_2Url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, url);

                // Verify that the intent will resolve to an activity
                if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Saved after super.onAttach so that onCreateView can hand it to
        // FirebaseAnalytics.getInstance.
        mContext = context;
    }
}
