package cn.fenlanix.hw04.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The holder of the chapter-end ad over the page (in the reader's RelativeLayout). */
public class MyViewGroup extends FrameLayout {

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
