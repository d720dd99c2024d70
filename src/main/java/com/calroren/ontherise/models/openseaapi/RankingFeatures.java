/*
 * Holds only the innermost ranking_features object from the rarity shape shown below: a single
 * count. RarityData refers to it through its ranking_features field.
 */
package com.calroren.ontherise.models.openseaapi;

public class RankingFeatures {

    /*
    {
                    "rarity_data": {
                        "strategy_id": string,
                        "strategy_version": string,
                        "rank": integer,
                        "score": number,
                        "calculated_at": string,
                        "max_rank": integer,
                        "tokens_scored": integer,
                        "ranking_features": {
                            "unique_attribute_count": 0
                        }
                    }
                }
     */

    private int unique_attribute_count;

    /**
     * The count is taken as given, so negative values are not rejected.
     */
    public RankingFeatures(int unique_attribute_count) {
        this.unique_attribute_count = unique_attribute_count;
    }

    /**
     * A primitive int has no null state, so an absent count can only read as 0.
     */
    public int getUnique_attribute_count() {
        return unique_attribute_count;
    }

    /**
     * The setter replaces the count in place, so a RarityData holding this object sees the new
     * value.
     */
    public void setUnique_attribute_count(int unique_attribute_count) {
        this.unique_attribute_count = unique_attribute_count;
    }
}
