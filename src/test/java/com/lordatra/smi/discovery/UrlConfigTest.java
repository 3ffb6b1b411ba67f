package com.lordatra.smi.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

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

    @Test
    public void aPresentSectionRebuildsEveryUrlInTheSchemeItsFlagChooses() throws Exception {
        // The sections' names are among the SDK's encoded strings: the config is given what
        // reading a present section sets.
        UrlConfig config = new UrlConfig();
        set(config, "hasPrimary", true);
        assertEquals("http://www.shop.example/a/b", config.rewritePrimary(FULL));
        assertEquals("http://www.shop.example/a", config.rewritePrimary("www.shop.example/a"));
        assertNull(config.rewritePrimary(""));

        set(config, "primaryFlag", true);
        assertEquals("https://www.shop.example/a/b", config.rewritePrimary(FULL));
        assertEquals("https://www.shop.example/a", config.rewritePrimary("http://www.shop.example/a"));
        // Each section has its own flags.
        assertEquals(FULL, config.rewriteTertiary(FULL));

        // The flag without the section: only a schemeless URL is given the chosen scheme.
        set(config, "hasPrimary", false);
        assertEquals(FULL, config.rewritePrimary(FULL));
        assertEquals("https://www.shop.example/a", config.rewritePrimary("www.shop.example/a"));
    }

    private static void set(UrlConfig config, String flag, boolean value) throws ReflectiveOperationException {
        Field field = UrlConfig.class.getDeclaredField(flag);
        field.setAccessible(true);
        field.setBoolean(config, value);
    }
}
