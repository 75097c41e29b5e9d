/*
 * Builds the main screen, a list of categories read from a JSON array through AppUtils, with a
 * letter suffix added to each name. The full list stays in items, while the adapter shows either
 * that list or a filtered copy. Each change to the search text filters by case-insensitive
 * substring, and collapsing the search view restores the full list. onCreate also sets up the
 * optional banner ad, the toolbar, the navigation drawer with its actions, and a one-time "what's
 * new" dialog driven by a stored version number. onResume refreshes the adapter on every return to
 * the screen.
 */
package com.calrilio.android.calrilio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrilio.android.calrilio.adapter.Category;
import com.calrilio.android.calrilio.adapter.CategoryAdapter;
import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

// This activity manages the main window of the app. 
// It displays the category list, filters it by search and opens the translator, favorites, 
// settings, share and rate actions.

public class ListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener
{
    /**
     * The unfiltered list, built once in onCreate. Filtering never changes it, so it can always be
     * handed back to the adapter.
     */
    ArrayList<Category> items;
    /**
     * Created in onCreate. onResume, the search callbacks and the collapse listener all use it.
     */
    CategoryAdapter adapter;
    DrawerLayout drawerLayout;
    /**
     * Holds the stored version number. onCreate reads it and the dialog's close button writes it.
     */
    Preferences storage;
    /**
     * Always returns a new list from the full items. An empty query matches everything, because
     * contains("") is true. Each name carries the letter suffix, so a query that matches the
     * suffix matches every category. Example: "or" matches "Work" and "Sports" regardless of case.
     */
    private ArrayList<Category> filter(String str)
    {
        String lowCaseStr = str.toLowerCase();
        ArrayList<Category> filteredList = new ArrayList<>();
        for (Category category : items)
        {
            if (category.getName().toLowerCase().contains(lowCaseStr))
            {
                filteredList.add(category);
            }
        }
        return filteredList;
    }

    // Show what's new dialog if it is a new update

    private void showWhatsNewDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.whats_new);
        builder.setMessage(R.string.updates_text);

                // The dialog cannot be cancelled, so only the close button dismisses it. That
                // button stores 8, which fails the check in onCreate, so the dialog stops
                // appearing. If the app is closed before the button is tapped, the dialog shows
                // again on the next start.
                builder.setCancelable(false).setPositiveButton(R.string.close, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        storage.putInt(getResources().getString(R.string.app_version), 8);
                    }
                });
        AlertDialog dialog = builder.create();
        // getWindow() can return null, so the layout call is guarded.
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
    @Override
    public boolean onQueryTextSubmit(String s)
    {
        // Returning false leaves submit to the SearchView's default handling. Filtering has
        // already happened on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s)
    {
        // Filters from the full list on every keystroke, not from the previous result. Deleting
        // characters therefore widens the results again.
        ArrayList<Category> filteredModelList = filter(s);
        adapter.setCategories(filteredModelList);
        return true;
    }

    // Check if drawer is open

    protected boolean isDrawerOpen()
    {
        // The null check covers calls made before onCreate assigns drawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    // Close drawer 

    protected void closeDrawer()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. Only a second back leaves the screen.
        if (isDrawerOpen())
        {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        items = new ArrayList<>();
        storage = new Preferences(this);

        FrameLayout adLayout = findViewById(R.id.ad_view_layout);
        // When no ads are shown, the container is set to GONE so it takes up no layout space.
        if (AppUtils.shouldShowAds(this))
        {
            adLayout.setVisibility(View.VISIBLE);

            // AdMob
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
            AdView adView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else
        {
            adLayout.setVisibility(View.GONE);
        }

        // Recycler View
        
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        try
        {
	        // A null array leaves items empty, so the list is blank. On a JSONException, the
	        // categories added before the failing entry stay in the list.
	        JSONArray categoryArray = AppUtils.loadJsonArray(this, getResources().getString(R.string.category));
	       
	        // Set category list, if no error occurs
	        
	        if (categoryArray != null)
	        {    	        
		        for (int i = 0; i < categoryArray.length(); i++)
		        {
		            Category category = new Category();
		            // Example: the entry "Work" becomes "Work", a space, then the suffix.
		            // SecondListActivity removes that same space and suffix from its title to find
		            // the entry's index, so both places must use the same format.
		            category.setName(categoryArray.get(i).toString() + " " + getResources().getString(R.string.letter_suffix));
		            items.add(category);
		        }
	        }
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        // Create adapter for recycler view
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(items, this, 1, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Toolbar
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        int colorInt = ContextCompat.getColor(ListActivity.this, R.color.colorAccent);
        toolbar.setBackgroundColor(colorInt);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        TextView drawerTitle = findViewById(R.id.nav_drawer_title);
        // The version text shown in the drawer is a literal passed into the string resource's
        // format argument.
        drawerTitle.setText(getResources().getString(R.string.nav_drawer_bottom_text, "1.1.0"));
        // The dialog appears only when the stored value is nonzero and below 8. For example, a
        // stored 7 shows it, while 0 or 8 do not. In this file, only the dialog's close button
        // writes this value.
        if (8 > storage.getInt(getResources().getString(R.string.app_version)) && storage.getInt(getResources().getString(R.string.app_version)) != 0)
        {
            showWhatsNewDialog();
        }

        // The toggle ties the drawer to the toolbar's navigation icon. syncState() sets that icon
        // to match the drawer's current state. The two overrides only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // The drawer is closed before the action runs, so it is shut when the user comes
                // back.
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId())
                {
                    case R.id.rate:
                        // Tries the store-app link first. If no activity can handle it, falls back
                        // to a web link from another string resource. Both links end with this
                        // app's package name.
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.play_store_redirect) + getPackageName())));
                        }
                        catch (ActivityNotFoundException err)
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.play_store_link) + getPackageName())));
                        }
                        return true;
                    case R.id.share:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg_text) + getPackageName());
                        intent.setType(getResources().getString(R.string.share_temp_type_extra));
                        startActivity(intent);
                        return true;
                    case R.id.settings:
                        Intent settings = new Intent(ListActivity.this, SettingsActivity.class);
                        startActivity(settings);
                        return true;
                    case R.id.favourites:
	                	Intent saved = new Intent(ListActivity.this, FavoritesActivity.class);
	                	startActivity(saved);
                        return true;
                    case R.id.translator:
                        Intent translator = new Intent(ListActivity.this, TranslatorActivity.class);
                        startActivity(translator);
                        return true;
                    default:
                        // Unknown item ids return false, so the item is not marked as selected.
                        return false;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // If the menu has no search item, no listeners are attached, but the menu is still shown.
        getMenuInflater().inflate(R.menu.list_toolbar_action, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null)
        {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
            {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item)
                {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item)
                {
                    // Collapsing the search view puts the full list back in the adapter, undoing
                    // any filter.
                    adapter.setCategories(items);
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after onCreate on first start and again on every return to this screen.
        adapter.refresh();
    }
}
