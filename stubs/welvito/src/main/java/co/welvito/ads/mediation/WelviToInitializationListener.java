// Stand-in for the WelviTo SDK 2.x: the result of the SDK's start.
package co.welvito.ads.mediation;

public interface WelviToInitializationListener {
    void onInitializationSuccess(int adTypeMask);

    void onInitializationFail(int adTypeMask);
}
