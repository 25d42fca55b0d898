package cn.fenlanix.hw04.entity;

/** A voice that speech offers: its name and its OfflineResource voice type. */
public class SpeechEntity {
    public String name;
    public String voiceType;

    public SpeechEntity(String name, String voiceType) {
        this.name = name;
        this.voiceType = voiceType;
    }
}
