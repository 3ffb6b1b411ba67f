// Stand-in for android.net.http.AndroidHttpClient (gone from the platform): its gzip helpers, on httpclient's entities.
package android.net.http;

import android.content.ContentResolver;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class AndroidHttpClient {

    /** Bodies shorter than this are sent as they are: gzip would not make them smaller. */
    private static final int MIN_GZIP_BYTES = 256;

    /**
     * The data gzipped (Content-Encoding gzip) when it is at least MIN_GZIP_BYTES long, else the
     * data as it is.
     */
    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
        if (data.length < MIN_GZIP_BYTES) {
            return new ByteArrayEntity(data);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data);
        gzip.close();
        ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
        entity.setContentEncoding("gzip");
        return entity;
    }

    /**
     * The entity's content, ungzipped when its Content-Encoding says gzip.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity.getContent();
        Header encoding = entity.getContentEncoding();
        if (content != null && encoding != null && encoding.getValue().toLowerCase(java.util.Locale.US).contains("gzip")) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}
