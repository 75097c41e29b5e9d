/*
 * Runs a three-page intro screen. The title, description and image views are filled from three
 * parallel arrays, all indexed by the shared field pageIndex. The two text-view "buttons" move
 * pageIndex down or up by one and refresh all three views. Arriving on the last page stores the
 * first-login flag in Preferences. Tapping next again on that page opens ListActivity and closes
 * this screen.
 */
package com.calrilio.android.calrilio;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;

// This activity shows the three intro pages and marks the intro as seen on the last one.

public class IntroActivity extends AppCompatActivity
{
    /**
     * Current page, kept between 0 and 2 by the two click listeners. The title and description
     * resource arrays must each hold at least three entries, because every index from 0 to 2 is
     * read from them.
     */
    int pageIndex;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        final Preferences preferences = new Preferences(this);
        // Draws a gradient with three color stops, the first at the bottom. Two of the stops are
        // the same color, so the upper part of the screen is a single flat color.
        GradientDrawable gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFF0099CC, 0xFFFFFFFF, 0xFFFFFFFF});
        RelativeLayout relativeLayout=findViewById(R.id.bckgrnd);
        relativeLayout.setBackground(gradientDrawable);
        // Nothing is restored from savedInstanceState, so a recreated activity always starts again
        // at the first page.
        pageIndex = 0;
        final int[] pageImages = {R.drawable.intro_image1, R.drawable.intro_image2, R.drawable.intro_image3};
        final String[] titles = getResources().getStringArray(R.array.intro_title);
        final String[] descriptions = getResources().getStringArray(R.array.intro_desc);
        final TextView titleView = findViewById(R.id.intro_title);
        final ImageView imageView = findViewById(R.id.intro_image);
        final TextView descView = findViewById(R.id.first_text);
        final TextView prevView = findViewById(R.id.prev_text);
        final TextView nextView = findViewById(R.id.next_text);
        CardView nextButton = findViewById(R.id.bt_proceed);
        int colorInt = ContextCompat.getColor(IntroActivity.this, R.color.colorPrimary);
        nextButton.setBackgroundColor(colorInt);
        titleView.setText(titles[pageIndex]);
        descView.setText(descriptions[pageIndex]);

        titleView.setTextColor(ContextCompat.getColor(IntroActivity.this, R.color.colorPrimary));
        descView.setTextColor(ContextCompat.getColor(IntroActivity.this, R.color.text_color_inverse));
        imageView.setImageResource(pageImages[pageIndex]);
        // This is always true here, because pageIndex was just set to 0. The prev label keeps
        // whatever text the layout gives it.
        if (pageIndex == 0)
        {
            nextView.setText(R.string.intro_next);
        }
        titleView.setTypeface(AppUtils.getTypeface(this, R.string.font_style));
        descView.setTypeface(AppUtils.getTypeface(this, R.string.font_italic));
        prevView.setTypeface(AppUtils.getTypeface(this, R.string.font_bold));
        nextView.setTypeface(AppUtils.getTypeface(this, R.string.font_bold));
        prevView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On page 0 a tap does nothing, and the prev label is blank there.
                if (pageIndex != 0)
                {
                    pageIndex--;
                    titleView.setText(titles[pageIndex]);
                    descView.setText(descriptions[pageIndex]);
                    imageView.setImageResource(pageImages[pageIndex]);
                    // Going back to page 0 blanks the prev label. Going back from page 2 to page 1
                    // turns the "start" label back into "next".
                    if (pageIndex == 0)
                    {
                        prevView.setText("");
                    }
                    else
                    {
                        nextView.setText(R.string.intro_next);
                    }
                }
            }
        });
        nextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On the last page, next acts as "start". finish() removes the intro from the back
                // stack, so pressing back in the list does not return here.
                if (pageIndex == 2)
                {
                    Intent intent = new Intent(IntroActivity.this, ListActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    pageIndex++;
                    titleView.setText(titles[pageIndex]);
                    descView.setText(descriptions[pageIndex]);
                    imageView.setImageResource(pageImages[pageIndex]);
                    // The flag is written on arrival at page 2, not when start is tapped. So
                    // leaving the app on that page still makes SplashActivity skip the intro next
                    // time.
                    if (pageIndex == 2)
                    {
                        prevView.setText(R.string.intro_prev);
                        nextView.setText(R.string.intro_start);
                        preferences.setFlag(getResources().getString(R.string.first_login_text));
                    }
                    else
                    {
                        // This runs when moving from page 0 to page 1. It restores the prev label
                        // that was blanked on page 0.
                        nextView.setText(R.string.intro_next);
                        prevView.setText(R.string.intro_prev);
                    }
                }
            }
        });
    }
}
