/*
 * Declares the storage operations for Collectible records: insert, update, delete one, delete all
 * or by token id, and queries by token id, contract address and owner address. In-progress and
 * minted lists can be watched as RxJava Flowable streams, and one excluding-address list as
 * LiveData, while the remaining queries return plain lists or single objects.
 */
package com.calroren.ontherise.models;

import androidx.lifecycle.LiveData;

import io.reactivex.Flowable;

import java.util.List;

public interface CollectibleDao {

    long insertCollectible(Collectible collectible);

    int updateCollectible(Collectible collectible);

    void deleteCollectible(Collectible collectible);

    void deleteAllCollectibles();

    int deleteCollectibleByTokenId(long tokenId);

    List<Collectible> getAllCollectibles();

    List<Collectible> getAllCollectiblesOrderByTokenId();

    Flowable<List<Collectible>> getAllInProgressCollectiblesObservable();

    Flowable<List<Collectible>> getAllMintedCollectiblesObservable();

    Flowable<List<Collectible>> getAllMintedCollectiblesByAddressObservable(String userEthereumAddress);

    List<Collectible> getAllMintedCollectiblesByAddress(String userEthereumAddress);

    List<Collectible> getAllMintedCollectiblesExcludeAddress(String userEthereumAddress);

    LiveData<List<Collectible>> getAllMintedCollectiblesExcludeAddressObservable(String userEthereumAddress);

    /**
     * Takes the same two values that CollectibleKeys carries.
     */
    Collectible getCollectibleByTokenIdAndContractAddress(long tokenId, String contractAddress);

    Collectible getCollectibleByTokenId(long tokenId);

    Flowable<Collectible> getCollectibleByTokenIdObservable(long tokenId);

    List<String> getDistinctAuthors();

    List<Collectible> getCollectiblesWithNostrKey();

}
