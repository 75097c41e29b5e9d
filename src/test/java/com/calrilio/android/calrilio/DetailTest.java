/*
 * Drives DetailViewActivity as a sub-category row opens it, through template(prev, item). The
 * tests check what it shows and shares, the fill-in dialog, the favourites chooser and the mail it
 * starts, and the edit dialog that saves a template. Mails are read as the next started intent
 * after the chooser's Send, and dialogs as the latest one shown. Preferences saved before the
 * screen starts (profile, favourites, the instructions flag) decide what it shows.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template screen: what it shows, sharing, filling in, sending and editing. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends Screens {

    /**
     * Body of template (0, 0) as shown, with each variable wrapped in __[ and ]__.
     */
    static final String LEAVE = "Dear __[Manager]__,\n\nI would like to request leave from __[Start date]__ to __[End date]__."
            + " My tasks will be covered while I am away.\n";
    /**
     * The closing that mail text adds after the body, with CRLF line ends; the signer's name
     * follows it.
     */
    static final String CLOSING = "\r\n\r\nThanks and regards,\r\n";

    /** Ticks the given rows of the recipient chooser and presses its Send. */
    static Intent sendTo(DetailViewActivity detail, int... rows) {
        // The chooser must be the latest dialog, so this is called right after the screen opened
        // it.
        AlertDialog chooser = (AlertDialog) dialog();
        ListView list = chooser.getListView();
        for (int row : rows) {
            // Each click ticks a row of the multi-choice list; addresses reach the mail in tick
            // order, so rows 2 then 0 give c@ before a@.
            list.performItemClick(null, row, row);
        }
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Send's work is posted to the main looper, so it must run before the started intent is
        // read.
        idle();
        Intent mail = next(detail);
        // A mail intent carries the RFC 822 message type.
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }

    @Test
    public void templateShowsHeadingSubjectBodyAndSigner() {
        prefs().saveProfile("Ann", "Ann Smith", 1, 1);
        DetailViewActivity detail = template(0, 0);
        assertEquals("Leave Request Letter", text(detail, R.id.heading));
        // The heading is also the action bar title.
        assertEquals("Leave Request Letter", detail.getSupportActionBar().getTitle());
        assertEquals("Request for leave - Regards", text(detail, R.id.subject));
        assertEquals(LEAVE, text(detail, R.id.main_content));
        assertEquals("Ann Smith", text(detail, R.id.end_name));
        // Home finishes the screen.
        menu(detail, android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareSendsHeadingSubjectAndBody() {
        DetailViewActivity detail = template(0, 0);
        menu(detail, R.id.action_share);
        Intent share = next(detail);
        assertEquals("text/plain", share.getType());
        // Shared text is heading, subject and body separated by blank lines, then the closing with
        // plain \n ends and the default signer "Your Name"; only this start is compared.
        assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Leave Request Letter\n\nRequest for leave - Regards\n\n" + LEAVE + "\n\nThanks and regards,\nYour Name"));
    }

    @Test
    public void filledInValuesAreMailedToTickedFavourites() {
        prefs().saveFavorites("a@example.org", "", "c@example.org", "", "");
        DetailViewActivity detail = template(1, 1);
        click(detail, R.id.fab);
        LinearLayout fields = dialog().findViewById(R.id.llDialogFillBlanks);
        // Template (1, 1) has two variables, so the dialog holds one EditText each, hinted with
        // the name and its brackets.
        assertEquals(2, fields.getChildCount());
        assertEquals("[Date]", ((EditText) fields.getChildAt(1)).getHint().toString());
        ((EditText) fields.getChildAt(0)).setText("Bob");
        dialog().findViewById(R.id.bt_send).performClick();
        idle();
        AlertDialog chooser = (AlertDialog) dialog();
        // An empty favourite is listed with a label rather than a blank row.
        assertEquals("(empty favourite)", chooser.getListView().getAdapter().getItem(1));
        Intent mail = sendTo(detail, 2, 0);
        // Five address slots: ticked favourites first in tick order, then empty strings.
        assertArrayEquals(new String[]{"c@example.org", "a@example.org", "", "", ""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("You are invited - Regards", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the filled value replaces its marker; __[Date]__ stays in the text.
        assertEquals("Dear Bob,\n\nI would be glad to see you at my party on __[Date]__.\n" + CLOSING + "Your Name",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        menu(detail, R.id.action_send);
        // The menu's Send opens a fresh chooser; the earlier ticks do not carry over, so only row
        // 0 is sent.
        assertArrayEquals(new String[]{"a@example.org", "", "", "", ""}, sendTo(detail, 0).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void sendFromTheMenuMailsThePreview() {
        prefs().saveFavorites("a@example.org", null, null, null, null);
        prefs().saveProfile("", "Ann Smith", 1, 1);
        DetailViewActivity detail = template(0, 0);
        menu(detail, R.id.action_send);
        Intent mail = sendTo(detail, 0);
        assertEquals("a@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // From the menu the mail body is the preview as shown, markers included, then the closing
        // and the signer.
        assertEquals(LEAVE + CLOSING + "Ann Smith", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editedTemplateIsSavedAndInstructionsStayAwayOnceTicked() {
        DetailViewActivity detail = template(0, 0);
        // The first edit shows the instructions dialog; ticking do-not-show and pressing OK saves
        // the flag as 1.
        menu(detail, R.id.action_edit);
        AlertDialog instructions = (AlertDialog) dialog();
        ((CheckBox) instructions.findViewById(R.id.cb_ins_dialog_do_not_show)).setChecked(true);
        instructions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, prefs().getInt(str(R.string.do_not_show_edit_ins)));
        // With the flag saved, edit goes straight to the edit dialog.
        menu(detail, R.id.action_edit);
        EditText content = dialog().findViewById(R.id.et_edits_content);
        assertNotNull("the edit dialog is on top, not the instructions", content);
        // The edit dialog shows variables in plain brackets, without the underscores.
        assertEquals(LEAVE.replace("__[", "[").replace("]__", "]"), content.getText().toString());
        ((EditText) dialog().findViewById(R.id.et_edits_heading)).setText("Days off");
        content.setText("Hi [Boss], I am off on [Day]");
        // Next saves and reopens the screen through a new intent, taken here with next.
        dialog().findViewById(R.id.bt_next).performClick();
        DetailViewActivity reopened = start(DetailViewActivity.class, next(detail));
        assertEquals("Days off", text(reopened, R.id.heading));
        assertEquals("Request for leave - Regards", text(reopened, R.id.subject));
        // Plain brackets typed in the editor come back as double-underscore markers; the subject
        // keeps its built-in text.
        assertEquals("Hi __Boss__, I am off on __Day__", text(reopened, R.id.main_content));
        click(reopened, R.id.fab);
        // The fill-in dialog finds both variables of the edited body.
        assertEquals(2, ((LinearLayout) dialog().findViewById(R.id.llDialogFillBlanks)).getChildCount());
        menu(reopened, R.id.action_edit);
        ((EditText) dialog().findViewById(R.id.et_edits_heading)).setText("");
        dialog().findViewById(R.id.bt_next).performClick();
        DetailViewActivity builtIn = start(DetailViewActivity.class, next(reopened));
        assertEquals("Leave Request Letter", text(builtIn, R.id.heading));
        assertEquals("Request for leave - Regards", text(builtIn, R.id.subject));
        assertEquals(LEAVE, text(builtIn, R.id.main_content));
    }

    @Test
    public void backInTheEditDialogSavesNothing() {
        // The flag is preset so edit opens the edit dialog directly.
        prefs().putInt(str(R.string.do_not_show_edit_ins), 1);
        DetailViewActivity detail = template(0, 0);
        menu(detail, R.id.action_edit);
        ((EditText) dialog().findViewById(R.id.et_edits_heading)).setText("Days off");
        dialog().findViewById(R.id.bt_back).performClick();
        // Back starts no activity, and the template still shows its built-in heading.
        assertNull(next(detail));
        assertEquals("Leave Request Letter", text(template(0, 0), R.id.heading));
    }
}
