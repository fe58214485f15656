// Stand-in for the Airnow SDK: the reward of a watched ad.
package com.airnow.internal.ads.types.rewarded;

public class AirnowReward {
    private final String label;
    private final int amount;

    public AirnowReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
