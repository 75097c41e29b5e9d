package com.calrilio.android.calrilio.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.calrilio.android.calrilio.R;
import com.calrilio.android.calrilio.prefs.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: fonts, text sizes, the built-in template data, saved templates
 * and the network state.
 */
public class AppUtils {

    // The built-in template data in assets
    private static final String TEMPLATE_DATA = "templates.json";
    // The template data, read once: each screen asks it for several arrays
    private static JSONObject templateData;
    // Keys of a saved template's heading, subject and body, after its id
    private static final String[] TEMPLATE_FIELDS = {"_heading", "_subject", "_body"};
    // Body text sizes in sp for the font size positions 0 to 2
    private static final int[] BODY_SIZES = {18, 20, 24};

    public static Typeface getTypeface(Context context, int fontResId) {
        return Typeface.createFromAsset(context.getAssets(), context.getResources().getString(fontResId));
    }

    /**
     * True on SDK levels without the system UI full screen flag.
     */
    public static boolean checkMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Shows the activity full screen, with the system UI flag or else with the old window flag.
     */
    @SuppressWarnings("deprecation")
    public static void applyMode(Activity activity, boolean useSystemUiFlag) {
        if (useSystemUiFlag) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns [body size, heading size, font size position] for the saved font size.
     */
    public static int[] loadSettings(Context context) {
        int position = new Preferences(context).getDisplaySettings().get(0);
        return new int[]{BODY_SIZES[position], BODY_SIZES[position] + 6, position};
    }

    /**
     * The array stored under key in the template data, or null when there is none.
     */
    public static JSONArray loadJsonArray(Context context, String key) throws JSONException {
        if (templateData == null) {
            try (Scanner scanner = new Scanner(context.getAssets().open(TEMPLATE_DATA), "UTF-8")) {
                templateData = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return templateData.optJSONArray(key);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The banner can only load online.
     */
    public static boolean shouldShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Saves heading, subject and body under templateId and lists the id, in double quotes, in the
     * saved templates counter.
     */
    public static void saveTemplate(Context context, String[] parts, String templateId) {
        Preferences preferences = new Preferences(context);
        for (int i = 0; i < TEMPLATE_FIELDS.length; i++) {
            preferences.putString(templateId + TEMPLATE_FIELDS[i], parts[i]);
        }
        if (!hasTemplate(context, templateId)) {
            String counterKey = context.getResources().getString(R.string.saved_templates_counter);
            String savedIds = preferences.getString(counterKey);
            try {
                JSONArray ids = savedIds.isEmpty() ? new JSONArray() : new JSONArray(savedIds);
                preferences.putString(counterKey, ids.put(templateId).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasTemplate(Context context, String templateId) {
        return templateId != null && new Preferences(context)
                .getString(context.getResources().getString(R.string.saved_templates_counter))
                .contains("\"" + templateId + "\"");
    }

    /**
     * The saved heading, subject and body, "" where one is missing.
     */
    public static String[] loadTemplateParts(Context context, String templateId) {
        Preferences preferences = new Preferences(context);
        String[] parts = new String[TEMPLATE_FIELDS.length];
        for (int i = 0; i < TEMPLATE_FIELDS.length; i++) {
            parts[i] = preferences.getString(templateId + TEMPLATE_FIELDS[i]);
        }
        return parts;
    }

    /**
     * Splits a saved body at the variable markers into the fixed text pieces (get(0)) and the
     * variable names between them (get(1)), with one piece more than names.
     */
    public static ArrayList<ArrayList<String>> loadVariableHints(Context context, String content) {
        String marker = context.getResources().getString(R.string.edit_var_split);
        ArrayList<String> pieces = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        String[] split = content.split(Pattern.quote(marker), -1);
        for (int i = 0; i < split.length; i++) {
            (i % 2 == 0 ? pieces : names).add(split[i]);
        }
        // A marker left open ends the body with a name: an empty piece closes it.
        if (pieces.size() == names.size()) {
            pieces.add("");
        }
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        result.add(pieces);
        result.add(names);
        return result;
    }
}
