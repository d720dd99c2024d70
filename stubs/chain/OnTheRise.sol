// SPDX-License-Identifier: MIT
// Stand-in for the OnTheRise collectible contract (ERC-721), which can't be had here. It holds
// only what the app calls. chain.js puts its runtime code at the app's address without running a
// constructor, so the fee is a constant.
pragma solidity ^0.8.20;

contract OnTheRise {
    uint256 private constant MINT_FEE = 1 ether;

    event Transfer(address indexed from, address indexed to, uint256 indexed tokenId);
    event OffTopicEvent(uint256 tokenId, bool isOffTopic);

    uint256 public totalSupply;
    mapping(uint256 => bool) public offTopic;
    mapping(uint256 => address) private owners;
    mapping(uint256 => string) private uris;

    function getMintFee() public pure returns (uint256) {
        return MINT_FEE;
    }

    // Token ids run from 0 to totalSupply - 1.
    function safeMint(address to, string calldata uri) external payable {
        require(msg.value == getMintFee(), "OnTheRise: wrong mint fee");
        require(to != address(0), "OnTheRise: mint to the zero address");
        uint256 tokenId = totalSupply++;
        owners[tokenId] = to;
        uris[tokenId] = uri;
        emit Transfer(address(0), to, tokenId);
    }

    function ownerOf(uint256 tokenId) public view returns (address) {
        address owner = owners[tokenId];
        require(owner != address(0), "OnTheRise: invalid token id");
        return owner;
    }

    function tokenURI(uint256 tokenId) external view returns (string memory) {
        ownerOf(tokenId);
        return uris[tokenId];
    }

    // Anyone may flag a token in this stand-in.
    function setOffTopic(uint256 tokenId, bool isOffTopic) external {
        ownerOf(tokenId);
        offTopic[tokenId] = isOffTopic;
        emit OffTopicEvent(tokenId, isOffTopic);
    }
}
