/*
 * Stand-in for the MoPub ads SDK: the initialisation settings, built from an ad unit id and
 * otherwise unused, since no ad is ever requested from a server. Nothing is shown and nothing is
 * ever paid.
 */
package com.mopub.common;

public class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
