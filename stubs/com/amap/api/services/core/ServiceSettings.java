// Stands in for AMap's ServiceSettings: privacy consent for AMap's servers, which these stand-ins never reach.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {
    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
