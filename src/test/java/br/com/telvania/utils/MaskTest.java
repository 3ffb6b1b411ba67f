package br.com.telvania.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskTest {

    @Test
    public void formatPutsDigitsIntoEachPatternTheScreensUse() {
        assertEquals("123.456.789-09", Mask.format("###.###.###-##", "12345678909"));
        assertEquals("12345-678", Mask.format("#####-###", "12345678"));
        assertEquals("(21) 3456-7890", Mask.format("(##) ####-####", "2134567890"));
        assertEquals("(21) 98765-4321", Mask.format("(##) #####-####", "21987654321"));
        assertEquals("07/03/1990", Mask.format("##/##/####", "07031990"));
        // card expiry
        assertEquals("08/27", Mask.format("##/##", "0827"));
        // re-formatting masked text keeps it, extra digits are dropped
        assertEquals("12345-678", Mask.format("#####-###", "12345-6789"));
    }

    @Test
    public void tooShortInputStopsBeforeTheNextSeparator() {
        assertEquals("1234", Mask.format("#####-###", "1234"));
        assertEquals("12345-6", Mask.format("#####-###", "123456"));
        assertEquals("(2", Mask.format("(##) ####-####", "2"));
        assertEquals("123.4", Mask.format("###.###.###-##", "1234"));
        assertEquals("", Mask.format("##/##", ""));
    }

    @Test
    public void unmaskKeepsOnlyTheDigits() {
        assertEquals("12345678909", Mask.unmask("123.456.789-09"));
        assertEquals("12345678", Mask.unmask("12345-678"));
        assertEquals("21987654321", Mask.unmask("(21) 98765-4321"));
        assertEquals("07031990", Mask.unmask("07/03/1990"));
        assertEquals("", Mask.unmask(null));
    }
}
