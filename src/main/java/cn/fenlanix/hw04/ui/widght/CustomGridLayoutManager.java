package cn.fenlanix.hw04.ui.widght;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The catalogue's vertical list; a LinearLayoutManager, so that it may stack from the end when reversed. */
public class CustomGridLayoutManager extends LinearLayoutManager {

    public CustomGridLayoutManager(Context context) {
        super(context);
    }
}
