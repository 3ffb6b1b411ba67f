/*
 * Supplies the TLS socket factory and hostname verifier that createOkHttpClient installs, both
 * built from the platform defaults.
 */
package br.com.telvania.api;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class SSLContext {
	
	private SSLContext() {
		
	}

	static SSLSocketFactory getSslSocketFactory() {
		try {
			javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
			// default trust managers validate the server certificate chain
			ctx.init(null, null, null);
			return ctx.getSocketFactory();
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			// A missing TLS algorithm or a failed init is rethrown unchecked, so client creation
			// fails instead of continuing without a factory.
			throw new RuntimeException("N\u00e2o foi poss\u00edvel configurar o contexto SSL");
		}
	}
	
	static HostnameVerifier getHostnameVerifier() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}
}
