package com.lordatra.smi.core.loader;

import com.lordatra.proxy.ProxyConfig;
import com.lordatra.smi.core.SmiCore;

/**
 * While started, routes the app's HTTP and HTTPS traffic through the local proxy service, and
 * only as long as its core says the page is sponsored.
 */
public final class SmiPageLoader {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private SmiCore core;
    private String[] previous;

    public SmiPageLoader(SmiCore core) {
        this.core = core;
    }

    /**
     * The proxy port for a sponsored page, 0 otherwise.
     */
    public int getPort() {
        return core.getStatus() == SmiCore.STATUS_SPONSORED ? ProxyConfig.LOCAL_PORT : 0;
    }

    public synchronized void start() {
        if (previous != null || getPort() <= 0) {
            return;
        }
        previous = new String[PROXY_KEYS.length];
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            previous[i] = System.getProperty(PROXY_KEYS[i]);
            System.setProperty(PROXY_KEYS[i], i % 2 == 0 ? ProxyConfig.LOCAL_HOST : String.valueOf(getPort()));
        }
    }

    /**
     * Puts back the proxy settings found at start.
     */
    public synchronized void stop() {
        if (previous == null) {
            return;
        }
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            if (previous[i] == null) {
                System.clearProperty(PROXY_KEYS[i]);
            } else {
                System.setProperty(PROXY_KEYS[i], previous[i]);
            }
        }
        previous = null;
    }

    /**
     * Takes the page's new answer: routing stops when the page is no longer sponsored and starts
     * again when it is.
     */
    public synchronized void update(SmiCore core) {
        this.core = core;
        if (getPort() > 0) {
            start();
        } else {
            stop();
        }
    }
}
