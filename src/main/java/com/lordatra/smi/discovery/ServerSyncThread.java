/*
 * Posts the device's manufacturer, model, Android ID and package name as JSON to the endpoint
 * through SmiHttpClient, repeating the post while the reply's result code stays retryable. On HTTP
 * 200, run() sets SdkState.syncStatus to 1, copies the session id from the reply into the static
 * sessionId, and persists it encrypted in the shared preferences. On any other status,
 * readResponse stores the HTTP status, the result code and one reply string in the preferences and
 * removes the saved session entry. Every outcome is reported to SmiCore as a SERVER_SYNC event,
 * and the elapsed time goes to EntryOwner.
 */
package com.lordatra.smi.discovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lordatra.smi.SmiSdk;
import com.lordatra.smi.eventregister.EventNames;
import com.lordatra.smi.eventregister.EventStatus;
import com.lordatra.smi.eventregister.EventType;
import com.lordatra.smi.core.EntryOwner;
import com.lordatra.smi.core.PrefsHolder;
import com.lordatra.smi.core.SmiCore;
import com.lordatra.smi.core.SmiHttpClient;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the device details to the discovery endpoint and retries while the
 * server answers with a retryable result code.
 */
public final class ServerSyncThread extends Thread {

	private static final byte[] encodedTable = {22, 99, 58, -2, 3, 17, -12, 77, -83, -1, 19, -17, -2, 15, 1, 0, 12, 5, -12, 11, -1, 3, 17, -12, 77, -83, -2, 18, 0, -2, -14, 0, 13, -15, 9, -13, 0, 3, -3, 19, -14, -6, 12, 8, -12, 6, -20, 12, -10, 6, 15, -17, -1, 14, 27, -41, 4, 1, 24, -11, -11, -9, 16, 69, -53, 0, 12, 5, 36, 14, -17, -2, 11, -1, -7, -13, 0, 3, -3, 19, -12, 6, -20, 3, 17, -12, 77, -85, 5, 12, 3, -19, 15, 1, 3, 17, -12, 45, -53, -29, 6, 76, 8, -14, 0, 18, -6, 2, 3, 17, -12, 77, -69, -13, 0, 3, -3, 56, 26, 3, 17, -12, 77, -70, 5, -8, -3, 7, 1, -53, 3, 17, -12, 45, -50, -19, -12, -4, 16, -14, -1, 84, 3, 17, -12, 45, -50, -19, -14, 3, 1, 1, -5, 14, 69, -29, 17, -12, 77, -51, -18, -13, -4, 13, 6, -2, 12, 5, 3, -19, 19, -12, 4, 60, -70, 14, 2, -18, 3, 13, 56, -62, 6, -20, -13, 10, -14, 3, 6, 5, 5, -10, 5, 3, 17, -12, 77, -83, -1, 19, -19, -1, 2, 83, -79, 4, 3, 17, -12, 45, -67, 2, -11, 0, 76, -70, 5, -8, -3, 7, 1, 42, 26, -8, 11, -3, 1, 5, -6, -13, 0, 3, -3, 19, -12, 6, -20, -15, 0, 39, -27};
private static int seedA = 0x9c;
/**
 * The loop runs while attempt <= maxRetries, so 3 allows up to four posts per thread.
 */
private static int maxRetries = 3;
	
	private String endpoint;
	/**
	 * Static, so the session id is shared by all sync threads and survives after a thread ends;
	 * readers go through the synchronized getter.
	 */
	private static String sessionId = "";
private final Context context;
	/**
	 * -2 means no result code has been read yet. The preference writers skip it, and the retry
	 * check treats it as retryable.
	 */
	private int resultCode = -2;
	/**
	 * An instance field, so a thread object counts its attempts once; a new sync needs a new
	 * ServerSyncThread, which RequestTimerTask creates on each tick.
	 */
	private int attempt = 0;
	private static final String serviceName = "Uram Service";
	
	public static synchronized String getSessionId() {
		return sessionId;
	}

	/**
	 * The URL is normalized only when SdkState.urlConfig exists; otherwise a copy of it is used as
	 * given.
	 */
	public ServerSyncThread(String URL, Context context) {
		// A null URL throws NullPointerException here, before any normalization.
		this.endpoint = new String(URL);
		if (null != SdkState.urlConfig)
			this.endpoint = SdkState.urlConfig.normalizeUrl(URL);
		this.context = context;

	}

    // Decodes an obfuscated string from the table.
    private static String decodeString(int p1, int p2, int p3) {
        byte[] table = encodedTable;
        // Length is p3 + 3 and each later byte subtracts the next table entry from the previous
        // one. Reading starts at table[237 - p1], so p1 = 236 starts at table[1].
        int length = p3 + 3;
        int index = 236 - p1;
        int value = p2 + 32;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            value = last + -index;
        } else {
            pos = 0;
        }

        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value += -table[index];
        }
    }

	protected static synchronized void setSessionId(String sessionId) {
		ServerSyncThread.sessionId = sessionId;
	}

	/**
	 * Copies the session id from a successful reply if the key is present; a JSON error is
	 * reported as a SERVER_SYNC ERROR event carrying the message, or the exception class when
	 * there is no message.
	 */
	private void readSessionId(JSONObject jsonObject) {
		
		try {
			if (jsonObject.has(decodeString(seedA | 0x42, -encodedTable[87], encodedTable[14]))) {
				sessionId = jsonObject.getString(decodeString(seedA | 0x42, -encodedTable[87], encodedTable[14]));
                decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);

			new StringBuilder().append(decodeString(187, 80, encodedTable[5])).append(sessionId);
			}
        } catch (Exception e) {
            String message = e.getMessage();
            Properties properties = new Properties();
            properties.put(decodeString(135, encodedTable[7], encodedTable[56]), e.getMessage() != null ? e.getMessage() : e.getClass());
            properties.put(decodeString(168, encodedTable[203], encodedTable[15]), EventNames.nameOf(EventStatus.ERROR));
            SmiCore.reportEvent(EventNames.nameOf(EventType.SERVER_SYNC), properties);
            if (message != null) {
                decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);

            }
        }

		// Runs even when the reply has no session key, so the failure entries written by earlier
		// attempts are still cleared after a success.
		persistSession();

	}

	private void persistSession() {
		
		SharedPreferences sPrefs = PrefsHolder.getPreferences(context);
		
		SharedPreferences.Editor editor = sPrefs.edit();
		try {
			// If building the cipher or encrypting fails, the session write is skipped, but the
			// removals below still run.
			AesCipher cipher = new AesCipher(decodeString(encodedTable[63], encodedTable[63]  - 1, encodedTable[53]));
		
		// Only a non-empty session id is saved, under the same key readSessionId reads from the
		// reply.
		if (null != sessionId && !sessionId.isEmpty()) {
			editor.putString(decodeString(seedA | 0x42, -encodedTable[87] , encodedTable[14]) , cipher.encrypt(sessionId));
		}
		
		} catch (Exception e) {
			decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);
			e.getMessage();
		}
		// These are the HTTP-status and result-code entries that the non-200 branches write,
		// removed so that a success leaves no failure record.
		if (sPrefs.contains(decodeString(162, encodedTable[63], encodedTable[45])))
			editor.remove(decodeString(162, encodedTable[63], encodedTable[45]));
		if (sPrefs.contains(decodeString(encodedTable[53]  , encodedTable[63], encodedTable[16])))
			editor.remove(decodeString(encodedTable[53], encodedTable[63] , encodedTable[16]));
		
		editor.apply();
		editor.commit();

        Log.i(SmiSdk.TAG, decodeString(seedA - 2, -encodedTable[87], encodedTable[34]));
	}
	
	private void storeStatus(String jsonString) {
		
		SharedPreferences sPrefs = PrefsHolder.getPreferences(context);
		
		SharedPreferences.Editor editor = sPrefs.edit();

		int statusCode= SmiHttpClient.getStatusCode();
		// Writes a failure record only when the last HTTP status was not 200; the status comes
		// from SmiHttpClient's static state, not from jsonString.
		if (200 != statusCode) {
			editor.putInt(decodeString(162, encodedTable[63] , encodedTable[45]), statusCode);
			if (-2 != resultCode)
				editor.putInt(decodeString(encodedTable[53], encodedTable[63], encodedTable[16]), resultCode);
			if (null != jsonString)
				editor.putString(decodeString(202, encodedTable[63] , encodedTable[185]), jsonString);
			if (sPrefs.contains(decodeString(seedA | 0x42, -encodedTable[87] , encodedTable[14])))
				editor.remove(decodeString(seedA | 0x42, -encodedTable[87] , encodedTable[14]));
			editor.apply();
			editor.commit();
		}
	}

	/**
	 * Called from run() when the reply parsed into JSON but the loop did not break on success. A
	 * missing or non-numeric result code leaves resultCode at its value from the previous attempt.
	 */
	private void readResponse(JSONObject jsonObject) {

		String consent = null;
		try {
			if (jsonObject.has(decodeString(219, -encodedTable[210], encodedTable[14])))
			{
				resultCode = jsonObject.getInt(decodeString(219, -encodedTable[210], encodedTable[14]));

                Log.i(SmiSdk.TAG, decodeString(129, -encodedTable[87] , encodedTable[34]) + resultCode);
			}
			if (jsonObject.has(decodeString(202, encodedTable[63] , encodedTable[185])))
				consent = jsonObject.getString(decodeString(202, encodedTable[63] , encodedTable[185]));
			
		} catch (JSONException e) {
			if (null != e.getMessage())
				decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);
		}
		
		SharedPreferences sPrefs = PrefsHolder.getPreferences(context);
		
		SharedPreferences.Editor editor = sPrefs.edit();

		int statusCode= SmiHttpClient.getStatusCode();
		// On a non-200 status it records the status, any result code other than -2 and the string
		// read from the reply, and drops the saved session so that a failed sync does not leave
		// the old one stored.
		if (200 != statusCode) {
			editor.putInt(decodeString(162, encodedTable[63] , encodedTable[45]), statusCode);
			if (-2 != resultCode)
				editor.putInt(decodeString(encodedTable[53] , encodedTable[63], encodedTable[16]), resultCode);
			if (null != consent)
				editor.putString(decodeString(202, encodedTable[63], encodedTable[185]), consent);
			if (sPrefs.contains(decodeString(seedA | 0x42, -encodedTable[87] , encodedTable[14])))
				editor.remove(decodeString(seedA | 0x42, -encodedTable[87] , encodedTable[14]));
			editor.apply();
			editor.commit();
		}

	}

	@Override
	public final void run() {
		// The start time is taken once before the loop, so the recorded duration covers every
		// attempt up to the last reply.
		long start = System.currentTimeMillis();
		long end = 0;
        Log.i(SmiSdk.TAG, decodeString(233, -encodedTable[87] , encodedTable[34]));

		while (attempt <= maxRetries) {
			String string = null;
			JSONObject json = null;
			try {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put(decodeString(seedA + 0x22 , encodedTable[7], encodedTable[14]), Build.MANUFACTURER);

				jsonObject.put(decodeString(166, encodedTable[7] , encodedTable[107]), Build.MODEL);
				
				// The Android ID is read from Settings.Secure through the app's content resolver
				// and sent with the other device fields.
				String android_id = Settings.Secure.getString(context.getContentResolver(),
	                    decodeString(-encodedTable[64], 65 , encodedTable[127]));
				jsonObject.put(decodeString(71, -encodedTable[87] , encodedTable[15]), android_id);
				jsonObject.put(decodeString(encodedTable[15], encodedTable[15] + 0x40 + 1, encodedTable[107]), context.getPackageName());

                decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);

			new StringBuilder().append(decodeString(143, -encodedTable[64] , encodedTable[45]))
					.append(endpoint).append(decodeString(108, encodedTable[15]  , encodedTable[19]))
					.append(jsonObject.toString());
				boolean isDataEncrypted = false;
				// Whether the body is encrypted follows the URL config's secondary flag; it stays
				// off when no config is present.
				if (null != SdkState.urlConfig)
					isDataEncrypted = SdkState.urlConfig.getSecondaryEnabled();
				string = SmiHttpClient.postData(context, endpoint, jsonObject.toString(), false, isDataEncrypted);
				
				// Set only after postData returns, so if every post throws, end stays 0.
				end = System.currentTimeMillis();

                decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);

				new StringBuilder().append(decodeString(95, -encodedTable[64] , encodedTable[19])).append(string);
				
				// A null or non-JSON body throws JSONException here, so json stays null and
				// readResponse is skipped for this attempt.
				json = new JSONObject(string);
				if (200 == SmiHttpClient.getStatusCode()) {
					Log.i(SmiSdk.TAG, decodeString(encodedTable[97] - 1, -encodedTable[87] , encodedTable[19]));
					// Published through SdkState: 1 after a 200 reply, and 0 after any other
					// status below.
					SdkState.syncStatus = 1;
					readSessionId(json);
					Properties properties = new Properties();
					properties.put(decodeString(168, encodedTable[203], encodedTable[15]), EventNames.nameOf(EventStatus.SUCCESS));
					SmiCore.reportEvent(EventNames.nameOf(EventType.SERVER_SYNC), properties);
                    Log.i(SmiSdk.TAG, decodeString(216, -encodedTable[87] , encodedTable[16]));
					// Leaves the loop at once, so a success skips readResponse, the FAILURE event
					// and the retry check.
					break;
				} else {
					Log.i(SmiSdk.TAG, decodeString(118, -encodedTable[87] , encodedTable[43]));
					SdkState.syncStatus = 0;
				}

			} catch (Exception e) {
				// Network, JSON and other errors from this attempt are reported as an ERROR event,
				// and resultCode keeps its prior value.
				Properties properties = new Properties();
				properties.put(decodeString(135, encodedTable[7], encodedTable[56]), e.getMessage() != null ? e.getMessage() : e.getClass());
				properties.put(decodeString(168, encodedTable[203], encodedTable[15]), EventNames.nameOf(EventStatus.ERROR));
				SmiCore.reportEvent(EventNames.nameOf(EventType.SERVER_SYNC), properties);
                decodeString(encodedTable[203] - 1, -encodedTable[64] , encodedTable[34]);
decodeString(31, -encodedTable[64] , encodedTable[13]);
			}
			
			// A parsed non-200 reply is also reported as a FAILURE event carrying the whole reply
			// body.
			if (null != json) {
				readResponse(json);
				
				Properties properties = new Properties();
				properties.put(decodeString(135, encodedTable[7], encodedTable[56]), json.toString());
				properties.put(decodeString(168, encodedTable[203], encodedTable[15]), EventNames.nameOf(EventStatus.FAILURE));
				SmiCore.reportEvent(EventNames.nameOf(EventType.SERVER_SYNC), properties);
			}

			// Only these result codes are retried.
			if (999 != resultCode
					&& 1000 != resultCode
					&& -1 != resultCode
					&& -2 != resultCode)
				break;
			// For example, if the first post throws, resultCode is still -2, so attempt becomes 1
			// and the next post follows immediately with no wait.
			++attempt;
		}
		// A non-positive difference, including end = 0 when no post ever returned, skips
		// recording.
		if (end - start > 0)
			EntryOwner.getInstance().recordSyncTime(end - start);
		
	}
}
