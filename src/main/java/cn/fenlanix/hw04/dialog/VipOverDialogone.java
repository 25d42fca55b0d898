package cn.fenlanix.hw04.dialog;

import android.content.Context;

/** The ad-free VIP has ended, so the reader shows ads again: "知道了", or buy VIP again. */
public class VipOverDialogone extends VipOverDialog {

    public interface KnowBtnDismissListener extends VipOverDialog.KnowBtnDismissListener {
    }

    public VipOverDialogone(Context context, int themeResId, KnowBtnDismissListener listener) {
        super(context, "您的免广告VIP已到期，阅读页将重新展示广告", themeResId, listener);
    }
}
