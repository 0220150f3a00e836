/*
 * Robolectric tests of what the map list does with its rows and buttons, each driven through the
 * real launcher with App.start against the local site server and its four-item feed. A test acts
 * on the list, its dialogs or web-view links and checks the resulting intents, toasts, dialogs,
 * adapter contents or files. Work that finishes in the background, such as installs and the chart
 * feed, is awaited with App.waitFor before asserting.
 */
package com.galririo.mcpemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * Builds the row view afresh with no view to reuse, so any adapter position can be read,
     * including ones not on screen.
     */
    private static String row(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the map's zip to be installed, then checks the world on disk, the deleted zip and the offer to play. */
    private static void assertInstalled(File worlds) throws Exception {
        // The install completes asynchronously, so this polls until the newest dialog carries the
        // completion title.
        App.waitFor(() -> "Map Install Complete".equals(App.title(App.dialog())));
        // The zip unpacks into a folder named like the zip, island.zip into island.
        assertEquals("Island Survival", new String(java.nio.file.Files.readAllBytes(new File(worlds, "island/levelname.txt").toPath())));
        assertTrue(new File(worlds, "island/level.dat").isFile());
        assertFalse(new File(worlds, "island.zip").exists());
    }

    @Test
    public void startShowsTheFeedsRows() throws Exception {
        ListView lv = App.start().get().findViewById(R.id.listView);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("Sky Castle", row(lv, 0, R.id.title));
        assertEquals("Map Type: Survival", row(lv, 1, R.id.date));
        assertEquals("", row(lv, 3, R.id.title));
        // Unclosed XML makes the parser return null, and a list opened on a null feed finishes
        // with a toast.
        MHDListActivity unread = App.open("<item><title>Cut off");
        assertTrue(unread.isFinishing());
        assertEquals("Could not load the maps.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersByTitleAndTypeAndClearBringsEveryRowBack() throws Exception {
        MHDListActivity list = App.start().get();
        ListView lv = list.findViewById(R.id.listView);
        EditText search = list.findViewById(R.id.inputSearch);
        // Matching ignores case and covers both the title and the type cell: ISLAND finds Island
        // Survival, adventure finds Sky Castle by its type.
        search.setText("ISLAND");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Island Survival", row(lv, 0, R.id.title));
        search.setText("adventure");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Sky Castle", row(lv, 0, R.id.title));
        list.findViewById(R.id.inputSearch_clear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, lv.getAdapter().getCount());
    }

    @Test
    public void httpRowOpensItsPageInAWebDialog() throws Exception {
        MHDListActivity list = App.start().get();
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Row 0's link is an http page, so clicking it opens a web dialog rather than a download.
        AlertDialog dialog = App.dialog();
        assertEquals("Best Map MCPE", App.title(dialog));
        assertEquals("http://mcpe.maps.example/castle.html", shadowOf(App.web(dialog)).getLastLoadedUrl());
        App.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mapRowDownloadsAndInstallsTheMapThenPlaysIt() throws Exception {
        File worlds = App.installGame();
        MHDListActivity list = App.start().get();
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // Row 1 links to a zip; with the game installed the click downloads and unpacks it into
        // the worlds folder.
        assertInstalled(worlds);
        // The negative button of the completion dialog is the one that launches the game.
        App.click(App.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(App.GAME, shadowOf(list).getNextStartedActivity().getPackage());
    }

    @Test
    public void mapRowWithoutTheGameAsksToInstallIt() throws Exception {
        MHDListActivity list = App.start().get();
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // With no game package registered, the click ends in this toast.
        assertEquals("You must install Minecraft PE before you can download map.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketRowOpensTheMarketOrSaysItIsNotFound() throws Exception {
        MHDListActivity list = App.start().get();
        ListView lv = list.findViewById(R.id.listView);
        // Row 2 holds a market link, so the click starts a view intent for it.
        lv.performItemClick(null, 2, 2);
        Intent market = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.parkourrun", market.getDataString());
        // With activity checking on, Robolectric throws when no activity resolves the intent,
        // which the list turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        lv.performItemClick(null, 2, 2);
        assertEquals("Not found this map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yourMapListsTheInstalledWorldsAndPlaysOne() throws Exception {
        File worlds = App.installGame();
        // Three worlds cover the naming rules: a levelname.txt gives the shown name with its
        // newline trimmed, a folder with only level.dat is shown by folder name, and an empty
        // folder is left out.
        new File(worlds, "one").mkdir();
        try (FileWriter out = new FileWriter(new File(worlds, "one/levelname.txt"))) {
            out.write("First World\n");
        }
        new File(worlds, "two").mkdir();
        new File(worlds, "two/level.dat").createNewFile();
        new File(worlds, "empty").mkdir();
        MHDListActivity list = App.start().get();
        list.findViewById(R.id.btnload).performClick();
        AlertDialog dialog = App.dialog();
        assertEquals("Your Map", App.title(dialog));
        // Compared as sets because the folder listing order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("First World", "two")), new HashSet<>(Arrays.asList(shadowOf(dialog).getItems())));
        shadowOf(dialog).clickOnItem(0);
        assertEquals(App.GAME, shadowOf(list).getNextStartedActivity().getPackage());
        App.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yourMapWithNoWorldsSaysSo() throws Exception {
        App.installGame();
        MHDListActivity list = App.start().get();
        list.findViewById(R.id.btnload).performClick();
        // An empty worlds folder gives a message dialog instead of a list.
        assertEquals("Not found your map", shadowOf(App.dialog()).getMessage().toString());
    }

    @Test
    public void popularMapChartLinkShowsExactlyTheSecondFeedsRows() throws Exception {
        MHDListActivity list = App.start().get();
        list.findViewById(R.id.btnchart).performClick();
        AlertDialog dialog = App.dialog();
        assertEquals("Popular Map", App.title(dialog));
        WebView page = App.web(dialog);
        assertEquals("http://mcpe.maps.example/chart.html", shadowOf(page).getLastLoadedUrl());
        // A chart link is handled by the app, not the page: it returns true, closes the dialog and
        // loads the named feed in the background, replacing the list's rows.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "chart://popular.xml"));
        assertFalse(dialog.isShowing());
        ListView lv = list.findViewById(R.id.listView);
        App.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Tower Defense", row(lv, 0, R.id.title));
        assertEquals("Map Type: Minigame", row(lv, 0, R.id.date));
        list.findViewById(R.id.btnchart).performClick();
        page = App.web(App.dialog());
        // A feed that cannot be loaded only toasts; the rows already shown stay.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "chart://missing.xml");
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load the maps.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void popularMapLinksFilterByTypeOpenTheMarketAndInstallAMap() throws Exception {
        File worlds = App.installGame();
        MHDListActivity list = App.start().get();
        ListView lv = list.findViewById(R.id.listView);
        list.findViewById(R.id.btnchart).performClick();
        WebView page = App.web(App.dialog());
        // Search links filter the list by the given type, market links open the market, and map
        // links install the named zip.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "search://Survival");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Island Survival", row(lv, 0, R.id.title));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.example.parkourrun");
        assertEquals("market://details?id=com.example.parkourrun", shadowOf(list).getNextStartedActivity().getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "map://mcpe.maps.example/maps/island.zip");
        assertInstalled(worlds);
    }
}
