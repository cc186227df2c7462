/*
 * Shows every contact sorted by display name once both contact permissions are held, then writes
 * the starting intent's data string as the custom ringtone of the contact tapped. onCreate either
 * shows the list or asks for both permissions with request code 1. The permission result is
 * checked again, and anything short of both grants closes the screen. The tapped row's id is the
 * contact's _ID, which picks the single contact row to update before the screen closes.
 */
package com.welrivo.fluteringtone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/** Lists the contacts; the one tapped gets the ringtone uri of the starting intent. */
public class ChooseContactActivity extends Activity
{
    /**
     * Order matters: hasPermissions reads index 0 as the read permission and index 1 as the write
     * permission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasPermissions())
            showContacts();
        else
            requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks both permissions again instead of reading grantResults or requestCode, so a
        // partial grant also closes the screen.
        if (hasPermissions())
            showContacts();
        else
            finish();
    }

    private boolean hasPermissions() {
        return checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    private void showContacts() {
        // SimpleCursorAdapter needs the _ID column, because it takes each row's id from it; that
        // id is what onItemClick receives.
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME);
        ListView listView = new ListView(this);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentValues values = new ContentValues();
                values.put(Contacts.CUSTOM_RINGTONE, getIntent().getDataString());
                // The selection is null, so the appended id alone limits the update to the tapped
                // contact.
                getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), values,
                        null, null);
                Toast.makeText(ChooseContactActivity.this, "Contact Ringtone Set Success", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        setContentView(listView);
    }
}
