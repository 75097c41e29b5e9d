/*
 * Runs ListActivity, which lists the categories, and SecondListActivity, which lists a category's
 * templates. The tests check the search filter, the intents that row clicks start, the what's new
 * dialog tied to the saved app version, the navigation drawer's back handling and items, and the
 * ad banner following the network state. Rows are read from the RecyclerView children on screen.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.calrilio.android.calrilio.util.AppUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category and sub-category lists, their drawer, search, news dialog and ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ListTest extends Screens {

    /**
     * Intent for SecondListActivity with the category name under the "cat" extra.
     */
    static Intent category(String name) {
        return new Intent(app(), SecondListActivity.class).putExtra("cat", name);
    }

    @Test
    public void categoriesFilterIgnoringCaseAndOpenTheirTemplates() {
        ListActivity list = start(ListActivity.class);
        assertEquals(Arrays.asList("Work Letter", "Personal Letter"), rows(list));
        MenuItem search = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView exists only once the action view is expanded.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("PERS", false);
        idle();
        assertEquals(Arrays.asList("Personal Letter"), rows(list));
        // Collapsing the search brings back the full list.
        search.collapseActionView();
        idle();
        assertEquals(Arrays.asList("Work Letter", "Personal Letter"), rows(list));
        clickRow(list, 1);
        Intent opened = next(list);
        assertEquals(SecondListActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes its shown name on as the category.
        assertEquals("Personal Letter", opened.getStringExtra(str(R.string.cat)));
    }

    @Test
    public void subCategoriesShowSavedHeadingsAndOpenTheTemplate() {
        // Row 1 must then show the saved heading "Party time" in place of its built-in name, while
        // row 0 keeps "Thank You Letter".
        AppUtils.saveTemplate(app(), new String[]{"Party time", "Come over", "Hi __Name__"}, "personal_invitation");
        AppUtils.saveTemplate(app(), new String[]{"Thanks", "", "Body"}, "personal_thanks");
        SecondListActivity templates = start(SecondListActivity.class, category("Personal Letter"));
        assertEquals("Personal Letter", templates.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Thank You Letter", "Party time"), rows(templates));
        clickRow(templates, 1);
        Intent opened = next(templates);
        assertEquals(DetailViewActivity.class.getName(), opened.getComponent().getClassName());
        // text_id carries the row position and text_prev_id the category position, Personal Letter
        // being 1; sub_cat_text carries the shown heading.
        assertEquals(1, opened.getIntExtra(str(R.string.text_id), -1));
        assertEquals(1, opened.getIntExtra(str(R.string.text_prev_id), -1));
        assertEquals("Party time", opened.getStringExtra(str(R.string.sub_cat_text)));
    }

    @Test
    public void whatsNewShowsForOldVersionsUntilClosed() {
        start(ListActivity.class);
        // On a first start no dialog shows.
        assertEquals(null, dialog());
        // A saved version of 7 makes the next start show the news dialog.
        prefs().putInt(str(R.string.app_version), 7);
        start(ListActivity.class);
        AlertDialog news = (AlertDialog) dialog();
        assertTrue(news.isShowing());
        news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Closing it saves the current version, 8.
        assertEquals(8, prefs().getInt(str(R.string.app_version)));
        start(ListActivity.class);
        // The next start shows no new dialog: the latest one is still the dialog just closed.
        assertSame(news, dialog());
    }

    @Test
    public void backClosesTheDrawerAndItsItemsStartTheirScreensOnBothLists() {
        for (Class<? extends Activity> type : Arrays.asList(ListActivity.class, SecondListActivity.class)) {
            // setClass retargets the same category intent, so both screens start with a category.
            Activity list = start(type, category("Work Letter").setClass(app(), type));
            DrawerLayout drawerLayout = list.findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(GravityCompat.START, false);
            // Back with the drawer open must close it, not finish the screen.
            list.onBackPressed();
            // Nothing draws here, so the closing slide is driven by hand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll moves the drawer's slide on to its end.
            drawerLayout.computeScroll();
            idle();
            // Both must be false: the drawer is closed and the screen is not finishing.
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START) || list.isFinishing());
            NavigationView drawer = list.findViewById(R.id.nav_view);
            drawer.getMenu().performIdentifierAction(R.id.rate, 0);
            // Rate opens the store page for the app's package.
            assertEquals("market://details?id=com.calrilio.android.calrilio", next(list).getDataString());
            drawer.getMenu().performIdentifierAction(R.id.share, 0);
            Intent share = next(list);
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.calrilio.android.calrilio"));
            drawer.getMenu().performIdentifierAction(R.id.settings, 0);
            assertEquals(SettingsActivity.class.getName(), nextClass(list));
            drawer.getMenu().performIdentifierAction(R.id.favourites, 0);
            assertEquals(FavoritesActivity.class.getName(), nextClass(list));
            drawer.getMenu().performIdentifierAction(R.id.translator, 0);
            assertEquals(TranslatorActivity.class.getName(), nextClass(list));
            // With the drawer closed, back finishes the screen.
            list.onBackPressed();
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void adBannerShowsOnlineOnly() {
        assertEquals(View.VISIBLE, start(ListActivity.class).findViewById(R.id.ad_view_layout).getVisibility());
        assertEquals(View.VISIBLE, start(SecondListActivity.class, category("Work Letter")).findViewById(R.id.ad_view_layout).getVisibility());
        // With no active network isNetworkAvailable is false, so shouldShowAds is false and both
        // screens hide the banner layout.
        offline();
        assertEquals(View.GONE, start(ListActivity.class).findViewById(R.id.ad_view_layout).getVisibility());
        assertEquals(View.GONE, start(SecondListActivity.class, category("Work Letter")).findViewById(R.id.ad_view_layout).getVisibility());
    }
}
