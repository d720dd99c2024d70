package com.calroren.ontherise.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Bip44WalletUtils;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.utils.Convert;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GeneralUtils {
    private static final String TAG = GeneralUtils.class.getSimpleName();

    // Fee in POL that the OnTheRise contract charges to mint a collectible.
    public static final BigDecimal ONTHERISE_CREATE_COLLECTIBLE_ETHER_FEE = new BigDecimal("1.0");
    // The fee plus room for gas: below this the app's on-chain actions are disabled.
    private static final BigDecimal MINIMUM_ETHER_BALANCE = ONTHERISE_CREATE_COLLECTIBLE_ETHER_FEE.add(new BigDecimal("0.1"));
    private static final String PINATA_GATEWAY_URL = "https://gateway.pinata.cloud/ipfs/";
    private static final String PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY = "PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY";
    private static final String PREFERENCE_KEY_MNEMONIC = "PREFERENCE_KEY_MNEMONIC";

    /**
     * Creates the user's wallet from a new mnemonic (BIP-44 path m/44'/60'/0'/0/0) and stores the
     * mnemonic, the address and the private key (hex) in the default preferences.
     */
    public static boolean createUserEthereumAddress(Context context) {
        try {
            byte[] entropy = new byte[16];
            new SecureRandom().nextBytes(entropy);
            String mnemonic = MnemonicUtils.generateMnemonic(entropy);
            Bip32ECKeyPair masterKeyPair = Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, null));
            Credentials credentials = Credentials.create(Bip44WalletUtils.generateBip44KeyPair(masterKeyPair));

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(PREFERENCE_KEY_MNEMONIC, mnemonic);
            editor.putString(context.getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), credentials.getAddress());
            editor.putString(PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY, credentials.getEcKeyPair().getPrivateKey().toString(16));
            return editor.commit();
        } catch (Exception e) {
            Log.d(TAG, "createUserEthereumAddress failed: " + e.getMessage());
            return false;
        }
    }

    public static String retrieveUserEthereumAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY), "");
    }

    public static String retrieveUserEthereumAddressPrivateKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_USER_ETHEREUM_ADDRESS_PRIVATE_KEY, "");
    }

    /**
     * Balance of the address in ether (POL), read from the chain; negative when it can't be read.
     */
    public static BigDecimal getWalletBalance(String address) {
        Web3j web3j = Web3jClients.getInstance().getWeb3jClient();
        try {
            BigInteger wei = web3j.ethGetBalance(address, DefaultBlockParameterName.LATEST).send().getBalance();
            return Convert.fromWei(new BigDecimal(wei), Convert.Unit.ETHER);
        } catch (Exception e) {
            Log.d(TAG, "getWalletBalance failed: " + e.getMessage());
            return BigDecimal.ONE.negate();
        } finally {
            web3j.shutdown();
        }
    }

    public static boolean hasMinimumEtherBalance(String address) {
        return getWalletBalance(address).compareTo(MINIMUM_ETHER_BALANCE) >= 0;
    }

    public static String getPinataUrlForHash(String ipfsHash) {
        return PINATA_GATEWAY_URL + ipfsHash;
    }

    /**
     * The IPFS hash of a token URI such as https://gateway.pinata.cloud/ipfs/<hash> or ipfs://<hash>.
     */
    public static String getIpfsHashFromTokenUri(String tokenUri) {
        int ipfsPath = tokenUri.lastIndexOf("/ipfs/");
        if (ipfsPath >= 0) {
            return tokenUri.substring(ipfsPath + "/ipfs/".length());
        }
        return tokenUri.substring(tokenUri.lastIndexOf('/') + 1);
    }

    /**
     * Points an IPFS URL of any gateway at the Pinata gateway.
     */
    public static String convertToPinataUrl(String ipfsUrl) {
        return getPinataUrlForHash(getIpfsHashFromTokenUri(ipfsUrl));
    }

    /**
     * The collectible's photo: the local file, else the photo's IPFS hash on the Pinata gateway,
     * else its alternate URL; "" when it has none.
     */
    public static String getImagePath(Collectible collectible) {
        if (!collectible.getPhotoFilePath().isEmpty()) {
            return "file://" + collectible.getPhotoFilePath();
        } else if (!collectible.getPhotoIpfsHash().isEmpty()) {
            return getPinataUrlForHash(collectible.getPhotoIpfsHash());
        }
        return collectible.getPhotoStorageAlt1Url();
    }

    public static String returnFormattedDateFromMillis(long millis) {
        return new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A mint time read from token metadata, in milliseconds; values small enough to be seconds are
     * converted.
     */
    public static long getMintTimeInMillis(long mintTime) {
        return mintTime < 100000000000L ? mintTime * 1000L : mintTime;
    }

    public static boolean isCameraPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The last path segment of a URL, without query or fragment.
     */
    public static String extractFileNameFromUrl(String url) {
        String path = url.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
