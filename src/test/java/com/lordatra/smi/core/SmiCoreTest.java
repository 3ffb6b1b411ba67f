package com.lordatra.smi.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which pages may use sponsored data: the lists an auth answer carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SmiCoreTest {

    @After
    public void tearDown() throws Exception {
        load("[]", "[]");
    }

    @Test
    public void anExcludedHostIsNeverSponsoredAndAnIncludeListLetsInOnlyItsHosts() throws Exception {
        assertTrue(SmiCore.isIncluded("https://www.shop.example/produto/1"));

        load(null, "[\"cdn.shop.example\"]");
        assertTrue(SmiCore.isIncluded("https://www.shop.example/produto/1"));
        assertFalse(SmiCore.isIncluded("https://cdn.shop.example/a.png"));
        assertFalse(SmiCore.isIncluded("https://IMG.CDN.shop.example/a.png"));

        load("[\"shop.example\"]", null);
        assertTrue(SmiCore.isIncluded("https://shop.example/"));
        assertTrue(SmiCore.isIncluded("https://www.shop.example/produto/1"));
        assertFalse(SmiCore.isIncluded("https://notshop.example/"));
        assertFalse(SmiCore.isIncluded("https://video.example/v/1"));
        assertFalse(SmiCore.isIncluded("https://cdn.shop.example/a.png"));

        // The next answer's list replaces the held one.
        load("[\"video.example\"]", null);
        assertTrue(SmiCore.isIncluded("https://video.example/v/1"));
        assertFalse(SmiCore.isIncluded("https://www.shop.example/produto/1"));
    }

    private static void load(String include, String exclude) throws Exception {
        if (include != null) {
            new IncludeListLoader(null, new JSONArray(include)).run();
        }
        if (exclude != null) {
            new ExcludeListLoader(null, new JSONArray(exclude)).run();
        }
    }
}
