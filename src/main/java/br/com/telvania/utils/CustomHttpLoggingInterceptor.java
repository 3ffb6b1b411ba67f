package br.com.telvania.utils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Writes each call's request and status lines to Logger once its level is raised above NONE.
 */
public class CustomHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC }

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
        Logger.i("--> " + request.method() + " " + request.urlString());
        Response response = chain.proceed(request);
        Logger.i("<-- " + response.code() + " " + response.message() + " " + request.urlString());
        return response;
    }
}
