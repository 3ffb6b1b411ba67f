package com.lordatra.smi.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Trust manager backed by the system default trust store
final public class SystemTrustManager implements X509TrustManager {
	/**
	 * Set only in the constructor, from the first trust manager the factory returns; every check
	 * delegates to it.
	 */
	private X509TrustManager defaultTrustManager = null;
	private static int keyOffset = 10;
    private static final byte[] encodedKey = {
		0x46, 0xFFFFFFD1, 0x1D, 0x35, 0xFFFFFFFF, 0x4F, 0xFFFFFFAC, 0x02, 	// 0
		0xFFFFFFFD, 0x02, 0xFFFFFFFF, 0x54, 0xFFFFFFB3, 0x0C, 0xFFFFFFF3, 0x0D, 	// 8
		0xFFFFFFFA, 0x02, 0xFFFFFFF3, 0x52, 0xFFFFFFBA, 0xFFFFFFF7, 0xFFFFFFFA, 0x07, 	// 16
		0x0A  	// 24
	};

	// Decodes a string from the encoded table
	private static String decode(int lengthSeed, int valueSeed, int indexSeed) {
		byte[] table = encodedKey;
		int index = indexSeed + 4;
		int value = 110 - valueSeed * 3;
		int length = lengthSeed * 4 + 22;
		byte[] out = new byte[length];
		int position;
		if (table == null) {
			value = length + -index;
			position = 0;
		} else {
			position = 0;
		}

		while(true) {
			int next = position + 1;
			out[position] = (byte)value;
			if (next == length) {
				return new String(out, 0);
			}

			index++;
			value += -table[index];
			position = next;
		}
	}

	public SystemTrustManager(final KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
		super();
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store.
		factory.init((KeyStore) null);
		TrustManager[] trustManagers = factory.getTrustManagers();

		// Fails construction when the factory returns no trust managers, so defaultTrustManager is
		// never null afterwards.
		if (trustManagers.length == 0)
			throw new NoSuchAlgorithmException(decode(encodedKey[4] + 1, encodedKey[4] + 1, encodedKey[4]));

		// Assumes the first manager is an X509TrustManager; any other type raises
		// ClassCastException here.
		defaultTrustManager = (X509TrustManager) trustManagers[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			defaultTrustManager.checkClientTrusted(chain, authType);
		} catch (final CertificateException ce) {
			throw ce;
		}
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain != null) {
			// A one-certificate chain also gets its validity period checked, which throws if it is
			// expired or not yet valid.
			if (chain.length == 1) {
				// Testing the certificate
				chain[0].checkValidity();
			}
		}
		if (chain != null && chain.length > 0) {
			// Verify the chain against the system trust store
			defaultTrustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}
}
