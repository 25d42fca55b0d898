package cn.fenlanix.hw04.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.RxUtil;

/**
 * Started while the ad configuration says the user is ad-free (isAdVip 1): asks the site for that
 * state, and once it has ended stores isAdVip 0 and tells the reader to show its ads again.
 */
public class RequestVipService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RetrofitWithStringHelper.getService().getAdVipStatus()
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    if (new JSONObject(s).getInt("isAdVip") == 0) {
                        getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).edit().putInt("isAdVip", 0).apply();
                        RxBus.getInstance().post(new Event.openAdView());
                    }
                    stopSelf(startId);
                }, throwable -> stopSelf(startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
