package cn.fenlanix.hw04.adview;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The order in which the ad networks of a placement are tried, from the shares stored in "gdt_ad_info". */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private static SharedPreferences.Editor gdt(String key, int rule, String... shares) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE)
                .edit().putInt(key + "_rule_type", rule);
        for (int i = 0; i < shares.length; i += 2) {
            e.putInt(key + "_" + shares[i], Integer.parseInt(shares[i + 1]));
        }
        return e;
    }

    @Test
    public void priorityRuleListsByShare() {
        gdt("p", 0, "facebook", "10", "unity", "0", "google", "40", "mopub", "30").commit();
        // Zero shares are left out...
        assertEquals(Arrays.asList("google", "facebook"), AdUtils.getIndexFullscreenAdQuDao("p"));
        assertEquals(Arrays.asList("google", "moPub", "facebook1"), AdUtils.getFullAdQuDao("p"));
        // ...except the shelf's first network, which is always listed.
        gdt("p", 0, "google", "0").commit();
        assertEquals(Arrays.asList("moPub", "facebook", "google"), AdUtils.getShelfAdQuDao("p"));
    }

    @Test
    public void ratioRulePutsTheDrawnNetworkFirst() {
        // A share of 100 takes every draw; the others follow by share.
        gdt("r", 1, "unity", "100", "facebook", "30", "google", "50", "mopub", "20").commit();
        assertEquals(Arrays.asList("unity", "google", "facebook"), AdUtils.getIndexFullscreenAdQuDao("r"));
        assertEquals(Arrays.asList("unity", "google", "facebook"), AdUtils.getWebChayeRewardQuDao("r"));
        // The full-page ad's second network stands as three numbered ones.
        gdt("f", 1, "google", "0", "facebook", "100", "mopub", "20").commit();
        assertEquals(Arrays.asList("facebook1", "facebook2", "facebook3", "moPub"), AdUtils.getFullAdQuDao("f"));
        // With no shares every draw falls to the placement's fixed network.
        assertEquals(Collections.singletonList("unity"), AdUtils.getIndexFullscreenAdQuDao("none"));
        // The full-page reward's mintegral band is as wide as its share.
        gdt("m", 1, "mintegral", "100", "facebook", "30").commit();
        for (int draw = 0; draw < 5; draw++) {
            assertEquals(Arrays.asList("mintegral", "facebook"), AdUtils.getChayeRewardQuDao("m"));
        }
    }
}
