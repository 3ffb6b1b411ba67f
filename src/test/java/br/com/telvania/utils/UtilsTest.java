package br.com.telvania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void cpfCheckDigitsDecide() {
        assertTrue(Utils.isValidCpf("529.982.247-25"));
        assertTrue(Utils.isValidCpf("52998224725"));
        assertFalse(Utils.isValidCpf("529.982.247-24"));
        assertFalse(Utils.isValidCpf("529.982.247-15"));
        assertFalse(Utils.isValidCpf("111.111.111-11"));
        assertFalse(Utils.isValidCpf("529.982.247-2"));
    }

    @Test
    public void brazilianPricesParseAndFormatBothWays() {
        assertEquals(1234.56, Utils.transformPriceToDouble("R$ 1.234,56", null), 0.001);
        assertEquals(0.0, Utils.transformPriceToDouble("R$ 0,00", null), 0.001);
        assertEquals("R$ 1.234,56", Utils.transformPriceToString(1234.56, null));
        assertEquals("R$ 1.234.567,80", Utils.transformPriceToString(
                Utils.transformPriceToDouble("R$ 1.234.567,80", null), null));
        assertEquals("1.234,56", Utils.removeCurrency("R$ 1.234,56", null));
        assertEquals("1234.56", Utils.parsePriceToDoubleFormat("R$ 1.234,56", null));
        assertEquals("25.00", Utils.parseTotalPriceToUnitPrice("R$ 100,00", 4, null));
    }

    @Test
    public void deepLinkQueryGivesDecodedValuesByName() {
        HashMap<String, String> values =
                Utils.getDeepLinkValues("br/lcampaign?url=%2Fbusca%3FNtt%3Dtenis&campaign=bn2016&size=M");
        assertEquals("/busca?Ntt=tenis", values.get("url"));
        assertEquals("bn2016", values.get("campaign"));
        assertEquals("M", values.get("size"));
        assertEquals(3, values.size());
        assertNull(Utils.getDeepLinkValues("br/p/tenis-azul"));
    }
}
