/*
 * Shows the online help page. onCreate checks network availability with NetworkUtils, and with no
 * network it shows a short toast and finishes. With a network it runs loadHttpUrl, which sends a
 * GET to the help URL on a background thread and, only on HTTP 200, has the WebView load the same
 * URL on the UI thread. Any other response code is printed to standard output and the page stays
 * blank.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.R;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.mobyan.commentapi.NetworkUtils;
import net.mobyan.logApi.logError;

public class HelpActivity extends Activity {
    WebView web_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The network check decides whether the layout is set at all; on the offline path
            // finish is called without setContentView.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                setContentView(R.layout.activity_help);

                web_content = (WebView) findViewById(R.id.web_content);
                loadHttpUrl loadUrl = new loadHttpUrl();
                loadUrl.execute();
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.tst_unsuccess), Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        } catch (Exception e) {
            logError.getInstance().LogError(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu has nothing to show.
        return true;
    }

    /**
     * Probes the help URL before loading it, so on success the page is requested twice: once by
     * this connection and once by the WebView.
     */
    class loadHttpUrl extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(
                        getString(R.string.url_help_link));
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                con.setRequestMethod("GET");
                // connect and getResponseCode run on the background thread because Android does
                // not allow network calls on the UI thread.
                con.connect();

                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The WebView may only be used on the UI thread. Load errors inside it are
                    // shown to the user as a short toast with the error description.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            web_content.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onReceivedError(WebView view,
                                        int errorCode, String description,
                                        String failingUrl) {
                                    Toast.makeText(getApplicationContext(),
                                            description, Toast.LENGTH_SHORT).show();
                                }
                            });
                            web_content
                                    .loadUrl(getString(R.string.url_help_link));
                        }
                    });
                } else {
                    System.out.println("url is not available");
                }
                // The probe connection is closed on both the 200 and non-200 paths; an IOException
                // skips this and is only logged.
                con.disconnect();
            } catch (MalformedURLException e) {
                logError.getInstance().LogError(e);
            } catch (IOException e) {
                logError.getInstance().LogError(e);
            }
            // The Void result means nothing is passed on to onPostExecute.
            return null;
        }
    }
}
