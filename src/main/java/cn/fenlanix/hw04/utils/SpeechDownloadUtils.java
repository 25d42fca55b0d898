/*
 * Downloads the voice archive with the shared HTTP client, which appends the user's query
 * parameters. It writes the archive to voice.zip, unpacks it into getDir() and then deletes it.
 * The work runs on an IO thread through RxUtil, and the result toast comes back on the main
 * thread.
 */
package cn.fenlanix.hw04.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.tools.Tools;
import io.reactivex.Single;
import okhttp3.Request;
import okhttp3.Response;

/** The voice package: the site's speech/voice.zip, unpacked into PATH_DATA/speech/ where OfflineResource looks. */
public class SpeechDownloadUtils {
    private static SpeechDownloadUtils instance;

    public static synchronized SpeechDownloadUtils getInstance() {
        if (instance == null) {
            instance = new SpeechDownloadUtils();
        }
        return instance;
    }

    public static File getDir() {
        return new File(Constant.PATH_DATA + "speech/");
    }

    /** Fetches and unpacks the package in the background; toasts tell when it begins and how it ended. */
    public void downloadBaiduSpeechResourceZip(Context context) {
        // The application context outlives the calling screen, so the toasts shown after the
        // download do not hold on to an activity.
        Context app = context.getApplicationContext();
        MyToast.showShortToast(app, Tools.convertToCurrentLanguage(app.getString(R.string.speech_downloading)));
        RxUtil.toSimpleSingle(Single.fromCallable(() -> {
            File zip = new File(Constant.PATH_DATA + "voice.zip");
            zip.getParentFile().mkdirs();
            // Both resources close when this block ends, which flushes voice.zip before unZip
            // reads it.
            try (Response response = HttpUtils.getOkhttpClick().newCall(new Request.Builder()
                    .url(Constant.HOST + "speech/voice.zip").build()).execute(); OutputStream out = new FileOutputStream(zip)) {
                // A non-2xx answer becomes an error, so the failure toast shows and no error body
                // is written or unpacked.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                FileUtils.copy(response.body().byteStream(), out);
            }
            FileUtils.unZip(zip, getDir());
            // This is delete's result, but the success toast shows whether or not the archive was
            // removed.
            return zip.delete();
        })).subscribe(ok -> MyToast.showShortToast(app, Tools.convertToCurrentLanguage(app.getString(R.string.speech_downloaded))),
                e -> MyToast.showShortToast(app, Tools.convertToCurrentLanguage(app.getString(R.string.speech_download_failed))));
    }
}
