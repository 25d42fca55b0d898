package cn.fenlanix.hw04.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import cn.fenlanix.hw04.ui.widght.page.PageLoader;

/**
 * Reads the book aloud with Android's TextToSpeech: the page shown, then, once it is spoken, the next
 * one, to the end of the book. Before it, the reader calls PageLoader.startSpeech (false: not VIP) and
 * makes the OfflineResource (IOException: the voice package is missing). Calls answer 0 on success.
 */
public class MySyntherizer extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSpeak = this::speak;
    private final TextToSpeech mTts;
    private final PageLoader mLoader;
    private boolean isReady, isPaused, isReleased;
    private int mUtterance;

    public MySyntherizer(Context context, OfflineResource resource, PageLoader loader) {
        mLoader = loader;
        mTts = new TextToSpeech(context.getApplicationContext(), this);
        mTts.setOnUtteranceProgressListener(this);
        loadModel(resource);
    }

    @Override
    public void onInit(int status) {
        isReady = status == TextToSpeech.SUCCESS;
        if (isReady) {
            mTts.setLanguage(Locale.CHINESE);
            speak();
        }
    }

    /** The resource's voice: a lower pitch for the male one. */
    public int loadModel(OfflineResource resource) {
        return mTts.setPitch(OfflineResource.VOICE_MALE.equals(resource.getVoiceType()) ? 0.8f : 1.1f);
    }

    /** Speed 0 to 9, 5 is normal. */
    public int setSpeed(int speed) {
        return mTts.setSpeechRate((speed + 1) / 6f);
    }

    /** Speaks the page shown from its start; while it is loading, tries again. */
    private int speak() {
        mHandler.removeCallbacks(mSpeak);
        if (!isReady || isPaused || isReleased) {
            return TextToSpeech.SUCCESS;
        }
        String text = mLoader.getPageText();
        if (text == null) {
            mHandler.postDelayed(mSpeak, 500);
            return TextToSpeech.SUCCESS;
        }
        return mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(++mUtterance));
    }

    public int pause() {
        isPaused = true;
        mHandler.removeCallbacks(mSpeak);
        return mTts.stop();
    }

    /** Speaks the page shown again. */
    public int resume() {
        isPaused = false;
        return speak();
    }

    /** Stops speaking for good and leaves speech mode. */
    public void release() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        mHandler.removeCallbacks(mSpeak);
        mTts.stop();
        mTts.shutdown();
        mLoader.exitSpeech();
    }

    @Override
    public void onStart(String utteranceId) {
    }

    /** The page is spoken: the next one is shown and spoken; the book's end ends speech. */
    @Override
    public void onDone(String utteranceId) {
        mHandler.post(() -> {
            if (!isPaused && !isReleased && utteranceId.equals(String.valueOf(mUtterance))) {
                if (mLoader.speechNextPage()) {
                    speak();
                } else {
                    release();
                }
            }
        });
    }

    @Override
    public void onError(String utteranceId) {
    }
}
