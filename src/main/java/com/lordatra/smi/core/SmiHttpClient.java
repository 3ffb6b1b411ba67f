package com.lordatra.smi.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.discovery.DexLoader;
import com.lordatra.smi.discovery.ServerSyncThread;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Everything here is static, so the registry, params, connection manager and the last status are
 * shared by all callers.
 */
public final class SmiHttpClient {
    private static SchemeRegistry schemeRegistry = null;
    private static HttpParams httpParams = null;
    private static ClientConnectionManager connectionManager = null;

    private final static byte[] encodedStrings = new byte[]{36, -104, 42, -43, 15, -14, -1, -44,
            1, -6, 15, -9, -6, 71, -71, -5,
            9, 11, 43, -23, -9, 4, 28, -22,
            -44, 11, -1, 56, -35, -17, -19, 12,
            43, -23, -9, 4, 28, -20, -47, 7,
            60, -30, -26, -20, 14, -13, -4, 13,
            6, -2, 69, -84, 5, 4, 6, -9,
            78, -73, -10, 83, -78, -7, 9, 0,
            -2, 3, 11, -17, 18, -17, 11, -6,
            1, -2, 9, -13, 21, -19, 15, -30,
            -2, -5, 3, 56, -22, -44, 1, -6,
            2, 3, 3, 43, -23, -9, 4, 28,
            -38, -18, -13, -4, 13, 6, -2, 56,
            -39, -27, 4, 6, -9, 13, -12, 43,
            -23, -9, 4, 28, -38, -17, -7, -34,
            0, -2, -11, -4, -12, 0, 4, -3,
            1, 14, 25, -11, -19, 17, -7, 13,
            -14, 43, -23, -9, 4, 28, -40, -32,
            12, 5, -12, 0, 4, -44, 1, -6,
            15, -9, -6, 71, -24, -41, 11, -12,
            11, -5, -5, 7, -34, 0, -2, -11,
            -4, 71, -24, -41, 11, -12, 11, -5,
            -5, 7, 6, 4, -10, 15, -7, 62,
            -52, -13, 10, -14, 3, 6, 5, 5,
            46, 3, -7, 7, -4, 3, -15, 0,
            4, 3, 6, 2, -19, 11, -6, 1,
            63, -59, -9, 4, 1, 75, -55, -9,
            4, 60, -52, -15, 0};
    private static int keyOffset = 22;

    // Decodes a string from the encoded table
    private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
        // Builds 21 - lengthSeed bytes. The first byte is 120 - valueSeed, and each later one
        // subtracts table[index], starting at 213 - indexSeed. The index must stay inside the
        // table. For example, lengthSeed 0 gives 21 bytes.
        byte[] table = encodedStrings;
        int value = 120 - valueSeed;
        int index = 213 - indexSeed;
        int length = 21 - lengthSeed;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = index + -value;
            index++;
        } else {
            position = 0;
        }

        for (; ; ) {
            out[position] = (byte) value;
            if (position == last) {
                // The hibyte-0 String constructor maps each byte to the char of the same low 8
                // bits.
                return new String(out, 0);
            }

            position++;
            value += -table[index];
            index++;
        }
    }

    public static boolean verbose = false;
    public static int timeoutSeconds = 60;
    /**
     * Decoded once at class load; the same charset encodes the request body and decodes the
     * response.
     */
    public static String charset = decode(85, -encodedStrings[28], 120 & keyOffset);

    private static int statusCode = 200;
    private static String reasonPhrase = "";

    public static int getStatusCode() {
        return statusCode;
    }

    private static String getReasonPhrase() {
        return reasonPhrase;
    }

    private static int httpPort = 80;
    private static int httpsPort = 443;
    private static String sdkKey = "";

    /**
     * Returns the package name, a decoded separator and versionName, or an empty string if the
     * package info is null.
     */
    private static String getAppVersionTag(final Context context) throws PackageManager.NameNotFoundException {
        String versionName = "";
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        if (packageInfo != null)
            versionName = context.getPackageName() + decode(encodedStrings[213] + 1, -encodedStrings[57], -encodedStrings[37]) + packageInfo.versionName;

        return versionName;
    }

    /**
     * Returns the response body whatever the status code. Checked exceptions, including
     * NameNotFoundException, reach callers unwrapped through sneakyThrow.
     */
    public static String postData(final Context context, final String url, final String data, final boolean gzipCompression,
                                  final boolean disableApnRouting) {
        HttpPost postRequest = null;
        AbstractHttpEntity entity = null;
        Header[] headers = null;

        try {
            try {
                if (verbose) {
                    decode(-encodedStrings[1], -encodedStrings[96], encodedStrings[68]);
                    decode(-encodedStrings[1], -encodedStrings[96], encodedStrings[68]);
                    (new StringBuilder()).append(data).append(decode(169, 110, -encodedStrings[37]));
                }

                // The status code and reason are reset before each request, so a failure before a
                // response leaves 200 and an empty reason.
                statusCode = 200;
                reasonPhrase = "";
                URL urlObj = new URL(url);
                int port = urlObj.getPort();
                String protocol = urlObj.getProtocol();
                // Ports only ever return to 80 or 443, and only for URLs without an explicit port.
                // An explicit port never changes the registry.
                boolean schemesChanged = false;
                if (protocol.equals(decode(67, 16, encodedStrings[133]))) {
                    if (port == -1 && httpPort != 80) {
                        httpPort = 80;
                        schemesChanged = true;
                    }
                } else if (protocol.equals(decode(89, 16, 16)) && port == -1 && httpsPort != 443) {
                    httpsPort = 443;
                    schemesChanged = true;
                }

                // The registry is rebuilt on the first call or after a port reset. Timeouts are
                // timeoutSeconds * 1000 ms, so 60 gives 60000. A changed timeoutSeconds applies
                // only on a rebuild.
                if (schemeRegistry == null || schemesChanged) {
                    schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme(decode(67, 16, encodedStrings[133]), PlainSocketFactory.getSocketFactory(), httpPort));
                    schemeRegistry.register(new Scheme(decode(89, 16, 16), SSLSocketFactory.getSocketFactory(), httpsPort));
                    httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSeconds * 1000);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSeconds * 1000);
                    // The old manager is shut down before it is replaced, so its pooled
                    // connections are released.
                    if (connectionManager != null) {
                        connectionManager.shutdown();
                    }

                    connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                }

                // A new client is made per call, but it shares the static connection manager and
                // params.
                DefaultHttpClient httpclient = new DefaultHttpClient(connectionManager, httpParams);
                // When APN routing is disabled, the client keeps its own default route planner.
                if (!disableApnRouting) {
                    httpclient.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));
                }

                postRequest = new HttpPost(url);
                postRequest.setHeader(decode(206, 53, encodedStrings[16]), decode(encodedStrings[4], -encodedStrings[19], encodedStrings[52]));
                postRequest.setHeader(decode(134, 53, encodedStrings[16] - 1), decode(140, 8, encodedStrings[44]));
                postRequest.setHeader(decode(encodedStrings[63], encodedStrings[63], encodedStrings[31]), getAppVersionTag(context));
                decode(209, encodedStrings[21], encodedStrings[133]);

                String id;

                try {
                    id = (String) DexLoader.findClass("com.lordatra.smi.a.a.q").getMethod("a", null).invoke(null, null);
                } catch (Throwable thrown) {
                    throw thrown.getCause();
                }

                // Without an id, nothing is sent.
                if (id == null) {
                    throw new Exception(decode(169, encodedStrings[52], encodedStrings[63]));
                }

                String sessionId = ServerSyncThread.getSessionId();
                if (sessionId != null && !sessionId.isEmpty()) {
                    postRequest.setHeader(decode(encodedStrings[213] + 1, -encodedStrings[143], encodedStrings[17]), ServerSyncThread.getSessionId());
                }

                String fixedHeaderValue = decode(149, encodedStrings[16] - 1, encodedStrings[17]);
                // The key is cached after the first non-empty lookup. An empty result is looked up
                // again on the next call.
                if (sdkKey.isEmpty()) {
                    sdkKey = SmiIntentService.getSdkKey(context);
                }

                postRequest.setHeader(decode(181, -encodedStrings[143], -encodedStrings[143] >>> 2), sdkKey);
                postRequest.setHeader(decode(122, -encodedStrings[143], encodedStrings[88]), id);
                postRequest.setHeader(decode(195, -encodedStrings[143], encodedStrings[48]), fixedHeaderValue);
                // The value is a decoded prefix followed by the OS release string.
                postRequest.setHeader(decode(102, -encodedStrings[143], encodedStrings[31]), decode(-encodedStrings[28], encodedStrings[52], encodedStrings[63]) + Build.VERSION.RELEASE);
                byte[] encodedData;

                // Compress message body first
                boolean shouldCompress = gzipCompression;
                // The compressed entity is used only if it is strictly shorter than the raw bytes.
                // Data below the platform's minimum gzip size comes back uncompressed, with equal
                // length, so it takes the plain path.
                if (gzipCompression) {
                    encodedData = data.getBytes(charset);
                    entity = AndroidHttpClient.getCompressedEntity(encodedData, context.getContentResolver());
                    if (entity.getContentLength() < (long) encodedData.length) {
                        postRequest.setHeader(decode(49, -encodedStrings[214], encodedStrings[48]), decode(81, encodedStrings[133], encodedStrings[133]));
                        postRequest.setHeader(decode(encodedStrings[208] + 1, 53, encodedStrings[52]), decode(81, encodedStrings[133], encodedStrings[133]));
                        postRequest.setEntity(entity);
                    } else {
                        shouldCompress = false;
                    }
                }

                if (!shouldCompress) {
                    // The plain path sets one header and sends data as a StringEntity in charset.
                    postRequest.setHeader(decode(keyOffset | 0x48, -encodedStrings[214], encodedStrings[4]), decode(encodedStrings[4], -encodedStrings[19], encodedStrings[52]));
                    postRequest.setEntity(new StringEntity(data, charset));
                }

                HttpResponse httpResp = httpclient.execute(postRequest);
                // Uses the same decoded header name set on a compressed request. Any value equal
                // to the compressed marker switches to ungzipping.
                headers = httpResp.getHeaders(decode(encodedStrings[208] + 1, 53, encodedStrings[52]));
                boolean responseCompressed = false;
                String decodedResponse;
                BufferedReader rd;
                StringBuilder decodedResponseSb;
                int headerCount = headers.length;

                for (int headerIndex = 0; headerIndex < headerCount; ++headerIndex) {
                    Header header = headers[headerIndex];
                    if (header.getValue().equals(decode(81, encodedStrings[133], encodedStrings[133]))) {
                        responseCompressed = true;
                        break;
                    }
                }

                if (responseCompressed) {
                    InputStream istream = AndroidHttpClient.getUngzippedContent(httpResp.getEntity());
                    // readLine drops line terminators, so a gzipped multi-line body comes back
                    // joined without newlines. The plain path keeps them.
                    rd = new BufferedReader(new InputStreamReader(istream, charset), 8192);
                    decodedResponseSb = new StringBuilder();

                    while (true) {
                        String inputLine = rd.readLine();
                        if (inputLine == null) {
                            decodedResponse = decodedResponseSb.toString();
                            break;
                        }

                        decodedResponseSb.append(inputLine);
                    }
                } else {
                    decodedResponse = EntityUtils.toString(httpResp.getEntity(), charset);
                }

                if (verbose) {
                    decode(encodedStrings[56], -encodedStrings[96], encodedStrings[68]);
                    decode(encodedStrings[56], -encodedStrings[96], encodedStrings[68]);
                    (new StringBuilder()).append(decodedResponse).append(decode(169, 110, -encodedStrings[37]));
                }

                // The status is read after the body is consumed. The reason phrase is stored only
                // for non-200 responses.
                statusCode = httpResp.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    reasonPhrase = httpResp.getStatusLine().getReasonPhrase();
                }

                return decodedResponse;
            } catch (Exception exception) {
                throw exception;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Uses the same port rules as postData. schemesChanged starts true and is cleared whenever no
     * default port needed resetting.
     */
    private static void setupSchemeRegistry(final String url) {
        try {
            boolean schemesChanged = true;
            URL urlObj = new URL(url);
            int port = urlObj.getPort();
            String protocol = urlObj.getProtocol();
            if (protocol.equals(decode(67, 16, encodedStrings[133]))) {
                if (port == -1 && httpPort != 80) {
                    httpPort = 80;
                } else {
                    schemesChanged = false;
                }
            } else if (protocol.equals(decode(89, 16, 16)) && port == -1 && httpsPort != 443) {
                httpsPort = 443;
            } else {
                schemesChanged = false;
            }

            if (schemeRegistry == null || schemesChanged) {
                schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme(decode(67, 16, encodedStrings[133]), PlainSocketFactory.getSocketFactory(), httpPort));
                schemeRegistry.register(new Scheme(decode(89, 16, 16), SSLSocketFactory.getSocketFactory(), httpsPort));
                httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSeconds * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, timeoutSeconds * 1000);
                if (connectionManager != null) {
                    connectionManager.shutdown();
                }

                connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so checked throwables pass through unwrapped.
        // It never returns; the return type only lets callers write throw.
        throw (T) thrown;
    }

}
