/*
 * Sets up process-wide state when the app starts. It records the singleton, points
 * Constant.PATH_DATA at the app's files folder, and derives the device, client and push ids from
 * ANDROID_ID. It also reads the package's version. Other code reads these statics and the user
 * stored in the "user" preferences.
 */
package cn.fenlanix.hw04.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.entity.UserEntity;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so callers before that get null.
     */
    private static MyApplication myApplication;

    public static String mClientId = "";
    public static String mChannel = "hw04";
    public static String mDeviceId = "";
    public static String pushClientID = "";
    /** The notices that the ad configuration brings. */
    public static List<String> messagetips = new ArrayList<>();

    public String mVersionName = "";
    public int mVesrionCode;

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        Constant.PATH_DATA = getFilesDir().getAbsolutePath() + "/";
        // Concatenating with "" means a null ANDROID_ID becomes the text "null" rather than null.
        mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "";
        // The client and push ids are simply the device id.
        mClientId = mDeviceId;
        pushClientID = mDeviceId;
        // If the lookup fails, mVersionName stays "" and mVesrionCode stays 0.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName = info.versionName;
            mVesrionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The signed-in user, as the site's sign-in page stored it; empty codes when nobody is. */
    public UserEntity getUserEntity(Context context) {
        String json = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", "");
        // An empty or absent entry skips Gson. JSON that parses to null also falls back to a new,
        // empty UserEntity, so callers never get null.
        UserEntity user = json.isEmpty() ? null : new Gson().fromJson(json, UserEntity.class);
        return user == null ? new UserEntity() : user;
    }

    public String getP33() {
        // The device's Android release string, such as "13".
        return Build.VERSION.RELEASE;
    }

    /** "1" for a male reader, "2" for a female one. */
    public String getSexFlag(Context context) {
        // An unset preference counts as male ("1").
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("sex", "1");
    }
}
