package cn.fenlanix.hw04.speech;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import cn.fenlanix.hw04.utils.SpeechDownloadUtils;

/** A voice's resource files (the text model and the voice's own), where SpeechDownloadUtils unpacks them. */
public class OfflineResource {
    public static final String VOICE_FEMALE = "F", VOICE_MALE = "M";

    private final String voiceType;

    /** IOException while a file is missing: the voice package has to be downloaded. */
    public OfflineResource(Context context, String voiceType) throws IOException {
        this.voiceType = voiceType;
        find("text_model.dat");
        find(VOICE_MALE.equals(voiceType) ? "voice_male.dat" : "voice_female.dat");
    }

    private static void find(String name) throws IOException {
        File file = new File(SpeechDownloadUtils.getDir(), name);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
    }

    public String getVoiceType() {
        return voiceType;
    }
}
