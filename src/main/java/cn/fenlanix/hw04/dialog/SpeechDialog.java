/*
 * Builds the speech controls around a MySyntherizer, which it pauses on show and resumes on
 * dismiss. Voice and timer choices go out through SpeechListener, and speed goes straight to the
 * synthesizer. A Handler on the main looper runs exit when the timer set by resetTime expires.
 * exit, whether from the button or the timer, cancels the timer, releases the synthesizer,
 * dismisses the dialog and then tells the listener.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.SpeechEntity;
import cn.fenlanix.hw04.speech.MySyntherizer;
import cn.fenlanix.hw04.speech.OfflineResource;
import cn.fenlanix.hw04.tools.Tools;

/**
 * The speech controls; speech pauses while they show. Voice, speed, the sleep timer (resetTime, picked
 * in SpeechTimeSettingDialog) and exit, which the timer also does when it runs out.
 */
public class SpeechDialog extends Dialog {

    public interface SpeechListener {
        /** A voice was picked (OfflineResource.VOICE_*). */
        void changeVoice(String voiceType);

        /** The timer row was tapped. */
        void showTime();

        /** Speech has ended. */
        void exit();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so removeCallbacks gets the same Runnable instance that postDelayed queued.
     */
    private final Runnable mExit = this::exit;
    private final MySyntherizer mSynthesizer;
    private final SpeechListener mListener;
    private final List<SpeechEntity> mVoices;
    private final RadioGroup mVoiceGroup;
    /**
     * Minutes of the running timer, 0 for none; changeLanage reads it for the timer row's text.
     */
    private int mTimer;

    public SpeechDialog(Context context, MySyntherizer synthesizer, SpeechListener listener) {
        super(context, R.style.dialog1);
        mSynthesizer = synthesizer;
        mListener = listener;
        mVoices = Arrays.asList(new SpeechEntity(context.getString(R.string.speech_female), OfflineResource.VOICE_FEMALE),
                new SpeechEntity(context.getString(R.string.speech_male), OfflineResource.VOICE_MALE));
        setContentView(R.layout.dialog_speech);
        mVoiceGroup = findViewById(R.id.speech_voice);
        for (int i = 0; i < mVoices.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Ids start at 1 and line up with mVoices: id 1 is the female voice and id 2 the male,
            // and the listener maps back with id - 1.
            button.setId(i + 1);
            mVoiceGroup.addView(button);
        }
        // Checked before the listener is set, so opening the dialog does not call changeVoice.
        mVoiceGroup.check(1);
        mVoiceGroup.setOnCheckedChangeListener((group, id) -> mListener.changeVoice(mVoices.get(id - 1).voiceType));
        ((SeekBar) findViewById(R.id.speech_speed)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, whether it comes from the user or not.
                mSynthesizer.setSpeed(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.speech_time).setOnClickListener(v -> mListener.showTime());
        findViewById(R.id.speech_exit).setOnClickListener(v -> exit());
        setOnShowListener(d -> mSynthesizer.pause());
        setOnDismissListener(d -> mSynthesizer.resume());
        changeLanage();
    }

    /** Speech stops after timer minutes; 0: no timer. */
    public void resetTime(int timer) {
        mTimer = timer;
        // Drops any earlier timer first, so only the latest call counts and 0 just cancels.
        mHandler.removeCallbacks(mExit);
        if (timer > 0) {
            // The long literal keeps the product in long: 15 minutes gives 900000 ms.
            mHandler.postDelayed(mExit, timer * 60000L);
        }
        // Refreshes the texts so the timer row shows the new minutes or the off text.
        changeLanage();
    }

    private void exit() {
        // Cancels a pending timer so that an exit by the button is not run again later.
        mHandler.removeCallbacks(mExit);
        mSynthesizer.release();
        dismiss();
        mListener.exit();
    }

    private String text(int id) {
        return Tools.convertToCurrentLanguage(getContext().getString(id));
    }

    public void changeLanage() {
        ((TextView) findViewById(R.id.speech_title)).setText(text(R.string.speech_title));
        ((TextView) findViewById(R.id.speech_speed_label)).setText(text(R.string.speech_speed));
        ((TextView) findViewById(R.id.speech_time)).setText(Tools.convertToCurrentLanguage(getContext().getString(R.string.speech_time,
                mTimer > 0 ? getContext().getString(R.string.speech_minutes, mTimer) : getContext().getString(R.string.speech_time_off))));
        ((TextView) findViewById(R.id.speech_exit)).setText(text(R.string.speech_exit));
        for (int i = 0; i < mVoices.size(); i++) {
            ((RadioButton) mVoiceGroup.getChildAt(i)).setText(Tools.convertToCurrentLanguage(mVoices.get(i).name));
        }
    }
}
