/*
 * Turns an action word (click, reward or close) into the listener call that the shown full-screen
 * ad's network would make, reaching the ad through static last fields on the network classes.
 * perform checks these fields in a fixed order and acts only on the first non-null one, so when
 * several networks hold an ad, the earlier one in the chain takes the action. A word that the
 * chosen branch does not handle is ignored without output. The no-ad message is printed only when
 * no field is set. report prints the counts held by the newest native ad.
 */
package host;

import co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase;
import co.welvito.ads.mediation.nativeads.NativeAd;

import com.airnow.AirnowInterstitial;
import com.airnow.AirnowRewarded;
import com.airnow.internal.ads.types.rewarded.AirnowReward;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.RewardedPlacementListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.mobileads.MoPubInterstitial;
import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;
import com.san.ads.SanInterstitial;
import com.san.ads.SanRewardedAd;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.zalnenor.android.InterstitialAdPresenter;

import sg.bigo.ads.api.RewardVideoAd;

import io.liftoff.liftoffads.interstitials.LOInterstitial;

import io.tpmn.suezx.SuezXInterstitialAd;

import net.zucks.view.AdFullscreenInterstitial;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;

import java.util.HashMap;

/**
 * What the user, or the network on the user's behalf, does on a shown full-screen ad: fired through the
 * newest ad of the network's stand-in.
 */
class UserActions {
    /**
     * Only one branch runs per call, and an ad left in a last field from an earlier show keeps
     * taking actions until that field is cleared.
     */
    static void perform(String action) {
        // The interstitial is checked before the rewarded ad of the same network, so it wins when
        // both are set.
        if (InterstitialAd.last != null) {
            smaato(InterstitialAd.last, action);
        } else if (RewardedInterstitialAd.last != null) {
            smaato(RewardedInterstitialAd.last, action);
        } else if (InMobiInterstitial.last != null) {
            inMobi(InMobiInterstitial.last, action);
        } else if (SingleListenerAdapterBase.last != null) {
            // The object in last is itself the show-events receiver, so the calls go to it
            // directly rather than to a listener field.
            welviTo(SingleListenerAdapterBase.last, action);
        } else if (InterstitialAdPresenter.last != null) {
            feedAd(InterstitialAdPresenter.last, action);
        } else if (AdFullscreenInterstitial.last != null) {
            zucks(AdFullscreenInterstitial.last, action);
        } else if (LOInterstitial.last != null) {
            liftoff(LOInterstitial.last, action);
        } else if (SanInterstitial.last != null) {
            // For this interstitial only click and close are handled; reward has no callback here.
            SanInterstitial ad = SanInterstitial.last;
            if (action.equals("click")) {
                ad.listener.onInterstitialClicked(ad);
            } else if (action.equals("close")) {
                ad.listener.onInterstitialDismissed(ad);
            }
        } else if (SanRewardedAd.last != null) {
            SanRewardedAd ad = SanRewardedAd.last;
            if (action.equals("click")) {
                ad.listener.onRewardedAdClicked(ad);
            } else if (action.equals("reward")) {
                ad.listener.onRewardedVideoCompleted(ad);
            } else if (action.equals("close")) {
                ad.listener.onRewardedVideoClosed(ad);
            }
        } else if (sg.bigo.ads.api.InterstitialAd.last != null) {
            // Both the interstitial and the rewarded branch hand their listener to bigo, which
            // handles click and close.
            bigo(sg.bigo.ads.api.InterstitialAd.last.listener, action);
        } else if (RewardVideoAd.last != null) {
            // Reward fires onAdRewarded first and then falls through to bigo, which ignores it, so
            // reward yields exactly one callback.
            if (action.equals("reward")) {
                RewardVideoAd.last.listener.onAdRewarded();
            }
            bigo(RewardVideoAd.last.listener, action);
        } else if (AirnowInterstitial.last != null) {
            AirnowInterstitial ad = AirnowInterstitial.last;
            if (action.equals("click")) {
                ad.listener.onAdClicked();
            } else if (action.equals("close")) {
                ad.listener.onAdClosed();
            }
        } else if (AirnowRewarded.last != null) {
            AirnowRewarded ad = AirnowRewarded.last;
            if (action.equals("click")) {
                ad.listener.onAdClicked();
            } else if (action.equals("reward")) {
                // Reward always reports a fixed 10 "coins".
                ad.listener.onReceivedReward(new AirnowReward("coins", 10));
            } else if (action.equals("close")) {
                ad.listener.onAdClosed();
            }
        } else if (MediabrixAPI.getInstance().last != null) {
            // Every event carries the zone name from last, which identifies the ad.
            IAdEventsListener events = MediabrixAPI.getInstance().listener;
            String zone = MediabrixAPI.getInstance().last;
            if (action.equals("click")) {
                events.onAdClicked(zone);
            } else if (action.equals("reward")) {
                events.onAdRewardConfirmation(zone);
            } else if (action.equals("close")) {
                events.onAdClosed(zone);
            }
        } else if (SuezXInterstitialAd.last != null) {
            if (action.equals("click")) {
                SuezXInterstitialAd.last.listener.onInterstitialClicked();
            } else if (action.equals("close")) {
                SuezXInterstitialAd.last.listener.onInterstitialDismissed();
            }
        } else if (Placement.last != null) {
            Placement ad = Placement.last;
            if (action.equals("click")) {
                ad.listener.onAdClicked(ad);
            } else if (action.equals("reward") && ad.listener instanceof RewardedPlacementListener) {
                ((RewardedPlacementListener) ad.listener).onAdRewarded(ad, "coins", 5);
            } else if (action.equals("close")) {
                ad.listener.onAdClosed(ad);
            }
        } else if (MRAIDInterstitial.last != null) {
            if (action.equals("click")) {
                // A click is played as the creative asking to open a browser, since this
                // interstitial has no click callback of its own.
                MRAIDInterstitial.last.nativeFeatureListener.mraidNativeFeatureOpenBrowser("https://advertiser.invalid");
            } else if (action.equals("close")) {
                MRAIDInterstitial.last.listener.mraidInterstitialHide(MRAIDInterstitial.last);
            }
        } else if (AppLovinInterstitialAd.last != null) {
            if (action.equals("click")) {
                AppLovinInterstitialAd.last.clickListener.adClicked(AppLovinInterstitialAd.last.ad);
            } else if (action.equals("close")) {
                AppLovinInterstitialAd.last.displayListener.adHidden(AppLovinInterstitialAd.last.ad);
            }
        } else if (Chartboost.delegate != null) {
            if (action.equals("click")) {
                Chartboost.delegate.didClickInterstitial("Default");
            } else if (action.equals("close")) {
                Chartboost.delegate.didDismissInterstitial("Default");
            }
        } else if (com.google.android.gms.ads.InterstitialAd.last != null) {
            if (action.equals("click")) {
                // A click is reported as the user leaving the application.
                com.google.android.gms.ads.InterstitialAd.last.listener.onAdLeftApplication();
            } else if (action.equals("close")) {
                com.google.android.gms.ads.InterstitialAd.last.listener.onAdClosed();
            }
        } else if (MoPubInterstitial.last != null) {
            if (action.equals("click")) {
                MoPubInterstitial.last.listener.onInterstitialClicked(MoPubInterstitial.last);
            } else if (action.equals("close")) {
                MoPubInterstitial.last.listener.onInterstitialDismissed(MoPubInterstitial.last);
            }
        } else {
            System.out.println("no shown full-screen ad takes: " + action);
        }
    }

    /**
     * This overload and the rewarded one below are chosen by the static type of the argument; only
     * the rewarded one handles reward.
     */
    private static void smaato(InterstitialAd ad, String action) {
        if (action.equals("click")) {
            ad.listener.onAdClicked(ad);
        } else if (action.equals("close")) {
            ad.listener.onAdClosed(ad);
        }
    }

    private static void smaato(RewardedInterstitialAd ad, String action) {
        if (action.equals("click")) {
            ad.listener.onAdClicked(ad);
        } else if (action.equals("reward")) {
            ad.listener.onAdReward(ad);
        } else if (action.equals("close")) {
            ad.listener.onAdClosed(ad);
        }
    }

    private static void inMobi(InMobiInterstitial ad, String action) {
        if (action.equals("click")) {
            // The click reports an empty parameter map.
            ad.listener.onAdClicked(ad, new HashMap<>());
        } else if (action.equals("close")) {
            ad.listener.onAdDismissed(ad);
        }
    }

    private static void welviTo(SingleListenerAdapterBase.OnSingleListenerShowEvents ad, String action) {
        if (action.equals("click")) {
            ad.onClick();
        } else if (action.equals("reward")) {
            ad.onRewardComplete();
        } else if (action.equals("close")) {
            ad.onClose();
        }
    }

    private static void feedAd(InterstitialAdPresenter ad, String action) {
        if (action.equals("click")) {
            // Click is reported as the placement opening and close as the placement completing.
            ad.listener.onOpened();
        } else if (action.equals("close")) {
            ad.listener.onPlacementComplete();
        }
    }

    private static void zucks(AdFullscreenInterstitial ad, String action) {
        if (action.equals("click")) {
            ad.listener.onTapAd();
        } else if (action.equals("close")) {
            ad.listener.onCloseAd();
        }
    }

    private static void liftoff(LOInterstitial ad, String action) {
        if (action.equals("click")) {
            ad.listener.onInterstitialClicked(ad);
        } else if (action.equals("reward")) {
            ad.listener.onRewardEarned(ad);
        } else if (action.equals("close")) {
            ad.listener.onInterstitialDismissed(ad);
        }
    }

    /**
     * Shared by the interstitial and rewarded branches, which is why it takes the common listener
     * type instead of an ad.
     */
    private static void bigo(sg.bigo.ads.api.AdInteractionListener listener, String action) {
        if (action.equals("click")) {
            listener.onAdClicked();
        } else if (action.equals("close")) {
            listener.onAdClosed();
        }
    }

    /** What a network's native ad was handed by the host. */
    static void report() {
        // Only the newest native ad of this one network is reported. When it is null, nothing is
        // printed.
        if (NativeAd.last != null) {
            System.out.println("WelviTo native ad: " + NativeAd.last.impressions + " impression(s), "
                    + NativeAd.last.clicks + " click(s)");
        }
    }
}
