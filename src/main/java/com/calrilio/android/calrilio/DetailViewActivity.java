/*
 * Shows one letter template with its heading, subject and body, and lets the user edit it, fill in
 * its blanks, share it, or email it to saved recipients. onCreate picks the template from the
 * intent's two ids, prefers a saved edited copy over the built-in one, and builds the body by
 * interleaving text parts with __hint__ markers. The fill-in dialog stores typed values in
 * variableValues and then opens the recipient picker, which joins parts and values into the mail
 * text. Saving an edit restarts the activity through reload, so onCreate reads the stored copy
 * again. selectedIndices and favoriteChecked are shared between onCreate and the picker's
 * listeners.
 */
package com.calrilio.android.calrilio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DetailViewActivity extends AppCompatActivity {
    /**
     * Display heading; it is replaced by a saved template's heading when one is used.
     */
    String heading;
    String subject;
    /**
     * Loaded per group in onCreate and indexed by itemId. templateParts and variableHints describe
     * the template actually shown, and templateParts is expected to hold one more entry than
     * variableHints because the two are interleaved.
     */
    JSONArray subCategories;
    JSONArray subjects;
    JSONArray contents;
    JSONArray variables;
    JSONArray variableHints;
    JSONArray templateParts;
    TextView headingView;
    TextView subjectView;
    TextView contentView;
    TextView thankingView;
    TextView endNameView;
    TextView favOneView;
    TextView favTwoView;
    TextView favThreeView;
    TextView favFourView;
    TextView favFiveView;
    /**
     * Five picker rows, each a saved favorite address or a placeholder string when that slot is
     * empty.
     */
    String[] recipientNames;
    String subCategory;
    /**
     * Null until the fill-in dialog's send button runs, which is how the send step tells typed
     * values apart from a send straight from the menu.
     */
    String[] variableValues;
    /**
     * Five recipient slots for the mail; slots not filled stay as empty strings.
     */
    String[] selectedEmails = new String[]{"", "", "", "", ""};
    /**
     * Positions in recipientNames in the order the user ticked them; a position is added on tick
     * and removed on untick.
     */
    ArrayList<Integer> selectedIndices;
    /**
     * Key for the saved edited copy, read from the group's id array at itemId; it stays null when
     * that array is missing.
     */
    String templateId;
    List<String> favorites;
    String favOne;
    String favTwo;
    String favThree;
    String favFour;
    String favFive;
    /**
     * Initial tick state handed to the picker; it is reset to all false whenever the picker closes
     * with a selection.
     */
    boolean[] favoriteChecked;
    Context context = this;
    /**
     * itemId selects the entry within a group and prevItemId selects which stored group of arrays
     * is loaded; both stay 0 when no extras arrive.
     */
    int itemId = 0;
    int prevItemId = 0;
    String body = "";
    // text sizes: index 0 for subject and body, index 1 for heading
    int[] textSizes = new int[3];

    /**
     * Opens the editor prefilled with the current heading, subject and body. On next, it saves the
     * three texts under templateId and restarts the screen so that the saved copy is loaded. The
     * instruction dialog is shown after the editor so it sits on top, unless the user has chosen
     * not to see it again.
     */
    private void showEditDialog(Context context) {
        // inflate the dialog layout
        View item = View.inflate(context, R.layout.dialog_detail_view, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(item);
        // The edit dialog and the fill-in dialog share one layout, so each makes only its own
        // section visible.
        final RelativeLayout layout = item.findViewById(R.id.edit_mode_layout);
        layout.setVisibility(View.VISIBLE);
        /* get the edittexts*/
        final EditText headingEdit = item.findViewById(R.id.et_edits_heading);
        final EditText subjectEdit = item.findViewById(R.id.et_edits_subject);
        final EditText contentEdit = item.findViewById(R.id.et_edits_content);
        CardView backButton = item.findViewById(R.id.bt_back);
        CardView nextButton = item.findViewById(R.id.bt_next);
        /* do styling for the edittexts - font sizes & typeface*/
        headingEdit.setTypeface(AppUtils.getTypeface(this.context, R.string.font_bold));
        subjectEdit.setTypeface(AppUtils.getTypeface(this.context, R.string.font_normal));
        contentEdit.setTypeface(AppUtils.getTypeface(this.context, R.string.font_normal));
        // The heading uses size slot 1 and the other fields use slot 0, matching the main screen.
        headingEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[1]);
        subjectEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        /* load current heading, subject and body*/
        headingEdit.setText(heading);
        subjectEdit.setText(subject);
        // Removes the double underscores only where they touch a bracket. For example, a body
        // piece "__[name]__" shows as "[name]" in the editor, while a plain "__name__" stays as it
        // is.
        contentEdit.setText(body.replace("__[", "[").replace("]__", "]"));
        alertDialog.show();
        Preferences preferences = new Preferences(context);
        // A stored 1 under this key means the user ticked the don't-show box in
        // buildInstructionsDialog.
        if (preferences.getInt(context.getResources().getString(R.string.do_not_show_edit_ins)) != 1) {
            // show instruction dialog
            buildInstructionsDialog(context).show();
        }
        // set listener for next button
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the string from edittexts
                String[] editParts = new String[]{headingEdit.getText().toString(), subjectEdit.getText().toString(),
                        contentEdit.getText().toString().replace("[", context.getResources().getString(R.string.edit_var_split)).
                                replace("]", context.getResources().getString(R.string.edit_var_split))};
                AppUtils.saveTemplate(context, editParts, templateId);
                alertDialog.dismiss();
                Toast.makeText(DetailViewActivity.this, context.getResources().getString(R.string.text_template_saved), Toast.LENGTH_SHORT).show();
                // reload finishes this instance and starts a fresh one with the same ids, so
                // onCreate picks up the copy just saved.
                reload();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds one single-line field per variable hint, using the hint as its placeholder text. On
     * send, it collects the field texts into variableValues before opening the recipient picker.
     * With no hints, the dialog shows only its buttons.
     */
    private void showFillBlanksDialog(Context context) {
        // inflate the dialog layout
        View item = View.inflate(context, R.layout.dialog_detail_view, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(item);
        final RelativeLayout layout = item.findViewById(R.id.fill_blanks_layout);
        layout.setVisibility(View.VISIBLE);
        final LinearLayout fillBlanksLayout = item.findViewById(R.id.llDialogFillBlanks);
        CardView sendButton = item.findViewById(R.id.bt_send);
        CardView cancelButton = item.findViewById(R.id.bt_cancel);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, so these gaps are not scaled by screen
        // density.
        params.setMargins(15, 0, 15, 0);
        final List<EditText> editTexts = new ArrayList<EditText>();
        try {
            for (int i = 0; variableHints != null && i < variableHints.length(); i++) {
                EditText newEditText = new EditText(context);
                editTexts.add(newEditText);
                newEditText.setLayoutParams(params);
                newEditText.setPadding(10, 25, 10, 15);
                newEditText.setMaxLines(1);
                newEditText.setSingleLine();
                newEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
                newEditText.setHint(variableHints.getString(i));
                // The last field gets a Done key and the others get Next, so the keyboard steps
                // through the blanks in order.
                if (i == variableHints.length() - 1) {
                    newEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    newEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                fillBlanksLayout.addView(newEditText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        alertDialog.show();

        // set listener for send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the string from edit texts
                try {
                    // Sized by the hint count; the loop then fills one value per field created
                    // above.
                    variableValues = new String[variableHints == null ? 0 : variableHints.length()];
                    for (int i = 0; i < editTexts.size(); i++) {
                        // An empty field keeps the placeholder. For example, hint "name" left
                        // blank yields "__name__" in the mail.
                        if (editTexts.get(i).getText().toString().isEmpty()) {
                            variableValues[i] = "__" + variableHints.getString(i) + "__";
                        } else {
                            variableValues[i] = editTexts.get(i).getText().toString();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fill-in dialog is not dismissed here, so it stays open underneath the
                // picker.
                showSendDialog(context);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows the five recipient rows with tick boxes. On send, it joins the template parts with the
     * current values and hands the mail to an app that handles ACTION_SEND. When the favorites
     * read in onCreate came back null, only an error toast appears.
     */
    private void showSendDialog(Context context) {
        if (selectedIndices.isEmpty()) {
            selectedIndices.clear();
        }
        if (favorites != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.select_recipients_title));
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // favoriteChecked supplies the initial ticks, and each change is mirrored into
            // selectedIndices.
            builder.setMultiChoiceItems(recipientNames, favoriteChecked,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which,
                                            boolean isChecked) {
                            if (isChecked) {
                                selectedIndices.add(which);
                            } else if (selectedIndices.contains(which)) {
                                selectedIndices.remove(Integer.valueOf(which));
                            }
                        }

                    }
            );

            // Closing the picker in any way clears the ticks and selections when something was
            // picked, so the next opening starts empty. The loop expects favoriteChecked to have
            // five entries.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!selectedIndices.isEmpty()) {
                        for (int i = 0; i < 5; i++) {
                            favoriteChecked[i] = false;
                        }
                        selectedIndices.clear();
                    }
                }
            });


            builder.setPositiveButton(R.string.send,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Rebuilt on each send so that addresses from an earlier send do not
                            // linger.
                            selectedEmails = new String[]{"", "", "", "", ""};
                            if (selectedIndices != null) {
                                for (int i = 0; i < selectedIndices.size(); i++) {
                                    if (selectedIndices.get(i) != null) {
                                        // Addresses are packed in tick order into the leading
                                        // slots of a fresh five-slot array.
                                        selectedEmails[i] = recipientNames[selectedIndices.get(i)];
                                    }
                                }
                            }
                            String textToShare = "";
                            try {
                                // Parts and values interleave, so templateParts holds one more
                                // entry than variableHints. For example, parts ["Hi ", ", bye"],
                                // hints ["name"] and value "Ann" give "Hi Ann, bye". Sent from the
                                // menu, without the fill-in dialog, each value is its __hint__.
                                textToShare = templateParts.getString(0);
                                for (int i = 0; variableHints != null && i < variableHints.length(); i++) {
                                    textToShare = textToShare + (variableValues == null ? "__" + variableHints.getString(i) + "__" : variableValues[i]) + templateParts.getString(i + 1);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType(getResources().getString(R.string.send_mail_extra_type));
                            // The five-slot array is passed as it is, empty slots included.
                            send.putExtra(Intent.EXTRA_EMAIL, selectedEmails);
                            send.putExtra(Intent.EXTRA_SUBJECT, subject);
                            // The body ends with a blank line, the closing phrase and then the
                            // sign-off name from endNameView, joined with CRLF line breaks.
                            send.putExtra(Intent.EXTRA_TEXT, textToShare +
                                    "\r\n\r\n" + getResources().getString(R.string.thanking_letter_bottom)
                                    + "\r\n" + endNameView.getText().toString());
                            // When no app can take the intent, the start throws and a toast is
                            // shown instead.
                            try {
                                startActivity(send);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(DetailViewActivity.this, getResources()
                                        .getString(R.string.no_mail_client), Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setNeutralButton(R.string.add_new_fav,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the favorites editor and closes this screen. The picker's rows
                            // are built only in onCreate, so new favorites appear the next time
                            // this screen is created.
                            Intent intent = new Intent(DetailViewActivity.this, FavoritesActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

            builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            Toast.makeText(context, getResources().getString(R.string.storage_err), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the tip shown over the edit dialog. It cannot be cancelled by back or outside taps,
     * so OK is the only way out. If the box is ticked when OK is pressed, 1 is stored under the
     * key that showEditDialog checks, and the tip is not shown again.
     */
    public Dialog buildInstructionsDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = View.inflate(context, R.layout.instructions_alert_dialog, null);

        TextView title = dialogView.findViewById(R.id.tv_ins_dialog_content);
        title.setTypeface(AppUtils.getTypeface(this.context, R.string.font_normal));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        // The preference store is created once here and reused when OK is pressed.
        final Preferences preferences = new Preferences(this);
        builder.setView(dialogView).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckBox checkBox = dialogView.findViewById(R.id.cb_ins_dialog_do_not_show);
                if (checkBox.isChecked()) {
                    preferences.putInt(getResources().getString(R.string.do_not_show_edit_ins), 1);
                }
                dialog.dismiss();
            }
        }).setCancelable(false);
        return builder.create();
    }

    /**
     * Restarts the screen with the same three extras so that onCreate reloads everything,
     * including a template saved just before; finish runs first, so this instance does not stay
     * behind the new one.
     */
    public void reload() {
        finish();
        Intent intent = new Intent(this, DetailViewActivity.class);
        intent.putExtra(getResources().getString(R.string.text_id), itemId);
        intent.putExtra(getResources().getString(R.string.text_prev_id), prevItemId);
        intent.putExtra(getResources().getString(R.string.sub_cat_text), subCategory);
        startActivity(intent);
    }

    /**
     * Reads the two ids and the sub-category from the intent, loads the group's arrays, chooses a
     * saved or built-in template, fills the recipient rows from favorites, and applies fonts and
     * sizes. A JSONException stops template loading where it occurs, so heading, subject or body
     * can keep their initial values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);
        //get text sizes
        textSizes = AppUtils.loadSettings(context);
        // find heading, subject, message views
        headingView = findViewById(R.id.heading);
        subjectView = findViewById(R.id.subject);
        contentView = findViewById(R.id.main_content);
        thankingView = findViewById(R.id.thanking);
        endNameView = findViewById(R.id.end_name);
        favOneView = findViewById(R.id.fav_one);
        favTwoView = findViewById(R.id.fav_two);
        favThreeView = findViewById(R.id.fav_three);
        favFourView = findViewById(R.id.fav_four);
        favFiveView = findViewById(R.id.fav_five);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enable the Up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        // get extras from intent (id and prev id)
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so a launch without these extras opens the first
            // entry of group 0.
            itemId = extras.getInt(getResources().getString(R.string.text_id));
            prevItemId = extras.getInt(getResources().getString(R.string.text_prev_id));
            subCategory = extras.getString(getResources().getString(R.string.sub_cat_text));
        }
        // load template data
        try {
            // Each array is stored under a resource name with the group id appended. For example,
            // prevItemId 3 reads the keys ending in 3, and itemId then picks the entry inside each
            // array.
            subCategories = AppUtils.loadJsonArray(this, getResources().getString(R.string.sub_cat_text) + prevItemId);
            subjects = AppUtils.loadJsonArray(this, getResources().getString(R.string.text_subject) + prevItemId);
            contents = AppUtils.loadJsonArray(this, getResources().getString(R.string.text_content) + prevItemId);
            variables = AppUtils.loadJsonArray(this, getResources().getString(R.string.text_var) + prevItemId);
            JSONArray templateIds = AppUtils.loadJsonArray(this, getResources().getString(R.string.id) + prevItemId);
            if (templateIds != null) {
                templateId = templateIds.getString(itemId);
            }
            // All four arrays are needed; if any one is missing, the heading, subject and body
            // keep their defaults.
            if (subCategories != null && subjects != null && contents != null && variables != null) {
                heading = subCategories.getString(itemId) + " " + getResources().getString(R.string.letter_suffix);
                subject = subjects.getString(itemId) + " " + getResources().getString(R.string.regards_suffix);
                if (AppUtils.hasTemplate(this, templateId)) {
                    String[] templateParts = AppUtils.loadTemplateParts(this, templateId);
                    // A saved copy is used only when heading, subject and content are all
                    // non-empty; otherwise the built-in template is shown.
                    if (!templateParts[0].equals("") && !templateParts[1].equals("") && !templateParts[2].equals("")) {
                        // Yields two lists from the saved content: the text parts and the variable
                        // names between them.
                        ArrayList<ArrayList<String>> hints = AppUtils.loadVariableHints(this, templateParts[2]);
                        heading = templateParts[0];
                        subject = templateParts[1];
                        this.templateParts = new JSONArray(hints.get(0));
                        // An empty name list becomes null, which both the body loop and the send
                        // step treat as a template with no blanks.
                        this.variableHints = hints.get(1).size() == 0 ? null : new JSONArray(hints.get(1));
                    }
                }
                if (this.templateParts == null) {
                    // Without a saved template that is used, the built-in one is shown. Each
                    // built-in content entry is itself an array of text parts, and each variables
                    // entry is an array of hints.
                    this.templateParts = (JSONArray) contents.get(itemId);
                    this.variableHints = (JSONArray) variables.get(itemId);
                }
                // The body puts each hint between double underscores. For example, parts ["Dear ",
                // ","] and hints ["name"] give "Dear __name__,".
                String text = this.templateParts.getString(0);
                if(this.variableHints != null) {
                    for (int i = 0; i < this.variableHints.length(); i++) {
                        text = text + "__" + this.variableHints.getString(i) + "__" + this.templateParts.getString(i + 1);
                    }
                }
                body = text;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Preferences preferences = new Preferences(this);
        List<String> endNameList = preferences.getProfile();
        // Profile index 1 holds the sign-off name; when it is empty, the layout's own text stays.
        if (!(endNameList.get(1) == null || endNameList.get(1).isEmpty())) {
            endNameView.setText(endNameList.get(1));
        }
        favorites = preferences.getFavorites();
        if (favorites != null) {
            recipientNames = new String[favorites.size()];
            recipientNames = favorites.toArray(recipientNames);
            // Five placeholder rows; each is replaced below by the matching favorite when that
            // favorite is non-empty.
            recipientNames = new String[]{
                    getResources().getString(R.string.empty_closed),
                    getResources().getString(R.string.empty_closed),
                    getResources().getString(R.string.empty_closed),
                    getResources().getString(R.string.empty_closed),
                    getResources().getString(R.string.empty_closed)
            };
            favoriteChecked = new boolean[]{false, false, false, false, false};
            if (selectedIndices != null) {
                for (int i = 0; i < selectedIndices.size(); i++) {
                    if (selectedIndices.get(i) != null) {
                        favoriteChecked[i] = true;
                    }
                }
            }
            // Reads slots 0 to 4, so the stored favorites list must hold at least five entries.
            favOne = favorites.get(0);
            favTwo = favorites.get(1);
            favThree = favorites.get(2);
            favFour = favorites.get(3);
            favFive = favorites.get(4);
            if (!(favOne == null || favOne.isEmpty()))
                recipientNames[0] = favOne;

            if (!(favTwo == null || favTwo.isEmpty()))
                recipientNames[1] = favTwo;

            if (!(favThree == null || favThree.isEmpty()))
                recipientNames[2] = favThree;

            if (!(favFour == null || favFour.isEmpty()))
                recipientNames[3] = favFour;

            if (!(favFive == null || favFive.isEmpty()))
                recipientNames[4] = favFive;
        }
        // Created before the button or the menu can open any dialog, so the picker listeners find
        // a list.
        selectedIndices = new ArrayList<>();
        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens the fill-in dialog, whose send step continues into the recipient picker.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFillBlanksDialog(view.getContext());
            }
        });
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(heading);
        headingView.setText(heading);
        subjectView.setText(subject);
        contentView.setText(body);
        headingView.setTypeface(AppUtils.getTypeface(context, R.string.font_bold));
        subjectView.setTypeface(AppUtils.getTypeface(context, R.string.font_normal));
        contentView.setTypeface(AppUtils.getTypeface(context, R.string.font_normal));
        thankingView.setTypeface(AppUtils.getTypeface(context, R.string.font_normal));
        endNameView.setTypeface(AppUtils.getTypeface(context, R.string.font_normal));
        // Same size rule as the editor: the heading takes slot 1 and every other text takes slot
        // 0.
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[1]);
        subjectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        thankingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        endNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_view_toolbar_action, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only share returns true directly; the other items act and then fall through to the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            // The shared text keeps the __hint__ markers of blanks that were never filled. It ends
            // with the default name rather than the profile's sign-off, followed by a link built
            // from the package name.
            send.putExtra(Intent.EXTRA_TEXT, heading + "\n\n" + subject + "\n\n" + body
                    + "\n\n" + thankingView.getText().toString() + "\n" + getResources().getString(R.string.default_name) +
                    " \n\n\n" + getResources().getString(R.string.share_app_link) + getPackageName());
            send.setType(getResources().getString(R.string.share_temp_type_extra));
            startActivity(send);
            return true;
        } else if (item.getItemId() == R.id.action_send) {
            // Sending from the menu skips the fill-in dialog, so variableValues may still be null,
            // and in that case the placeholders go out.
            showSendDialog(this);
        } else if (item.getItemId() == R.id.action_translator) {
            Intent translatorIntent = new Intent(this, TranslatorActivity.class);
            startActivity(translatorIntent);
        } else if (item.getItemId() == R.id.action_edit) {
            showEditDialog(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
