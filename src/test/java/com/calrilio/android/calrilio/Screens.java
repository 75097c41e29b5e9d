/*
 * Static helpers the screen tests inherit: starting an activity through its lifecycle, running the
 * main looper, reading the next intent an activity started and the latest dialog, reading text and
 * list rows, and clicking views, menu items and rows. Clicks and menu items are followed by idle,
 * so work they post runs before a test reads the result.
 */
package com.calrilio.android.calrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrilio.android.calrilio.prefs.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: starting screens, reading and clicking their views. */
abstract class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String str(int id) {
        return app().getString(id);
    }

    static Preferences prefs() {
        return new Preferences(app());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume until visible; idle then runs
        // what it posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** The template screen of template item in category prev, as a sub-category row opens it. */
    static DetailViewActivity template(int prev, int item) {
        return start(DetailViewActivity.class, new Intent(app(), DetailViewActivity.class)
                .putExtra(str(R.string.text_prev_id), prev).putExtra(str(R.string.text_id), item));
    }

    static void idle() {
        // Advances the paused main looper 100 ms, running every task due within it, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("deprecation")
    static void offline() {
        // A null active network makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Intent next(Activity activity) {
        // Each call takes the intent off Robolectric's queue, so repeated calls return later
        // intents and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static Dialog dialog() {
        // The latest dialog may already be dismissed; the news dialog test relies on that.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only laid-out children are counted, so rows off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, so position must be a
     * row on screen.
     */
    static void clickRow(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
