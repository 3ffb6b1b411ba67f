package br.com.telvania.utils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes requests and responses to Logger. BASIC logs the request and status lines, BODY the
 * bodies as well, except for calls that carry the NS-Hide-Request-Log header.
 */
public class CustomHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, BODY }

    private static final String HIDE_LOG_HEADER = "NS-Hide-Request-Log";

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY && request.header(HIDE_LOG_HEADER) == null;

        Logger.i("--> " + request.method() + " " + request.urlString());
        if (logBody && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Logger.i(buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Logger.i("<-- " + response.code() + " " + response.message() + " " + request.urlString()
                + " (" + tookMs + "ms)");
        if (logBody && response.body() != null) {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);
            Logger.i(source.buffer().clone().readUtf8());
        }
        return response;
    }
}
