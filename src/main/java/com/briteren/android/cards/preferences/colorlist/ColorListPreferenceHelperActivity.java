/*
 * A screen with no content of its own that asks the user to pick an image, copies the chosen
 * content into a private file named color_list_custom, and records the string CUSTOM under the
 * preference key passed in by the caller. onCreate launches the picker immediately.
 * onActivityResult does the copy and the preference write, then finishes whatever the outcome, so
 * the activity lives for a single pick.
 */
package com.briteren.android.cards.preferences.colorlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ColorListPreferenceHelperActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("image/*");
        // Request code 10033 must match the check in onActivityResult; any other result only leads
        // to finish.
        startActivityForResult(intent, 10033);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 10033) {
            if (resultCode == RESULT_OK) {
                Uri uri = intent.getData();

                //copy the contents into the file
                File output = new File(getFilesDir().getAbsolutePath(), "color_list_custom");
                try {
                    InputStream stream = getContentResolver().openInputStream(uri);
                    OutputStream  os = new FileOutputStream(output);
                    // Copies in 16384-byte chunks (1<<14); read returns -1 at end of stream, and
                    // only the len bytes actually read are written.
                    byte[] buffer = new byte[1<<14];
                    int len;
                    while((len = stream.read(buffer)) != -1){
                        try {
                            os.write(buffer, 0, len);
                        }
                        catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
                catch (FileNotFoundException e){
                    e.printStackTrace();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                //update preference settings

                Intent clientIntent = getIntent();
                // The key comes from the launching intent's EXTRA_PREFERENCE_KEY extra, and this
                // write runs whether or not the copy above succeeded.
                String prefKey = clientIntent.getStringExtra("EXTRA_PREFERENCE_KEY");

                SharedPreferences.Editor defaultSharedPreferencesEditor =
                        PreferenceManager.getDefaultSharedPreferences(this).edit();
                defaultSharedPreferencesEditor.putString(prefKey, "CUSTOM");

                defaultSharedPreferencesEditor.commit();
            }
        }

        finish();

    }
}
