// Stand-in for Google Mobile Ads (an ad service not rebuilt here): a request keeps the test
// devices and network extras its Builder was given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no keywords, location or content URL, unlike the library's AdRequest and its Builder.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new LinkedHashSet<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public static class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
