package br.com.telvania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardValidatorTest {

    @Test
    public void luhnAndIssuerTellValidCardsFromInvalidOnes() {
        assertTrue(CardValidator.lunhValid("4111111111111111"));
        assertFalse(CardValidator.lunhValid("4111111111111112"));
        assertEquals(CardValidator.VISA_CARD, CardValidator.getIssuer("4111111111111111"));
        assertEquals(CardValidator.MASTER_CARD, CardValidator.getIssuer("5555555555554444"));
        // N-card and Elo prefixes win over the generic Visa pattern
        assertEquals(CardValidator.N_CARD_VISA_INT, CardValidator.getIssuer("4851030000000000"));
        assertEquals(CardValidator.ELO_CARD, CardValidator.getIssuer("4011780000000000"));
        assertEquals(CardValidator.UNKNOWN, CardValidator.getIssuer("1234"));
    }
}
