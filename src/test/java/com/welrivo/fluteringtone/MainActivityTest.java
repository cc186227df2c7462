/*
 * Robolectric tests that tap MainActivity's rows and check the player, the icons and the
 * animation. They also check the toasts, the MediaStore rows and default sound uris that
 * Set_Ringtone leaves, and the contact update made by ChooseContactActivity. Each test starts from
 * a fresh activity whose only content child is the tone list. Helpers idle the main looper before
 * reading a row, so layout and posted work such as an ad's close callback run first. setAs taps a
 * row's set button and then an option of the dialog that opens.
 */
package com.welrivo.fluteringtone;

import static android.media.RingtoneManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        // Every data source is taken as a 1000 ms clip that prepares with no delay, so a player
        // can start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (RecyclerView) content(activity).getChildAt(0);
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private View row(int position) {
        // The RecyclerView has children only after layout, and idling the looper also runs posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    private int icon(int position) {
        // getCreatedFromResId gives the resource id the icon drawable was made from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_rplay)).getDrawable()).getCreatedFromResId();
    }

    private void setAs(int choice) {
        tap(0, R.id.iv_rset);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private void assertSavedTone(Uri uri, String flag) {
        // Reads only the display name and the flag column; the flag is stored as 1 for true.
        try (Cursor row = activity.getContentResolver().query(uri, new String[]{Media.DISPLAY_NAME, flag}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("flute_morning.wav", row.getString(0));
            assertEquals(1, row.getInt(1));
        }
    }

    private void assertSetAs(int choice, String what, int type, String flag) {
        setAs(choice);
        assertEquals(what + " Set Success", ShadowToast.getTextOfLatestToast());
        // The default uri must lead to a row saved with this type's flag.
        assertSavedTone(getActualDefaultRingtoneUri(activity, type), flag);
    }

    @Test
    public void launchListsEveryToneWithItsTitle() {
        String[] titles = {"Morning Flute", "Evening Flute", "River Flute"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) row(i).findViewById(R.id.tv_ringName)).getText().toString());
    }

    @Test
    public void playTapPreviewsTogglesAndSwitchesTones() {
        tap(0, R.id.iv_rplay);
        // The first tap shows the ad; the tone starts when it closes.
        assertFalse(((GlobalClass) activity.getApplication()).mInterstitialAd1.isLoaded());
        assertNull(AdapterRingtone.mediaRingtone);
        // icon() idles the main looper, which runs the posted ad close and so starts the tone.
        assertEquals(R.drawable.ic_pause, icon(0));
        assertTrue(AdapterRingtone.mediaRingtone.isPlaying());
        assertNotNull(row(0).findViewById(R.id.rimg).getAnimation());

        // Within 25 s another row plays at once and the old player is released.
        MediaPlayer player = AdapterRingtone.mediaRingtone;
        tap(1, R.id.iv_rplay);
        assertReleased(player);
        player = AdapterRingtone.mediaRingtone;
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(0));
        assertNull(row(0).findViewById(R.id.rimg).getAnimation());
        assertEquals(R.drawable.ic_pause, icon(1));

        // An ad closing while a tone plays replaces the player.
        ((GlobalClass) activity.getApplication()).mInterstitialAd1.show();
        // This only idles the looper so that the ad's posted onAdClosed runs.
        row(0);
        assertReleased(player);
        player = AdapterRingtone.mediaRingtone;

        // Tapping the playing row again stops it: no player is left and every icon shows play.
        tap(1, R.id.iv_rplay);
        assertNull(AdapterRingtone.mediaRingtone);
        assertReleased(player);
        for (int i = 0; i < 3; i++)
            assertEquals(R.drawable.ic_play, icon(i));
    }

    @Test
    public void backStopsThePlayingTone() {
        tap(0, R.id.iv_rplay);
        row(0);
        MediaPlayer player = AdapterRingtone.mediaRingtone;
        // A screen recreated on rotation stops it too.
        Robolectric.setupActivity(MainActivity.class);
        assertReleased(player);
        // A back press on the first activity then leaves no player.
        activity.onBackPressed();
        assertNull(AdapterRingtone.mediaRingtone);
    }

    private static void assertReleased(MediaPlayer player) {
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void setButtonMakesTheToneRingtoneAlarmOrNotification() {
        // No raw resource has this name, so saving fails; the test expects the failure toast and
        // no default ringtone.
        list.setAdapter(new AdapterRingtone(activity, Arrays.asList(new ModelRingtone("Lost", "no_such_tone"))));
        setAs(R.id.ringtone);
        assertEquals("Ringtone Not Set", ShadowToast.getTextOfLatestToast());
        assertNull(getActualDefaultRingtoneUri(activity, TYPE_RINGTONE));

        // With a real tone, each option must give its success toast and a default uri that points
        // at a row flagged for that type.
        list.setAdapter(new AdapterRingtone(activity, Arrays.asList(new ModelRingtone("Morning", "flute_morning"))));
        assertSetAs(R.id.ringtone, "Ringtone", TYPE_RINGTONE, Media.IS_RINGTONE);
        assertSetAs(R.id.alarm, "Alarm", TYPE_ALARM, Media.IS_ALARM);
        assertSetAs(R.id.notifaction, "Notification", TYPE_NOTIFICATION, Media.IS_NOTIFICATION);
    }

    @Test
    public void contactRowGivesTheToneToTheChosenContactAlone() {
        // The contact option is expected to start ChooseContactActivity with the saved tone's uri
        // as its data.
        setAs(R.id.contact);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), intent.getComponent().getClassName());
        assertSavedTone(intent.getData(), Media.IS_RINGTONE);

        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // No contact permission is held yet, so onCreate asks for both.
        ChooseContactActivity refused = Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
        assertArrayEquals(permissions, shadowOf(refused).getLastRequestedPermission().requestedPermissions);
        // -1 is PERMISSION_DENIED; the second check still fails, so the screen closes without
        // setting any content.
        refused.onRequestPermissionsResult(1, permissions, new int[]{-1, -1});
        assertTrue(refused.isFinishing());
        assertEquals(0, content(refused).getChildCount());

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Contacts._ID, Contacts.DISPLAY_NAME));
        // RoboCursor returns rows in the given order, so position 1 is the contact with id 9.
        contacts.setResults(new Object[][]{{7L, "Asha"}, {9L, "Ravi"}});
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.setCursor(Contacts.CONTENT_URI, contacts);
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
        ListView names = (ListView) content(chooser).getChildAt(0);
        // getItemIdAtPosition(1) reads 9 from the _ID column, and that id becomes the updated
        // contact uri.
        names.performItemClick(null, 1, names.getItemIdAtPosition(1));

        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        // There must be exactly one update, so only the chosen contact gets the tone.
        assertEquals(1, resolver.getUpdateStatements().size());
        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, 9), update.getUri());
        assertEquals(intent.getDataString(), update.getContentValues().getAsString(Contacts.CUSTOM_RINGTONE));
        assertTrue(chooser.isFinishing());
    }
}
