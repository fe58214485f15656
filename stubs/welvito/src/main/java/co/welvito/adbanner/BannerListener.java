// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the banner's events.
package co.welvito.adbanner;

public interface BannerListener extends co.welvito.ads.mediation.adbanner.BannerListener {
}
