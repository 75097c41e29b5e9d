/*
 * Fills FavoritesActivity and SettingsActivity, saves or cancels, then checks the stored values
 * through prefs() and where they show again: favourites in the editor and in the template screen's
 * chooser; name, signer, font size and language in the settings, template and translator screens;
 * and the font size in the list's text.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites and settings: what they save and where it shows again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    @Test
    public void favouritesReappearInTheEditorAndTheChooser() {
        FavoritesActivity favourites = start(FavoritesActivity.class);
        ((EditText) favourites.findViewById(R.id.fav_one)).setText("a@example.org");
        ((EditText) favourites.findViewById(R.id.fav_three)).setText("c@example.org");
        // Save stores the addresses and finishes the screen.
        click(favourites, R.id.bt_save);
        assertTrue(favourites.isFinishing());
        assertEquals("c@example.org", text(start(FavoritesActivity.class), R.id.fav_three));
        DetailViewActivity detail = template(0, 1);
        menu(detail, R.id.action_send);
        AlertDialog chooser = (AlertDialog) dialog();
        // Chooser rows follow the favourite slots, so slot three appears at position 2 and slot
        // two's row sits between.
        assertEquals("a@example.org", chooser.getListView().getAdapter().getItem(0));
        assertEquals("c@example.org", chooser.getListView().getAdapter().getItem(2));
    }

    @Test
    public void cancelSavesNoFavourites() {
        FavoritesActivity favourites = start(FavoritesActivity.class);
        ((EditText) favourites.findViewById(R.id.fav_one)).setText("a@example.org");
        click(favourites, R.id.bt_cancel);
        assertTrue(favourites.isFinishing());
        // Favourites never saved read back as null in all five slots.
        assertEquals(Arrays.asList(null, null, null, null, null), prefs().getFavorites());
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        SettingsActivity settings = start(SettingsActivity.class);
        Spinner fontSize = settings.findViewById(R.id.sp_font_size);
        Spinner language = settings.findViewById(R.id.sp_tr_lang);
        // Without saved settings, font size and language both start at position 1.
        assertEquals(1, fontSize.getSelectedItemPosition());
        assertEquals(1, language.getSelectedItemPosition());
        // Body size at the default position 1, taken before saving, as the base for the ratio
        // below.
        float mediumBody = ((TextView) template(0, 0).findViewById(R.id.main_content)).getTextSize();
        ((EditText) settings.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) settings.findViewById(R.id.et_sign)).setText("Ann Smith");
        fontSize.setSelection(2);
        language.setSelection(3);
        click(settings, R.id.bt_save);
        assertTrue(settings.isFinishing());

        settings = start(SettingsActivity.class);
        assertEquals("Ann", text(settings, R.id.et_name));
        assertEquals("Ann Smith", text(settings, R.id.et_sign));
        assertEquals(2, ((Spinner) settings.findViewById(R.id.sp_font_size)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) settings.findViewById(R.id.sp_tr_lang)).getSelectedItemPosition());
        DetailViewActivity detail = template(0, 0);
        TextView body = detail.findViewById(R.id.main_content);
        // Position 2 is 24 sp against 20 sp at position 1, so the pixel size grows by 24/20.
        assertEquals(mediumBody * 24 / 20, body.getTextSize(), 0.01);
        // The heading stays larger, being the body size plus 6 sp.
        assertTrue(((TextView) detail.findViewById(R.id.heading)).getTextSize() > body.getTextSize());
        assertEquals("Ann Smith", text(detail, R.id.end_name));
        // The translator opens on the language chosen here.
        assertEquals(3, ((Spinner) start(TranslatorActivity.class).findViewById(R.id.sp_tr_lang)).getSelectedItemPosition());
    }

    @Test
    public void fontSizeSetsTheListTextSize() {
        // Font size position 0 gives 18 sp; getTextSize is in pixels, hence the scaledDensity
        // factor.
        prefs().saveProfile("", "", 0, 1);
        TextView row = ((android.support.v7.widget.RecyclerView) start(ListActivity.class).findViewById(R.id.recyclerView))
                .getChildAt(0).findViewById(R.id.text_view_item_name);
        // The first list row's name must be 18 sp.
        assertEquals(18 * app().getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
    }
}
