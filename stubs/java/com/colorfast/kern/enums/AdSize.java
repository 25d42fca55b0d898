/*
 * Stand-in for the ColorFast ads SDK: the size of a banner. Every request through the stand-in ends
 * in no-fill; nothing is shown and nothing is ever paid.
 */
package com.colorfast.kern.enums;

public enum AdSize {
    AD_SIZE_320X50
}
