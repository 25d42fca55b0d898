package cn.fenlanix.hw04;

import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

/** The custom banner event that the reader's AdMob banner request names for its extras. */
public class SampleCustomEventBanner implements CustomEventBanner {
}
