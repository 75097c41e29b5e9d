/*
 * Lists the sub-categories of the one category named in the launching intent. The title is
 * stripped of its letter suffix and matched against the category JSON array to find its index. Two
 * JSON arrays keyed by that index, one of names and one of ids, are then read in parallel,
 * building one Category per id. If an id appears in the saved-templates string and its template
 * has three non-empty parts, the item takes the template's first part as its name. The ads,
 * toolbar and drawer setup repeat ListActivity's, and the finished list is handed to
 * CategoryAdapter together with the index.
 */
package com.calrilio.android.calrilio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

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

// This activity manages the second window of the app. 
// It displays the sub-category list of the category chosen in the first window.
public class SecondListActivity extends AppCompatActivity {

	/**
	 * Set to this in onCreate. Used for reading resources and to build the adapter.
	 */
	Context context;
	ArrayList<Category> items;
	/**
	 * Used only while the list is built. It ends up referring to the last item created.
	 */
	Category currentItem;
	DrawerLayout drawerLayout;
	NavigationView navigationView;
	/**
	 * The null check covers calls made before onCreate assigns drawerLayout.
	 */
	protected boolean isDrawerOpen() {
		return drawerLayout != null 
				&& drawerLayout.isDrawerOpen(GravityCompat.START);
	}
	
	protected void closeDrawer() {
		if(drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
	}
	
	@Override
	public void onBackPressed() {
		if(isDrawerOpen()) closeDrawer();
		else super.onBackPressed();
	}

	/**
	 * The title received from the intent extras. It stays null when there are no extras.
	 */
	String category;
	/**
	 * Stays 0 when no entry matches. If several entries match, the last one wins, because the loop
	 * does not stop early.
	 */
	int categoryIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		context = this;
		items = new ArrayList<Category>();
		final Preferences storage = new Preferences(SecondListActivity.this);

	 	FrameLayout frameLayout = findViewById(R.id.ad_view_layout);
	 	if(AppUtils.shouldShowAds(this))
        {
    	    frameLayout.setVisibility(View.VISIBLE);
    		// AdMob
    		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
    		AdView adView = findViewById(R.id.ad_view);
    		AdRequest adRequest = new AdRequest.Builder().build();
    		adView.loadAd(adRequest);
        }
        else
        { 
        	frameLayout.setVisibility(View.GONE);
        }
    	

		// Create recycler view

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Toolbar

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        int colorInt = ContextCompat.getColor(SecondListActivity.this, R.color.colorAccent);
        toolbar.setBackgroundColor(colorInt);

        // Receive Intent from main activity
        
    	if (getIntent().getExtras() != null)
		{
			// The extra's key is read from a string resource. That key must match the one used by
			// whoever starts this activity.
			category = getIntent().getExtras().getString(getResources().getString(R.string.cat));
			if (getSupportActionBar() != null)
			{
				getSupportActionBar().setTitle(category);
			}
		}
    	try
		{
    		JSONArray categoryArray = AppUtils.loadJsonArray(this, getResources().getString(R.string.category));
	       
	        if (categoryArray != null)
	        {    	        
		        for (int i = 0; i < categoryArray.length(); i++)
		        {
		            // category must already be set from the extra, because it is dereferenced
		            // here. replace removes every occurrence of the space plus suffix, not only
		            // the one at the end. Example: "Work", a space and the suffix becomes "Work",
		            // which is then compared with each entry.
		            if (categoryArray.getString(i).equals(category.replace(" "
                            + getResources().getString(R.string.letter_suffix),"")))
		            {
		            	categoryIndex = i;
		            }
		        }
	        }
	        
	        // Each key is a resource string followed by the index, so index 3 reads the arrays
	        // whose keys end in "3". The loop below walks the id array and reads names at the same
	        // positions, so the name array needs at least as many entries.
	        JSONArray jsonArrSubCat = AppUtils.loadJsonArray(SecondListActivity.this, getResources().getString(R.string.sub_cat_text)+ categoryIndex);
	        JSONArray jsonArrId = AppUtils.loadJsonArray(SecondListActivity.this, getResources().getString(R.string.id) + categoryIndex);
	        // A sub-category with a saved template is shown under the template's first field
	        
	        String savedIds = storage.getString(context.getResources().getString(R.string.saved_templates_counter));
	        
        	if (jsonArrSubCat != null && jsonArrId != null)
	        {
		        for (int i = 0; i < jsonArrId.length(); i++)
		        {
		            currentItem = new Category();
		            currentItem.setName(jsonArrSubCat.get(i).toString() + " " + getResources().getString(R.string.letter_suffix));
                    if(savedIds.contains("\"" + jsonArrId.get(i).toString() + "\""))
                    {
            			// An item is renamed only when the first three template parts are all
            			// non-empty. Otherwise it keeps the sub-category name with its suffix.
            			String[] template = AppUtils.loadTemplateParts(this, jsonArrId.get(i).toString());
            			if (!template[0].equals("") && !template[1].equals("") && !template[2].equals(""))
            			{
                    		currentItem.setName(template[0]);
            			}
                    }
		            items.add(currentItem); 
		        }
    	    } 
		}
		catch (JSONException e) {
			// On a JSONException, the items built before the failure stay in the list.
			e.printStackTrace();
		}
		
        // Navigation drawer
        
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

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
        // Handles the same drawer actions as ListActivity, but with literal strings instead of
        // resources.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() 
        {	
        	@Override
            public boolean onNavigationItemSelected(MenuItem menuItem) 
        	{
        		drawerLayout.closeDrawers();
            	switch(menuItem.getItemId()){
	                case R.id.rate:
	                    try {
	                        // Tries the store-app link first and falls back to the web link when
	                        // no activity can handle it.
	                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	                    } catch (ActivityNotFoundException err) {
	                        startActivity(new Intent(Intent.ACTION_VIEW,
	                                Uri.parse("https://play.google.com/store/apps/details?id="
	                                        + getPackageName())));
	                    }
	                    return true;
	                case R.id.share:
	                    Intent intent = new Intent(Intent.ACTION_SEND);
	                    intent.putExtra(Intent.EXTRA_TEXT, "I'm using Easy Mail App. Thought you may like it. Reach here to install: https://play.google.com/store/apps/details?id=" + getPackageName());
	                    intent.setType("text/plain");
	                    startActivity(intent);
	                    return true;
	                case R.id.settings:
		                Intent settings = new Intent(SecondListActivity.this, SettingsActivity.class);
		                startActivity(settings);
		                return true;
	                case R.id.favourites:
                	Intent saved = new Intent(SecondListActivity.this, FavoritesActivity.class);
                	startActivity(saved);
                	return true;
	                case R.id.translator:
		                Intent translator = new Intent(SecondListActivity.this, TranslatorActivity.class);
		                startActivity(translator);
		                return true;
		            default:
		            	return false;
	            	}
            	}
            });

        
        // Create adapter for recycler view
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built only after items is filled, and no reference to it is kept. Unlike
        // ListActivity, there is no refresh on resume here.
        recyclerView.setAdapter(new CategoryAdapter(items, context, 2, categoryIndex));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

	}
}
