/*
 * Copies a raw sound into a new MediaStore audio row in a given folder with a type flag set, then
 * either makes it the system default of one type or returns its uri as a string. The three default
 * savers differ only in folder, flag and RingtoneManager type. All three go through setDefault,
 * which turns any exception into false. saveForContact passes save's IOException on to its caller
 * instead.
 */
package com.welrivo.fluteringtone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/** Saves a raw sound into MediaStore and makes it a default sound, or hands its uri on. */
public class Set_Ringtone
{
    public Boolean savering(Context context, int rawId) {
        return setDefault(context, rawId, Environment.DIRECTORY_RINGTONES,
                MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE);
    }

    public Boolean saveAlarm(Context context, int rawId) {
        return setDefault(context, rawId, Environment.DIRECTORY_ALARMS,
                MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM);
    }

    public Boolean saveNotification(Context context, int rawId) {
        return setDefault(context, rawId, Environment.DIRECTORY_NOTIFICATIONS,
                MediaStore.Audio.Media.IS_NOTIFICATION, RingtoneManager.TYPE_NOTIFICATION);
    }

    /** Returns the saved ringtone's uri; throws when it can't be saved. */
    public String saveForContact(Context context, int rawId) throws IOException {
        return save(context, rawId, Environment.DIRECTORY_RINGTONES, MediaStore.Audio.Media.IS_RINGTONE).toString();
    }

    private Boolean setDefault(Context context, int rawId, String folder, String flag, int type) {
        try {
            Uri uri = save(context, rawId, folder, flag);
            // Any exception here, such as a refused settings write, is caught below and reported
            // as false.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            // The setting is skipped without an error when the uri is not readable audio.
            return uri.equals(RingtoneManager.getActualDefaultRingtoneUri(context, type));
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e));
            return false;
        }
    }

    private Uri save(Context context, int rawId, String folder, String flag) throws IOException {
        // The raw resource's file name, such as res/raw/flute.wav, gives the display name and type.
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, value.string holds the resource's file path. An unknown id
        // throws Resources.NotFoundException, which setDefault catches.
        context.getResources().getValue(rawId, value, true);
        String path = value.string.toString();
        // For res/raw/flute_morning.wav, lastIndexOf finds the last slash and the name becomes
        // flute_morning.wav; a path with no slash gives -1 + 1 = 0, so the whole path is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(flag, true);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        // Both streams close when the copy ends or fails, the output stream first.
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end, and only the bytes actually read are written: a
            // 20000-byte sound goes out as 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        }
        return uri;
    }
}
