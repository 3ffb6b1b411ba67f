package com.lordatra.smi.discovery;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lordatra.smi.NetworkChangeReceiver;
import com.lordatra.smi.SmiSdk;
import com.lordatra.smi.core.EntryOwner;
import com.lordatra.smi.core.PrefsHolder;
import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.core.SmiHttpClient;
import com.lordatra.smi.eventregister.EventKeys;
import com.lordatra.smi.eventregister.EventNames;
import com.lordatra.smi.eventregister.EventTypes;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoveryThread extends Thread {
	private static final String LOG_TAG = "GlobalDiscovery";
	/**
	 * Lookup table read by decodeString; offsets and lengths of the strings are passed in by each
	 * caller, so entries must not be reordered.
	 */
	private static final byte[] encodedStrings = { 57, -55, 64, 43, 6, -6, 6, 7, -3, -3, -18, 10, -7, 0, 5, -7, -8, -13, -1, 3, 47, -84, -2, 18, -20, -2, 1, 82, -36, -45, 10, -2, 68, -27, 25, 4, -2, 3, -6, -4, 12, 0, -12, 75, -69, -6, -11, 15, -13, -8, 16, -14, -8, 88, -69, 2, -20, 18, 64, -86, 4, 11, 2, -20, 14, 0, 67, -88, 13, -12, 11, 71, -70, -14, -1, 2, -4, 81, -83, 12, -15, 2, 0, 0, -6, 13, -15, -1, -9, -10, -3, 14, -8, 12, -8, 2, 7, -14, 10, -3, 2, 67, -70, -14, -1, 2, -4, 55, 25, 2, 67, -86, 4, 11, 2, -20, 14, 0, -12, 11, -13, 1, -3, -13, 10, -2, 18, -20, 18, -4, -12, 11, -13, 1, -3, -14, -1, 2, -4, 18, -15, -7, 11, 7, -13, 5, -21, -9, -10, 14, -3, -8, 13, -18, -6, -4, 12, 0, -12, 75, -69, -6, -11, 15, -13, -8, 16, -14, -8, 88, -86, 2, 5, 75, 2, 67, -84, -2, 18, -20, -2, 1, 82, -80, 3, -14, -1, 2, -4, 18, -13, 5, -21, -13, 2, -1, 6, 1, -18, 4, -4, 2, 67, -84, -3, 17, -1, -3, -15, -1, 12, -16, 8, -20, 77, -79, 2, 67, -84, -2, 18, -18, -3, 14, 0, 7, -15, -1, 17, -7, 1, -12, 10, -18, 4, -13, -1, 3, 53, 10, -1, -54, -6, -11, 15, -13, -8, 16, -14, -8, 74, -54, -10, -4, -7, 16, -10, 3, 58, -55, 2, -20, 18, -13, 3, 58, -54, -13, 1, 61, -72, 69, 6, 10, 2, -6, -10, 0, 8, -38, -4, 12, 0, -12, 39, -38, -11, 15, -13, -8, 16, -14, -8, -83, 12, -13, 80, -75, -10, 3, 0, 51, 25, 21, -20, 70, -72, 6, -6, 6, -6, -4, 12, 0, -12, 75, -69, -6, -11, 15, -13, -8, 16, -14, -8, 88, -83, 12, -15, 2, 0, 0, -6, 13, 42, 25, 21, -3, 0, 2, 13, -14, -5, 12, 5, -3, -15, -2, -1, -3, -11, 3, 2, 67, -71, 4, -9, -4, 6, 0, 2, 67, -81, 14, -18, -2, 13, 68, -84, -3, 17, -1, -3, -15, -1, 12, -16, 8, -6, -4, 12, 0, -12, 75, -69, -6, -11, 15, -13, -8, 16, -14, -8, 88, -74, -11, 82, -71, 4, -9, -4, 6, 0, 41, 25, 2, 16, -13, 9, -1, -11, -2, 10, 11, 4, 7, -8, 0, 8, 1, -21, 1, 13, 2, -20, 18, -13, 3, 59, -71, 13, 1, -19, 2, 12, 55, -63, 5, -21, -14, 9, -15, 2, 5, 4, 4, -11, 4, -6, -4, 12, 0, -12, 75, -69, -6, -11, 15, -13, -8, 16, -14, -8, 88, -83, 12, -15, 2, 0, 0, -2, -5, 13, 68, -81, 14, -18, -2, 9, -6, 6, 70, -71, 4, -9, -4, 6, 0, 41, 25, -9, 10, -4, 0, 4, -7, -14, -1, 2, -4, 18, -13, 5, -21, -16, -1, 38, -28, 9, -1, -11, -2, 10, 66, -81, 14, -18, -2, 9, -6, 6, 70, -71, 4, -9, -4, 6, 0, 41, 25, -20, -1, 1, -7 };
  private static int keyOffset = 14;
	private static int maxAttempts = 3;
	private static boolean serverFlag = false;

	private int attempt = 0;
	private int serverCode = -2;

	private final Context context;

	public DiscoveryThread(Context context) {
		this.context = context;
	}

	/**
	 * Produces destLen + 1 chars starting at 118 - seed; each next char is the previous one minus
	 * the next table entry minus 1. For example, destLen 5 gives 6 chars.
	 */
	private static String decodeString(int srcPos, int seed, int destLen) {
		int len = destLen + 1;
		byte[] encoded = encodedStrings;
		int value = 118 - seed;
		int offset = srcPos + 4;
		byte[] result = new byte[len];
		if (encoded == null) {
			value = -(len - 1) + value - 1;
		}
		int pos = 0;
		while (true) {
			result[pos] = (byte)value;
			if (pos == len - 1) {
				// The hibyte of 0 maps each byte to a char in the range 0 to 255.
				return new String(result, 0);
			}
			offset++;
			value = -encoded[offset] + value - 1;
			pos++;
		}
	}

	/**
	 * Schedules a broadcast to NetworkChangeReceiver.
	 * @param discoveryTtl time in milliseconds at which the alarm fires
	 */
	private void scheduleAlarm(final long discoveryTtl) {

		// Copies the target instant field by field into a fresh calendar, so the alarm fires at
		// discoveryTtl itself.
		Calendar discoveryTime = new GregorianCalendar();
		discoveryTime.setTimeInMillis(discoveryTtl);

		Calendar updateTime = new GregorianCalendar();

		updateTime.set(Calendar.YEAR,
				discoveryTime.get(Calendar.YEAR));
		updateTime.set(Calendar.HOUR_OF_DAY,
				discoveryTime.get(Calendar.HOUR_OF_DAY));
		updateTime.set(Calendar.MINUTE, discoveryTime.get(Calendar.MINUTE));
		updateTime.set(Calendar.SECOND, discoveryTime.get(Calendar.SECOND));
		updateTime.set(Calendar.MILLISECOND,
				discoveryTime.get(Calendar.MILLISECOND));
		updateTime.set(Calendar.DAY_OF_MONTH,
				discoveryTime.get(Calendar.DAY_OF_MONTH));
		updateTime.set(Calendar.MONTH,
				discoveryTime.get(Calendar.MONTH));

		Intent intent = new Intent(context, NetworkChangeReceiver.class);
		intent.setAction(decodeString(encodedStrings[18], encodedStrings[4], encodedStrings[11]));
		// The fixed request code and FLAG_CANCEL_CURRENT make each call replace the previously
		// scheduled discovery alarm rather than add another one.
		PendingIntent networkAlarmIntent = PendingIntent.getBroadcast(context, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(decodeString(226, encodedStrings[303], encodedStrings[35]));
		// RTC does not wake the device, so a due alarm is delivered at the next wake-up.
		alarmManager.set(AlarmManager.RTC, updateTime.getTimeInMillis(), networkAlarmIntent);
	}

	/**
	 * Saves the failed discovery status in SharedPref
	 * @param primaryUrl value stored when not null
	 */
	private void persistStatus(final String primaryUrl) {

		SharedPreferences preferences = PrefsHolder.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		int appResponse = SmiHttpClient.getStatusCode();
		// Failure details are written only when the last HTTP status is not 200. A serverCode of
		// -2 means no code was read from the server.
		if (HttpURLConnection.HTTP_OK != appResponse) {

			editor.putInt(decodeString(180, encodedStrings[205], encodedStrings[212]), appResponse);

			if (-2 != serverCode) {
				editor.putInt(decodeString(485, encodedStrings[205], keyOffset), serverCode);
			}

			if (null != primaryUrl) {
				editor.putString(decodeString(130, encodedStrings[205], encodedStrings[40]), primaryUrl);
			}

			SdkState.applyPreferences(preferences);

			editor.apply();
			editor.commit();

			decodeString(274, encodedStrings[20], keyOffset);
			decodeString(33, encodedStrings[47], encodedStrings[20] + 1);
		}
	}

	private void saveConfig(final String baseUrl, final String newSid, final String newApik, final String newSkip, final String nretryDelay, final long discoveryTtl, final JSONObject urlList) {

		//get sharred prefs

		SharedPreferences preferences = PrefsHolder.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

        // The in-memory token is replaced before persisting, so it reflects the response even if
        // storage below throws.
        SdkState.tokenInfo = null;
		SdkState.tokenInfo = new TokenInfo(baseUrl,
				newSid,
				newApik,
				newSkip,
				nretryDelay,
				discoveryTtl);

		//put values
		try {
			AesCipher aes = new AesCipher(decodeString(418, encodedStrings[23], encodedStrings[50]));

			// Each value is stored only when it is longer than 8 chars; it is trimmed, then
			// encrypted. Shorter or null values keep whatever was stored before.
			if ((null != baseUrl) && (8 < baseUrl.length())) {
				editor.putString(decodeString(0x201 | keyOffset, encodedStrings[7], encodedStrings[55]), aes.encrypt(baseUrl.trim()));
			}

			if ((null != newSid) && (8 < newSid.length())) {
				editor.putString(decodeString(400, encodedStrings[26], encodedStrings[19]), aes.encrypt(newSid.trim()));
			}

			if ((null != newApik) && (8 < newApik.length())) {
				editor.putString(decodeString(343, encodedStrings[303], encodedStrings[35]), aes.encrypt(newApik.trim()));
			}

			if ((null != newSkip) && (8 < newSkip.length())) {
				editor.putString(decodeString(332, encodedStrings[35], encodedStrings[19]), aes.encrypt(newSkip.trim()));
			}

			if ((null != nretryDelay) && (8 < nretryDelay.length())) {
				editor.putString(decodeString(188, -encodedStrings[432], encodedStrings[212]), aes.encrypt(nretryDelay.trim()));
			}

			// -1 means the response had no TTL, and nothing is written. 0 is stored as is, with no
			// alarm.
			if (-1L != discoveryTtl) {
				if (0L == discoveryTtl) {
					editor.putLong(decodeString(0x120 | keyOffset, encodedStrings[4], encodedStrings[19]), discoveryTtl);
				} else {
					// TTL arrives in minutes and is stored as an absolute time. For example, 60
					// gives now + 3,600,000 ms.
					long ttl = System.currentTimeMillis() + discoveryTtl * 60 * 1000;

					editor.putLong(decodeString(0x120 | keyOffset, encodedStrings[4], encodedStrings[19]), ttl);

					//setup the alarm

					scheduleAlarm(ttl);
				}
			}

			if (null != urlList) {
				editor.putString(decodeString(encodedStrings[408], encodedStrings[408], encodedStrings[19]), urlList.toString());
			}
		} catch (Exception e) {
			decodeString(274, encodedStrings[20], keyOffset);

			e.getMessage();

		}

		//remove

		if (preferences.contains(decodeString(180, encodedStrings[205], encodedStrings[212]))) {
			editor.remove(decodeString(180, encodedStrings[205], encodedStrings[212]));
		}

		if (preferences.contains(decodeString(485, encodedStrings[205], keyOffset))) {
			editor.remove(decodeString(485, encodedStrings[205], keyOffset));
		}

		editor.apply();
		editor.commit();

		Log.i(SmiSdk.TAG, decodeString(104, encodedStrings[47], encodedStrings[408]));
	}

	@SuppressLint("NewApi")
	private void handleResponse(final JSONObject response) {
		String primaryUrl = null;

		//reponse

		try {
			// serverCode keeps its previous value when the key is absent or unreadable; run uses
			// it to decide on a retry.
			if (response.has(decodeString(118, -encodedStrings[432], encodedStrings[19]))) {
				serverCode = response.getInt(decodeString(118, -encodedStrings[432], encodedStrings[19]));

				Log.i(SmiSdk.TAG, decodeString(keyOffset | 0x51, encodedStrings[47], encodedStrings[408]) + serverCode);
			}

			if (response.has(decodeString(0x190 | keyOffset, -encodedStrings[432], encodedStrings[35]))) {
				primaryUrl = response.getString(decodeString(0x190 | keyOffset, -encodedStrings[432], encodedStrings[35]));
			}
		} catch (JSONException e) {
			decodeString(274, encodedStrings[20], keyOffset);
			decodeString(443, encodedStrings[47], encodedStrings[334]);
		}

		//get sharred prefs

		SharedPreferences preferences = PrefsHolder.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		//save

		int appResponse = SmiHttpClient.getStatusCode();
		// Same failure bookkeeping as persistStatus. It only runs when the last HTTP status is not
		// 200.
		if (HttpURLConnection.HTTP_OK != appResponse) {

			editor.putInt(decodeString(180, encodedStrings[205], encodedStrings[212]), appResponse);

			if (-2 != serverCode) {
				editor.putInt(decodeString(485, encodedStrings[205], keyOffset), serverCode);
			}

			if (null != primaryUrl) {
				editor.putString(decodeString(130, encodedStrings[205], encodedStrings[40]), primaryUrl);
			}

			SdkState.applyPreferences(preferences);

			editor.apply();
			editor.commit();

			decodeString(274, encodedStrings[20], keyOffset);
			decodeString(33, encodedStrings[47], encodedStrings[20] + 1);
		}
	}

    /**
     * Returns the flag from the latest parsed response. It is false until a response carries it,
     * and is shared by all instances.
     */
    protected static boolean isEnabled() {
        return serverFlag;
    }
    
    private static String normalizeOperator(String operator)
    {
        // Null becomes an empty string. The first matching substring wins, so branch order
        // matters. The caller lowercases the input first.
        if (null == operator) {
            operator = "";
        } else if (operator.contains(decodeString(-encodedStrings[78], encodedStrings[303], encodedStrings[14]))) {
            operator = decodeString(-encodedStrings[78], encodedStrings[303], encodedStrings[14]);
        } else if (operator.contains(decodeString(267, encodedStrings[13], encodedStrings[7]))) {
            operator = decodeString(267, encodedStrings[13], encodedStrings[7]);
        } else if (operator.contains(decodeString(keyOffset | 0x10, encodedStrings[68], encodedStrings[19]))) {
            operator = decodeString(keyOffset | 0x10, encodedStrings[68], encodedStrings[19]);
        } else if (operator.contains(decodeString(encodedStrings[53], encodedStrings[35], encodedStrings[7]))) {
            operator = decodeString(encodedStrings[53], encodedStrings[35], encodedStrings[7]);
        } else if (operator.contains(decodeString(keyOffset | 0x80, encodedStrings[303], encodedStrings[14]))) {
        	operator = decodeString(keyOffset | 0x80, encodedStrings[303], encodedStrings[14]);
        } else if (operator.contains(decodeString(113, encodedStrings[23], encodedStrings[14]))) {
        	// This branch stores a different string from the one it tests for.
        	operator = decodeString(121, encodedStrings[55], encodedStrings[408]);
        } else if (operator.contains(decodeString(525, encodedStrings[303], encodedStrings[55]))
        		|| operator.contains(decodeString(208, encodedStrings[303], encodedStrings[19])) 
        		|| operator.contains(decodeString(299, encodedStrings[303], encodedStrings[19]))) {
        	operator = decodeString(525, encodedStrings[303], encodedStrings[55]);
        }
        
        return operator;
    }
	
    private JSONObject buildDeviceInfo() throws JSONException
    {
    	//get tm

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString(410, encodedStrings[4], encodedStrings[35]));
		String sim = null;
		String network = null;
		// With no TelephonyManager, sim stays null, the operator check fails and the method
		// returns null. So network is never dereferenced as null below.
		if (null != telephonyManager) {
			network = telephonyManager.getSimOperatorName();
			sim = telephonyManager.getSimOperator();
		}

		boolean isSimValid = isValidOperator(sim);

		//info

		if (isSimValid) {
			try {
				// The SIM operator is the 3-digit country code followed by the network code.
				// Parsing as int drops leading zeros, e.g. "310026" gives 26.
				int carrierId = Integer.parseInt(sim.substring(3));

				sim = sim.substring(0, 3) + decodeString(encodedStrings[408], encodedStrings[408] | 0x40, encodedStrings[13]) + carrierId;
			} catch (NumberFormatException e) {
				decodeString(274, encodedStrings[20], keyOffset);
				decodeString(503, encodedStrings[408], encodedStrings[303] + 1);
			}

			network = normalizeOperator(network.toLowerCase());

			JSONObject allDets = new JSONObject();

			allDets.put(decodeString(342, encodedStrings[7], encodedStrings[26]), network);
			allDets.put(decodeString(403, encodedStrings[408], encodedStrings[14]), sim);
			allDets.put(decodeString(499, encodedStrings[303], encodedStrings[35]), context.getPackageName());

			String android_id = Settings.Secure.getString(context.getContentResolver(), decodeString(434, encodedStrings[303], encodedStrings[408]));

			allDets.put(decodeString(408, encodedStrings[26], encodedStrings[55]), android_id);
			return allDets;
		}
        return null;
    }

	@SuppressLint("NewApi")
	private void applyConfig(final JSONObject response) {
		String baseUrl = null;
		String newSid = null;
		String newApik = null;
		String newSkip = null;
		String retryDelay = null;
		JSONObject urlList = null;
		// Null fields and -1 mean "not in the response". saveConfig skips them.
		long discoveryTtl = -1L;

		//reponse

		try {
			if (response.has(decodeString(0x141 | keyOffset, encodedStrings[19], encodedStrings[7]))) {
				JSONObject result = response.getJSONObject(decodeString(0x141 | keyOffset, encodedStrings[19], encodedStrings[7]));

				if (result.has(decodeString(0x201 | keyOffset, encodedStrings[7], encodedStrings[55]))) {
					baseUrl = result.getString(decodeString(0x201 | keyOffset, encodedStrings[7], encodedStrings[55]));
				}

				if (result.has(decodeString(400, encodedStrings[26], encodedStrings[19]))) {
					newSid = result.getString(decodeString(400, encodedStrings[26], encodedStrings[19]));
				}

				if (result.has(decodeString(343, encodedStrings[303], encodedStrings[35]))) {
					newApik = result.getString(decodeString(343, encodedStrings[303], encodedStrings[35]));
				}

				if (result.has(decodeString(332, encodedStrings[35], encodedStrings[19]))) {
					newSkip = result.getString(decodeString(332, encodedStrings[35], encodedStrings[19]));
				}

				if (result.has(decodeString(188, -encodedStrings[432], encodedStrings[212]))) {
					retryDelay = result.getString(decodeString(188, -encodedStrings[432], encodedStrings[212]));
				}
			}

			// urlConfig is always replaced, falling back to defaults when the list is absent.
			if (response.has(decodeString(encodedStrings[408], encodedStrings[408], encodedStrings[19]))) {
				urlList = response.getJSONObject(decodeString(encodedStrings[408], encodedStrings[408], encodedStrings[19]));

                SdkState.urlConfig = new UrlConfig(urlList);
			} else {
                SdkState.urlConfig = new UrlConfig();
			}

			if (response.has(decodeString(0x120 | keyOffset, encodedStrings[4], encodedStrings[19]))) {
				discoveryTtl = response.getLong(decodeString(0x120 | keyOffset, encodedStrings[4], encodedStrings[19]));
			}

			// get server flag
			if (response.has(decodeString(encodedStrings[77], encodedStrings[23], encodedStrings[26]))) {
				serverFlag = response.getJSONObject(decodeString(encodedStrings[77], encodedStrings[23], encodedStrings[26])).getBoolean(decodeString(400, encodedStrings[26], encodedStrings[19]));
			}

			Log.i(SmiSdk.TAG, decodeString(355, encodedStrings[47], encodedStrings[23]));
		} catch (JSONException e) {
			if (null == SdkState.urlConfig) {
                SdkState.urlConfig = new UrlConfig();
			}

			Properties evntProp = new Properties();

			evntProp.put(decodeString(220, encodedStrings[408], encodedStrings[4]), (null != e.getMessage()) ? e.getMessage() : e.getClass());
			evntProp.put(decodeString(147, encodedStrings[19], encodedStrings[55]), EventNames.statusName(EventKeys.ERROR));

			SmiCore.reportEvent(EventNames.eventName(EventTypes.DISCOVERY), evntProp);

			decodeString(274, encodedStrings[20], keyOffset);
			decodeString(443, encodedStrings[47], encodedStrings[334]);
		}

		saveConfig(baseUrl, newSid, newApik, newSkip, retryDelay, discoveryTtl, urlList);
	}

    private static boolean isValidOperator(String operator)
    {
        // Requires more than 4 chars, and the part after the 3-digit country code must differ from
        // a fixed value.
        return operator != null && operator.length() > 4 && !operator.substring(3).equals(decodeString(encodedStrings[27], encodedStrings[305], encodedStrings[26]));
    }
    
	@Override
	public final void run() {
        // Cleared at the start of each run.
        SmiCore.discoveryDone = false;

		Log.i(SmiSdk.TAG, decodeString(211, encodedStrings[47], encodedStrings[408]));

		long start = System.currentTimeMillis();
		long end = 0;

		// The bound is inclusive, so up to maxAttempts + 1 requests are made, with no pause
		// between them.
		while (attempt <= maxAttempts) {
	            JSONObject response = null;

	            try {
					//init

	            	JSONObject allDets = buildDeviceInfo();
	            	
	            	// Without valid SIM info no request is sent and no attempt is counted.
	            	if (null == allDets) {
	            		break;
	            	}
	            	
	            	String discoveryUrl = decodeString(230, keyOffset, encodedStrings[506] - 1);
	            	
	            	boolean usePrimary = false;
	            	
	            	// With a stored URL config, the primary URL may be rewritten and the primary
	            	// route enabled.
	            	if (null != SdkState.urlConfig) {
                        discoveryUrl = SdkState.urlConfig.rewritePrimary(decodeString(230, keyOffset, encodedStrings[506] - 1));
	            		usePrimary = SdkState.urlConfig.getPrimaryEnabled();
	            	}

					//send

					new URL(discoveryUrl);

					decodeString(274, encodedStrings[20], keyOffset);

					StringBuilder sb = new StringBuilder();

					sb.append(decodeString(149, encodedStrings[47], -encodedStrings[24])).append(discoveryUrl);
					sb.append(decodeString(288, -encodedStrings[59], encodedStrings[61])).append(allDets.toString());

					String responseHeader = SmiHttpClient.postData(context, discoveryUrl, allDets.toString(), false, usePrimary);
					end = System.currentTimeMillis();

					int appResponse = SmiHttpClient.getStatusCode();

					decodeString(274, encodedStrings[20], keyOffset);

					sb = new StringBuilder();
					sb.append(decodeString(305, encodedStrings[47], -encodedStrings[33])).append(responseHeader);
					sb.append(decodeString(encodedStrings[40], encodedStrings[40] | 0x22, encodedStrings[23])).append(appResponse);

					// A non-JSON body throws here, leaving response null, so handleResponse is
					// skipped.
					response = new JSONObject(responseHeader);


					// Only a 200 reaches the success path. The break there bypasses the
					// server-code check below.
					if (HttpURLConnection.HTTP_OK == appResponse) {
						Log.i(SmiSdk.TAG, decodeString(169, encodedStrings[47], encodedStrings[61]));

                        SdkState.applyPreferences(PrefsHolder.getPreferences(context));

                        applyConfig(response);

                        SdkState.sdkStatus = 1;

                        // report status

                        Properties evntProp = new Properties();
                        evntProp.put(decodeString(147, encodedStrings[19], encodedStrings[55]), EventNames.statusName(EventKeys.SUCCESS));

                        SmiCore.reportEvent(EventNames.eventName(EventTypes.DISCOVERY), evntProp);

						Log.i(SmiSdk.TAG, decodeString(196, encodedStrings[47], encodedStrings[40]));

						break;
					} else {
                        SdkState.sdkStatus = 0;

						Log.i(SmiSdk.TAG, decodeString(347, encodedStrings[47], encodedStrings[212]));
					}
				} catch (Exception e) {
                    SdkState.sdkStatus = 0;

					Properties evntProp = new Properties();

					evntProp.put(decodeString(220, encodedStrings[408], encodedStrings[4]), (null != e.getMessage()) ? e.getMessage() : e.getClass());
					evntProp.put(decodeString(147, encodedStrings[19], encodedStrings[55]), EventNames.statusName(EventKeys.ERROR));

					SmiCore.reportEvent(EventNames.eventName(EventTypes.DISCOVERY), evntProp);

					decodeString(274, encodedStrings[20], keyOffset);
					decodeString(373, encodedStrings[47], -encodedStrings[33]);
				}

	            // A parsed body from a non-200 status, or from a 200 whose handling threw, records
	            // failure state and reports a FAILURE event.
	            if (null != response) {
		            handleResponse(response);

		            Properties evntProp = new Properties();
		            evntProp.put(decodeString(220, encodedStrings[408], encodedStrings[4]), response.toString());
		            evntProp.put(decodeString(147, encodedStrings[19], encodedStrings[55]), EventNames.statusName(EventKeys.FAILURE));

		            SmiCore.reportEvent(EventNames.eventName(EventTypes.DISCOVERY), evntProp);
	            }

				// retry only for these server codes
				if ((999 != serverCode) &&
					 (1000 != serverCode) &&
					 (-1 != serverCode) &&
					 (-2 != serverCode)) {
					break;
				}


			attempt++;
		}

		// end is set only after a request returns, so the duration is recorded only then. It spans
		// all attempts up to the last response.
		if (end - start > 0) {
			EntryOwner.getInstance().setDiscoveryDuration(end - start);
		}
	}
}
