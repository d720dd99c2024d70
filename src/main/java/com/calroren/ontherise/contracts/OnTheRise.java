/*
 * Encodes calls to the collectible contract and decodes its events. Reads such as the mint fee,
 * token URI, owner and supply return RemoteFunctionCalls that reach the chain only when sent.
 * safeMint sends a paid transaction, and getTransferEvents turns its receipt into typed Transfer
 * records that carry the token id. Off-topic flags can be read per token or streamed from logs;
 * both are decoded against the static event definitions. Wrappers are built by either load
 * overload, from Credentials or from a TransactionManager.
 */
package com.calroren.ontherise.contracts;

import io.reactivex.Flowable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.web3j.abi.EventEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.Event;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.RemoteFunctionCall;
import org.web3j.protocol.core.methods.request.EthFilter;
import org.web3j.protocol.core.methods.response.BaseEventResponse;
import org.web3j.protocol.core.methods.response.Log;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;
import org.web3j.tx.TransactionManager;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * <p>web3j wrapper of the OnTheRise collectible contract (ERC-721), in the form that web3j 4.9.8
 * codegen writes from the contract's ABI, with only the members the app calls. The contract
 * itself can't be had here; its stand-in for local runs is stubs/chain/OnTheRise.sol.
 */
@SuppressWarnings("rawtypes")
public class OnTheRise extends Contract {
    public static final String BINARY = "Bin file was not provided";

    /**
     * These names are hashed into the four-byte function selectors, so they must match the
     * contract ABI exactly.
     */
    public static final String FUNC_GETMINTFEE = "getMintFee";

    public static final String FUNC_OFFTOPIC = "offTopic";

    public static final String FUNC_OWNEROF = "ownerOf";

    public static final String FUNC_SAFEMINT = "safeMint";

    public static final String FUNC_TOKENURI = "tokenURI";

    public static final String FUNC_TOTALSUPPLY = "totalSupply";

    /**
     * Both parameters are non-indexed, so they are read in order from the log data: first the
     * token id, then the flag.
     */
    public static final Event OFFTOPICEVENT_EVENT = new Event("OffTopicEvent", 
            Arrays.<TypeReference<?>>asList(new TypeReference<Uint256>() {}, new TypeReference<Bool>() {}));
    ;

    /**
     * All three parameters are marked indexed (the true argument), so from, to and the token id
     * arrive as log topics rather than as data.
     */
    public static final Event TRANSFER_EVENT = new Event("Transfer", 
            Arrays.<TypeReference<?>>asList(new TypeReference<Address>(true) {}, new TypeReference<Address>(true) {}, new TypeReference<Uint256>(true) {}));
    ;

    protected OnTheRise(String contractAddress, Web3j web3j, Credentials credentials, ContractGasProvider contractGasProvider) {
        super(BINARY, contractAddress, web3j, credentials, contractGasProvider);
    }

    protected OnTheRise(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        super(BINARY, contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /**
     * Expects a log that is already known to be an OffTopicEvent. Indexes 0 and 1 follow the
     * declaration order in OFFTOPICEVENT_EVENT, so reordering that list would break these casts.
     */
    public static OffTopicEventEventResponse getOffTopicEventEventFromLog(Log log) {
        Contract.EventValuesWithLog eventValues = staticExtractEventParametersWithLog(OFFTOPICEVENT_EVENT, log);
        OffTopicEventEventResponse typedResponse = new OffTopicEventEventResponse();
        typedResponse.log = log;
        typedResponse.tokenId = (BigInteger) eventValues.getNonIndexedValues().get(0).getValue();
        typedResponse.isOffTopic = (Boolean) eventValues.getNonIndexedValues().get(1).getValue();
        return typedResponse;
    }

    public Flowable<OffTopicEventEventResponse> offTopicEventEventFlowable(DefaultBlockParameter startBlock, DefaultBlockParameter endBlock) {
        // Matches only logs from this contract, within the given block range, whose first topic is
        // the event's signature hash.
        EthFilter filter = new EthFilter(startBlock, endBlock, getContractAddress());
        filter.addSingleTopic(EventEncoder.encode(OFFTOPICEVENT_EVENT));
        // Each matching log is decoded as it arrives, using this wrapper's Web3j client.
        return web3j.ethLogFlowable(filter).map(log -> getOffTopicEventEventFromLog(log));
    }

    /**
     * Decodes only logs that match the Transfer signature, one response per log; a receipt without
     * one yields an empty list. Values come from getIndexedValues because every Transfer parameter
     * is indexed.
     */
    public static List<TransferEventResponse> getTransferEvents(TransactionReceipt transactionReceipt) {
        List<Contract.EventValuesWithLog> valueList = staticExtractEventParametersWithLog(TRANSFER_EVENT, transactionReceipt);
        ArrayList<TransferEventResponse> responses = new ArrayList<TransferEventResponse>(valueList.size());
        for (Contract.EventValuesWithLog eventValues : valueList) {
            TransferEventResponse typedResponse = new TransferEventResponse();
            typedResponse.log = eventValues.getLog();
            typedResponse.from = (String) eventValues.getIndexedValues().get(0).getValue();
            typedResponse.to = (String) eventValues.getIndexedValues().get(1).getValue();
            typedResponse.tokenId = (BigInteger) eventValues.getIndexedValues().get(2).getValue();
            responses.add(typedResponse);
        }
        return responses;
    }

    /**
     * Takes no arguments and decodes one unsigned Uint256 as a BigInteger.
     */
    public RemoteFunctionCall<BigInteger> getMintFee() {
        final Function function = new Function(FUNC_GETMINTFEE, 
                Arrays.<Type>asList(), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Uint256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /**
     * Decodes the contract's Bool output into a Boolean for the given token id.
     */
    public RemoteFunctionCall<Boolean> offTopic(BigInteger param0) {
        final Function function = new Function(FUNC_OFFTOPIC, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.generated.Uint256(param0)), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Bool>() {}));
        return executeRemoteCallSingleValueReturn(function, Boolean.class);
    }

    /**
     * The owner comes back as an address string.
     */
    public RemoteFunctionCall<String> ownerOf(BigInteger tokenId) {
        final Function function = new Function(FUNC_OWNEROF, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.generated.Uint256(tokenId)), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Address>() {}));
        return executeRemoteCallSingleValueReturn(function, String.class);
    }

    /**
     * to and uri are the ABI arguments, and weiValue is sent as the transaction's value. Nothing
     * is decoded from outputs, so the new token id has to be read from the receipt with
     * getTransferEvents.
     */
    public RemoteFunctionCall<TransactionReceipt> safeMint(String to, String uri, BigInteger weiValue) {
        final Function function = new Function(
                FUNC_SAFEMINT, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.Address(160, to), 
                new org.web3j.abi.datatypes.Utf8String(uri)), 
                Collections.<TypeReference<?>>emptyList());
        return executeRemoteCallTransaction(function, weiValue);
    }

    /**
     * Decodes the token's URI as a UTF-8 string.
     */
    public RemoteFunctionCall<String> tokenURI(BigInteger tokenId) {
        final Function function = new Function(FUNC_TOKENURI, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.generated.Uint256(tokenId)), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
        return executeRemoteCallSingleValueReturn(function, String.class);
    }

    /**
     * Decodes the token count as an unsigned Uint256.
     */
    public RemoteFunctionCall<BigInteger> totalSupply() {
        final Function function = new Function(FUNC_TOTALSUPPLY, 
                Arrays.<Type>asList(), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Uint256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /**
     * With Credentials, the base class signs with that key; the other overload takes a ready
     * TransactionManager instead.
     */
    public static OnTheRise load(String contractAddress, Web3j web3j, Credentials credentials, ContractGasProvider contractGasProvider) {
        return new OnTheRise(contractAddress, web3j, credentials, contractGasProvider);
    }

    public static OnTheRise load(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        return new OnTheRise(contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /**
     * Filled by getOffTopicEventEventFromLog, where isOffTopic is the event's bool for tokenId.
     */
    public static class OffTopicEventEventResponse extends BaseEventResponse {
        public BigInteger tokenId;

        public Boolean isOffTopic;
    }

    /**
     * Filled by getTransferEvents from the log's three indexed topics.
     */
    public static class TransferEventResponse extends BaseEventResponse {
        public String from;

        public String to;

        public BigInteger tokenId;
    }
}
