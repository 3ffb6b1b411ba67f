package com.lordatra.smi.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiNotifier;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.SmiSdk;
import com.lordatra.smi.discovery.DexLoader;
import com.lordatra.smi.discovery.DiscoveryThread;
import com.lordatra.smi.discovery.RoamingMonitor;
import com.lordatra.smi.discovery.SdkState;
import com.lordatra.smi.discovery.ServerSyncThread;
import com.lordatra.smi.discovery.TokenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared state of the SDK and the state machine of its SdState; an instance is the SDK's answer
 * for one page or one report.
 *
 * States: WIFI while the active network is Wi-Fi; SD_NOT_AVAILABLE while roaming, after a failed
 * or impossible auth call, or at the user limit; SD_AVAILABLE after an auth call answered 200.
 * Every state decided here goes, through WebViewSetupTask, to the notifier and then to the
 * listeners.
 */
public final class SmiCore {
    /** getStatus of a core whose page may use sponsored data. */
    public static final int STATUS_SPONSORED = 2;
    private static final int STATUS_NOT_SPONSORED = 1;
    private static final int SESSION_INTERVAL_MINUTES = 30;
    private static final int ROAMING_CHECK_MINUTES = 1;
    private static final int TOAST_DURATION_MS = 10000;

    /** One thread, so the SDK's tasks run one after another. */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    static final List<String> includeList = new CopyOnWriteArrayList<String>();
    static final List<String> excludeList = new CopyOnWriteArrayList<String>();
    public static volatile boolean discoveryDone = false;
    static SmiNotifier notifier;
    static String[] messages;
    static WebView webView;

    // What ProxyInjector reflects on. The SDK names them in its encoded strings, so they stay unset
    // here and ProxyInjector is not scheduled.
    static Object serviceObject;
    static String serviceFieldName;
    static String proxyFieldName;
    static String listenerClassName;
    static String handlerClassName;
    static String factoryClassName;
    static Map.Entry<String, Integer> sdkInfo;

    private static final List<SdStateChangeListener> listeners = new CopyOnWriteArrayList<SdStateChangeListener>();
    private static Context appContext;
    private static volatile SmiResult result;
    private static volatile String lastToken;
    private static Thread discovery;
    private static File cacheFile;

    private final int status;
    private final SmiResult coreResult;

    private SmiCore(int status, SmiResult coreResult) {
        this.status = status;
        this.coreResult = coreResult;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The status code of this core's state, -1 when there is none yet.
     */
    int getStatusCode() {
        return coreResult != null ? coreResult.getSdState().getStatusCode() : -1;
    }

    /**
     * Starts the SDK: notifier on the main thread, discovery on its thread, roaming checks on the
     * scheduler.
     */
    public static void start(Context context, List<SdStateChangeListener> pending) {
        appContext = context.getApplicationContext();
        listeners.addAll(pending);
        new Handler(Looper.getMainLooper()).post(new CacheInitTask(appContext));
        startDiscovery(appContext);
        new RoamingMonitor(appContext).start(ROAMING_CHECK_MINUTES);
    }

    public static synchronized void startDiscovery(Context context) {
        discovery = new DiscoveryThread(context);
        discovery.start();
    }

    /**
     * Waits for discovery, syncs once a discovered endpoint exists and no session does, then
     * decides the state and reports it. Without a discovered endpoint no call is made and the
     * state is SD_NOT_AVAILABLE.
     */
    public static void performAuth(Context context, String authToken) throws InterruptedException {
        lastToken = authToken;
        Thread running;
        synchronized (SmiCore.class) {
            running = discovery;
        }
        if (running != null) {
            running.join();
        }
        discoveryDone = true;

        SmiResult next;
        Exception error = null;
        if (isOnWifi(context)) {
            next = new SmiResult(SdState.WIFI, SdReason.NO_REASON);
        } else if (SdkState.isRoaming()) {
            next = new SmiResult(SdState.SD_NOT_AVAILABLE, SdReason.SD_NOT_AVAILABLE_ROAMING);
        } else {
            next = new SmiResult(SdState.SD_NOT_AVAILABLE, SdReason.SD_NOT_AVAILABLE_ERROR);
            TokenInfo token = SdkState.getTokenInfo();
            if (token != null && token.getUrl() != null) {
                if (ServerSyncThread.getSessionId().isEmpty()) {
                    Thread sync = new ServerSyncThread(token.getUrl(), context);
                    sync.start();
                    sync.join();
                }
                try {
                    String body = SmiHttpClient.postData(context, token.getUrl(), authToken, true, false);
                    if (SmiHttpClient.getStatusCode() == 200) {
                        next = new SmiResult(SdState.SD_AVAILABLE, SdReason.NO_REASON);
                        applyLists(new SmiCore(STATUS_SPONSORED, next), new JSONObject(body));
                    }
                } catch (Exception e) {
                    error = e;
                }
            }
        }
        publish(context, next, error);
    }

    /**
     * The auth answer may carry the hosts sponsored data covers ("include") and those it never
     * covers ("exclude"); each list present replaces the held one.
     */
    private static void applyLists(SmiCore core, JSONObject answer) {
        JSONArray include = answer.optJSONArray("include");
        if (include != null) {
            new IncludeListLoader(core, include).run();
        }
        JSONArray exclude = answer.optJSONArray("exclude");
        if (exclude != null) {
            new ExcludeListLoader(core, exclude).run();
        }
    }

    private static boolean isOnWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A new state decided here: the notifier takes it on the main thread (through
     * WebViewSetupTask), then it is reported.
     */
    private static void publish(Context context, SmiResult next, Exception error) {
        boolean available = next.getSdState() == SdState.SD_AVAILABLE;
        new Handler(Looper.getMainLooper()).post(new WebViewSetupTask(context.getApplicationContext(),
                new SmiCore(available ? STATUS_SPONSORED : STATUS_NOT_SPONSORED, next), next));
        report(context, next, error);
    }

    /**
     * Makes the result the current state and hands it to every listener on the main thread.
     */
    public static void report(Context context, final SmiResult next, Exception error) {
        if (error != null) {
            Log.w(SmiSdk.TAG, error);
        }
        result = next;
        Handler main = new Handler(Looper.getMainLooper());
        for (final SdStateChangeListener listener : listeners) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChange(next);
                }
            });
        }
    }

    public static SmiResult currentResult() {
        return result;
    }

    public static void onInitFailed() {
        SdkState.setStopped(true);
        if (appContext != null) {
            publish(appContext, new SmiResult(SdState.SD_NOT_AVAILABLE, SdReason.SD_NOT_AVAILABLE_ERROR), null);
        }
    }

    /**
     * Roaming ends sponsored data on the mobile network; on Wi-Fi nothing changes.
     */
    public static void onRoamingStarted() {
        SmiResult current = result;
        if (current == null || current.getSdState() != SdState.WIFI) {
            publish(appContext, new SmiResult(SdState.SD_NOT_AVAILABLE, SdReason.SD_NOT_AVAILABLE_ROAMING), null);
        }
    }

    public static void onRoamingEnded() throws InterruptedException {
        performAuth(appContext, lastToken);
    }

    /**
     * Builds the answer for a page: sponsored when sponsored data is available and the page's host
     * passes the include and exclude lists.
     */
    public static SmiCore create(Context context, String url, String type, String appName, boolean tracked) {
        SmiResult current = result;
        boolean sponsored = current != null && current.getSdState() == SdState.SD_AVAILABLE && isIncluded(url);
        return new SmiCore(sponsored ? STATUS_SPONSORED : STATUS_NOT_SPONSORED, current);
    }

    /**
     * An exclude entry matching the host (the host itself or a domain above it) rules it out; an
     * empty include list lets every other host in, a non-empty one only the hosts it matches.
     */
    static boolean isIncluded(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String entry : excludeList) {
            if (hostMatches(host, entry)) {
                return false;
            }
        }
        if (includeList.isEmpty()) {
            return true;
        }
        for (String entry : includeList) {
            if (hostMatches(host, entry)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hostMatches(String host, String entry) {
        String h = host.toLowerCase();
        String e = entry.toLowerCase();
        return h.equals(e) || h.endsWith("." + e);
    }

    /**
     * Sponsored data is usable: the SDK runs and the current state is SD_AVAILABLE.
     */
    public static boolean isEnabled() {
        SmiResult current = result;
        return !isBlocked() && current != null && current.getSdState() == SdState.SD_AVAILABLE;
    }

    /**
     * The SDK is stopped, so it shows nothing to the user.
     */
    public static boolean isBlocked() {
        return SdkState.isStopped();
    }

    /**
     * The token of the latest auth call, renewed ones included; null before the first.
     */
    public static String getLastToken() {
        return lastToken;
    }

    public static int getSessionInterval() {
        return SESSION_INTERVAL_MINUTES;
    }

    static int getToastDuration() {
        return TOAST_DURATION_MS;
    }

    /**
     * The SDK's own texts are encoded and no texts come from a server in this build, so the eight
     * messages are empty and the notifier shows no toast, alert or notification text.
     */
    static String[] createMessages() {
        String[] texts = new String[8];
        Arrays.fill(texts, "");
        return texts;
    }

    static void prepareCache() {
        cacheFile = new File(appContext.getCacheDir(), SmiNotifier.sdkTag + ".png");
    }

    /**
     * The notifier's cached image, or null when none is cached.
     */
    static Bitmap readCachedBitmap() {
        return cacheFile.exists() ? BitmapFactory.decodeFile(cacheFile.getPath()) : null;
    }

    /**
     * The web view created for this report is ready once the notifier that takes the result
     * exists.
     */
    static boolean initWebView(Context context, SmiCore core, SmiResult result) {
        return webView != null && notifier != null;
    }

    public static void reportEvent(String name, Properties properties) {
        sendEvent(name, properties);
    }

    /**
     * The SDK's event endpoint is only in its encoded strings, so events go to the log.
     */
    public static void sendEvent(String name, Properties properties) {
        Log.i(SmiSdk.TAG, name + " " + properties);
    }

    static Class<?> loadClass(String name) throws ClassNotFoundException {
        return DexLoader.findClass(name);
    }

    /**
     * The named field declared by the class or one of its superclasses.
     */
    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object newInstance(Class<?> type, Class<?>[] parameterTypes, Object[] args)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /**
     * Calls the named method declared by the target's class or one of its superclasses.
     */
    static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void setField(Object target, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
