/*
 * Declares the storage operations for NostrCollectibleDiscussion entries: insert, update, single,
 * by-token and bulk deletes, lookups by token id, contract address, nostr id, public key or event
 * signature, and read or unread marking. The lists callers watch over time, namely the discussion
 * for one collectible, unposted entries and unread entries, are returned as LiveData, and the rest
 * as plain values.
 */
package com.calroren.ontherise.models;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DiscussionDao {

    LiveData<List<NostrCollectibleDiscussion>> getDiscussionByTokenIdAndContractAddressObservable(long tokenId, String collectibleContractAddress);

    List<NostrCollectibleDiscussion> getDiscussionByNostrId(String nostrId);

    List<NostrCollectibleDiscussion> getDiscussionByNostrIdAndPublicKey(String nostrId, String publicKey);

    List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddress(long tokenId, String collectibleContractAddress);

    List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddressAndPublicKey(long tokenId, String collectibleContractAddress, String publicKey);

    List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndPublicKey(long tokenId, String publicKey);

    NostrCollectibleDiscussion getDiscussionByNostrEventSignature(String nostrEventSignature);

    NostrCollectibleDiscussion getDiscussionWithTokenIdByNostrId(String nostrId);

    List<String> getDistinctNostrIds();

    long insertDiscussion(NostrCollectibleDiscussion discussion);

    void deleteDiscussion(NostrCollectibleDiscussion discussion);

    int updateDiscussion(NostrCollectibleDiscussion discussion);

    void deleteAllDiscussion();

    /**
     * Takes no filter, unlike setDiscussionReadByTokenId below, which limits the change to one
     * token id.
     */
    int setDiscussionRead();

    int setDiscussionUnread();

    int setDiscussionReadByTokenId(long tokenId);

    int deleteDiscussionByTokenId(long tokenId);

    LiveData<List<NostrCollectibleDiscussion>> getUnpostedDiscussionObservable();

    LiveData<List<NostrCollectibleDiscussion>> getAllUnreadDiscussionObservable();

    List<NostrCollectibleDiscussion> getUnreadDiscussionByTokenIdAndContractAddress(long tokenId, String contractAddress);

}
