// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the app's reward.
package co.welvito.interstitialads.rewarded;

public class RewardedAdValues {
    private final String name;
    private final String value;

    public RewardedAdValues(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
