/*
 * Checks AppUtils directly against the Robolectric application: how a body splits at its variable
 * markers, how saved templates are stored and listed, how the template data answers keys, and how
 * the saved font size maps to text sizes. Tests read and write the preferences through the helpers
 * inherited from Screens.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrilio.android.calrilio.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the template screens: saved templates, the variable split, data and sizes. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest extends Screens {

    /**
     * Compares both lists from loadVariableHints, fixed pieces first and names second; in these
     * bodies the marker is a double underscore.
     */
    static void assertSplit(String body, List<String> pieces, List<String> names) {
        ArrayList<ArrayList<String>> split = AppUtils.loadVariableHints(app(), body);
        assertEquals(pieces, split.get(0));
        assertEquals(names, split.get(1));
    }

    @Test
    public void bodySplitsIntoOneMorePieceThanVariables() {
        // Split gives "Dear ", "Name", ","; even indexes go to pieces and odd ones to names, so
        // there are two pieces and one name.
        assertSplit("Dear __Name__,", Arrays.asList("Dear ", ","), Arrays.asList("Name"));
        // A body ending in a marker still ends in a piece, because split with limit -1 keeps the
        // trailing empty string.
        assertSplit("From __A__ to __B__", Arrays.asList("From ", " to ", ""), Arrays.asList("A", "B"));
        assertSplit("No variables", Arrays.asList("No variables"), Arrays.asList());
        // The open marker gives "Open " and "Name" only; equal counts make loadVariableHints
        // append "" so there is still one piece more than names.
        assertSplit("Open __Name", Arrays.asList("Open ", ""), Arrays.asList("Name"));
    }

    @Test
    public void savedTemplatesAreListedOnceAndReadBack() {
        // A null id is rejected before the counter is read.
        assertFalse(AppUtils.hasTemplate(app(), null));
        assertFalse(AppUtils.hasTemplate(app(), "work_leave"));
        assertArrayEquals(new String[]{"", "", ""}, AppUtils.loadTemplateParts(app(), "work_leave"));
        AppUtils.saveTemplate(app(), new String[]{"H", "S", "B"}, "work_leave");
        // The second save of the same id overwrites its parts, but hasTemplate already finds it,
        // so the id is not listed twice.
        AppUtils.saveTemplate(app(), new String[]{"H2", "S2", "B2"}, "work_leave");
        AppUtils.saveTemplate(app(), new String[]{"T", "U", "V"}, "personal_thanks");
        assertTrue(AppUtils.hasTemplate(app(), "work_leave"));
        // The id is searched inside double quotes, so "work" does not match within "work_leave".
        assertFalse(AppUtils.hasTemplate(app(), "work"));
        assertArrayEquals(new String[]{"H2", "S2", "B2"}, AppUtils.loadTemplateParts(app(), "work_leave"));
        // Ids stay in first-save order as a JSON array string.
        assertEquals("[\"work_leave\",\"personal_thanks\"]", prefs().getString(str(R.string.saved_templates_counter)));
    }

    @Test
    public void templateDataAnswersNullForAnUnknownKey() throws Exception {
        assertEquals(2, AppUtils.loadJsonArray(app(), "category").length());
        // optJSONArray answers null for an absent key instead of throwing.
        assertNull(AppUtils.loadJsonArray(app(), "sub_cat9"));
    }

    @Test
    public void textSizesFollowTheSavedFontSize() {
        // Default position 1 gives BODY_SIZES[1] = 20 and a heading of 20 + 6 = 26.
        assertArrayEquals(new int[]{20, 26, 1}, AppUtils.loadSettings(app()));
        prefs().saveProfile("", "", 0, 1);
        // Position 0 gives 18 and 18 + 6 = 24.
        assertArrayEquals(new int[]{18, 24, 0}, AppUtils.loadSettings(app()));
    }
}
