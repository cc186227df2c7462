package com.welrivo.fluteringtone;

/**
 * One flute tone of the list: the title shown in its row and the name of its raw sound resource.
 */
public class ModelRingtone
{
    private String ringtoneTitle;
    /**
     * This is a raw resource name without its extension, such as flute_morning.
     */
    private String ringName;

    public ModelRingtone(String ringtoneTitle, String ringName)
    {
        this.ringtoneTitle = ringtoneTitle;
        this.ringName = ringName;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public String getRingName() {
        return ringName;
    }
}
