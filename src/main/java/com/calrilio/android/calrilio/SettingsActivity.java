/*
 * Edits the user's name, signature, email font size and translator language. The name and
 * signature fields are pre-filled from Preferences.getProfile. The language spinner is set from
 * getDisplaySettings, while the font-size spinner is set from AppUtils.loadSettings. Save writes
 * all four values back through saveProfile and closes the screen. Cancel and the toolbar's up
 * arrow close it without writing anything.
 */
package com.calrilio.android.calrilio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;

import java.util.List;

// This activity manages the settings. It provides text boxes for the name and the signature,
// a choice of 3 font sizes for the email body and a choice of the translator language.

public class SettingsActivity extends AppCompatActivity 
{
	/**
	 * Option labels, loaded before the adapter is built. FontSizeAdapter reads them by position.
	 */
	public String[] fontSizes;
	// savedSettings[2] holds the selected font size (0-2)
	int[] savedSettings = new int[3];
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setContentView(R.layout.activity_settings);
		
		// Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) 
		{
			getSupportActionBar().setTitle(getResources().getString(R.string.settings));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}	
		int colorInt = ContextCompat.getColor(this, R.color.colorAccent);
		toolbar.setBackgroundColor(colorInt);
		
		// Profile
		final Preferences preferences = new Preferences(this);
		List<String> profile = preferences.getProfile();

		final EditText nameEdit = findViewById(R.id.et_name);
		final EditText signEdit = findViewById(R.id.et_sign);
		
		// Index 0 is the name and index 1 is the signature, so a non-null profile needs at least
		// two entries. An empty value leaves the layout's text in place.
		if(profile != null)
		{
	        // Edit Texts
			
			if(profile.get(0) != null && !profile.get(0).isEmpty())
	        {
	        		nameEdit.setText(profile.get(0));
	        }
			if(profile.get(1) != null && !profile.get(1).isEmpty())
	        {
	        		signEdit.setText(profile.get(1));
	        }
		}
		// Index 1 of this list is the selected language position.
		final List<Integer> display = preferences.getDisplaySettings();
		// Spinners
		
		final Spinner fontSizeSpinner = findViewById(R.id.sp_font_size);
        final Spinner langSpinner = findViewById(R.id.sp_tr_lang);
        
        // Buttons
        
        final CardView saveButton = findViewById(R.id.bt_save);
        final CardView cancelButton = findViewById(R.id.bt_cancel);

        // Adapters
        
        fontSizes = getResources().getStringArray(R.array.font_size);
        // Loaded before the selection is set further down. Index 2 of this result picks the
        // font-size row, while the language comes from getDisplaySettings instead.
        savedSettings = AppUtils.loadSettings(this);
        fontSizeSpinner.setAdapter(new FontSizeAdapter(this, R.layout.custom_spinner, fontSizes));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        		android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.tr_lang));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(adapter);
        if (display!= null)
        {
	        if(display.get(1) != null)
	        {
	            langSpinner.setSelection(display.get(1));
	        }
        }
        fontSizeSpinner.setSelection(savedSettings[2]);
        // Events
        
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Saves spinner positions, not labels. For example, choosing the third size stores
				// 2.
				preferences.saveProfile(nameEdit.getText().toString(), signEdit.getText().toString(),
                        fontSizeSpinner.getSelectedItemPosition(), langSpinner.getSelectedItemPosition());
				Toast.makeText(SettingsActivity.this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
				finish();
				
			}
		});
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) 
			{
				// Closes without writing anything to preferences.
				finish();
			}
		});
		toolbar.setNavigationOnClickListener(new View.OnClickListener() 
    	{	
    		@Override
    		public void onClick(View view) 
    		{
    			finish();
    		}
    	});
	}

	/**
	 * Both the closed spinner and its dropdown use createItemView, so the chosen size is also
	 * shown at its preview size.
	 */
	private class FontSizeAdapter extends ArrayAdapter<String> 
	{
		FontSizeAdapter(Context context, int textViewId, String[] optionLabels) 
		{
			super(context, textViewId, optionLabels);
		}
		/**
		 * Inflates a new view on every call and ignores convertView. Each row previews its own
		 * size: 18, 20 and 24 sp. Other positions keep the layout size.
		 */
		View createItemView(int position, ViewGroup parent)
		{
			// Uses the activity's inflater, which the inner class can reach because it is not
			// static.
			View itemView = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);
			TextView value = itemView.findViewById(R.id.tv_font_size_item);
			value.setText(fontSizes[position]);
			if(position == 0)
				value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
			else if(position == 1)
				value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
			else if(position == 2)
				value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
			return itemView;
		} 
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent){return createItemView(position, parent);}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){return createItemView(position, parent);}
	}
}
