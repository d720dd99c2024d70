/*
 * Gives every test in the JVM a local chain node on port 8545 and the web helpers that start.js
 * serves. start either launches that process or reverts to the snapshot taken on the previous
 * call. In both cases it then takes a fresh snapshot, whose id is kept in a system property, so
 * each call leaves the chain as it was at the first start. Tests move value with fund and
 * transact, which sign with fixed credentials and block until a receipt arrives. They read
 * balances with balance and steer or read the web helpers over HTTPS with failNext and download.
 */
package com.calroren.ontherise;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Function;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.core.Response;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.RawTransactionManager;
import org.web3j.tx.response.PollingTransactionReceiptProcessor;
import org.web3j.utils.Convert;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

/**
 * Starts the stand-ins (node stubs/start.js) once per test JVM, brings the chain back to its first
 * state before each test, and plays the app's other users on the chain: ganache's funded accounts.
 */
public final class StandIns {
    /**
     * Contract addresses that tests hand to the contract wrappers and expect inside the URLs the
     * app builds.
     */
    public static final String ON_THE_RISE = "0x07cDF13c0a0B35b824EeE43F8c7133eB303De060";
    public static final String NFT_VOTING = "0x6Ff2B69ca882C8D677E3570641ABBD96bE92d7E3";
    public static final Credentials FUNDER = Credentials.create("0x4b68843b8f0ddb962547b1458b41c776675272fbfc23b25ac655d5811cf76dad");
    public static final Credentials OTHER_USER = Credentials.create("0x65355b5bf06603320287e3d1ded5576a308f5c21927843d565d70bdde8fe026f");
    /**
     * Shared client for transactions and reads; rpc builds its own HttpService on each call
     * instead.
     */
    public static final Web3j CHAIN = Web3j.build(new HttpService("http://127.0.0.1:8545"));
    /**
     * Name of a system property that holds the latest snapshot id for the rest of this JVM; while
     * it is unset, start has not run yet.
     */
    private static final String SNAPSHOT = "stand-ins.snapshot";

    private StandIns() {
    }

    /**
     * synchronized so two threads cannot both find no snapshot and launch the process twice.
     */
    public static synchronized void start() throws Exception {
        String snapshot = System.getProperty(SNAPSHOT);
        if (snapshot == null) {
            // If something already answers on the port, it is reused instead of launching another
            // process.
            if (!listening(8545)) {
                launch();
            }
        } else {
            // Undoes whatever the previous test did to the chain. A new snapshot is taken below in
            // every case, because the next start reverts to that new id.
            rpc("evm_revert", snapshot);
        }
        System.setProperty(SNAPSHOT, rpc("evm_snapshot"));
    }

    private static void launch() throws Exception {
        // npm ci runs only while stubs/node_modules is missing, so later runs skip the install.
        if (!new File("stubs/node_modules").isDirectory()) {
            // Not the test JVM's stdin: surefire talks to the JVM through it.
            if (new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund").directory(new File("stubs")).inheritIO()
                    .redirectInput(ProcessBuilder.Redirect.PIPE).start().waitFor() != 0) {
                throw new IllegalStateException("npm ci in stubs/ failed");
            }
        }
        // Its stdin stays open while this JVM runs; start.js stops the stand-ins when it closes.
        Process process = new ProcessBuilder("node", "stubs/start.js", "target/stand-ins").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; !"stand-ins ready".equals(line = out.readLine()); ) {
            if (line == null) {
                throw new IllegalStateException("stand-ins did not start");
            }
            System.out.println(line);
        }
        // Keeps draining output after startup so the process never blocks on a full pipe. The
        // thread is a daemon so it does not hold the JVM open.
        Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    private static boolean listening(int port) {
        // Any failure to connect, such as a refused connection, counts as nothing listening.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String rpc(String method, Object... params) throws Exception {
        // AnyResponse accepts any JSON result. String.valueOf turns a null result into the text
        // "null".
        Response<?> response = new Request<>(method, List.of(params), new HttpService("http://127.0.0.1:8545"), AnyResponse.class).send();
        return String.valueOf(response.getResult());
    }

    /**
     * A concrete subclass gives web3j a class to deserialize the response into.
     */
    public static class AnyResponse extends Response<Object> {
    }

    public static void fund(String address, String ether) throws Exception {
        // Convert.toWei parses the decimal string, so "2.5" becomes 2.5e18 wei. A null function
        // means empty call data, a plain transfer.
        transact(FUNDER, address, null, Convert.toWei(ether, Convert.Unit.ETHER).toBigInteger());
    }

    public static BigDecimal balance(String address) throws Exception {
        BigInteger wei = CHAIN.ethGetBalance(address, DefaultBlockParameterName.LATEST).send().getBalance();
        // Converts wei to ether, so 2.5e18 wei reads back as 2.5.
        return Convert.fromWei(new BigDecimal(wei), Convert.Unit.ETHER);
    }

    /** Sends a transaction from one of the chain's users and waits for its receipt. */
    public static TransactionReceipt transact(Credentials from, String to, Function function, BigInteger wei) throws Exception {
        String data = function == null ? "" : FunctionEncoder.encode(function);
        // Every transaction uses a gas price of 2,000,000,000 wei and a gas limit of 500,000; the
        // third constructor argument is the chain id used in signing.
        String hash = new RawTransactionManager(CHAIN, from, 137)
                .sendTransaction(BigInteger.valueOf(2_000_000_000L), BigInteger.valueOf(500_000), to, data, wei)
                .getTransactionHash();
        // Polls every 100 ms up to 100 times, roughly ten seconds, and throws if no receipt
        // appears by then.
        TransactionReceipt receipt = new PollingTransactionReceiptProcessor(CHAIN, 100, 100).waitForTransactionReceipt(hash);
        // A mined but reverted transaction throws here, so the calling test fails at this step.
        if (!receipt.isStatusOK()) {
            throw new IllegalStateException("transaction failed: " + receipt);
        }
        return receipt;
    }

    public static Function function(String name, org.web3j.abi.datatypes.Type<?>... args) {
        // The output list is empty because these functions are only sent as transactions, never
        // decoded as calls.
        return new Function(name, List.of(args), Collections.emptyList());
    }

    /** Makes the web stand-in answer the next request for the path on the host with an error status. */
    public static void failNext(String host, String path, int status) throws Exception {
        // The path is placed into the JSON without escaping, so it must contain no quotes or
        // backslashes.
        okhttp3.RequestBody rule = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{\"path\": \"" + path + "\", \"status\": " + status + "}");
        // The response is closed at once; only the effect on the web helper matters.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://" + host + "/__stand-in/fail").post(rule).build()).execute().close();
    }

    /** The bytes the web stand-in serves at the URL. */
    public static byte[] download(String url) throws Exception {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // Reads the whole body into memory and closes the response when done.
            return response.body().bytes();
        }
    }
}
