/*
 * Builds, for each ad placement, an ordered list of ad-channel names from integer weights kept in
 * the private "gdt_ad_info" shared preferences, and also reads stored string ids from that same
 * file. Each ...QuDao method reads a rule type and per-channel weights under keys formed from a
 * name prefix, puts the channels it uses into a map, and sorts them by weight, highest first. Rule
 * type 0 returns the sorted names directly. Any other value draws a number from 1 to 100, picks
 * the channel whose cumulative band contains it (or a fixed fallback), and then appends the other
 * sorted channels after it. The methods only read the preferences file and keep no state of their
 * own, so they can be called in any order.
 */
package cn.fenlanix.hw04.adview;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenlanix.hw04.application.MyApplication;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every member is static. Each method opens the preferences file itself instead of keeping a
 * cached handle, so it always sees the most recently stored weights.
 */
public class AdUtils {

    public static final String admob_reader_banner = "";
    public static final String admob_category_banner= "";
    public static final String admob_unit_id = "";
    public static final String admob_appid = "";
    public static final String admob_shelf_baner = "";


    /**
     * Preference key names, each equal to its own constant name. They fit the key parameter of
     * getGDTId, which returns the string stored under the key.
     */
    public static final String reading_adid = "reading_adid";
    public static final String reading_appid = "reading_appid";

    public static final String shelf_na_adid = "shelf_na_adid";
    public static final String shelf_na_appid = "shelf_na_appid";
    public static final String person_na_adid = "person_na_adid";
    public static final String person_na_appid = "person_na_appid";
    public static final String informationflow_adid = "informationflow_adid";
    public static final String informationflow_appid = "informationflow_appid";
    public static final String store_informationflow_adid = "store_informationflow_adid";
    public static final String store_informationflow_appid = "store_informationflow_appid";

    public static final String book_detail_adid ="book_detail_adid";
    public static final String book_detail_appid ="book_detail_appid";

    public static final String bookshelf_adid ="bookshelf_adid";
    public static final String bookshelf_appid ="bookshelf_appid";

    public static final String store_banner_adid = "store_banner_adid";
    public static final String store_banner_appid = "store_banner_appid";

    /**
     * Reads one string from "gdt_ad_info" using the context held by the soft reference, with the
     * empty string as the default. If the reference has been cleared, get() returns null and the
     * call throws NullPointerException. That exception, and any other thrown here, is caught, its
     * stack trace is printed, and the empty string is returned, so callers do not need their own
     * try block.
     */
    public static String getGDTId(SoftReference<Context> mContext, String key) {
        try {
            return mContext.get().getSharedPreferences("gdt_ad_info",
                    Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads the "readerid" entry from the same file, also defaulting to the empty string. There is
     * no catch here, so the referenced context must still be live. If it is not, the
     * NullPointerException from calling on a null context reaches the caller.
     */
    public static String getGDTAppId(SoftReference<Context> mContext) {
        return mContext.get().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE).getString("readerid", "");
    }


    /**
     * Chooses an order among three channels. The weights are read under prefix + suffix keys, so a
     * prefix of "x" reads "x_rule_type" and one weight key per channel. The rule type defaults to
     * 1, so the proportional draw runs unless 0 has been stored.
     */
    public static List<String> getWebChayeRewardQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        // The application singleton supplies the context. Unlike the two id lookups, the ordering
        // methods therefore need no context from the caller, but the application object must exist
        // before they run.
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int unity_ratio = sharedPreferences.getInt(keyName + "_unity", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);

        // A weight of 0 keeps a channel out of the map. That channel then appears neither in the
        // priority list nor in the appended tail. It can still be first if the draw or the
        // fallback picks it. Negative weights are non-zero and so are kept.
        Map<String, Integer> ad_ratio = new HashMap<>();
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (unity_ratio != 0) {
            ad_ratio.put("unity", unity_ratio);
        }
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }


        // Sorts the entries in descending order of weight. Collections.sort is stable, so channels
        // with equal weights keep the HashMap iteration order, which does not follow insertion
        // order.
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // In priority mode the result is every mapped channel, heaviest first. If every weight is
        // 0 the result is an empty list.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // nextInt(100) gives 0 to 99. The % 100 leaves that value unchanged and + 1 shifts it
            // to 1 to 100, so each weight acts as a percentage of draws.
            ads_type = random.nextInt(100) % (100) + 1;
            // Bands are cumulative in the order tested. With a first weight of 20 and a second of
            // 30, draws 1–20 pick the first channel and draws 21–50 pick the second.
            if (ads_type >= 1 && ads_type <= unity_ratio) {
                System.out.println("广告渠道 比例 ：unity");
                ad_comp_list.add("unity");
            } else if (facebook_ratio != -1 && ads_type>unity_ratio && ads_type <=unity_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook");
            } else if (facebook_ratio != -1&&ads_type + facebook_ratio > unity_ratio && ads_type <= unity_ratio + facebook_ratio + google_ratio) {
                System.out.println("广告渠道 比例 ："+"google");
                ad_comp_list.add("google");
            } else {
                // Any draw above every band lands here, for example when the weights sum to less
                // than 100 or are all 0. The fallback is the same channel as the first band.
                ad_comp_list.add("unity");
            }

            // Appends every sorted channel except the one already chosen, so the chosen channel is
            // listed once and comes first. Example: with weights 20, 30 and 50 and a draw of 35,
            // the list is the second channel first, then the third (50), then the first (20).
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Chooses an order among six channels. The names placed in the list do not always match the
     * preference suffixes in spelling or case, so callers must compare against the list names used
     * here, not against the stored keys. The rule type defaults to 1, as in the method above.
     */
    public static List<String> getChayeRewardQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int unity_ratio = sharedPreferences.getInt(keyName + "_unity", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int mintegral_ratio = sharedPreferences.getInt(keyName + "_mintegral", 0);
        int cloudmobi_ratio = sharedPreferences.getInt(keyName + "_cloud", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);

        // Channels with weight 0 are left out. A zero-weight channel can therefore only appear as
        // the single drawn or fallback entry at the head of the list.
        Map<String, Integer> ad_ratio = new HashMap<>();
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }
        if (unity_ratio != 0) {
            ad_ratio.put("unity", unity_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }
        if (mintegral_ratio != 0) {
            ad_ratio.put("mintegral", mintegral_ratio);
        }
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (cloudmobi_ratio != 0) {
            ad_ratio.put("cloudMobi", cloudmobi_ratio);
        }


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns the mapped channels in descending weight order, or an empty list
        // if nothing has a weight.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. The bands below follow the order in which the weights
            // are added up, which differs from the order in which they were read.
            ads_type = random.nextInt(100) % (100) + 1;
            // Worked example: with the first four tested weights at 10, 20, 30 and 40 and the last
            // two at 0, draws 1–10, 11–30, 31–60 and 61–100 pick the four channels, and no draw
            // reaches the last two.
            if (ads_type >= 1 && ads_type <= unity_ratio) {
                System.out.println("广告渠道 比例 ：unity");
                ad_comp_list.add("unity");
            } else if (ads_type>unity_ratio && ads_type <=unity_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"moPub");
                ad_comp_list.add("moPub");
            }  else if (ads_type>unity_ratio + moPub_ratio && ads_type <=unity_ratio + mintegral_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mintegral");
                ad_comp_list.add("mintegral");
            } else if (ads_type>unity_ratio + mintegral_ratio + moPub_ratio && ads_type <=unity_ratio + mintegral_ratio + moPub_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"mintegral");
                ad_comp_list.add("facebook");
            } else if (ads_type>unity_ratio + mintegral_ratio + moPub_ratio+facebook_ratio && ads_type <=unity_ratio + mintegral_ratio + moPub_ratio + facebook_ratio+cloudmobi_ratio) {
                System.out.println("广告渠道 比例 ："+"mintegral");
                ad_comp_list.add("cloudMobi");
            } else if (ads_type>unity_ratio + mintegral_ratio + moPub_ratio + facebook_ratio+cloudmobi_ratio && ads_type <=unity_ratio + mintegral_ratio+ moPub_ratio + facebook_ratio+cloudmobi_ratio + google_ratio) {
                System.out.println("广告渠道 比例 ："+"google");
                ad_comp_list.add("google");
            } else {
                // Draws beyond the sum of all six weights fall back to the channel of the second
                // band, not the first.
                ad_comp_list.add("moPub");
            }

            // Puts the remaining weighted channels after the chosen one, heaviest first, skipping
            // the chosen one so it is not listed twice.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }

        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Banner ordering from the prefixed weights, with a rule type that defaults to 1. Five
     * channels take part in the map and the bands. The list name for the weight read under the
     * "_cloud" suffix differs from that suffix.
     */
    public static List<String> getReaderBannerAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);
        int baidu_ratio = sharedPreferences.getInt(keyName + "_baidu", 0);
        int mintegral_ratio = sharedPreferences.getInt(keyName + "_mintegral", 0);
        int unity_ratio = sharedPreferences.getInt(keyName + "_unity", 0);
        int cloudMobi_ratio = sharedPreferences.getInt(keyName + "_cloud", 0);

        // Each non-zero weight adds its channel. Because zero-weight channels never enter the map,
        // the != 0 checks further down find no zero entries.
        Map<String, Integer> ad_ratio = new HashMap<>();
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }
        if (cloudMobi_ratio != 0) {
            ad_ratio.put("cloudMobi", cloudMobi_ratio);
        }
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }
        if (unity_ratio != 0) {
            ad_ratio.put("unity", unity_ratio);
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode lists the mapped channels from heaviest to lightest.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Draws a value from 1 to 100 and tests it against five cumulative bands in order.
            ads_type = random.nextInt(100) % (100) + 1;
            // Example: with weights of 40, 30, 0, 20 and 10 in band order, draws 1–40, 41–70,
            // 71–90 and 91–100 select the first, second, fourth and fifth channels. The third band
            // is empty because its lower and upper bounds are both 70.
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            } else if (ads_type > google_ratio + facebook_ratio + moPub_ratio && ads_type <= google_ratio + facebook_ratio + moPub_ratio + unity_ratio) {
                System.out.println("广告渠道 比例 ："+"unity");
                ad_comp_list.add("unity");
            } else if (ads_type > google_ratio + facebook_ratio + moPub_ratio + unity_ratio && ads_type <= google_ratio + facebook_ratio + moPub_ratio + unity_ratio + cloudMobi_ratio) {
                System.out.println("广告渠道 比例 ："+"cloudMobi");
                ad_comp_list.add("cloudMobi");
            } else {
                // Draws past the total, which can only happen when the weights sum to under 100,
                // fall back to the third-band channel.
                ad_comp_list.add("moPub");
            }

            // Adds the remaining channels after the chosen head, in descending weight order,
            // without repeating the head.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }

        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Two-channel ordering for a rewarded placement, with a rule type that defaults to 1. Only two
     * weights feed the map and the bands.
     */
    public static List<String> getVideoRewardQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int unity_ratio = sharedPreferences.getInt(keyName + "_unity", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);
        int mintegral_ratio = sharedPreferences.getInt(keyName + "_mintegral", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        if (unity_ratio != 0) {
            ad_ratio.put("unity", unity_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns up to two names. It returns one name if only one weight is
        // non-zero, and none if both are zero.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Draws 1 to 100. For example, weights of 70 and 30 send draws 1–70 to the first
            // channel and 71–100 to the second.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= unity_ratio) {
                System.out.println("广告渠道 比例 ：unity");
                ad_comp_list.add("unity");
            } else if (ads_type>unity_ratio && ads_type <=unity_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"moPub");
                ad_comp_list.add("moPub");
            }else {
                // Draws above both bands fall back to the second channel, the same one the second
                // band picks.
                ad_comp_list.add("moPub");
            }

            // Appends the other mapped channel, if it has a weight and was not the one chosen.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Native-ad ordering for one fixed prefix, "reader_page", so it takes no argument. Unlike most
     * methods here, the rule type defaults to 0, so priority mode runs unless a non-zero value is
     * stored. Every list name ends in "_native".
     */
    public static List<String> getChapterPageAdQuDao() {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt("reader_page_rule_type", 0);
        int admob_native = sharedPreferences.getInt("reader_page_admob_native", 0);
        int facebook_native = sharedPreferences.getInt("reader_page_facebook_native", 0);
        int mopub_native = sharedPreferences.getInt("reader_page_mopub_native", 0);
        int cloud_native = sharedPreferences.getInt("reader_page_cloud_native", 0);

        // Only channels with non-zero weights enter the map. The name stored for the
        // "_cloud_native" weight differs from its key.
        Map<String, Integer> ad_ratio = new HashMap<>();
        if (admob_native != 0) {
            ad_ratio.put("admob_native", admob_native);
        }
        if (cloud_native != 0) {
            ad_ratio.put("cloudMobi_native", cloud_native);
        }
        if (facebook_native != 0) {
            ad_ratio.put("facebook_native", facebook_native);
        }
        if (mopub_native != 0) {
            ad_ratio.put("mopub_native", mopub_native);
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns the weighted channels from heaviest to lightest. The != 0 test
        // inside the loop never fails because zeros were filtered out above.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("排序结果："+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100 for the four cumulative bands that follow, tested in a
            // different order from the map insertions.
            ads_type = random.nextInt(100) % (100) + 1;
            // Example: with weights of 25 in every band, draws 1–25, 26–50, 51–75 and 76–100 map
            // to the four bands in turn.
            if (ads_type >= 1 && ads_type <= admob_native) {
                ad_comp_list.add("admob_native");
            } else if (ads_type>admob_native && ads_type <=admob_native + facebook_native) {
                ad_comp_list.add("facebook_native");
            } else if (ads_type>admob_native + facebook_native && ads_type <=admob_native + facebook_native + mopub_native) {
                ad_comp_list.add("mopub_native");
            } else if (ads_type>admob_native + facebook_native + mopub_native&& ads_type <=admob_native + facebook_native + mopub_native + cloud_native) {
                ad_comp_list.add("cloudMobi_native");
            }else {
                // Any draw beyond all four bands falls back to the third-band channel.
                ad_comp_list.add("mopub_native");
            }

            // Appends the remaining weighted channels in descending order after the chosen one.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println("reader_page "+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Book-detail ordering. The weights are read under keys with the "_native_retio_" infix, for
     * example prefix "x" gives "x_native_retio_mopub". The rule type defaults to 0, so priority
     * mode applies unless a non-zero value is stored.
     */
    public static List<String> getBookdetailAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_native_retio_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_native_retio_facebook", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_native_retio_mopub", 0);
        int cloudMobi_ratio = sharedPreferences.getInt(keyName + "_native_retio_cloud", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }
        if (cloudMobi_ratio != 0) {
            ad_ratio.put("cloudMobi", cloudMobi_ratio);
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns the channels with non-zero weights, heaviest first. Zeros never
        // reach the map.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. With weights of 50, 20, 20 and 10, draws 1–50, 51–70,
            // 71–90 and 91–100 choose the four channels in band order.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                ad_comp_list.add("facebook");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                ad_comp_list.add("moPub");
            } else if (ads_type>google_ratio + moPub_ratio+ facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio + cloudMobi_ratio) {
                ad_comp_list.add("cloudMobi");
            }else {
                // A draw above every band falls back to the third-band channel.
                ad_comp_list.add("moPub");
            }

            // The other mapped channels follow the chosen one by weight. A fallback channel whose
            // weight is 0 still heads the list even though it has no map entry.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * General ordering with a rule type that defaults to 1. The second channel's weight is read
     * under the "_facebook_native" suffix while the others use plain suffixes, so the stored keys
     * must match exactly. Four channels take part in the map and the bands.
     */
    public static List<String> getAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook_native", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);
        int baidu_ratio = sharedPreferences.getInt(keyName + "_baidu", 0);
        int cloudmobi_ratio = sharedPreferences.getInt(keyName + "_cloud", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }
        if (cloudmobi_ratio != 0) {
            ad_ratio.put("cloudMobi", cloudmobi_ratio);
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns every mapped channel in descending weight order.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. For example, weights of 60, 0, 40 and 0 make draws 1–60
            // choose the first channel and 61–100 the third. The second and fourth bands have zero
            // width.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            } else if (ads_type>google_ratio + moPub_ratio+facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio + cloudmobi_ratio) {
                ad_comp_list.add("cloudMobi");
            }else {
                // A draw beyond the summed weights falls back to the third-band channel.
                ad_comp_list.add("moPub");
            }

            // Appends the remaining mapped channels after the chosen head, heaviest first.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Reader ordering with three weights and a rule type that defaults to 0. The second channel is
     * represented by numbered list names ending in 1, 2 and 3. When it is chosen by the draw or
     * appended in the tail, all three names are added consecutively.
     */
    public static List<String> getReadAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        // The first channel is put even when its weight is 0. The != 0 checks in both branches
        // then keep it out, except when the draw or the fallback picks it.
        ad_ratio.put("google", google_ratio);
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook1", facebook_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode skips zero weights and emits only the first of the three numbered names
        // for the second channel.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. With weights of 30, 50 and 20, draws 1–30 pick the first
            // channel, 31–80 add the three numbered names, and 81–100 pick the third channel.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook1");
                ad_comp_list.add("facebook2");
                ad_comp_list.add("facebook3");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            }else {
                // A draw above every band, for example when all weights are 0, falls back to the
                // first channel.
                ad_comp_list.add("google");
            }

            // Adds the other non-zero channels in descending weight order. When the numbered entry
            // is reached, its two companions are added right after it, so every tail entry for
            // that channel is a run of three.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                    if (entry.getKey().equals("facebook1")) {
                        ad_comp_list.add("facebook2");
                        ad_comp_list.add("facebook3");
                    }
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Full-screen ordering with the same three channels and numbered expansion as the reader
     * method, and a rule type that defaults to 0.
     */
    public static List<String> getFullAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        // All three weights are put unconditionally. Zero entries are screened out later by the !=
        // 0 checks, except when the draw or the fallback selects them.
        ad_ratio.put("google", google_ratio);
        ad_ratio.put("facebook1", facebook_ratio);
        ad_ratio.put("moPub", moPub_ratio);


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode lists only the non-zero channels, heaviest first. Here the second channel
        // appears only as its first numbered name.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100 for three cumulative bands.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (facebook_ratio!=-1&&ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook1");
                ad_comp_list.add("facebook2");
                ad_comp_list.add("facebook3");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            }else {
                // Draws above the total return to the first channel.
                ad_comp_list.add("google");
            }

            // Appends the remaining non-zero channels by weight, expanding the numbered channel
            // into its three names wherever it appears.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                    if (entry.getKey().equals("facebook1")) {
                        ad_comp_list.add("facebook2");
                        ad_comp_list.add("facebook3");
                    }
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Splash ordering between two channels, with a rule type that defaults to 0. Both weights
     * always enter the map.
     */
    public static List<String> getSplashAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        ad_ratio.put("google", google_ratio);
        ad_ratio.put("moPub", moPub_ratio);


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns the non-zero channels, heaviest first. If both weights are 0 it
        // returns an empty list.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. With weights of 80 and 20, draws 1–80 pick the first
            // channel and 81–100 the second.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            }else {
                // Draws above both bands fall back to the first channel.
                ad_comp_list.add("google");
            }

            // The other channel follows only if its weight is non-zero and it was not the one
            // already chosen.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Video ordering between two channels. It reads the same suffixes and applies the same rules
     * as the splash method, with a rule type that defaults to 0.
     */
    public static List<String> getVideoAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        ad_ratio.put("google", google_ratio);
        ad_ratio.put("moPub", moPub_ratio);


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode has no early return here. Its list flows on to the shared log line and
        // return below, which produces the same list an early return would.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                if (entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. With weights of 0 and 100, every draw picks the second
            // channel.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= google_ratio) {
                System.out.println("广告渠道 比例 ：google");
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + moPub_ratio) {
                System.out.println("广告渠道 比例 ："+"mopub");
                ad_comp_list.add("moPub");
            }else {
                // When neither band contains the draw, the first channel is used.
                ad_comp_list.add("google");
            }

            // Appends the remaining non-zero channel, if any, after the chosen one.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())&&entry.getValue() != 0) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Shelf ordering among four channels, with a rule type that defaults to 0. The first channel
     * always enters the map. The others enter only with non-zero weights.
     */
    public static List<String> getShelfAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int moPub_ratio = sharedPreferences.getInt(keyName + "_mopub", 0);
        int mintegral_ratio = sharedPreferences.getInt(keyName + "_mintegral", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        ad_ratio.put("google", google_ratio);
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }
        if (moPub_ratio != 0) {
            ad_ratio.put("moPub", moPub_ratio);
        }
        if (mintegral_ratio != 0) {
            ad_ratio.put("mintegral", mintegral_ratio);
        }


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // This priority loop has no != 0 check, so a first channel with weight 0 is still listed.
        // It sorts after every positive weight, for example weights of 0 and 40 give the second
        // channel then the first.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100 for four cumulative bands tested in read order.
            ads_type = random.nextInt(100) % (100) + 1;
            // Example: with weights of 10, 20, 30 and 40, draws 1–10, 11–30, 31–60 and 61–100 pick
            // the four channels in turn.
            if (ads_type >= 1 && ads_type <= google_ratio) {
                ad_comp_list.add("google");
            } else if (ads_type>google_ratio && ads_type <=google_ratio + facebook_ratio) {
                ad_comp_list.add("facebook");
            } else if (ads_type>google_ratio + facebook_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio) {
                ad_comp_list.add("moPub");
            } else if (ads_type>google_ratio + facebook_ratio + moPub_ratio && ads_type <=google_ratio + facebook_ratio + moPub_ratio + mintegral_ratio) {
                ad_comp_list.add("mintegral");
            } else {
                // Draws beyond the summed weights fall back to the first channel.
                ad_comp_list.add("google");
            }

            // The tail has no zero check either, so a first channel with weight 0 that was not
            // drawn is still appended, last among the sorted entries.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }

    /**
     * Index full-screen ordering among three channels, with a rule type that defaults to 1. Zero
     * weights are left out of the map.
     */
    public static List<String> getIndexFullscreenAdQuDao(String keyName) {
        List<String> ad_comp_list = new ArrayList<>();
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                Context.MODE_PRIVATE);

        int rule_type = sharedPreferences.getInt(keyName + "_rule_type", 1);
        int facebook_ratio = sharedPreferences.getInt(keyName + "_facebook", 0);
        int unity_ratio = sharedPreferences.getInt(keyName + "_unity", 0);
        int google_ratio = sharedPreferences.getInt(keyName + "_google", 0);

        Map<String, Integer> ad_ratio = new HashMap<>();
        if (unity_ratio != 0) {
            ad_ratio.put("unity", unity_ratio);
        }
        if (google_ratio != 0) {
            ad_ratio.put("google", google_ratio);
        }
        if (facebook_ratio != 0) {
            ad_ratio.put("facebook", facebook_ratio);
        }


        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(ad_ratio.entrySet());
        //排序
        Collections.sort(entryList, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        // Priority mode returns the non-zero channels in descending weight order.
        if (rule_type == 0) {//依次展示优先级
            for (Map.Entry<String, Integer> entry : entryList) {
                System.out.println("test排序结果：优先"+entry.getKey()+":"+entry.getValue());
                ad_comp_list.add(entry.getKey());
            }
            return ad_comp_list;
        } else {//按比例读取
            int ads_type = 1;
            Random random = new Random();
            // Gives a draw from 1 to 100. With weights of 20, 30 and 50, draws 1–20, 21–50 and
            // 51–100 select the three channels in band order.
            ads_type = random.nextInt(100) % (100) + 1;
            if (ads_type >= 1 && ads_type <= unity_ratio) {
                System.out.println("广告渠道 比例 ：unity");
                ad_comp_list.add("unity");
            } else if (facebook_ratio != -1&&ads_type>unity_ratio && ads_type <=unity_ratio + facebook_ratio) {
                System.out.println("广告渠道 比例 ："+"facebook");
                ad_comp_list.add("facebook");
            }  else if (facebook_ratio != -1&&ads_type>unity_ratio + facebook_ratio && ads_type <=unity_ratio + facebook_ratio + google_ratio) {
                System.out.println("广告渠道 比例 ："+"google");
                ad_comp_list.add("google");
            } else {
                // Draws above every band fall back to the first channel.
                ad_comp_list.add("unity");
            }

            // Appends the remaining mapped channels, heaviest first, after the chosen one without
            // repeating it.
            for (Map.Entry<String, Integer> entry : entryList) {
                if (!ad_comp_list.get(0).equals(entry.getKey())) {
                    ad_comp_list.add(entry.getKey());
                }
            }
        }

        System.out.println(keyName+" 广告渠道比例排序："+ad_comp_list.toString());
        return ad_comp_list;
    }
}
