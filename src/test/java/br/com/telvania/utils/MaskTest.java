package br.com.telvania.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskTest {

    @Test
    public void formatPutsTheDigitsIntoThePatternAndDropsExtraOnes() {
        assertEquals("123.456.789-09", Mask.format("###.###.###-##", "12345678909"));
        // re-formatting masked text keeps it, extra digits are dropped
        assertEquals("12345-678", Mask.format("#####-###", "12345-6789"));
    }

    @Test
    public void tooShortInputStopsBeforeTheNextSeparator() {
        assertEquals("1234", Mask.format("#####-###", "1234"));
        assertEquals("12345-6", Mask.format("#####-###", "123456"));
        assertEquals("", Mask.format("##/##", ""));
    }

    @Test
    public void unmaskKeepsOnlyTheDigits() {
        assertEquals("12345678909", Mask.unmask("123.456.789-09"));
        assertEquals("", Mask.unmask(null));
    }
}
