// Stand-in for the MoPub host SDK: settings the app hands the host for one network's adapters.
package com.mopub.common;

public interface MediationSettings {
}
