/*
 * Builds the OkHttp clients used for API calls. createOkHttpClient sets TLS, redirects, a 30
 * second read timeout, a logging interceptor and a process-wide cookie manager backed by
 * PersistentCookieStore. okClient then wraps that client with a first interceptor around every
 * call. That interceptor prunes stored visitor cookie entries, lets the caller's
 * RequestInterceptor rewrite the request, records the server's Date header and turns any
 * unsuccessful response into a RetrofitError. State is shared through SharedPreferencesManager,
 * where cookies live under the _cookie_ prefix and the visitor cookie expiration has its own key.
 */
package br.com.telvania.api;

import android.content.Context;

import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.CustomHttpLoggingInterceptor;
import br.com.telvania.utils.Utils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Utility for creating and configuring http clients.
 */
public final class HttpClient {
	
	private HttpClient() {
		
	}
	
	static OkHttpClient okClient(final Context context, final RequestInterceptor interceptor) {
		OkHttpClient okHttpClient = createOkHttpClient(context);
		// Inserted at index 0 so it runs ahead of the logging interceptor that createOkHttpClient
		// appended.
		okHttpClient.interceptors().add(0, new Interceptor() {
			@Override public Response intercept(Chain chain) throws IOException {
				// Prunes stored visitor cookie entries before each request is sent.
				clearAkamaiCookies(context);
				Request request = interceptor.intercept(chain.request());
				Response response = chain.proceed(request);
				
				String serverDate = response.header("Date");
				
				// A missing or unparseable Date header is swallowed so it never fails the call;
				// otherwise the server time is stored in milliseconds.
				try {
					Date date = Utils.convertStringDateToDateObject(serverDate, null);
					
					if (date != null) {
						SharedPreferencesManager.setDateServer(context, date.getTime());
					}
				} catch (Exception ignored) {
				}
				
				if (!response.isSuccessful()) {
					// The response is discarded by the throws below, so its body is closed here to
					// free the connection.
					response.body().close();
					if (response.code() == 502) {
						clearNavigationCookies(context);
					} else if (response.code() == 503) {
						// A 503 may carry the visitor cookie and a cache key pointing at the
						// waiting room page.
						List<String> cookies = response.headers("Set-Cookie");
						String location = response.header("X-Cache-Key");

						if (!cookies.isEmpty()) {
							// only the first visitor cookie sets the expiration date
							for (String cookie : cookies) {
								if (cookie.contains("akavpwr_vpappns")) {
									// The expiration is written only while the stored value reads
									// 0, so a repeated 503 does not move an existing expiration
									// forward.
									if (SharedPreferencesManager.getLong(
											context, "akavpwr_vpappns_expiration_date") == 0) {
										Utils.setCookieExpirationDate(context, cookie,
												serverDate);
									}

									break;
								}
							}
						}


						// When the cache key names vpwaitingroom.html, the error gets kind VISITOR
						// with the request URL as extra, so callers can tell it from an ordinary
						// HTTP failure.
						if (!Utils.isNullOrEmpty(location) && location.contains(
								"vpwaitingroom.html")) {
							throw new RetrofitError(response.message(),
									request.urlString(), true);
						}
					}

					// Every other unsuccessful status ends here as kind HTTP, including a 502
					// after its cleanup and a 503 without the waiting room key.
					throw new RetrofitError(response.message(), true);
				}
				
				return response;
			}
		});
		return okHttpClient;
	}
	
	public static OkHttpClient createOkHttpClient(Context context) {
		final CookieManager cookieManager = new CookieManager(new
				PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
		// Sets the process-wide default handler, so each call replaces the one installed by the
		// previous client.
		CookieHandler.setDefault(cookieManager);
		
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setFollowSslRedirects(true)
				.setSslSocketFactory(SSLContext.getSslSocketFactory())
				.setHostnameVerifier(SSLContext.getHostnameVerifier())
				.setCookieHandler(cookieManager)
				.setFollowRedirects(true);
		okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);

		CustomHttpLoggingInterceptor loggingInterceptor = new CustomHttpLoggingInterceptor();
		loggingInterceptor.setLevel(CustomHttpLoggingInterceptor.Level.NONE);
		okHttpClient.interceptors().add(loggingInterceptor);

		return okHttpClient;
	}
	
	/**
	 * Drops cookies that PersistentCookieStore saved under names starting with mi or
	 * productsNavigated; called on a 502.
	 */
	private static void clearNavigationCookies(Context context) {
		Map<String, ?> all = SharedPreferencesManager.getAll(context);
		
		for (String item : all.keySet()) {
			if (item.startsWith("_cookie_mi") || item.startsWith(
					"_cookie_productsNavigated")) {
				SharedPreferencesManager.remove(context, item);
			}
		}
	}
	
	public static void clearAkamaiCookies(Context context) {
		Map<String, ?> all = SharedPreferencesManager.getAll(context);

		for (String item : all.keySet()) {
			// Matches by substring because stored cookie keys carry the _cookie_ prefix, and
			// excludes the expiration key itself. A stored expiration of 0 is below any current
			// time, so a cookie with no recorded expiration is removed.
			if (!item.equals("akavpwr_vpappns_expiration_date") && item.contains(
					"akavpwr_vpappns")) {
				long expDate = SharedPreferencesManager.getLong(context,
						"akavpwr_vpappns_expiration_date");

				if (expDate < System.currentTimeMillis()) {
					SharedPreferencesManager.remove(context, item);
					SharedPreferencesManager.remove(context,
							"akavpwr_vpappns_expiration_date");
				}
			}

			// akavpau_vpappns entries are removed on every call, whatever their age.
			if (item.contains("akavpau_vpappns")) {
				SharedPreferencesManager.remove(context, item);
			}
		}
	}
	
}
