package cn.fenlanix.hw04.ui.adapter;

import android.content.Context;

import cn.fenlanix.hw04.dialog.CustomDialog;

/** The tip that the reader's ads are gone (type 1: removed by a rewarded video). */
public class AdtipDialog extends CustomDialog {

    public AdtipDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        set("提示", "恭喜您，广告已关闭，祝您阅读愉快", null, null, "我知道了", null);
    }
}
