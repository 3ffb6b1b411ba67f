package com.lordatra.smi.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    private static final String FULL = "https://www.shop.example:8443/a/b?q=1#top";

    @Test
    public void withoutItsSectionAUrlKeepsItsSchemeAndOnlyASchemelessOneGetsOne() throws Exception {
        for (UrlConfig config : new UrlConfig[]{new UrlConfig(), new UrlConfig(null), new UrlConfig(new JSONObject("{\"other\": {}}"))}) {
            assertFalse(config.getPrimaryEnabled() || config.getSecondaryEnabled() || config.getTertiaryEnabled() || config.getQuaternaryEnabled());
            assertEquals(FULL, config.rewritePrimary(FULL));
            assertEquals("http://www.shop.example/a", config.rewritePrimary("www.shop.example/a"));
            assertEquals("", config.rewritePrimary(""));
            assertNull(config.rewritePrimary(null));
        }
        assertEquals(FULL, UrlConfig.normalizeUrl(FULL));
        assertEquals("http://www.shop.example/a", UrlConfig.normalizeUrl("www.shop.example/a"));
    }
}
