package com.lordatra.smi.discovery;

public final class Constants {

	private static final byte[] encodedKeys = { 31, 47, 30, -112, 17, -11, -5, -7, 0, -17 };
	private static int decodeSeed = 220;
	
	/**
	 * Empty until assigned elsewhere.
	 */
	public static String primaryValue = "";
	public static String secondaryValue = "";
	/**
	 * All three keys use identical arguments, so they hold the same string.
	 */
	public static String primaryKey = decodeString(encodedKeys[8], encodedKeys[8], encodedKeys[8]);
    public static String secondaryKey = decodeString(encodedKeys[8], encodedKeys[8], encodedKeys[8]);
    public static String tertiaryKey = decodeString(encodedKeys[8], encodedKeys[8], encodedKeys[8]);
    
	private static String decodeString(int lengthKey, int valueKey, int indexKey) {
		// Output length is lengthKey * 2 + 7. Each next byte adds the next table entry plus 8 to the
		// previous one.
		int size = lengthKey * 2 + 7;
		byte[] bite = encodedKeys;
		int subVal = 85 - valueKey * 2;
		int j = 3 - indexKey * 4;
		byte[] decodedString = new byte[size];
		if (bite == null) {
			subVal = size + j + 8;
		}
		int i = 0;
		while (true) {
			j++;
			decodedString[i] = (byte)subVal;
			i++;
			if (i == size) {
				break;
			}
			subVal = bite[j] + subVal + 8;
		}
		return new String(decodedString, 0);
	}
}
