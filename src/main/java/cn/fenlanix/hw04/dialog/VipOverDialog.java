package cn.fenlanix.hw04.dialog;

import android.content.Context;

/** The VIP notice (its time is ending or has ended): "知道了", or buy VIP again. */
public class VipOverDialog extends CustomDialog {

    public interface KnowBtnDismissListener {
        /** The reader chose to buy VIP: open the VIP page. */
        void buyVipListener();
    }

    public VipOverDialog(Context context, String message, int themeResId, KnowBtnDismissListener listener) {
        super(context, themeResId);
        set("VIP会员提醒", message, "知道了", null, "续费VIP", (dialog, which) -> {
            dismiss();
            listener.buyVipListener();
        });
    }
}
