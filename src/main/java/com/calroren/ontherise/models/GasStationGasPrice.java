/*
 * Holds one fee-estimate snapshot with three tiers, safeLow, standard and fast, each a
 * GasPricePriority that pairs a max priority fee with a max fee. It also holds an estimated base
 * fee, an int block time and a long block number. All values are stored as given, with no units,
 * conversion or validation in the class.
 */
package com.calroren.ontherise.models;

// This class is meant to be for gas prices from GasStation
public class GasStationGasPrice {
    /**
     * A non-static inner class, so each GasPricePriority holds a reference to an enclosing
     * GasStationGasPrice and is created from Java as outer.new GasPricePriority(a, b); callers can
     * build the outer object with null tiers first and fill them through the setters.
     */
    public class GasPricePriority{
        private float maxPriorityFee;
        private float maxFee;

        public GasPricePriority(float maxPriorityFee, float maxFee) {
            this.maxPriorityFee = maxPriorityFee;
            this.maxFee = maxFee;
        }

        public float getMaxPriorityFee() {
            return maxPriorityFee;
        }

        public void setMaxPriorityFee(float maxPriorityFee) {
            this.maxPriorityFee = maxPriorityFee;
        }

        public float getMaxFee() {
            return maxFee;
        }

        public void setMaxFee(float maxFee) {
            this.maxFee = maxFee;
        }
    }

    private GasPricePriority safeLow;
    private GasPricePriority standard;
    private GasPricePriority fast;
    /**
     * Fees are floats, so values with many decimal places are kept only to float precision.
     */
    private float estimatedBaseFee;
    private int blockTime;
    private long blockNumber;

    /**
     * Stores the three tier references as given; a later setMaxFee on a tier that was passed in is
     * seen through this object's getters too.
     */
    public GasStationGasPrice(GasPricePriority safeLow, GasPricePriority standard, GasPricePriority fast, float estimatedBaseFee, int blockTime, long blockNumber) {
        this.safeLow = safeLow;
        this.standard = standard;
        this.fast = fast;
        this.estimatedBaseFee = estimatedBaseFee;
        this.blockTime = blockTime;
        this.blockNumber = blockNumber;
    }

    /**************************************************************************************Getters and setters */
    public GasPricePriority getSafeLow() {
        return safeLow;
    }

    public void setSafeLow(GasPricePriority safeLow) {
        this.safeLow = safeLow;
    }

    public GasPricePriority getStandard() {
        return standard;
    }

    public void setStandard(GasPricePriority standard) {
        this.standard = standard;
    }

    public GasPricePriority getFast() {
        return fast;
    }

    public void setFast(GasPricePriority fast) {
        this.fast = fast;
    }

    public float getEstimatedBaseFee() {
        return estimatedBaseFee;
    }

    public void setEstimatedBaseFee(float estimatedBaseFee) {
        this.estimatedBaseFee = estimatedBaseFee;
    }

    public int getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(int blockTime) {
        this.blockTime = blockTime;
    }

    public long getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }
    /**************************************************************************************End of getters and setters */
}
