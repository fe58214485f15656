// Stand-in for the WelviTo SDK 2.x: the app's reward, as the SDK's dashboard sets it.
package co.welvito.ads.mediation;

public class RewardSettings {
    private final String currencyName;
    private final String currencyAmount;

    public RewardSettings(String currencyName, String currencyAmount) {
        this.currencyName = currencyName;
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }
}
