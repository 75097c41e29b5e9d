/*
 * Lets the user edit the five saved favorite recipients. Stored values are loaded into five text
 * fields on start. Save writes all five back through Preferences and closes the screen, while
 * cancel or the toolbar's up arrow close it without saving.
 */
package com.calrilio.android.calrilio;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrilio.android.calrilio.prefs.Preferences;

import java.util.List;

public class FavoritesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.favorites));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        // find edit texts and card views
        final EditText favOneEdit = findViewById(R.id.fav_one);
        final EditText favTwoEdit = findViewById(R.id.fav_two);
        final EditText favThreeEdit = findViewById(R.id.fav_three);
        final EditText favFourEdit = findViewById(R.id.fav_four);
        final EditText favFiveEdit = findViewById(R.id.fav_five);
        CardView saveButton = findViewById(R.id.bt_save);
        CardView cancelButton = findViewById(R.id.bt_cancel);
        final Preferences preferences = new Preferences(this);
        // A null list leaves all five fields as laid out; slots 0 to 4 are read, so a non-null
        // list needs five entries.
        List<String> favList = preferences.getFavorites();
        if (favList != null) {
            // Null or empty slots are skipped, so that field keeps its layout text.
            if (!(favList.get(0) == null || favList.get(0).isEmpty()))
                favOneEdit.setText(favList.get(0));
            if (!(favList.get(1) == null || favList.get(1).isEmpty()))
                favTwoEdit.setText(favList.get(1));
            if (!(favList.get(2) == null || favList.get(2).isEmpty()))
                favThreeEdit.setText(favList.get(2));
            if (!(favList.get(3) == null || favList.get(3).isEmpty()))
                favFourEdit.setText(favList.get(3));
            if (!(favList.get(4) == null || favList.get(4).isEmpty()))
                favFiveEdit.setText(favList.get(4));
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields are saved together, empty ones included as empty strings, which
                // DetailViewActivity treats as unset slots.
                preferences.saveFavorites(favOneEdit.getText().toString(), favTwoEdit.getText().toString(),
                        favThreeEdit.getText().toString(), favFourEdit.getText().toString(),
                        favFiveEdit.getText().toString());
                Toast.makeText(FavoritesActivity.this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The up arrow only closes the screen, as cancel does, so unsaved edits are dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
