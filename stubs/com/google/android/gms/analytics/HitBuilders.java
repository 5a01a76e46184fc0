/*
 * Stand-in for Google Analytics' HitBuilders, a tracking service that is not served here: a plain
 * stand-in whose screen view is a map holding the hit type.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
