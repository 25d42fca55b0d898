/*
 * Read-only model of the ad configuration: top-level flags, a pair of exit-app items, and a Data
 * block of counters, notice texts and named Placement entries. No field has a setter or
 * constructor, so values can only be written by reflection, as a JSON mapper does, and every
 * getter just returns its field. Any key the answer leaves out stays at the Java default: 0 for
 * numbers, false for the boolean, and null for strings, maps and nested objects. Callers must
 * therefore null-check each nested object before using it.
 */
package cn.fenlanix.hw04.entity;

import java.util.Map;

/** The ad configuration: placements, counters and notices, as getadvertises answers them. */
public class Advertises {
    /**
     * An absent key reads as 0, the same as an explicit 0, so a caller cannot tell the two apart.
     */
    private int status;
    private int isShowSubscribe;
    private int isAdVip;
    /**
     * Null if the answer has no exit block; each of its two items can also be null on its own.
     */
    private ExitAppSet exit_app_set;
    /**
     * Null if the answer has no data block, and then no counter, text or placement is available.
     */
    private Data data;

    public int getStatus() {
        return status;
    }
    public int getIsShowSubscribe() {
        return isShowSubscribe;
    }
    public int getIsAdVip() {
        return isAdVip;
    }
    public ExitAppSet getExit_app_set() {
        return exit_app_set;
    }
    /**
     * Returns the same Data instance on every call, since nothing in this class reassigns the
     * field.
     */
    public Data getData() {
        return data;
    }
    /**
     * Holds two exit items, read through getNan and getNv; neither is created by default.
     */
    public static class ExitAppSet {
        private ExitItem nan;
        private ExitItem nv;

        public ExitItem getNan() {
            return nan;
        }
        public ExitItem getNv() {
            return nv;
        }    }

    /**
     * Both strings stay null when missing; an empty string from the answer is kept as is, separate
     * from null.
     */
    public static class ExitItem {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }
        public String getLink() {
            return link;
        }    }

    /**
     * Groups the counters, the notice map, the link string and 20 Placement fields.
     */
    public static class Data {
        /**
         * Null, not empty, when absent, so a lookup must check the map itself before asking for a
         * key.
         */
        private Map<String, String> message_tips;
        /**
         * A single string, which nothing here splits or parses.
         */
        private String link_urls;
        /**
         * These counters are plain ints that default to 0, and no range is checked, so a caller
         * that divides by one or takes a modulus needs a zero check.
         */
        private int ad_page_number;
        private int adview_ad_number;
        private int gdt_ad_number;
        private int fill_chapter_number;
        private int fill_page_number;
        private int show_ad_switch;
        private int readeredchapternum_nan;
        /**
         * Each _nan/_nv pair holds two separate values, and the choice between them is left to the
         * caller.
         */
        private int readeredchapternum_nv;
        private int unlockchapternum_nan;
        private int unlockchapternum_nv;
        private int startrewardvideonum;
        private int videounlocknum;
        /**
         * A placement missing from the answer is null, not an empty Placement whose ad_switch is
         * 0, so a null check has to come before any switch test.
         */
        private Placement splah;
        private Placement shelf_banner;
        private Placement book_detail_adid;
        private Placement class_page;
        private Placement reader_video;
        private Placement chapter_end;
        private Placement person;
        private Placement full_page;
        private Placement full_page_back;
        private Placement web_video;
        private Placement reader_page;
        private Placement reader_banner;
        private Placement taskcenter;
        private Placement app_wall;
        private Placement unlockrewardvideo;
        private Placement taskcenterrewardvideo;
        private Placement unlockfullscreen;
        private Placement taskcenter_fullscreen;
        private Placement bookdetail_fullscreen;
        private Placement index_icon;

        /**
         * Returns the stored map itself, not a copy, so a change made through it is seen by every
         * later reader of this object.
         */
        public Map<String, String> getMessage_tips() {
            return message_tips;
        }
        public String getLink_urls() {
            return link_urls;
        }
        public int getAd_page_number() {
            return ad_page_number;
        }
        public int getAdview_ad_number() {
            return adview_ad_number;
        }
        public int getGdt_ad_number() {
            return gdt_ad_number;
        }
        public int getFill_chapter_number() {
            return fill_chapter_number;
        }
        public int getFill_page_number() {
            return fill_page_number;
        }
        public int getShow_ad_switch() {
            return show_ad_switch;
        }
        public int getReaderedchapternum_nan() {
            return readeredchapternum_nan;
        }
        public int getReaderedchapternum_nv() {
            return readeredchapternum_nv;
        }
        public int getUnlockchapternum_nan() {
            return unlockchapternum_nan;
        }
        public int getUnlockchapternum_nv() {
            return unlockchapternum_nv;
        }
        public int getStartrewardvideonum() {
            return startrewardvideonum;
        }
        public int getVideounlocknum() {
            return videounlocknum;
        }
        public Placement getSplah() {
            return splah;
        }
        public Placement getShelf_banner() {
            return shelf_banner;
        }
        public Placement getBook_detail_adid() {
            return book_detail_adid;
        }
        public Placement getClass_page() {
            return class_page;
        }
        public Placement getReader_video() {
            return reader_video;
        }
        public Placement getChapter_end() {
            return chapter_end;
        }
        public Placement getPerson() {
            return person;
        }
        public Placement getFull_page() {
            return full_page;
        }
        public Placement getFull_page_back() {
            return full_page_back;
        }
        public Placement getWeb_video() {
            return web_video;
        }
        public Placement getReader_page() {
            return reader_page;
        }
        public Placement getReader_banner() {
            return reader_banner;
        }
        public Placement getTaskcenter() {
            return taskcenter;
        }
        public Placement getApp_wall() {
            return app_wall;
        }
        public Placement getUnlockrewardvideo() {
            return unlockrewardvideo;
        }
        public Placement getTaskcenterrewardvideo() {
            return taskcenterrewardvideo;
        }
        public Placement getUnlockfullscreen() {
            return unlockfullscreen;
        }
        public Placement getTaskcenter_fullscreen() {
            return taskcenter_fullscreen;
        }
        public Placement getBookdetail_fullscreen() {
            return bookdetail_fullscreen;
        }
        /**
         * Last of the placements; like the rest, it returns null when the answer has no such
         * entry.
         */
        public Placement getIndex_icon() {
            return index_icon;
        }    }

    /** One ad placement; each placement of the configuration fills the getters it has. */
    public static class Placement {
        /**
         * 0 when the placement omits the key, the same as an explicit 0.
         */
        private int ad_switch;
        /**
         * String ids stay null when absent; an empty string is kept and differs from null.
         */
        private String adid;
        private String btnname2;
        private String cloud_mobi_id;
        /**
         * Percent values are plain ints with no range check, so a value below 0 or above 100
         * passes through unchanged.
         */
        private int cloud_mobi_percent;
        private int facebook_ad;
        private String facebook_native;
        private int facebook_native_ad;
        /**
         * Stored as a long, unlike the int fields around it; 0 when absent.
         */
        private long facebook_native_ad_time_interval;
        private int facebook_percent;
        private String facebookid;
        private String facebookid1;
        private String facebookid2;
        private String facebookid3;
        private String facebooknativeid;
        private int fb_percent;
        private int google_ad;
        private int google_antive_ad;
        private String google_native;
        private String google_native_id;
        private int google_percent;
        private String googleid;
        private String guize;
        private String link_url;
        private int min_percent;
        private String minid;
        /**
         * A separate field from mintegral_native_ad below; each has its own getter, and the two do
         * not share a value.
         */
        private int mintegral__native_ad;
        private String mintegral_native;
        private int mintegral_native_ad;
        private int mopub_ad;
        private String mopub_native;
        private int mopub_native_ad;
        /**
         * A separate long interval from the facebook one; each is 0 when absent.
         */
        private long mopub_native_ad_time_interval;
        private int mopub_percent;
        private String mopubid;
        private String mopubidnativeid;
        private String reader_adid;
        private int reader_adid_ad;
        private String reward_sucess;
        /**
         * An int code for which this class defines no named values, so what each number means is
         * left to callers.
         */
        private int reward_type;
        private int rule_type;
        /**
         * 0 when absent, with no range enforced; the same holds for trycount.
         */
        private int time;
        private int trycount;
        private int unity_ad;
        private int unity_percent;
        private String unity_pl;
        private String unityid;
        private int video_switch;
        private String wallid;
        private String web_adid;
        private int web_adid_ad;
        /**
         * The only boolean in this class; it defaults to false.
         */
        private boolean showAdDialog;

        public int getAd_switch() {
            return ad_switch;
        }

        public String getAdid() {
            return adid;
        }

        public String getBtnname2() {
            return btnname2;
        }

        public String getCloud_mobi_id() {
            return cloud_mobi_id;
        }

        public int getCloud_mobi_percent() {
            return cloud_mobi_percent;
        }

        public int getFacebook_ad() {
            return facebook_ad;
        }

        public String getFacebook_native() {
            return facebook_native;
        }

        public int getFacebook_native_ad() {
            return facebook_native_ad;
        }

        public long getFacebook_native_ad_time_interval() {
            return facebook_native_ad_time_interval;
        }

        public int getFacebook_percent() {
            return facebook_percent;
        }

        public String getFacebookid() {
            return facebookid;
        }

        public String getFacebookid1() {
            return facebookid1;
        }

        public String getFacebookid2() {
            return facebookid2;
        }

        public String getFacebookid3() {
            return facebookid3;
        }

        public String getFacebooknativeid() {
            return facebooknativeid;
        }

        public int getFb_percent() {
            return fb_percent;
        }

        public int getGoogle_ad() {
            return google_ad;
        }

        public int getGoogle_antive_ad() {
            return google_antive_ad;
        }

        public String getGoogle_native() {
            return google_native;
        }

        public String getGoogle_native_id() {
            return google_native_id;
        }

        public int getGoogle_percent() {
            return google_percent;
        }

        public String getGoogleid() {
            return googleid;
        }

        public String getGuize() {
            return guize;
        }

        public String getLink_url() {
            return link_url;
        }

        public int getMin_percent() {
            return min_percent;
        }

        public String getMinid() {
            return minid;
        }

        public int getMintegral__native_ad() {
            return mintegral__native_ad;
        }

        public String getMintegral_native() {
            return mintegral_native;
        }

        public int getMintegral_native_ad() {
            return mintegral_native_ad;
        }

        public int getMopub_ad() {
            return mopub_ad;
        }

        public String getMopub_native() {
            return mopub_native;
        }

        public int getMopub_native_ad() {
            return mopub_native_ad;
        }

        public long getMopub_native_ad_time_interval() {
            return mopub_native_ad_time_interval;
        }

        public int getMopub_percent() {
            return mopub_percent;
        }

        public String getMopubid() {
            return mopubid;
        }

        public String getMopubidnativeid() {
            return mopubidnativeid;
        }

        public String getReader_adid() {
            return reader_adid;
        }

        public int getReader_adid_ad() {
            return reader_adid_ad;
        }

        public String getReward_sucess() {
            return reward_sucess;
        }

        public int getReward_type() {
            return reward_type;
        }

        public int getRule_type() {
            return rule_type;
        }

        public int getTime() {
            return time;
        }

        public int getTrycount() {
            return trycount;
        }

        public int getUnity_ad() {
            return unity_ad;
        }

        public int getUnity_percent() {
            return unity_percent;
        }

        public String getUnity_pl() {
            return unity_pl;
        }

        public String getUnityid() {
            return unityid;
        }

        public int getVideo_switch() {
            return video_switch;
        }

        public String getWallid() {
            return wallid;
        }

        public String getWeb_adid() {
            return web_adid;
        }

        public int getWeb_adid_ad() {
            return web_adid_ad;
        }

        /**
         * Returns false both when the answer says false and when it leaves the key out.
         */
        public boolean isShowAdDialog() {
            return showAdDialog;
        }
    }
}
