/*
 * Lists the singleton instance of each of nine network adapters in a fixed order, so every list
 * built from it shares the same adapter objects.
 */
package com.appodeal.ads;

import java.util.ArrayList;

@SuppressWarnings("serial")
final class AdapterList extends ArrayList {
	AdapterList() {
		add(BannerAdapter.getInstance());
		add(NativeAdapter.getInstance());
		add(ChartboostAdapter.getInstance());
		add(OpenXInterstitialNetwork.getInstance());
		add(AppLovinAdapter.getInstance());
		add(MoPubInterstitialNetwork.getInstance());
		add(NexageInterstitialNetwork.getInstance());
		add(TapSenseInterstitialNetwork.getInstance());
		add(AppNexusAdapter.getInstance());
	}
}
