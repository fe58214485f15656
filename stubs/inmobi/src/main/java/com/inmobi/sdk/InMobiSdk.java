// Stand-in for the InMobi SDK: its start, which records the account id and refuses a missing one.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

public final class InMobiSdk {
    public static String accountId;

    public static String getVersion() {
        return "9.1.0";
    }

    public static void init(Context context, String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            throw new IllegalArgumentException("account id missing");
        }
        InMobiSdk.accountId = accountId;
    }
}
