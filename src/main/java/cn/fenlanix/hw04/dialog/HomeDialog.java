package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;

/** A popup of the site: its picture and title; a tap on the picture opens its link. */
public class HomeDialog extends Dialog {

    private final JSONObject json;
    private final ImageView imageView;

    public HomeDialog(Context context, int themeResId, JSONObject json) {
        super(context, themeResId);
        this.json = json;
        setContentView(R.layout.dialog_home);
        imageView = findViewById(R.id.iv_pop);
        // The site's popups carry "url", the reader's own ones "link".
        imageView.setOnClickListener(v -> {
            Tools.openBroActivity(getContext(), json.optString("url", json.optString("link")));
            dismiss();
        });
        ((TextView) findViewById(R.id.tv_pop_title)).setText(json.optString("title"));
        findViewById(R.id.iv_pop_close).setOnClickListener(v -> dismiss());
    }

    public ImageView getImageView() {
        return imageView;
    }

    public JSONObject getJson() {
        return json;
    }
}
