package cn.fenlanix.hw04.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the download manager while the app runs; the home screen starts it. */
public class DownLoadService extends Service {

    private static DownLoadManager downLoadManager;

    public static DownLoadManager getDownLoadManager() {
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
