/*
 * Stand-in for the Audience Network SDK: the common type of its ads, as passed back in the listener
 * callbacks. Every load through the stand-in ends in Audience Network's no-fill error; nothing is
 * shown and nothing is ever paid.
 */
package com.facebook.ads;

public interface Ad {
}
