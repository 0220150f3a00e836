/*
 * Robolectric tests of the list's screen-level behaviour: options menu, rating, back and exit,
 * banner and recommendation, offline start, the web dialogs' JavaScript callbacks and the
 * thumbnail cache. Most tests open the list directly with App.open on a small feed built from ROW
 * and a closing item from last, so the ads and show fields can be chosen per test. The offline and
 * thumbnail tests go through the launcher with App.start instead.
 */
package com.galririo.mcpemaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    /**
     * A single row whose link is an http page, so clicking it opens a web dialog.
     */
    private static final String ROW = "<item><title>Sky Castle</title><date>Adventure</date>"
            + "<videourl>http://mcpe.maps.example/castle.html</videourl></item>";

    /**
     * Builds the closing item that carries the ads and show settings; its title is just a dash.
     */
    private static String last(String ads, String show) {
        return "<item><title>-</title><ads>" + ads + "</ads><show>" + show + "</show></item>";
    }

    /**
     * Share and feedback are wrapped in a chooser; this checks the wrapper and returns the intent
     * inside it.
     */
    private static Intent chosen(ShadowActivity list) {
        Intent chooser = list.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void optionsMenuStartsItsIntents() throws Exception {
        MHDListActivity list = App.open(ROW + last("0", "false"));
        ShadowActivity menu = shadowOf(list);
        // More App opens a web dialog, action_settings rates the app in the market, feedback and
        // share go through choosers, and exit sends the user home and finishes the list.
        menu.clickMenuItem(R.id.vip);
        assertEquals("More App", App.title(App.dialog()));
        assertEquals("http://mcpe.maps.example/more.html", shadowOf(App.web(App.dialog())).getLastLoadedUrl());
        menu.clickMenuItem(R.id.action_settings);
        assertEquals("market://details?id=com.galririo.mcpemaps", menu.getNextStartedActivity().getDataString());
        menu.clickMenuItem(R.id.feedback);
        Intent mail = chosen(menu);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@mcpe.maps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback MCPE Maps", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        menu.clickMenuItem(R.id.menu_share);
        Intent share = chosen(menu);
        assertEquals("text/plain", share.getType());
        assertEquals(list.getString(R.string.text_share_msg_body), share.getStringExtra(Intent.EXTRA_TEXT));
        menu.clickMenuItem(R.id.exit);
        assertTrue(menu.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(list.isFinishing());
    }

    @Test
    public void rateWithoutAMarketSaysSo() throws Exception {
        MHDListActivity list = App.open(ROW + last("0", "false"));
        // Makes starting an unresolvable intent fail, as on a device with no market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.action_settings);
        assertEquals("Could not able to launch the market.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeClosingTheList() throws Exception {
        MHDListActivity list = App.open(ROW + last("0", "false"));
        list.onBackPressed();
        assertEquals("Do you want to exit?", shadowOf(App.dialog()).getMessage().toString());
        // The negative button keeps the list open; only the positive one finishes it.
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(list.isFinishing());
        list.onBackPressed();
        App.click(App.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void lastItemTurnsOnTheBannerAndTodaysRecommendation() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DATE);
        // With today's day among the comma-separated ads numbers and show set to true, the list
        // adds an AdView and opens the Recommend dialog.
        MHDListActivity list = App.open(ROW + last("40," + today, "true"));
        LinearLayout ads = list.findViewById(R.id.adLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals("Recommend", App.title(App.dialog()));
        assertEquals("http://mcpe.maps.example/free.html", shadowOf(App.web(App.dialog())).getLastLoadedUrl());
    }

    @Test
    public void otherDaysAndNoShowBringNeitherBannerNorRecommendation() throws Exception {
        // A day other than today in 1 to 28: today 5 gives 6, today 28 gives 1, today 31 gives 4,
        // so it never equals today.
        int other = Calendar.getInstance().get(Calendar.DATE) % 28 + 1;
        MHDListActivity list = App.open(ROW + last(String.valueOf(other), "false"));
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.adLayout)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineStartShowsYourMapThenAsksToConnect() throws Exception {
        File worlds = App.installGame();
        new File(worlds, "one").mkdir();
        new File(worlds, "one/level.dat").createNewFile();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the list treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MHDListActivity list = App.start().get();
        // Offline, the installed worlds are offered first; dismissing them asks to connect, the
        // positive answer goes back to the worlds, and a second negative on the prompt closes the
        // list.
        assertEquals("Your Map", App.title(App.dialog()));
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Please connect internet!", shadowOf(App.dialog()).getMessage().toString());
        App.click(App.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Your Map", App.title(App.dialog()));
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void webDialogsAnswerThePagesAlertConfirmAndPromptAndShowTheErrorPage() throws Exception {
        MHDListActivity list = App.open(ROW + last("0", "false"));
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        WebView page = App.web(App.dialog());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        boolean[] done = new boolean[1];
        // The receiver only records that a result was delivered; the results themselves are read
        // from the JsResult objects.
        JsResult.ResultReceiver receiver = result -> done[0] = true;

        JsResult alert = new JsResult(receiver);
        // Returning true means the app shows its own dialog, whose positive button confirms the
        // alert.
        assertTrue(chrome.onJsAlert(page, "", "Welcome", alert));
        assertEquals("Welcome", shadowOf(App.dialog()).getMessage().toString());
        App.click(App.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(done[0]);

        JsResult confirm = new JsResult(receiver);
        // A confirm's negative button cancels and its positive button confirms, as getResult shows
        // for each.
        chrome.onJsConfirm(page, "", "Sure?", confirm);
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.getResult());
        confirm = new JsResult(receiver);
        chrome.onJsConfirm(page, "", "Sure?", confirm);
        App.click(App.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(receiver);
        // The prompt dialog shows the message and prefills the default value; the edited text is
        // what the page receives.
        chrome.onJsPrompt(page, "", "Your name?", "Steve", prompt);
        AlertDialog dialog = App.dialog();
        assertEquals("Your name?", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        EditText answer = dialog.findViewById(R.id.editText1);
        assertEquals("Steve", answer.getText().toString());
        answer.setText("Alex");
        App.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Alex", prompt.getStringResult());

        // A load error swaps in the bundled error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "http://mcpe.maps.example/castle.html");
        assertEquals("file:///android_asset/html/errorpage.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thumbnailsAreFetchedOnceAndTheCacheIsClearedWhenTheListCloses() throws Exception {
        // The requests list is static and shared by all tests, so it is emptied first to count
        // only this test's downloads.
        SiteServer.requests.clear();
        ActivityController<MHDListActivity> controller = App.start();
        ListView lv = controller.get().findViewById(R.id.listView);
        App.waitFor(() -> App.thumbShown(lv, 2));
        ((EditText) controller.get().findViewById(R.id.inputSearch)).setText("castle");
        // Filtering to one row re-binds its view; the thumbnail then comes from memory, so each
        // image URL is still requested once.
        App.waitFor(() -> lv.getChildCount() == 1 && App.thumbShown(lv, 0));
        assertEquals(1, Collections.frequency(SiteServer.requests, "/img/castle.png"));
        assertEquals(1, Collections.frequency(SiteServer.requests, "/img/parkour.png"));
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        // Three files are on disk, one per distinct thumbnail URL fetched.
        assertEquals(3, cache.list().length);
        // Destroying the list clears the cache, leaving the folder empty.
        controller.pause().stop().destroy();
        assertEquals(0, cache.list().length);
    }
}
