/*
 * Lets the user translate typed text into a language picked from a spinner and shows dictionary
 * definitions alongside it. Tapping save first asks a word-choice service for a suggested word,
 * shows it as " word?", then translates that suggestion; tapping the original-text view skips the
 * suggestion and translates the input as typed. All web calls go through one Volley queue created
 * in onCreate and stopped in onDestroy, and their callbacks write into the shared view fields.
 * Cancel and the toolbar's up arrow both close the screen.
 */
package com.calrilio.android.calrilio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorActivity extends AppCompatActivity {
    /**
     * choice1View shows the suggested word; the two layout views are shown or hidden by the
     * response callbacks together with outputText and dictText.
     */
    TextView choice1View, outputLayout, dictLayout, outputText, dictText;
    LinearLayout choiceLayout;
    /**
     * Last suggested word accepted by routeTranslation, set just before fetchTranslation is called
     * with it.
     */
    String word;
    /**
     * One queue shared by the word-choice, translation and dictionary requests.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        // Created before any click listener is attached, so no click can reach translate while the
        // queue is still null.
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.translator));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        final Preferences preferences = new Preferences(this);
        // The list is [fontSize, translationLang], both defaulting to 1, so index 1 is the saved
        // language position.
        List<Integer> displaySettings = preferences.getDisplaySettings();
        final String[] langCodes = getResources().getStringArray(R.array.tr_lang_code);
        Spinner langSpinner = findViewById(R.id.sp_tr_lang);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.tr_lang));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(adapter);
        // The saved index becomes the initial spinner position; the click handlers read langCodes
        // at the selected position, so tr_lang and tr_lang_code are used as parallel arrays.
        if (displaySettings != null && displaySettings.get(1) != null) langSpinner.setSelection(displaySettings.get(1));
        final EditText inputText = findViewById(R.id.et_from_text);
        choice1View = findViewById(R.id.tv_choice1);
        final TextView originalView = findViewById(R.id.tv_choice_original);
        choiceLayout = findViewById(R.id.ll_choice);
        outputText = findViewById(R.id.tv_output_text);
        dictText = findViewById(R.id.tv_dict_text);
        outputLayout = findViewById(R.id.tv_output);
        dictLayout = findViewById(R.id.tv_dict);
        CardView saveButton = findViewById(R.id.bt_save);
        CardView cancelButton = findViewById(R.id.bt_cancel);
        //apply custom font
        choice1View.setTypeface(AppUtils.getTypeface(this, R.string.font_bold));
        // Translates the input as typed with showWordChoices false, which also hides the
        // suggestion row, and hides this view itself.
        originalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                originalView.setVisibility(View.GONE);
                translate(view, inputText.getText().toString(), langCodes[langSpinner.getSelectedItemPosition()], false);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the original-text option again so the user can fall back to the raw input
                // once a suggestion appears.
                originalView.setVisibility(View.VISIBLE);
                translate(view, inputText.getText().toString(), langCodes[langSpinner.getSelectedItemPosition()], true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hides the keyboard only when some view has focus, then starts a request only if the network
     * is available; otherwise it shows a toast and nothing is sent.
     */
    private void translate(View view, final String input, final String langCode, final boolean showWordChoices) {
        //hide input method if translate is clicked
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the clicked view's window token to close the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        //if internet connection is available continue with translation else show error
        if (AppUtils.isNetworkAvailable(this)) {
            routeTranslation(input, showWordChoices, langCode);
        } else {
            Toast.makeText(TranslatorActivity.this, getResources().getString(R.string.internet_warning_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks for a suggested word for the input and hands the first suggestion to the callback. On a
     * request error, an empty array or a missing field the input itself is passed on, so
     * translation still happens.
     */
    private void fetchWordChoices(final String input, final WordCallback callback) {

        // The URL is word_choice_url, then the encoded input, then word_choice_param; Uri.encode
        // escapes characters such as spaces, so "ice cream" becomes "ice%20cream".
        String wordChoiceUrl = getResources().getString(R.string.word_choice_url) + Uri.encode(input) + getResources().getString(R.string.word_choice_param);
        JsonArrayRequest arrayRequest = new JsonArrayRequest(wordChoiceUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An empty array makes getJSONObject(0) throw, and a missing word
                            // field makes get throw; both land in the catch and fall back to the
                            // input.
                            String word = response.getJSONObject(0).get(getResources().getString(R.string.text_word)).toString();
                            callback.onWordChosen(word);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onWordChosen(input);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Making the choice and input same in order to translate to input if word choice yields no result
                callback.onWordChosen(input);
            }
        });
        requestQueue.add(arrayRequest);
    }
    /**
     * Carries the asynchronous result of fetchWordChoices back to routeTranslation; success, JSON
     * failure and network error each call it with a word.
     */
    private interface WordCallback {
        void onWordChosen(String chosenWord);
    }
    /**
     * With suggestions, the translation waits for the word-choice reply because fetchTranslation
     * runs inside the callback; without them, the suggestion row is hidden and the input is
     * translated at once.
     */
    private void routeTranslation(final String input, final boolean showWordChoices, final String langCode)  {
        if (showWordChoices) {
            fetchWordChoices(input, new WordCallback() {
                @Override
                public void onWordChosen(String chosenWord) {
                    word = chosenWord;
                    choiceLayout.setVisibility(View.VISIBLE);
                    // For example, a chosen word of "color" is shown as " color?".
                    choice1View.setText(" ".concat(chosenWord + "?"));
                    // Passes the field word, which was set to chosenWord two lines earlier.
                    fetchTranslation(word, langCode);
                }
            });
        } else {
            choiceLayout.setVisibility(View.GONE);
            fetchTranslation(input, langCode);
        }
    }

    /**
     * Sends two independent requests, one for the translation and one for dictionary entries; they
     * can finish in either order, and only the translation error also hides the dictionary views.
     */
    private void fetchTranslation(final String word, final String langCode) {
        // Built as translator_api_url, encoded word, url_param_to and langCode.
        String url = getResources().getString(R.string.translator_api_url) + Uri.encode(word) + getResources().getString(R.string.url_param_to) + langCode;
        String defUrl = getResources().getString(R.string.dictionary_api_url) + Uri.encode(word) + getResources().getString(R.string.url_param_format);
        // Request a JSON object response from the provided URL.
        JsonObjectRequest translationRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If the field is missing, the exception is only printed and
                            // outputText keeps its previous text.
                            String translatedText = response.getString(getResources().getString(R.string.text_translation_text));
                            outputText.setText(translatedText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the output and dictionary sections even if the dictionary reply has
                // already filled them.
                outputText.setText(getResources().getString(R.string.translator_failure_msg));
                dictLayout.setVisibility(View.GONE);
                outputLayout.setVisibility(View.GONE);
                dictText.setVisibility(View.GONE);
            }
        });
        // Shown before the request is queued, so the output section appears at once with its old
        // text until a callback updates it or hides it.
        outputLayout.setVisibility(View.VISIBLE);
        requestQueue.add(translationRequest);

        JsonArrayRequest arrayRequest = new JsonArrayRequest(defUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            String definition = "";
                            // An empty array hides the dictionary section instead of showing a
                            // blank entry.
                            if(response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject object = response.getJSONObject(i);
                                    // Each entry becomes, for example, "   run (verb) - to move
                                    // fast\n" followed by the example title, the example with <b>
                                    // tags removed, and a blank line. A missing type or definition
                                    // makes getString throw and drops the whole list, whereas
                                    // optString gives "" for a missing example.
                                    definition = definition + "   " + word + " (" + object.getString(getResources().getString(R.string.text_type)) + ") - " + object.getString(getResources().getString(R.string.text_defenition)) + "\n"
                                            + getResources().getString(R.string.text_example_title) + object.optString(getResources().getString(R.string.text_example)).replace("<b>", "").replace("</b>", "") + "\n\n";
                                }
                                dictText.setText(definition);
                                dictLayout.setVisibility(View.VISIBLE);
                                dictText.setVisibility(View.VISIBLE);
                            } else {
                                dictLayout.setVisibility(View.GONE);
                                dictText.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dictLayout.setVisibility(View.GONE);
                dictText.setVisibility(View.GONE);
            }
        });
        requestQueue.add(arrayRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still queued are not processed once the screen
        // is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
