package com.mopub.mobileads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.MediationSettings;

import java.util.TreeMap;

/**
 * The {@code SmaatoRewardedVideoMediationSettings} class can be used to provide additional information to rewarded video ad requests made through
 * MoPub’s mediation feature.
 */
public class SmaatoRewardedVideoMediationSettings implements MediationSettings {
	/**
	 * The adapter reads this key when building ad request parameters.
	 */
	public static final String UNIQUE_ID_KEY = "sma_ub_unique_id";

	/**
	 * Keys are compared without regard to case, so "SMA_UB_UNIQUE_ID" replaces a value stored
	 * under UNIQUE_ID_KEY. A null key throws, because the comparator cannot handle null.
	 */
	@NonNull
	private final TreeMap<String, Object> settingsMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Adds an information item to the settings’ internal dictionary of mediation data.
	 *
	 * @param key
	 *            Use one of the constants defined in {@link SmaatoRewardedVideoMediationSettings}.
	 * @param value
	 *            The value to be associated with the specified key.
	 * @return The previous value associated with the key, or null if there was no mapping.
	 */
	@Nullable
	public Object put(@NonNull final String key, @Nullable final Object value) {
		return settingsMap.put(key, value);
	}

	/**
	 * Returns the mediation data item associated with the provided key.
	 *
	 * @param key
	 *            The key whose associated value is to be returned.
	 */
	@Nullable
	public Object get(@NonNull final String key) {
		return settingsMap.get(key);
	}
}
