// SPDX-License-Identifier: MIT
// Stand-in for the NFTVoting contract, which can't be had here. It holds only what the app calls.
// chain.js puts its runtime code at the app's address without running a constructor, so the
// vote amount is a constant.
pragma solidity ^0.8.20;

contract NFTVoting {
    uint256 private constant VOTE_AMOUNT = 0.01 ether;

    mapping(address => mapping(uint256 => int256)) private netVotes;
    mapping(address => mapping(uint256 => mapping(address => int256))) private userVotes;

    function getRequiredVoteAmount() public pure returns (uint256) {
        return VOTE_AMOUNT;
    }

    // Each paid vote adds its value to the token's count; the voter's vote is the latest value.
    function vote(address nftContract, uint256 tokenId, int256 voteValue) external payable {
        require(msg.value == getRequiredVoteAmount(), "NFTVoting: wrong vote amount");
        netVotes[nftContract][tokenId] += voteValue;
        userVotes[nftContract][tokenId][msg.sender] = voteValue;
    }

    function getNetVoteCount(address nftContract, uint256 tokenId) external view returns (int256) {
        return netVotes[nftContract][tokenId];
    }

    function getUserVote(address nftContract, address voter, uint256 tokenId) external view returns (int256) {
        return userVotes[nftContract][tokenId][voter];
    }
}
