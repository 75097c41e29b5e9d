/*
 * Runs TranslatorActivity against a local language server started as a separate java process from
 * stubs/LanguageServer.java on port 8765. It checks the spelling suggestion, translation and
 * dictionary text, then the failure message once the server has stopped, and the warning toast
 * when offline. Volley delivers answers on the main looper, so await sleeps and idles until they
 * show.
 */
package com.calrilio.android.calrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The translator against the stand-in language server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest extends Screens {

    static Process startServer() throws Exception {
        // The server runs on the same Java as the tests, launched straight from its source file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging error output into standard output means a startup error shows up in the line
        // read next.
        Process server = new ProcessBuilder(java, "stubs/LanguageServer.java", "8765").redirectErrorStream(true).start();
        // The first line confirms the server is listening before any screen asks it.
        assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().startsWith("Language server on"));
        return server;
    }

    /** Runs the main looper until Volley has delivered the answers that make done true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms plus idle, about 10 s, then it returns without failing and
        // the assertions after it report what is missing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static int shown(TranslatorActivity translator, int id) {
        return translator.findViewById(id).getVisibility();
    }

    @Test
    public void translatesTheSuggestedWordAndFailsWithoutTheServer() throws Exception {
        Process server = startServer();
        try {
            TranslatorActivity translator = start(TranslatorActivity.class);
            ((EditText) translator.findViewById(R.id.et_from_text)).setText("helo");
            click(translator, R.id.bt_save);
            // Waits for both answers, dictionary and translation.
            await(() -> shown(translator, R.id.tv_dict) == View.VISIBLE && !text(translator, R.id.tv_output_text).isEmpty());
            // "helo" gets the suggestion " hello?", and the translation and dictionary text are
            // for the suggested word.
            assertEquals(" hello?", text(translator, R.id.tv_choice1));
            assertEquals("hola", text(translator, R.id.tv_output_text));
            assertEquals("   hello (interjection) - a word used to greet someone\nExample: Hello, how are you?\n\n",
                    text(translator, R.id.tv_dict_text));
            assertEquals(View.VISIBLE, shown(translator, R.id.tv_dict));

            ((EditText) translator.findViewById(R.id.et_from_text)).setText("thanks friend");
            // The original choice translates the text as typed, and the choice row and dictionary
            // are hidden.
            click(translator, R.id.tv_choice_original);
            await(() -> shown(translator, R.id.tv_dict) == View.GONE && text(translator, R.id.tv_output_text).equals("gracias amigo"));
            assertEquals("gracias amigo", text(translator, R.id.tv_output_text));
            assertEquals(View.GONE, shown(translator, R.id.ll_choice));
            assertEquals(View.GONE, shown(translator, R.id.tv_dict));
        } finally {
            // waitFor ensures the process has ended before the failing requests below.
            server.destroy();
            server.waitFor();
        }
        TranslatorActivity failing = start(TranslatorActivity.class);
        ((EditText) failing.findViewById(R.id.et_from_text)).setText("hello");
        click(failing, R.id.bt_save);
        await(() -> !text(failing, R.id.tv_output_text).isEmpty());
        // With no server the request fails, the failure message fills the output text and the
        // output label stays hidden.
        assertEquals(str(R.string.translator_failure_msg), text(failing, R.id.tv_output_text));
        assertEquals(View.GONE, shown(failing, R.id.tv_output));
    }

    @Test
    public void offlineWarnsAndRequestsNothing() {
        // Offline is set before start; save shows the warning toast and leaves the output hidden.
        offline();
        TranslatorActivity translator = start(TranslatorActivity.class);
        click(translator, R.id.bt_save);
        assertEquals(str(R.string.internet_warning_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(translator, R.id.tv_output));
    }
}
