/*
 * Hands out new web3j clients that rotate round-robin through two configured URL lists, one for
 * general clients and one for create clients. One shared instance keeps the current index for each
 * list, so rotation continues across callers.
 */
package com.calroren.ontherise.utils;

import java.util.List;
import java.util.Random;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;

public class Web3jClients {
    private static Web3jClients sInstance;
    private static final Object LOCK = new Object();
    private final String TAG = this.getClass().getSimpleName();
    private final List<String> web3jBaseUrls = Constants.WEB3J_BASE_URLS;
    private final List<String> web3jCreateBaseUrls = Constants.WEB3J_CREATE_BASE_URLS;
    /**
     * Index of the last URL handed out from each list; each getter advances the index before
     * reading it, so the -1 start makes the first create client use index 0.
     */
    private int currWeb3j = -1;
    private int currWeb3jCreate = -1;

    private Web3jClients() {
        Random random = new Random();
        // The general rotation starts at a random index, and the first client uses the URL after
        // it. Example: with three URLs and a start of 2, the first call wraps to index 0.
        currWeb3j = web3jBaseUrls.size() > 1? random.nextInt(web3jBaseUrls.size()): 0;
    }

    /**
     * Creates the shared instance under LOCK on first use; later calls return it unchanged.
     */
    public static Web3jClients getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new Web3jClients();
            }
        }
        return sInstance;
    }

    public Web3j getWeb3jClient() {

        String currentBaseUrl = "";
        // With a null or empty list no URL is chosen, and the client is built from the initial
        // empty string.
        if (web3jBaseUrls != null && web3jBaseUrls.size() > 0) {
            currWeb3j++;
            if (currWeb3j >= web3jBaseUrls.size()) {
                currWeb3j = 0;
            }
            currentBaseUrl = web3jBaseUrls.get(currWeb3j);
        }


        return Web3j.build(new HttpService(currentBaseUrl));
    }

    public Web3j getWeb3jCreateClient() {

        String currentBaseUrl = "";
        if (web3jCreateBaseUrls != null && web3jCreateBaseUrls.size() > 0) {
            currWeb3jCreate++;
            if (currWeb3jCreate >= web3jCreateBaseUrls.size()) {
                currWeb3jCreate = 0;
            }
            currentBaseUrl = web3jCreateBaseUrls.get(currWeb3jCreate);
        }


        return Web3j.build(new HttpService(currentBaseUrl));
    }

}
