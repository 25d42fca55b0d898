package cn.fenlanix.hw04.utils;

import android.content.Context;
import android.widget.Toast;

import cn.fenlanix.hw04.application.MyApplication;

public class MyToast {

    /** A null context shows the toast on the application. */
    public static void showShortToast(Context context, String msg) {
        Context ctx = context == null ? MyApplication.getMyApplication() : context;
        AppUtils.runOnUI(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
    }
}
