/*
 * Tests of the help screen opened by menu item 7. With a server answering at the url_help_link
 * address, the WebView loads that link. With no active network, a toast reports failure and the
 * screen finishes.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HelpTest extends Screens {
	@Test
	public void helpLoadsThePageWhenItAnswers() throws Exception {
		final String link = RuntimeEnvironment.getApplication().getString(R.string.url_help_link);
		URL url = new URL(link);
		// The server binds the host and port parsed from the link, and its handler answers 200
		// with no body (length -1).
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		// The server is stopped in finally, so its port is released even when the assertion fails.
		try {
			HelpActivity help = menuItem(7);
			assertEquals(link, shadowOf((WebView) help.findViewById(R.id.web_content)).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void helpWithoutANetworkSaysSoAndCloses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network set, the help screen sees itself offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HelpActivity help = menuItem(7);
		assertEquals(app.getString(R.string.tst_unsuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(help.isFinishing());
	}
}
