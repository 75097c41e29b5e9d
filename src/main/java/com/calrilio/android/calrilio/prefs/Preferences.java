package com.calrilio.android.calrilio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrilio.android.calrilio.R;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps one private SharedPreferences file named by the app_version string, so changing that
 * string starts from an empty store.
 */
public class Preferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    public Preferences(Context context) {
        this.context = context;
        //create shared preferences instance
        prefs = this.context.getSharedPreferences(this.context.getResources().getString(R.string.app_version), Context.MODE_PRIVATE);
        // One editor serves every write. Each setter commits synchronously and returns whether the
        // write succeeded.
        editor = prefs.edit();
    }

    public Boolean putString(String key, String value) {
        //save string into shared prefs
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * The order is fixed as [font size, translation language index], and callers read by position.
     * Unset values give 1, whereas getInt gives 0 for the same keys.
     */
    public List<Integer> getDisplaySettings() {
        //returns the font size and the translation language index from the shared preferences, both defaulting to 1
        int fontSize = prefs.getInt(context.getResources().getString(R.string.text_font_size), 1);
        int translationLang = prefs.getInt(context.getResources().getString(R.string.text_tr_lang), 1);
        // The returned list is fixed-size.
        return Arrays.asList(fontSize, translationLang);
    }

    public boolean setFlag(String key) {
        // stores true under the given key
        editor.putBoolean(key, true);
        return editor.commit();
    }

    public boolean putInt(String key, Integer value) {
        //saves integer into shared prefs
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * All four values go into one commit, so they are written together.
     */
    public boolean saveProfile(String name, String sign, int fontSize, int translationLang) {
        // saves name, signature, font size and translation language
        editor.putString(context.getResources().getString(R.string.text_name), name);
        editor.putString(context.getResources().getString(R.string.text_sign), sign);
        editor.putInt(context.getResources().getString(R.string.text_font_size), fontSize);
        editor.putInt(context.getResources().getString(R.string.text_tr_lang), translationLang);
        return editor.commit();
    }

    public boolean saveFavorites(String fav1, String fav2, String fav3, String fav4, String fav5) {
        //saves favorites selected by user
        editor.putString(context.getResources().getString(R.string.text_fav1), fav1);
        editor.putString(context.getResources().getString(R.string.text_fav2), fav2);
        editor.putString(context.getResources().getString(R.string.text_fav3), fav3);
        editor.putString(context.getResources().getString(R.string.text_fav4), fav4);
        editor.putString(context.getResources().getString(R.string.text_fav5), fav5);

        return editor.commit();
    }

    public Boolean getFlag(String key) {
        // retrieves a flag, false if it was never set
        return prefs.getBoolean(key, false);
    }

    /**
     * Entries are null when unset, unlike getString, which returns an empty string.
     */
    public List<String>getProfile() {
        // retrieves name and signature from shared prefs as list
        return Arrays.asList(prefs.getString(context.getResources().getString(R.string.text_name), null),
                prefs.getString(context.getResources().getString(R.string.text_sign), null));
    }

    public String getString(String key) {
        // retrieves a string based on key, empty if unset
        return prefs.getString(key, "");
    }

    /**
     * Always returns five entries in fav1 to fav5 order, with null where nothing was saved.
     */
    public List<String>getFavorites() {
        // all 5 saved favorites in shared prefs
        return Arrays.asList(prefs.getString(context.getResources().getString(R.string.text_fav1), null),
                prefs.getString(context.getResources().getString(R.string.text_fav2), null),
                prefs.getString(context.getResources().getString(R.string.text_fav3), null),
                prefs.getString(context.getResources().getString(R.string.text_fav4), null),
                prefs.getString(context.getResources().getString(R.string.text_fav5), null));
    }

    public int getInt(String key) {
        // retrieves an integer from prefs based on a specific key
        return prefs.getInt(key, 0);
    }
}
