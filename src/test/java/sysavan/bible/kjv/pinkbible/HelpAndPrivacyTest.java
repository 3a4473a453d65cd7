/*
 * Opens the two information screens and checks what they show. The help screen must have its title
 * and a single visible "Pray first" passage. The privacy screen's WebView must load the bundled
 * policy page, with a dialog covering the load until the page reports finished.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import sysavan.bible.kjv.pinkbible.holybible.R;

/** The help and privacy screens open with their content. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPrivacyTest {

    @Test
    public void helpScreenShowsItsText() {
        HowToReadTheBibleActivity a = Robolectric.buildActivity(HowToReadTheBibleActivity.class).setup().get();
        assertEquals(a.getString(R.string.menuHowToReadTheBible), a.getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so a
        // count of one means the passage appears once.
        a.getWindow().getDecorView().findViewsWithText(found, "Pray first", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // isShown also requires every ancestor to be visible, not just the view itself.
        assertTrue(found.get(0).isShown());
    }

    @Test
    public void privacyScreenLoadsThePolicy() throws Exception {
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(a.getString(R.string.privacy), a.getTitle().toString());
        WebView web = a.findViewById(R.id.webviewPolicy);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacypolicy.html", url);
        // The asset path is the URL minus its asset prefix, so the file read here is the one the
        // WebView was told to load.
        try (InputStream in = a.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Robolectric's WebView renders nothing and fires no client callbacks, so the test calls
        // onPageFinished itself to reach the dialog's dismissal.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
