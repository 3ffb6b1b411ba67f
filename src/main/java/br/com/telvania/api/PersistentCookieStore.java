package br.com.telvania.api;

import android.content.Context;

import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Logger;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Persistent Cookie Store, saves the cookies in the shared preferences
 *
 */
public class PersistentCookieStore implements CookieStore {

	private Context context;
	public static final String COOKIE_KEY = "_cookie_"; 

	/**
	 * constructor
	 */
	public PersistentCookieStore(Context context) {
		this.context = context;
	}	

	/**
	 * save cookie in the shared preferences
	 */
	@Override
	public void add(URI uri, HttpCookie cookie) {	
		Logger.i("Receiving Cookie:", cookie.toString());
		
		// The first non-empty usedCampaignCodes wins. Later values are ignored until removeAll
		// clears it.
		if(cookie.getName().equals("usedCampaignCodes")){
			String usedCampaignCodes = SharedPreferencesManager.getString(context,COOKIE_KEY
					+ "usedCampaignCodes", ""); 
			
			if(usedCampaignCodes.length() > 0 )
				return;
		}
		
		// an expired cookie means the server deleted it
		if(cookie.hasExpired()){
			SharedPreferencesManager.remove(context, COOKIE_KEY + cookie.getName());
			return;
		}
		
		//saving the cookie
		SharedPreferencesManager.putString(context, COOKIE_KEY + cookie.getName(), cookie.getValue());
	}

	/**
	 * returns no cookies per URI
	 */
	@Override
	public List<HttpCookie> get(URI uri) {
		// Returns nothing for any URI, so CookieManager sends no stored cookies from here.
		return new ArrayList<>();
	}

	/**
	 * remove all stored cookies
	 */
	@Override
	public boolean removeAll() {
		Logger.i("removeAllCookies");
		
		Map<String, ?> allEntries = SharedPreferencesManager.getAll(context);
		
		// Removes only "_cookie_" keys. Other preferences stay.
		for (String key : allEntries.keySet()) {
			if (key.startsWith(COOKIE_KEY)) {
				SharedPreferencesManager.remove(context, key);
			} 
	    }
		return true;
	}

	/**
	 * return a list of all stored cookies
	 */
	@Override
	public List<HttpCookie> getCookies() {
		List<HttpCookie> lstCookies = new ArrayList<>();
		
		Map<String, ?> allEntries = SharedPreferencesManager.getAll(context);
		
		for (String key : allEntries.keySet()) {
			if (key.startsWith(COOKIE_KEY)) {
				lstCookies.add(new HttpCookie(key.replace(COOKIE_KEY, ""), 
						SharedPreferencesManager.getString(context, key, "")));
			} 
	    }
		return lstCookies;
	}

	/**
	 * URIs are not stored; always returns null
	 */
	@Override
	public List<URI> getURIs() {
		Logger.i("getURIsCokkie");
		// Callers must handle null here, not an empty list.
		return null;
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// Nothing is removed; always reports false.
		Logger.i("removeCookie",cookie.getName());
		return false;
	}
}
