package cn.fenlanix.hw04.utils;

import android.graphics.Bitmap;

/** Makes the reader's page bitmaps; once finished (the reader closed) it makes none. */
public class BitmapUtils {
    private boolean finish;

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public Bitmap createBitmap(int width, int height) {
        return finish || width <= 0 || height <= 0 ? null : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
