/*
 * Mirrors the rarity_data object: strategy id and version strings, a rank and maximum rank, a
 * score, a calculation time string, a count of scored tokens, and a nested RankingFeatures. Values
 * are held exactly as given and none is derived from another. In particular, nothing relates rank
 * to max_rank or tokens_scored, so any such bounds must be checked by the reader.
 */
package com.calroren.ontherise.models.openseaapi;

public class RarityData {

    /*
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
     */
    private String strategy_id;
    private String strategy_version;
    /**
     * The shape lists these as integers, but they are held as long, which gives room past the int
     * limit of 2147483647.
     */
    private long rank;
    /**
     * The score is held as a double, so decimal values keep only binary floating-point precision.
     */
    private double score;
    /**
     * The calculation time stays a String and is not parsed here.
     */
    private String calculated_at;
    private long max_rank;
    private long tokens_scored;
    /**
     * This may be null; only RankingFeatures instances are accepted.
     */
    private RankingFeatures ranking_features;

    /**
     * The eight values are stored in field order with no checks. Three of the parameters are longs
     * next to each other, so keep rank, max_rank and tokens_scored in that order.
     */
    public RarityData(String strategy_id, String strategy_version, long rank, double score, String calculated_at, long max_rank, long tokens_scored, RankingFeatures ranking_features) {
        this.strategy_id = strategy_id;
        this.strategy_version = strategy_version;
        this.rank = rank;
        this.score = score;
        this.calculated_at = calculated_at;
        this.max_rank = max_rank;
        this.tokens_scored = tokens_scored;
        this.ranking_features = ranking_features;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public String getStrategy_version() {
        return strategy_version;
    }

    public void setStrategy_version(String strategy_version) {
        this.strategy_version = strategy_version;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getCalculated_at() {
        return calculated_at;
    }

    public void setCalculated_at(String calculated_at) {
        this.calculated_at = calculated_at;
    }

    public long getMax_rank() {
        return max_rank;
    }

    public void setMax_rank(long max_rank) {
        this.max_rank = max_rank;
    }

    public long getTokens_scored() {
        return tokens_scored;
    }

    public void setTokens_scored(long tokens_scored) {
        this.tokens_scored = tokens_scored;
    }

    /**
     * This returns the shared RankingFeatures instance, so setting its count changes what this
     * RarityData reports.
     */
    public RankingFeatures getRanking_features() {
        return ranking_features;
    }

    public void setRanking_features(RankingFeatures ranking_features) {
        this.ranking_features = ranking_features;
    }
}
