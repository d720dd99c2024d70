/*
 * Encodes calls to a voting contract that keeps a signed vote tally for each collectible,
 * identified by the collectible contract address and token id. Each read method builds an ABI
 * Function with typed inputs and one output type, and returns a RemoteFunctionCall that reaches
 * the chain only when the caller sends it. vote instead sends a state-changing transaction that
 * carries a payment. Instances come from load, which binds the wrapper to an existing address and
 * a transaction manager.
 */
package com.calroren.ontherise.contracts;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Int256;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteFunctionCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;
import org.web3j.tx.TransactionManager;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * <p>web3j wrapper of the NFTVoting contract, in the form that web3j 4.9.8 codegen writes from
 * the contract's ABI, with only the members the app calls. The contract itself can't be had
 * here; its stand-in for local runs is stubs/chain/NFTVoting.sol.
 */
@SuppressWarnings("rawtypes")
public class NFTVoting extends Contract {
    public static final String BINARY = "Bin file was not provided";

    /**
     * These names are hashed into each call's function selector, so they must match the contract
     * ABI exactly.
     */
    public static final String FUNC_GETNETVOTECOUNT = "getNetVoteCount";

    public static final String FUNC_GETREQUIREDVOTEAMOUNT = "getRequiredVoteAmount";

    public static final String FUNC_GETUSERVOTE = "getUserVote";

    public static final String FUNC_VOTE = "vote";

    protected NFTVoting(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        super(BINARY, contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /**
     * The result is decoded as Int256, so the net count is signed and the returned BigInteger can
     * be negative.
     */
    public RemoteFunctionCall<BigInteger> getNetVoteCount(String nftContract, BigInteger tokenId) {
        final Function function = new Function(FUNC_GETNETVOTECOUNT, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.Address(160, nftContract), 
                new org.web3j.abi.datatypes.generated.Uint256(tokenId)), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Int256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /**
     * Takes no arguments and decodes one unsigned Uint256.
     */
    public RemoteFunctionCall<BigInteger> getRequiredVoteAmount() {
        final Function function = new Function(FUNC_GETREQUIREDVOTEAMOUNT, 
                Arrays.<Type>asList(), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Uint256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /**
     * Arguments go in the order contract, voter, token id, as the ABI expects. The Int256 output
     * means a stored vote can be negative.
     */
    public RemoteFunctionCall<BigInteger> getUserVote(String nftContract, String voter, BigInteger tokenId) {
        final Function function = new Function(FUNC_GETUSERVOTE, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.Address(160, nftContract), 
                new org.web3j.abi.datatypes.Address(160, voter), 
                new org.web3j.abi.datatypes.generated.Uint256(tokenId)), 
                Arrays.<TypeReference<?>>asList(new TypeReference<Int256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /**
     * voteValue is encoded as a signed Int256. weiValue is not an ABI argument but the
     * native-currency amount sent with the transaction. Nothing is decoded from outputs; the call
     * yields the transaction receipt.
     */
    public RemoteFunctionCall<TransactionReceipt> vote(String nftContract, BigInteger tokenId, BigInteger voteValue, BigInteger weiValue) {
        final Function function = new Function(
                FUNC_VOTE, 
                Arrays.<Type>asList(new org.web3j.abi.datatypes.Address(160, nftContract), 
                new org.web3j.abi.datatypes.generated.Uint256(tokenId), 
                new org.web3j.abi.datatypes.generated.Int256(voteValue)), 
                Collections.<TypeReference<?>>emptyList());
        return executeRemoteCallTransaction(function, weiValue);
    }

    /**
     * Only binds to the given address; nothing is deployed or checked on chain here.
     */
    public static NFTVoting load(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        return new NFTVoting(contractAddress, web3j, transactionManager, contractGasProvider);
    }
}
