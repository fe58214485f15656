// Stand-in for the MoPub host SDK: a reward an adapter reports.
package com.mopub.common;

public class MoPubReward {
    public static final String NO_REWARD_LABEL = "";
    public static final int NO_REWARD_AMOUNT = 0;

    private final String label;
    private final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    /**
     * No getters or failure() here, unlike MoPub's reward.
     */
    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
