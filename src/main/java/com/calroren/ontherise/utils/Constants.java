package com.calroren.ontherise.utils;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Advertisement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Constants {

    // Index 0 of each spinner list is the hint; the create screen maps it to "".
    public static final String[] SPORT_TYPES = {"Select sport", "Baseball", "Basketball", "Football", "Soccer",
            "Hockey", "Volleyball", "Softball", "Lacrosse", "Tennis", "Golf", "Track and Field", "Wrestling",
            "Swimming", "Other"};
    public static final String[] ADDRESS_TYPES = {"Select donation type", "POL"};

    // Polygon JSON-RPC endpoints: reads round-robin over the first list, transactions use the second.
    public static final List<String> WEB3J_BASE_URLS = Arrays.asList("https://polygon-rpc.com/",
            "https://polygon-bor-rpc.publicnode.com/");
    public static final List<String> WEB3J_CREATE_BASE_URLS = Collections.singletonList("https://polygon-rpc.com/");

    // Public IPFS gateways; an IPFS hash is appended to each.
    public static final List<String> IPFS_PINATA_ALTERNATE_URLS = Arrays.asList("https://ipfs.io/ipfs/",
            "https://dweb.link/ipfs/");

    // Pinata API key (JWT) for pinning: not kept in the repository. Set it before a release build.
    public static final String PINATA_JWT = "";

    public static final List<Advertisement> ADVERTISEMENTS = Collections.singletonList(
            new Advertisement("Get POL", "Add POL to your wallet to create collectibles and send tips.",
                    "https://changelly.com/buy?from=usd&to=maticpolygon&amount=25&ref_id=YOUR_REF_ID", "",
                    R.drawable.ic_basketball));

    public enum CollectibleStatus {
        DRAFT,
        CREATED,
        MINT_COLLECTIBLE_SUCCESS
    }
}
