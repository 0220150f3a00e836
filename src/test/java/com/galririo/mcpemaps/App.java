package com.galririo.mcpemaps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galririo.mcpemaps.xmlparser.DOMParser;
import com.galririo.mcpemaps.xmlparser.RSSFeed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

/* What the tests share: the site stand-in, the game stand-in, and the app's start from its launcher. */
class App {

    static final String GAME = "com.mojang.minecraftpe";
    private static boolean siteStarted;

    static synchronized void startSite() throws IOException {
        if (!siteStarted)
            SiteServer.start(new File("stubs/site"));
        siteStarted = true;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher and follows it into the map list. */
    static ActivityController<MHDListActivity> start() throws Exception {
        startSite();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(splash::isFinishing);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MHDListActivity.class, intent).setup();
    }

    /** Opens the list on a feed of the given items, read by the app's parser. */
    static MHDListActivity open(String items) throws Exception {
        File xml = File.createTempFile("feed", ".xml");
        try (FileWriter out = new FileWriter(xml)) {
            out.write("<rss>" + items + "</rss>");
        }
        RSSFeed feed = new DOMParser().parseXml(xml.toURI().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHDListActivity.class).putExtra("feed", feed);
        return Robolectric.buildActivity(MHDListActivity.class, intent).setup().get();
    }

    /** The game stand-in: its package with a launcher activity, and its worlds folder. */
    static File installGame() {
        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
        worlds.mkdirs();
        return worlds;
    }

    /** Presses a dialog's button; its listener and dismissal run on the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The web view of a web dialog. */
    static WebView web(AlertDialog dialog) {
        return (WebView) shadowOf(dialog).getView();
    }

    /** Whether the list shows the row at this place with its thumbnail. */
    static boolean thumbShown(ListView lv, int row) {
        return lv.getChildCount() > row && ((ImageView) lv.getChildAt(row).findViewById(R.id.thumb)).getDrawable() != null;
    }
}
