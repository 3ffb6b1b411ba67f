/*
 * Reads URL rewriting settings from a JSON object that may hold up to five named sections, and
 * rewrites URLs to match them. For each section present, a presence field is set and two booleans
 * are read from it: an enabled value and a flag that picks the URL protocol. Any key that is
 * absent leaves its boolean false. The rewrite methods pass a section's flag and presence into
 * rewriteUrl. That method either rebuilds a URL from its host and path under the chosen protocol,
 * or prepends a prefix when the string cannot be parsed. All key names, prefixes and protocols
 * come from decode.
 */
package com.lordatra.smi.discovery;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlConfig {

	static final private String mgmtTag = "MGMT";
	static final private String httpPrefix = "http://";
	static final private String httpsPrefix = "https://";
	static final private String schemeSeparator = "://";

	static private final byte[] encoded = {52, 126, -114, 25, 10, 25, 13, 9, 16, 25, 13, 9, 16, -44, 2, 13, 25, 10, 13, 6, 11, 30, 8, 16, 64, -8, 15, 24, 17, 2, 19, 12, -65, 39, -13, -1, 11, 31, 10, 0, 12, 13, 15, 23, 9, 25, 13, 9, 25, 13, 9, -41, 2, 13, 10, -4, 25, 11, -1, 7, 33, 8, 8, 7, 19, 20, 2, 13, 11, 19};

	// Builds a string from a start value and successive deltas taken from the encoded table
	static private String decode(int t, int e, int n)
	{
		// The first byte is 117 - t and the output length is 12 - n; each later byte is the
		// previous one plus the next table entry minus 13, reading from data[68 - e] onward.
		int i = 117 - t;
		int size = 12 - n;
		int k = 67 - e;
		byte[] data = encoded;
		byte[] bytes = new byte[size];
		int last = size - 1;
		int i1 = 0;
		if (data == null)
		{
			i = last + i - 13;
		}
		for (;;)
		{
			bytes[i1] = (byte) i;
			if (i1 == last)
			{
				// A hibyte of zero makes each char equal to the unsigned value of its byte.
				return new String(bytes, 0);
			}
			i1 ++;
			k ++;
			i = data[k] + i - 13;
		}
	}

	static private int offset = 23;

	/**
	 * For each section, has* records that the section key exists, while *Enabled and *Flag hold
	 * its two booleans; every field starts false.
	 */
	private boolean primaryFlag;
	private boolean tertiaryFlag;
	private boolean quaternaryFlag;
	private boolean quinaryFlag;
	private boolean hasPrimary;
	private boolean hasTertiary;
	private boolean hasQuinary;
	private boolean hasQuaternary;
	private boolean primaryEnabled;
	private boolean secondaryEnabled;
	private boolean tertiaryEnabled;
	private boolean quaternaryEnabled;
    private boolean quinaryEnabled;

    /**
     * Both constructors call this first, so any section missing from the JSON leaves its fields
     * false.
     */
    private void resetFlags()
	{
		primaryEnabled = false;
		primaryFlag = false;
		secondaryEnabled = false;
		tertiaryEnabled = false;
		tertiaryFlag = false;
		quaternaryEnabled = false;
		quaternaryFlag = false;
        quinaryFlag = false;
        quinaryEnabled = false;
		hasPrimary = false;
		hasTertiary = false;
		hasQuinary = false;
		hasQuaternary = false;

	}

	public UrlConfig()
	{
		resetFlags();
	}

	/**
	 * A null jobj gives the same all-false state as the no-argument constructor. getJSONObject
	 * throws JSONException when a section key maps to something other than an object, and
	 * getBoolean throws when a present key holds neither a boolean nor its string form.
	 */
	public UrlConfig(JSONObject jobj) throws JSONException
	{
		resetFlags();

		if (jobj != null) {
			// Each section key is decoded twice with the same arguments, once for has and once for
			// getJSONObject.
			if (jobj != null && jobj.has(decode(encoded[26] - 1, encoded[24], encoded[4]))) {
				hasPrimary = true;
				JSONObject jp = jobj.getJSONObject(decode(encoded[26] - 1, encoded[24], encoded[4]));
				byte byte3 = encoded[20];
				String enabled = decode(encoded[39], byte3, byte3 >>> 1);
				primaryEnabled = jp.has(enabled) ? jp.getBoolean(enabled) : false;
				String useFlag = decode(encoded[14], encoded[60], offset >>> 2);
				primaryFlag = jp.has(useFlag) ? jp.getBoolean(useFlag) : false;
			}
			// This section reads only one key, the same one the other sections store as their
			// flag, into secondaryEnabled; it sets no presence field, and no rewrite method
			// depends on it.
			if (jobj.has(decode(encoded[39], encoded[39] | 0xe, encoded[22]))) {
				JSONObject js = jobj.getJSONObject(decode(encoded[39], encoded[39] | 0xe, encoded[22]));
				String useFlag = decode(encoded[14], encoded[60], offset >>> 2);
				secondaryEnabled = js.has(useFlag) ? js.getBoolean(useFlag) : false;
			}
			if (jobj.has(decode(encoded[65], offset + 4, encoded[59]))) {
				hasTertiary = true;
				JSONObject jt = jobj.getJSONObject(decode(encoded[65], offset + 4, encoded[59]));
				String tertiary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
				tertiaryEnabled = jt.has(tertiary) ? jt.getBoolean(tertiary) : false;
				String tertiaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
				tertiaryFlag = jt.has(tertiaryFlag1) ? jt.getBoolean(tertiaryFlag1) : false;
			}
			if (jobj.has(decode(offset - 5, encoded[0], offset & 0xB))) {
				hasQuaternary = true;
				JSONObject jq = jobj.getJSONObject(decode(offset - 5, encoded[0], offset & 0xB));
				String quaternary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
				quaternaryEnabled = jq.has(quaternary) ? jq.getBoolean(quaternary) : false;
				String quaternaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
				quaternaryFlag = jq.has(quaternaryFlag1) ? jq.getBoolean(quaternaryFlag1) : false;
			}
            if (jobj.has(decode(encoded[19], encoded[39], encoded[7]))) {
                hasQuinary = true;
                JSONObject jq = jobj.getJSONObject(decode(encoded[19], encoded[39], encoded[7]));
                String quinary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
                quinaryEnabled = jq.has(quinary) ? jq.getBoolean(quinary) : false;
                String quinaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
                quinaryFlag = jq.has(quinaryFlag1) ? jq.getBoolean(quinaryFlag1) : false;
            }

		}
	}

	/**
	 * Applies the same section parsing onto the current fields without resetting them, so a
	 * section absent from jobj keeps its earlier values; unlike the constructor, it needs a
	 * non-null jobj.
	 */
	private void readConfig(JSONObject jobj) throws JSONException
	{
		if (jobj.has(decode(encoded[26] - 1, encoded[24], encoded[4]))) {
			hasPrimary = true;
			JSONObject jp = jobj.getJSONObject(decode(encoded[26] - 1, encoded[24], encoded[4]));
			byte byte3 = encoded[20];
			String enabled = decode(encoded[39], byte3, byte3 >>> 1);
			primaryEnabled = jp.has(enabled) ? jp.getBoolean(enabled) : false;
			String useFlag = decode(encoded[14], encoded[60], offset >>> 2);
			primaryFlag = jp.has(useFlag) ? jp.getBoolean(useFlag) : false;
		}
		if (jobj.has(decode(encoded[39], encoded[39] | 0xe, encoded[22]))) {
			JSONObject js = jobj.getJSONObject(decode(encoded[39], encoded[39] | 0xe, encoded[22]));
			String useFlag = decode(encoded[14], encoded[60], offset >>> 2);
			secondaryEnabled = js.has(useFlag) ? js.getBoolean(useFlag) : false;
		}
		if (jobj.has(decode(encoded[65], offset + 4, encoded[59]))) {
			hasTertiary = true;
			JSONObject jt = jobj.getJSONObject(decode(encoded[65], offset + 4, encoded[59]));
			String tertiary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
			tertiaryEnabled = jt.has(tertiary) ? jt.getBoolean(tertiary) : false;
			String tertiaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
			tertiaryFlag = jt.has(tertiaryFlag1) ? jt.getBoolean(tertiaryFlag1) : false;
		}
		if (jobj.has(decode(offset - 5, encoded[0], offset & 0xB))) {
			hasQuaternary = true;
			JSONObject jq = jobj.getJSONObject(decode(offset - 5, encoded[0], offset & 0xB));
			String quaternary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
			quaternaryEnabled = jq.has(quaternary) ? jq.getBoolean(quaternary) : false;
			String quaternaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
			quaternaryFlag = jq.has(quaternaryFlag1) ? jq.getBoolean(quaternaryFlag1) : false;
		}
		if (jobj.has(decode(encoded[19], encoded[39], encoded[7]))) {
			hasQuinary = true;
			JSONObject jq = jobj.getJSONObject(decode(encoded[19], encoded[39], encoded[7]));
			String quinary = decode(encoded[39], encoded[20], encoded[20] >>> 1);
			quinaryEnabled = jq.has(quinary) ? jq.getBoolean(quinary) : false;
			String quinaryFlag1 = decode(encoded[14], encoded[60], offset >>> 2);
			quinaryFlag = jq.has(quinaryFlag1) ? jq.getBoolean(quinaryFlag1) : false;
		}
	}

	/**
	 * A missing key reads as false; a present value that is not a boolean throws JSONException.
	 */
	static private boolean getBool(String name, JSONObject jobj) throws JSONException
	{
		if (jobj.has(name))
		{
			return jobj.getBoolean(name);
		} else {
			return false;
		}
	}

	/**
	 * Returns null for a null or empty url or for one that already contains the decoded marker;
	 * otherwise it prepends one of two decoded prefixes, chosen by forceHttp.
	 */
	private static String prefixUrl(boolean forceHttp, String url) {
		return url !=null && !url.isEmpty() && !url.contains(decode(59, encoded[14], encoded[7]))
				? forceHttp ? decode(encoded[6], 59, -encoded[55]) + url : decode(encoded[6], encoded[65], encoded[65] >>> 2) + url : null;
	}

	private static String buildUrl(boolean forceHttp, String host, String path) throws MalformedURLException  {
		// Rebuilds from host and path only, with forceHttp picking the protocol, so the source
		// URL's port, query, fragment and user info are dropped; an unknown protocol makes URL
		// throw MalformedURLException.
		return (forceHttp ? new URL(decode(encoded[6], encoded[6] | 0x32, encoded[59]), host, path) : new URL(decode(encoded[6], offset, encoded[22]), host, path)).toString();
	}

	// URLs without a scheme, or any URL when the section is present, are rebuilt with the chosen scheme
	private static String rewriteUrl(boolean forceHttp, boolean use, String url) {
		String newUrl;
		if ((url != null && !url.isEmpty() && !url.contains(decode(59, encoded[14], encoded[7]))) || use) {
			try {
				// A string that has no protocol makes this constructor throw, which sends the
				// string to prefixUrl instead; a string that parses keeps only its host and path.
				URL url1 = new URL(url);
				String host = url1.getHost();
				String path = url1.getPath();
				url1.getQuery();
				newUrl = buildUrl(forceHttp, host, path);
			} catch (MalformedURLException exc) {
				newUrl = prefixUrl(forceHttp, url);
				decode(encoded[33] + 1, offset >>> 2, encoded[22]);
				new StringBuilder().append(decode(48, -encoded[13], encoded[39])).append(exc);
			}
		} else {
			// Null, empty or marker-bearing URLs pass through unchanged when use is false.
			newUrl = url;
		}
		return newUrl;
	}

	public static String normalizeUrl(String url) {
		// With use false, only URLs that pass the marker test are rewritten, and always with the
		// forceHttp false choice.
		return rewriteUrl(false,false, url);
	}

	public final String rewritePrimary(String url) {
		// Without a primary section, both arguments are false, so the result matches normalizeUrl
		// for the same url.
		return rewriteUrl(primaryFlag, hasPrimary, url);
	}

	public final boolean getPrimaryEnabled() {
		return primaryEnabled;
	}

	/**
	 * Holds the value of the key the other sections use for their flag, not an enabled key.
	 */
	public final boolean getSecondaryEnabled() {
		return secondaryEnabled;
	}

	public final String rewriteTertiary(String url) {
		// The tertiary flag picks the protocol, and the section's presence forces the rebuild.
		return rewriteUrl(tertiaryFlag, hasTertiary, url);
	}

	public final boolean getTertiaryEnabled() {
		return tertiaryEnabled;
	}

	public final String rewriteQuaternary(String url) {
		// The quaternary flag picks the protocol, and the section's presence forces the rebuild.
		return rewriteUrl(quaternaryFlag, hasQuaternary, url);
	}

	public final boolean getQuaternaryEnabled() {
		return quaternaryEnabled;
	}

    private String rewriteQuinary(String url) {
        // The quinary flag picks the protocol, and the section's presence forces the rebuild.
        return rewriteUrl(quinaryFlag, hasQuinary, url);
    }

    private boolean getQuinaryEnabled() {
        return quinaryEnabled;
    }
}
