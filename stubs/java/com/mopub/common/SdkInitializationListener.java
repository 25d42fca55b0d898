/*
 * Stand-in for the MoPub ads SDK: told when initialisation has finished, which the stand-in always
 * reports. Nothing is shown and nothing is ever paid.
 */
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
