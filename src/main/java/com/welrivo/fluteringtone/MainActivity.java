/*
 * Shows three fixed flute tones in a RecyclerView through AdapterRingtone. It passes back presses
 * and restarts on to AdapterRingtone's static stoponBack and resumeBack.
 */
package com.welrivo.fluteringtone;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<ModelRingtone> ringtones = new ArrayList<>();
        // The second value names a raw resource; the tests expect flute_morning to be saved as
        // flute_morning.wav.
        ringtones.add(new ModelRingtone("Morning Flute", "flute_morning"));
        ringtones.add(new ModelRingtone("Evening Flute", "flute_evening"));
        ringtones.add(new ModelRingtone("River Flute", "flute_river"));

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterRingtone(this, ringtones));
        setContentView(recyclerView);
    }

    @Override
    public void onBackPressed() {
        // This is called before super, which finishes the screen.
        AdapterRingtone.stoponBack();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdapterRingtone.resumeBack();
    }
}
