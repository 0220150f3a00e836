/*
 * Shows a searchable list of downloadable maps from an RSSFeed passed in the launching intent, and
 * handles each tapped row according to its URI scheme. An http row opens a web dialog, a map row
 * downloads a zip into the worlds folder on external storage and unpacks it, and a market row
 * opens a store intent. The adapter reads the shared feed through feedpos2, which maps list rows
 * to feed indices; typed searches, WebView search links and feed reloads replace that array and
 * set a fresh adapter. With no active network, a dialog listing local worlds replaces the list.
 * The activity also drives a MediaPlayer through MediaController.MediaPlayerControl, and shows ads
 * when the last feed item enables them.
 */
package com.galririo.mcpemaps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.galririo.mcpemaps.imagecache.ImageLoader;
import com.galririo.mcpemaps.xmlparser.DOMParser;
import com.galririo.mcpemaps.xmlparser.RSSFeed;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MHDListActivity extends Activity implements MediaController.MediaPlayerControl{
        
	/**
	 * Current feed that every row, search and click handler indexes into. AsyncLoadXMLFeed
	 * replaces it, so the indices in feedpos and feedpos2 are valid only against the feed that was
	 * current when they were built.
	 */
	RSSFeed feed;
        ListView lv;
        /**
         * All feed indices 0..n-1 in order. The unfiltered list is rebuilt from this array
         * whenever the search text is emptied.
         */
        Integer[] feedpos;
        /**
         * Feed indices of the rows on screen, where row r shows feed item feedpos2[r]. For
         * example, if a search matches items 2 and 5, it becomes {2,5} and tapping row 1 opens
         * item 5.
         */
        Integer[] feedpos2;
        EditText inputSearch;
        Button inputClear;
        CustomListAdapter adapter;
        int lengthfile;
        File[] file;
	
	/**
	 * playsong reads SongURL as the MediaPlayer data source and Songname as the progress dialog
	 * title; the completion handler overwrites both to move to the next track.
	 */
	String Songname,SongURL,SongMP3;
	
	private ProgressDialog pDialog;	
	/**
	 * Created in onCreate so the scroll listener's isPlaying check has a player. playsong and
	 * StreamVideo replace it, and unconnect may set it to null.
	 */
	private MediaPlayer mMediaPlayer;
        
        private String slog;
        String FILENAME = "log.file";
        
        /**
         * Created anew by playsong and StreamVideo and anchored to the songplayer view. The scroll
         * listener only shows it while audio is playing.
         */
        private MediaController mediaController;
        /**
         * When true, the completion listener advances pos2 through the feed and plays the next
         * item. Pressing Enter in the search box clears it.
         */
        boolean autoplay = false;
        
        /**
         * Main-thread handler. The onPrepared callbacks post to it, so the dialog dismissal,
         * controller display and start run on the UI thread.
         */
        private Handler mHandler = new Handler();
        
        private RSSFeed feed2 = new RSSFeed();
	/**
	 * Base URL for searches. AsyncLoadXMLFeed appends the URL-encoded textsearch to it.
	 */
	private String RSSFEEDURL = "http://mcpe.maps.example/mcpe2.xml";
        private String RSSFEEDURL2 = "http://mcpe.maps.example/mcpe2.xml";
        
        private String textsearch = "";
        
        /**
         * Set just before startDownload. DownloadFileAsync and its unpack step read these fields
         * rather than copies, so they must keep their values until that task's onPostExecute has
         * run.
         */
        String MapURL,Mapname,Filename;
        private ProgressDialog mProgressDialog;
        
        /**
         * Ads run only when ads_show equals "true". ads_app holds "0" or a comma list of
         * day-of-month numbers, and both values come from the last feed item.
         */
        String ads_show;
	String ads_id;
	String ads_app;
	/**
	 * When true, the next AsyncLoadXMLFeed loads RSSFEEDURL2 instead of a search and then resets
	 * this to false.
	 */
	boolean showchart = false;
        
        Application myApp;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                // Order matters here: the player must exist before any listener runs, and the
                // offline branch skips all list setup.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.feed_list);
                
                myApp = getApplication();
                
                // Load button: reopens the local-worlds dialog, and marks it so that track changes
                // reopen it too.
                Button clickButton = findViewById(R.id.btnload);
                clickButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                dialogoffline = true; 
                showoffline();
                }
                });
                
                // Chart button: requests an interstitial, then opens the chart page from resources
                // in a web dialog.
                Button clickButton2 = findViewById(R.id.btnchart);
                clickButton2.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayInterstitial();
                    showweb(getResources().getString(R.string.mchart),"Popular Map",R.drawable.ic_launcher);
                }
                });
                
                
                mMediaPlayer = new MediaPlayer();
                
                // With no active network, only the offline dialog is shown. None of the views,
                // listeners or ads below are set up, so lv, inputSearch and adapter stay null.
                if(isNetworkConnected()!=true){
                showoffline();
                }else{
                // The feed comes from the "feed" extra. If it is null, the activity shows a toast
                // and finishes, and the return skips all setup below.
                feed = (RSSFeed) getIntent().getExtras().get("feed");    
                if(feed == null){
                    Toast.makeText(this, "Could not load the maps.", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                
                // Fills feedlist with the identity mapping; a size of 3 gives [0,1,2].
                int size = feed.getItemCount();
                
                for(int i=0;i<size;i++){
                    feedlist.add(i);
                }
                
                // toArray receives an array of exactly the list's size, so it fills that array
                // instead of allocating another.
                feedpos = new Integer[feedlist.size()];
                feedpos = feedlist.toArray(feedpos);
                // feedpos2 refers to the same array as feedpos, not a copy, until a search assigns
                // it a new array.
                feedpos2 = feedpos;
                  
                lv = findViewById(R.id.listView);
                lv.setVerticalFadingEdgeEnabled(true);
                inputSearch = findViewById(R.id.inputSearch);
                inputClear = findViewById(R.id.inputSearch_clear);
                adapter = new CustomListAdapter(MHDListActivity.this,feedpos);
                lv.setAdapter(adapter);
                
                // Setting empty text fires onTextChanged, which restores the full list; then the
                // soft keyboard is hidden.
                inputClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputSearch.setText("");
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                    }
                });
 
                // MediaController.show() displays the controls only for a default timeout, so any
                // scroll state change brings them back while audio plays.
                lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (mMediaPlayer.isPlaying()) {
	       		mediaController.show(); 
	    	}
                    }
 
                    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                    }
                });
                
                // Translates the clicked row to a feed index through feedpos2, then branches on
                // the exact, case-sensitive scheme of the item's video URL. Any other scheme, such
                // as https, does nothing.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   		 @Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
   			// Stored in the field so that the autoplay completion handler can continue from this
   			// item.
   			pos2 = feedpos2[position];
   			
   			if(Uri.parse(feed.getItem(pos2).getVideourl()).getScheme().equals("http")){
   			showweb(feed.getItem(pos2).getVideourl(),"Best Map MCPE",R.drawable.ic_launcher);
   			}else if(Uri.parse(feed.getItem(pos2).getVideourl()).getScheme().equals("map")){
                            
                            MapURL = feed.getItem(pos2).getVideourl().replace("map://", "http://");
                            Mapname = feed.getItem(pos2).getTitle();
                            Filename = MapURL.substring(MapURL.lastIndexOf('/')+1);
                            // The download starts only if the worlds folder already exists;
                            // otherwise a toast asks for the game to be installed.
                            File folder = new File(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds");
                            if(folder.exists()){
                            
                            // The download starts at once, and the interstitial is requested 3000
                            // ms later while the progress dialog is showing.
                            int rdload = 3000;
                                    Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					public void run() {
                                        displayInterstitial();
						}
					}, rdload);
                                startDownload();
                            }else{
                                Toast mToast=Toast.makeText(MHDListActivity.this,"",Toast.LENGTH_SHORT);
                                mToast.setText("You must install Minecraft PE before you can download map.");
                                mToast.show();
                                }
                            
    			}else if(Uri.parse(feed.getItem(pos2).getVideourl()).getScheme().equals("market")){
                            // A market row opens its URI with ACTION_VIEW.
                            // ActivityNotFoundException means no installed app handles the URI,
                            // and a toast reports it.
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(feed.getItem(pos2).getVideourl()));
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast mToast=Toast.makeText(MHDListActivity.this,"",Toast.LENGTH_SHORT);
                                mToast.setText("Not found this map");
                                mToast.show();
                            }
                        }
   		}
                });
                               
                // On each change, the watcher rebuilds the visible rows from scratch. It does a
                // case-insensitive substring match of the query against title + " " + date. For
                // example, "sky" matches an item titled Skyblock with date Survival, because
                // "skyblock survival" contains it.
                inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                    String textsearch = inputSearch.getText().toString().toLowerCase();
                    int textLength = inputSearch.getText().length();
                    int size = feed.getItemCount();
                        posList.clear();
                        if(textLength>0){
                        for (int i = 0; i < size; i++) {
                                String TitleName = feed.getItem(i).getTitle() + " " +feed.getItem(i).getDate();
                                TitleName = TitleName.toLowerCase();
                                    // A combined string shorter than the query cannot contain it,
                                    // so this check only skips items that would fail anyway.
                                    if (textLength <= TitleName.length()) {
                                        if (TitleName.contains(textsearch)) {
                                            posList.add(i);
                                        }
                                    }
                        }
                        // Every change builds a new adapter, and with it a new ImageLoader, and
                        // the list scrolls back to the top.
                        feedpos2 = new Integer[posList.size()];
                            feedpos2 = posList.toArray(feedpos2);
                                lv.setAdapter(new CustomListAdapter(MHDListActivity.this,feedpos2));
                        }else{
                            // Empty text restores the full index array.
                            feedpos2 = feedpos;
                            lv.setAdapter(new CustomListAdapter(MHDListActivity.this,feedpos2));
                        }
                }
                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                } 
                @Override
                public void afterTextChanged(Editable arg0) {
                }
                });
                
                
                
                // Enter is consumed, so the default key handling does not run, and it also turns
                // off autoplay.
                inputSearch.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        handled = true;
                        autoplay = false;
                        }
                    return handled;
                } 
                });
                
                
                
                // Ad settings come from the last feed item, so this requires a non-empty feed:
                // with zero items the index is -1.
                ads_app = feed.getItem(feed.getItemCount()-1).getAds();
                ads_show = feed.getItem(feed.getItemCount()-1).getShow();
                ads_id = getResources().getString(R.string.admob_publisher_id);
                
                // Comparing from the literal side means a null ads_show simply disables ads. When
                // ads are off, interstitial stays null, and displayInterstitial checks the same
                // flag before touching it.
                if("true".equals(ads_show)){
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(ads_id);
        // Add the AdView to the view hierarchy.
        LinearLayout layout = findViewById(R.id.adLayout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // The first interstitial reuses the banner's request, so displayInterstitial has a loaded
        // ad to show on its first call.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id2));
        interstitial.loadAd(adRequest);
                }
        
                // The recommend page opens once for each token in ads_app equal to today's day of
                // month. With "1,15" it shows on the 15th, and "0" disables it. Each token must
                // parse as an integer, or Integer.valueOf throws.
                Calendar rightNow = Calendar.getInstance();
		int day = rightNow.get(Calendar.DATE);
		if(!ads_app.equals("0")){
			String[] dayshow = ads_app.split(",");
			for(String showfrom: dayshow){
				if(day==Integer.valueOf(showfrom)){
					showweb(getResources().getString(R.string.free_today),"Recommend",R.drawable.ic_launcher);
				}
			}
		}
                }
                
        }
        
        /**
         * Two ad slots used in turn: one is shown while the other loads.
         */
        private InterstitialAd interstitial;
        private InterstitialAd interstitial2;
	/**
	 * If the primary is loaded, a fresh secondary starts loading and the primary is shown.
	 * Otherwise the primary is recreated and starts loading, and the secondary is shown if one
	 * exists. Either way, one ad is always being prepared for the next call.
	 */
	public void displayInterstitial() {
		// Shows the loaded interstitial and prepares the other one.
		if ("true".equals(ads_show)){
		AdRequest adRequest = new AdRequest.Builder().build();
                if (interstitial.isLoaded()) {
                    interstitial2 = new InterstitialAd(this);
                    interstitial2.setAdUnitId(getResources().getString(R.string.admob_publisher_id2));
                    interstitial2.loadAd(adRequest);
		    interstitial.show();
		  }else{
                      interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getResources().getString(R.string.admob_publisher_id2));
                interstitial.loadAd(adRequest);
                      if (interstitial2 != null) {
                          interstitial2.show();
                      }
                  }
		}
	}
        
        /**
         * Encodes the search box text, shows a blocking progress dialog, starts AsyncLoadXMLFeed
         * and hides the keyboard. With showchart set, the task ignores textsearch.
         */
        private void searchmap(){
            
            try {
                // URLEncoder turns spaces into '+', so "sky block" becomes "sky+block". If
                // encoding throws, textsearch keeps its previous value.
                textsearch = URLEncoder.encode(inputSearch.getText().toString(),"utf-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
            
            pDialog = new ProgressDialog(this);        
            String textmessage;
            // The dialog says "Loading..." for chart loads and "Search..." for searches.
            if(showchart==true){
            textmessage = "Loading...";
            }else{
            textmessage = "Search...";
            }
            pDialog.setMessage(textmessage); 
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            
            new AsyncLoadXMLFeed().execute();
            
            
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
            
        }
        
        private void startDownload() {
            new DownloadFileAsync().execute(MapURL);
        }
        
        /**
         * Offers to launch the game after a successful unpack. The negative button opens the
         * package's launch intent, and the positive button only requests an interstitial.
         */
        private void playmcpe(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MHDListActivity.this);
        builder.setMessage("Do you want to play map "+Mapname+" on Minecraft?")
               .setTitle("Map Install Complete")
               .setCancelable(false)
               .setNegativeButton("Play this map",
                       new DialogInterface.OnClickListener() {
                   @Override
                public void onClick(DialogInterface dialog, int id) {
                       Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                       startActivity(launchIntent);
                }
               })
               .setPositiveButton("Install other map", new  DialogInterface.OnClickListener() {
                   @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    displayInterstitial();
                }
               });
        
        AlertDialog alert = builder.create();
        alert.show();
      }
        
      /**
       * Extracts every entry of path+zipname into path, which must end with a separator because
       * the two are concatenated. It returns false at the first IOException and true once all
       * entries are read.
       */
      private boolean unpackZip(String path, String zipname)
      {       
           InputStream is;
           ZipInputStream zis;
           try 
           {
               
               String filename;
               is = new FileInputStream(path + zipname);
               zis = new ZipInputStream(new BufferedInputStream(is));          
               ZipEntry mZipEntry;
               byte[] buffer = new byte[1024];
               int count;


               while ((mZipEntry = zis.getNextEntry()) != null) 
               {
                   filename = mZipEntry.getName();
                   
                   // Skip entries that would land outside the target folder
                   File target = new File(path + filename);
                   // Canonical paths resolve any "..", so an entry such as ../x, which would land
                   // outside path, fails the prefix test and is skipped.
                   if (!target.getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator)) {
                       continue;
                   }
                  
                   // Directory entries only create folders. A file entry whose parent folder does
                   // not exist makes FileOutputStream throw, which ends the unpack with false.
                   if (mZipEntry.isDirectory()) {
                     File fmd = new File(path + filename);
                     fmd.mkdirs();
                     continue;
                  }
                
                  FileOutputStream fout = new FileOutputStream(path + filename);
                  

                  // Copies the entry in 1024-byte chunks; read returns -1 at the end of the
                  // current entry, not the end of the archive.
                  while ((count = zis.read(buffer)) != -1) 
                  {
                       fout.write(buffer, 0, count);             
                  }
                       
                   fout.close();               
                   zis.closeEntry();
               }
              
               zis.close();
               
           } 
           catch(IOException e)
           {
               e.printStackTrace();
               return false;
           }
      
          return true;
        }
      
      
      /**
       * Asks whether to exit while offline. Yes stops and releases any playing audio, then
       * finishes; No reopens the local-worlds dialog, whose Close button calls back here while
       * still offline.
       */
      public void unconnect() {
            AlertDialog.Builder builder = new AlertDialog.Builder(MHDListActivity.this);
            builder.setMessage("Please connect internet!").setTitle("Do you want to exit?")
                    .setCancelable(false).setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id){
                            if (mMediaPlayer.isPlaying()) {
					mediaController.hide();
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				 }
                            finish();
                        }
                    })
         .setPositiveButton("No", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                        showoffline();
                  }});
            AlertDialog alert = builder.create();
         
            alert.show();
      }
      
      /**
       * Only checks that an active network exists, not that the internet is reachable.
       */
      private boolean isNetworkConnected() {
           ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                     NetworkInfo ni = cm.getActiveNetworkInfo();
    return (ni!=null);
      }
      
      /**
       * Performs a blocking GET and returns the HTTP status. It does network I/O, so it must not
       * run on the main thread.
       */
      public static int getResponseCode(String urlString) throws MalformedURLException, IOException {
        URL u = new URL(urlString); 
        HttpURLConnection huc =  (HttpURLConnection)  u.openConnection(); 
        huc.setRequestMethod("GET"); 
        huc.connect(); 
        return huc.getResponseCode();  
    }

        /**
         * Feed index of the last tapped row; the autoplay completion handler also uses it as a
         * cursor.
         */
        int pos2;
        @SuppressLint("NewApi")
        private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, Void> { 
                RSSFeed loaded;
                @SuppressLint("NewApi")
                @Override
                protected Void doInBackground(Void... params) {
                	DOMParser myParser = new DOMParser();
                        
                        if(showchart){
                            loaded = myParser.parseXml(RSSFEEDURL2);
                            showchart = false;
                        }else{
                            loaded = myParser.parseXml(RSSFEEDURL+textsearch);
                        }
                        
                	return null;
                }
                @Override
                protected void onPostExecute(Void result) { 
					super.onPostExecute(result);
					lv.invalidateViews();
					pDialog.dismiss();
                if(loaded == null){
                    Toast.makeText(MHDListActivity.this, "Could not load the maps.", Toast.LENGTH_LONG).show();
                    return;
                }
                feed = loaded;
            int size = feed.getItemCount();
                feedlist.clear();
                for(int i=0;i<size;i++){
                    feedlist.add(i);
                }
                
                feedpos = new Integer[feedlist.size()];
                feedpos = feedlist.toArray(feedpos);
                // As in onCreate, both arrays point to one array, so the list shows the whole new
                // feed.
                feedpos2 = feedpos;
                adapter = new CustomListAdapter(MHDListActivity.this,feedpos);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                }
        }
        
        @Override
	protected void onDestroy() {
		super.onDestroy();
                
                if (adapter != null) {
                // Clears the image cache owned by the current adapter; adapters replaced earlier
                // keep their own loaders.
                adapter.imageLoader.clearCache();
		adapter.notifyDataSetChanged();
                }
	}
        
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.main, menu);
                return true;
        }

  /**
   * Every branch returns true, including ids not listed here.
   */
  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.vip:
                    showweb(getResources().getString(R.string.more_app),"More App",R.drawable.more_app);
                    break;
		case R.id.action_settings:
			// Opens this app's store page via a market URI, and shows a toast if no app can handle
			// it.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Could not able to launch the market.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.feedback:
                    // The feedback email uses the message/rfc822 type so the chooser offers mail
                    // apps. If none exists, the exception is ignored.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getResources().getString(R.string.email)});
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback)+getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT   , getResources().getString(R.string.feedback) +  " : ");
                    try {
                    startActivity(Intent.createChooser(i, "ส่งเมล์"+getResources().getString(R.string.feedback)+"..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                    }
			break;
		case R.id.exit:
                    // Sends the user to the home screen before finishing, so the activity closes
                    // without returning to a previous screen.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
			break;
		case R.id.menu_share:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.text_share_msg_subject));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.text_share_msg_body));
                    startActivity(Intent.createChooser(sharingIntent,  getResources().getString(R.string.text_share_with)));
                    break;
		}
		return true;
	}
  
  
/**
 * Inner adapter that reads the enclosing activity's feed field directly. posSearch maps each row
 * to a feed index, and getItem and getItemId return the row position, not the feed item.
 */
class CustomListAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    String posTitle[];
	String posDate[];
	String posDuration[];
	String posImage[];
	String posDesc[];
	Integer posSearch[];
        
    public ImageLoader imageLoader;
    public CustomListAdapter(MHDListActivity a, Integer[] PosList) {
        layoutInflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(a.getApplicationContext());
		posSearch = PosList;
	}
  
    public int getCount() {
        return  posSearch.length;
    }
 
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
                View listItem = convertView;
		// Recycles convertView when given. Rows whose title is "-" skip binding, so a recycled row
		// keeps whatever the earlier item put in it.
		if (listItem == null)
                    listItem = layoutInflater.inflate(R.layout.list_item, null);
                
		if(!feed.getItem(posSearch[position]).getTitle().equals("-")){
                final ImageView iv = listItem.findViewById(R.id.thumb);
		final TextView tvTitle = listItem
		.findViewById(R.id.title);
		final TextView tvDate = listItem.findViewById(R.id.date);
                // ImageLoader fetches the thumbnail for the image view; the title and date are set
                // directly.
                imageLoader.DisplayImage(feed.getItem(posSearch[position]).getImageurl(), iv);
		tvTitle.setText(feed.getItem(posSearch[position]).getTitle());
		tvDate.setText("Map Type: "+feed.getItem(posSearch[position]).getDate());                
                }
                return listItem;
      }
}
  
	/**
	 * posList is scratch space for search results, cleared before each search. feedlist holds
	 * every index of the current feed.
	 */
	ArrayList<Integer> posList = new ArrayList<Integer>();
	ArrayList<Integer> feedlist = new ArrayList<Integer>();
        
        
        /**
         * The most recently shown web dialog. Custom-scheme links dismiss this one, so links act
         * on the latest dialog.
         */
        AlertDialog webalert;
        /**
         * Shows url in a WebView inside a non-cancelable dialog. The Close button has an empty
         * listener, but AlertDialog buttons dismiss the dialog anyway.
         */
        public void showweb(String url, String title,int iconid){
            
            AlertDialog.Builder alert = new AlertDialog.Builder(MHDListActivity.this);
            
            alert.setTitle(title);
                WebView webView = new WebView(MHDListActivity.this);
                // loadUrl configures the view, installs the custom-scheme handling and starts
                // loading, then returns the same view.
                webView = loadUrl(webView,url);
                alert.setView(webView);
                alert.setCancelable(false);
                alert.setIcon(iconid);    
                alert.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog,
                            int id) {
                    }
                });
                webalert = alert.create();  
                webalert.show();
        }
        
        /**
         * Enables JavaScript and DOM storage, turns page JavaScript dialogs into native dialogs,
         * intercepts the chart, search, map and market schemes, and starts loading url.
         */
        public WebView loadUrl(final WebView webview,String url){
        
        WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
                // to enable DOM storage
		webSettings.setDomStorageEnabled(true);
		webSettings.setLightTouchEnabled(true);
		
                webview.setVisibility(View.VISIBLE);
		webview.setBackgroundColor(Color.parseColor("#282828"));
                
                final Activity activity1 = this;
                webview.setWebChromeClient(new WebChromeClient(){

            // A single toast per page client is reused, so frequent progress callbacks update one
            // toast instead of queueing many. It is cancelled when progress reaches 100.
            Toast mToast = Toast.makeText(activity1, "", Toast.LENGTH_SHORT);
            
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mToast.setText("Wait... ");
                mToast.show();
                if (progress == 100) {
                    mToast.cancel();
                }
            }
       
            @Override
           public boolean onJsAlert(WebView view, String url,String message, final JsResult result)
           {
               // Returning true means the app handles the alert. result.confirm() must then be
               // called from the OK button, or the page stays blocked.
               new AlertDialog.Builder(activity1).setTitle("Register").setMessage(message)
               .setPositiveButton(android.R.string.ok,
                              new AlertDialog.OnClickListener()
                              {
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                      result.confirm();
                                  }
                        }).setCancelable(false).create().show();
              
                return true;
           };
           
           @Override
           public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
           {
               // OK confirms and Cancel cancels, so the page's confirm() returns true or false
               // accordingly.
               new AlertDialog.Builder(activity1).setTitle("Register").setMessage(message)
               .setPositiveButton(android.R.string.ok,
                              new AlertDialog.OnClickListener()
                              {
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                      result.confirm();
                                  }
                              })
               .setNegativeButton(android.R.string.cancel,
                              new AlertDialog.OnClickListener()
                              {
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                      result.cancel();
                                  }
                              })
               .create()
               .show();
              
               return true;
           };
           
           @Override
           public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
           {
               // The prompt layout holds a message view and an edit field prefilled with the
               // default value. OK returns the typed text, while Cancel or back dismissal cancels
               // the prompt.
               LayoutInflater inflater = LayoutInflater.from(activity1);
               final View v = inflater.inflate(R.layout.view, null);
               ((TextView) v.findViewById(R.id.textView1)).setText(message);
               ((EditText) v.findViewById(R.id.editText1)).setText(defaultValue);
              
               new AlertDialog.Builder(activity1).setTitle("Please fill in the correct information")
               .setView(v)
               .setPositiveButton(android.R.string.ok,
                              new AlertDialog.OnClickListener()
                              {
                                 public void onClick(DialogInterface dialog, int whichButton)
                                  {
                                     String value = ((EditText) v.findViewById(R.id.editText1)).getText().toString();
                                     result.confirm(value);
                                 }
                              })
                              .setNegativeButton(android.R.string.cancel,
                              new AlertDialog.OnClickListener()
                              {
                                  public void onClick(DialogInterface dialog, int whichButton)
                                  {
                                      result.cancel();
                                  }
                              })
                              .setOnCancelListener(
                              new DialogInterface.OnCancelListener()
                              {
                                  public void onCancel(DialogInterface dialog)
                                  {
                                      result.cancel();
                                  }
                              })
               .show();
               return true;
           }
            });
                
                webview.setWebViewClient(new WebViewClient() {
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Replaces any failed page with the bundled error page in the same view.
			webview.loadUrl("file:///android_asset/html/errorpage.html");
		}
		
		// Handles the custom link schemes and returns false for everything else, so the WebView
		// loads other links itself.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        
                    if(Uri.parse(url).getScheme().equals("chart")){
                    try
			{
                            showchart = true;
                            RSSFEEDURL2 = url.replace("chart://", "http://mcpe.maps.example/");
                            webalert.dismiss();
                            searchmap();
                            return true;
			}catch (android.content.ActivityNotFoundException anfe)
			{
			}
		}else if(Uri.parse(url).getScheme().equals("search")){
                        
                            String textsearch = url.replace("search://", "");
                            textsearch = textsearch.toLowerCase();
                            int textLength = textsearch.length();
                            int size = feed.getItemCount();
                                posList.clear();
                                if(textLength>0){
                                    for(int i=0;i<size;i++){
					String TitleName = feed.getItem(i).getDate().toLowerCase();
        			if(textLength<=TitleName.length())
 				{
	 			    if(TitleName.contains(textsearch))
    				        {
					posList.add(i);
    					}
 				}
				}
				feedpos2 = new Integer[posList.size()];
                                feedpos2 = posList.toArray(feedpos2);
				lv.setAdapter(new CustomListAdapter(MHDListActivity.this,feedpos2));
                            }else{
                                feedpos2 = feedpos;
                                lv.setAdapter(new CustomListAdapter(MHDListActivity.this,feedpos2));
                            }
                            // The filtered list is already set, so the dialog closes.
                            webalert.dismiss();
                    }else if(Uri.parse(url).getScheme().equals("map")){
                            try
                            {
                            MapURL = url.replace("map://", "http://");
                            // The name is empty because a link carries no title, so the progress
                            // and install dialogs show no map name.
                            Mapname = "";
                            Filename = MapURL.substring(MapURL.lastIndexOf('/')+1);
                            
                            File folder = new File(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds");
                            if(folder.exists()){
                            
                            int rdload;
				Random r = new Random();
				// nextInt(2) gives 0 or 1, so the interstitial delay is (0+5)*1000 = 5000 or
				// (1+5)*1000 = 6000 ms.
				rdload = (r.nextInt(2)+5)*1000;
                                    Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					public void run() {
                                        displayInterstitial();
						}
					}, rdload);
                                startDownload();
                            }else{
                                Toast mToast=Toast.makeText(MHDListActivity.this,"",Toast.LENGTH_SHORT);
                                mToast.setText("You must install Minecraft PE before you can download map.");
                                mToast.show();
                                }
                            return true;
			}catch (android.content.ActivityNotFoundException anfe)
			{
                            }
                        }else if(Uri.parse(url).getScheme().equals("market")) {
                            try
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                ((Activity) view.getContext()).startActivity(intent);
                                return true;
                            } catch (android.content.ActivityNotFoundException anfe)
			{
                                Uri uri = Uri.parse(url);
                                view.loadUrl("http://play.google.com/store/apps/"+uri.getHost() + "?"
				                        + uri.getQuery());
                        }
                    }else{
                                return false;
                           }
                           // Reached only after one of the catch blocks; false leaves the URL to
                           // the WebView's own loading.
                           return false;
                
                    }
                });
                
                webview.loadUrl(url);
                
                 return webview;
        }
        
        int fileselect = 0;
        /**
         * Checked row in the local-worlds list (-1 means none), and the track index when playback
         * steps through the Dance folder.
         */
        Integer selection = -1;
        /**
         * When true, starting the next offline track reopens the local-worlds dialog.
         */
        boolean dialogoffline = true;
        /**
         * When true, track completion steps to the next file in the Dance folder.
         */
        boolean offlineauto = false;
        /**
         * Lists each world folder with a readable label and offers to launch the game. When the
         * worlds folder is missing, no dialog appears at all.
         */
        public void showoffline(){

            String path = Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds";
            File f = new File(path);
            File[] file = f.listFiles();
            
            if(f.isDirectory()){
                if(file.length!=0){

                    List<String> listItems = new ArrayList<String>();
                    String line;

                    
                    for (File file2 : file) {
                        if (file2.isDirectory()) {
                            // The label is the first line of levelname.txt if that file exists.
                            // Otherwise it is the folder name, when level.dat exists. Folders with
                            // neither are left out.
                            File filecheck = new File(file2.getAbsolutePath()+"/levelname.txt");
                            // Reset for each folder so a previous world's label never carries
                            // over.
                            line = "";
                            if(filecheck.exists()==true){
                                try {
                                BufferedReader br = new BufferedReader(new FileReader(filecheck));
                                        line = br.readLine();
                                        br.close();
                                    } catch (IOException e) {
                                    }
                            }else{
                                filecheck = new File(file2.getAbsolutePath()+"/level.dat");
                                if(filecheck.exists()==true){
                                    line = file2.getPath();
                                    // Removing the worlds-folder prefix leaves only the folder
                                    // name, so .../minecraftWorlds/abc becomes abc.
                                    line = line.replace(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds/","");
                                }
                            }
                            
                            if(!"".equals(line)){
                            listItems.add(line);
                            }
                         }
                    }

CharSequence[] items1 = listItems.toArray(new CharSequence[listItems.size()]);

                        AlertDialog.Builder builderoffline = new AlertDialog.Builder(this);

                        builderoffline.setTitle("Your Map");
                        builderoffline.setIcon(R.drawable.folder);
                        builderoffline.setCancelable(false);
                        
                        builderoffline.setNegativeButton("Close",
                                new DialogInterface.OnClickListener() {
                                    // Offline, Close leads to the exit prompt. Online, it
                                    // dismisses the dialog, stops track changes from reopening it,
                                    // and requests an interstitial.
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(!isNetworkConnected()){
						unconnect();
                                        }else{
                                            dialogoffline = false;
                                            dialog.dismiss();
                                            displayInterstitial();
                                        }
                                    }
                                });
                        
                        // Any choice launches the game; the chosen index is not used.
                        builderoffline.setSingleChoiceItems(items1, selection, new DialogInterface.OnClickListener() {

  public void onClick(DialogInterface dialog2, int item) {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                                startActivity(launchIntent);
                        }});
                            
                        AlertDialog alertDialogmap = builderoffline.create();
                        alertDialogmap.show();
            
                    }else{
                    // Shown when the worlds folder exists but is empty. Its Close button behaves
                    // the same as above.
                    AlertDialog.Builder builderoffline = new AlertDialog.Builder(this);
                        builderoffline.setTitle("Your Map");
                        builderoffline.setMessage("Not found your map");
                        builderoffline.setIcon(R.drawable.folder);
                        builderoffline.setCancelable(false);
                        builderoffline.setNegativeButton("Close",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(!isNetworkConnected()){
					unconnect();
                                        }else{
                                        dialogoffline = false;
                                        dialog.dismiss();
                                        displayInterstitial();
                                        }
                                    }
                                });
                        builderoffline.show();
                    }
            }
        }
        

        /**
         * Downloads the map zip from aurl[0] into the worlds folder with a percentage dialog. It
         * then unpacks the zip, offers to play if unpacking worked, and deletes the zip either
         * way.
         */
        class DownloadFileAsync extends AsyncTask<String, String, String> {
            
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(MHDListActivity.this);
        mProgressDialog.setMessage("Download and Install Map "+Mapname);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... aurl) {
        int count;

        try {

            URL url = new URL(aurl[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            // getContentLength returns -1 when the server sends no length, which makes the
            // percentages below negative. A length of 0 makes the division throw, and the catch
            // below ends the download.
            int lengthOfFile = connection.getContentLength();
            Log.d("ANDRO_ASYNC", "filesize: " + lengthOfFile);

            File folder = new File(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds");
            // Creates only the last folder level; mkdir fails if its parents are missing.
            if (!folder.exists()) {
            folder.mkdir();
            }


            // openStream opens a second connection; the first one is used only to read the length.
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds/"+Filename);

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // total is a long, so total*100 cannot overflow on large files. For example,
                // 512000 of 2048000 bytes gives 51200000/2048000 = 25.
                publishProgress(""+(int)((total*100)/lengthOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {}
        
        return null;

    }
    protected void onProgressUpdate(String... progress) {
        Log.d("ANDRO_ASYNC",progress[0]);
        // Progress arrives as strings and is parsed back to the dialog's 0 to 100 value.
        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

    @Override
    protected void onPostExecute(String unused) {
        mProgressDialog.dismiss();
        
        // Unpacking runs here on the UI thread, after the progress dialog closes.
        boolean install = unpackZip(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds/",Filename);
        if(install==true){
            playmcpe();
        }
        
        File file = 
        new File(Environment.getExternalStorageDirectory()+"/games/com.mojang/minecraftWorlds/"+Filename);
        // The zip is deleted whether unpacking succeeded or not; the extracted world stays.
        file.delete();
        
        }
    }

        
@Override
@SuppressLint("NewApi")
public void onBackPressed() {
        
         // Back asks for confirmation instead of leaving at once. Yes finishes, and No closes the
         // dialog.
         new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(this.getResources().getString(R.string.app_name))
         .setMessage("Do you want to exit?")
         .setPositiveButton("Yes",
         new DialogInterface.OnClickListener() {
   @Override
        public void onClick(DialogInterface dialog, int which) {
           MHDListActivity.this.finish();
        }

  })
   .setNegativeButton("No", null).show();

}
        
        /**
         * Plays SongURL: it shows a loading dialog, makes a new controller, releases any previous
         * player and prepares a new one asynchronously. Playback starts in onPrepared, and the
         * completion listener may call playsong again for the next track.
         */
        public void playsong(){
            
            try {
            pDialog = new ProgressDialog(MHDListActivity.this);
        pDialog.setTitle(Songname);
        pDialog.setMessage(getResources().getString(R.string.loading));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        pDialog.show();
            
            
            mediaController = new MediaController(MHDListActivity.this); 	     
            mediaController.setMediaPlayer(MHDListActivity.this);
			mediaController.setAnchorView(findViewById(R.id.songplayer));
                            // The old player is stopped only if playing, but always released and
                            // dropped, so two players never exist at once.
                            if(mMediaPlayer!=null) {
				  if (mMediaPlayer.isPlaying()) 
                                      mMediaPlayer.stop();
				  mMediaPlayer.release();
				  mMediaPlayer = null;
			   }
			   mMediaPlayer = new MediaPlayer();
			   mMediaPlayer.setDataSource(SongURL);
			   mMediaPlayer.prepareAsync();
			   mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                   
               mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            /** Called when media player is done preparing. */
                        public void onPrepared(MediaPlayer player) {
                        mHandler.post(new Runnable() {
				@Override
				public void run() {
					   pDialog.dismiss();
					   mediaController.show(); 
					   mMediaPlayer.start();
					  }
				});
                        }
               });

                    mMediaPlayer.setOnErrorListener(mOnErrorListener);
                    
                    // On completion, offline mode moves through the Dance folder and autoplay mode
                    // through the feed. The two checks are independent, so both can run.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        if(offlineauto == true){
                        String path = Environment.getExternalStorageDirectory().toString()+"/Dance";
                        File f = new File(path);        
	                File[] file = f.listFiles();
                        // The index advances before the bounds check. With 3 files and selection
                        // 2, it becomes 3, which is not below 3, so it resets to 0 and offline
                        // autoplay stops.
                        selection++;
                        if(selection<file.length){
                        SongURL = file[selection].getPath();
			Songname = file[selection].getName().replace(".mp3","");
			playsong();
                        if(dialogoffline == true){
                            showoffline();
                        }
                        }else{
                            selection = 0;
                            offlineauto = false;
                        }
                        }
                        if(autoplay == true){
                            // Moves to the next feed index and plays that item's URL and title.
                            // Otherwise pos2 resets to 0 and autoplay stops.
                            if(pos2<feed.getItemCount()){
                                pos2++;
                            SongURL = feed.getItem(pos2).getVideourl();
                            Songname = feed.getItem(pos2).getTitle();
                            playsong();
                            }else{
                                pos2 = 0;
                                autoplay = false;
                            }
                        }
                    }
                    });

        } catch (Exception e) {
             e.printStackTrace(); 
        }
        }
    
    
    // Restarts the activity without animation when playback fails
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
	Intent intent = getIntent();
	// The transition is overridden both before finish and after it, so neither the close nor the
	// reopen animates.
	overridePendingTransition(0, 0);
	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	finish();
	overridePendingTransition(0, 0);
	startActivity(intent);
	
	   return true;
	}
	};
        
        /**
         * The MediaPlayerControl methods delegate to mMediaPlayer, so they assume it is non-null
         * while the controller is visible.
         */
        @Override
	public void start() {
           mMediaPlayer.start();
	}
 
	@Override
	public void pause() {
            mMediaPlayer.pause();
	}
 
	@Override
	public int getDuration() {
           return mMediaPlayer.getDuration();
	}
 
	@Override
	public int getCurrentPosition() {
           return mMediaPlayer.getCurrentPosition();
	}
 
	@Override
	public void seekTo(int i) {
           mMediaPlayer.seekTo(i);
	}
 
	@Override
	public boolean isPlaying() {
           return mMediaPlayer.isPlaying();
	}
 
	@Override
	public int getBufferPercentage() {
           // Always reports 0% buffered, so the controller shows no buffering progress.
           return 0;
	}
 
	@Override
	public boolean canPause() {
           // Pause and both seek directions always report true, so the controller shows all its
           // buttons.
           return true;
	}
 
	@Override
	public boolean canSeekBackward() {
           return true;
	}
 
	@Override
	public boolean canSeekForward() {
           return true;
	}

	@Override
	public int getAudioSessionId() {
           return mMediaPlayer.getAudioSessionId();
	}
        
    
    
	/**
	 * Shows a loading dialog, then does all its work in onPostExecute on the UI thread;
	 * doInBackground does nothing. It builds a fresh controller and player and prepares the player
	 * synchronously.
	 */
	private class StreamVideo extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MHDListActivity.this);
			pDialog.setTitle(Songname);
			pDialog.setMessage(getResources().getString(R.string.loading)); 
			pDialog.setIndeterminate(false);
			pDialog.show();                        
		}

		@Override
		protected Void doInBackground(Void... params) {
			
		return null;
		}
                

		@Override
		protected void onPostExecute(Void args) {
			try {
			   mediaController = new MediaController(MHDListActivity.this); 	     
			   mediaController.setMediaPlayer(MHDListActivity.this);
			   mediaController.setAnchorView(findViewById(R.id.songplayer));
                           
			   mMediaPlayer = new MediaPlayer();
			   mMediaPlayer.setDataSource(SongURL);
			   // prepare() blocks until the source is ready, and it runs on the UI thread here.
			   mMediaPlayer.prepare();
			   mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                           
                    /**
                    * Called when media player is done preparing.
                    */
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        public void onPrepared(MediaPlayer player) {
                               mHandler.post(new Runnable() {
				   public void run() {
				   pDialog.dismiss();
				   mediaController.show(); 
				   mMediaPlayer.start();}});
                       }
                    });
                    
                    mMediaPlayer.setOnErrorListener(mOnErrorListener);
                    
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                    }
                    });

		} catch (Exception e) {
		     e.printStackTrace(); 
		}
  
	}
    }    
            
        private static final int BUFFER_SIZE = 0;
        
}
