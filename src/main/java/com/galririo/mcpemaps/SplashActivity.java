/*
 * Starts the app: parses the remote map feed on a background task, then hands the result to the
 * map list activity as an Intent extra and finishes itself, so Back from the list does not come
 * back here.
 */
package com.galririo.mcpemaps;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galririo.mcpemaps.xmlparser.DOMParser;
import com.galririo.mcpemaps.xmlparser.RSSFeed;

/* The launcher: loads the site's feed, then opens the map list with it. */
public class SplashActivity extends Activity {

        private String RSSFEEDURL = "http://mcpe.maps.example/mcpe2.xml";

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                new AsyncLoadXMLFeed().execute();
        }

        private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, RSSFeed> {
                @Override
                protected RSSFeed doInBackground(Void... params) {
                        return new DOMParser().parseXml(RSSFEEDURL);
                }

                @Override
                protected void onPostExecute(RSSFeed feed) {
                        Intent intent = new Intent(SplashActivity.this, MHDListActivity.class);
                        // RSSFeed is Serializable, so it can travel in the extra; when parsing
                        // failed the feed is null and is still passed on.
                        intent.putExtra("feed", feed);
                        startActivity(intent);
                        finish();
                }
        }
}
