/*
 * Mirrors the fees sub-object as two maps from a free-form property name to an integer amount, one
 * map for seller fees and one for platform fees.
 */
package com.calroren.ontherise.models.openseaapi;

import java.util.Map;

public class Fees {

    /*
    "fees": {
                    "seller_fees": {
                        property name: integer
                    },
                    "opensea_fees": {
                        property name: integer
                    }
                }
     */

    private Map<String, Integer> seller_fees;
    /**
     * The map values are boxed Integers, so looking up a missing key returns null. Unboxing that
     * null into an int throws NullPointerException.
     */
    private Map<String, Integer> opensea_fees;

    /**
     * Both maps are stored as passed, without copying or null checks.
     */
    public Fees(Map<String, Integer> seller_fees, Map<String, Integer> opensea_fees) {
        this.seller_fees = seller_fees;
        this.opensea_fees = opensea_fees;
    }

    public Map<String, Integer> getSeller_fees() {
        return seller_fees;
    }

    public void setSeller_fees(Map<String, Integer> seller_fees) {
        this.seller_fees = seller_fees;
    }

    public Map<String, Integer> getOpensea_fees() {
        return opensea_fees;
    }

    public void setOpensea_fees(Map<String, Integer> opensea_fees) {
        this.opensea_fees = opensea_fees;
    }
}
