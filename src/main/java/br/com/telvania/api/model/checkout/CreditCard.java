/*
 * Card details entered at checkout, with helpers that classify the card from its number and format
 * it for display. getFlag asks CardValidator for the issuer and turns it into one of the flag name
 * constants; getIcon(String) maps those same names to a drawable, while getIcon() maps
 * CardValidator.getFlagByBIN directly to a drawable. maskCardNumber hides digits of the stored
 * number following a pattern. The number must be set before any of these helpers is called.
 */
package br.com.telvania.api.model.checkout;

import br.com.telvania.R;
import br.com.telvania.utils.CardValidator;

import java.io.Serializable;

public class CreditCard implements Serializable {

    /**
     * Flag names that getFlag returns and getIcon(String) accepts; both use these constants, so a
     * changed value stays consistent on both sides.
     */
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String AMERICAN_EXPRESS = "AmericanExpress";
    public static final String DINERS = "Diners";
    public static final String ELO = "Elo";
    public static final String HIPERCARD = "Hipercard";

    /**
     * All seven NCard names share the single ic_card_ncard icon in both getIcon methods.
     */
    public static final String NCARD_INT_VISA = "NCardVisaInt";
    public static final String NCARD_GOLD_VISA = "NCardVisaGold";
    public static final String NCARD_GOLD_MASTER = "NCardMasterGold";
    public static final String NCARD_PLAT_VISA = "NCardVisaPlat";
    public static final String NCARD_PLAT_MASTER = "NCardMasterPlat";
    public static final String NCARD_INT_MASTER = "NCardMasterInt";
    public static final String NCARD_ECARD_MASTER = "NCardMasterECard";


    private String id;
    private String name;
    private String number;
    /**
     * Stored as given; getFlag does not read it and works from the number instead.
     */
    private String type;
    private String cvv;
    private String expirationDate;
    private int installments;
    private boolean oneClick;
    private boolean saveCard;

    /**
     * Strips whitespace from number and writes it back to the field before the lookup, so the
     * field changes as a side effect; setNumber already strips, so this matters only for values
     * set on the field without the setter. An issuer code not listed gives "", and a null number
     * throws NullPointerException.
     */
    public String getFlag() {
        String flag = "";
        number = number.replaceAll("\\s", "");
        int flagValue = CardValidator.getIssuer(number);
        switch (flagValue) {
            case CardValidator.VISA_CARD:
                flag = VISA;
                break;
            case CardValidator.MASTER_CARD:
                flag = MASTERCARD;
                break;
            case CardValidator.AMEX_CARD:
                flag = AMERICAN_EXPRESS;
                break;
            case CardValidator.DINERS_CARD:
                flag = DINERS;
                break;
            case CardValidator.ELO_CARD:
                flag = ELO;
                break;
            case CardValidator.HIPER_CARD:
                flag = HIPERCARD;
                break;
            case CardValidator.N_CARD_VISA_INT:
                flag = NCARD_INT_VISA;
                break;
            case CardValidator.N_CARD_VISA_GOLD:
                flag = NCARD_GOLD_VISA;
                break;
            case CardValidator.N_CARD_MASTER_GOLD:
                flag = NCARD_GOLD_MASTER;
                break;
            case CardValidator.N_CARD_VISA_PLAT:
                flag = NCARD_PLAT_VISA;
                break;
            case CardValidator.N_CARD_MASTER_PLAT:
                flag = NCARD_PLAT_MASTER;
                break;
            case CardValidator.N_CARD_MASTER_INT:
                flag = NCARD_INT_MASTER;
                break;
            case CardValidator.N_CARD_MASTER_ECARD:
                flag = NCARD_ECARD_MASTER;
                break;
        }
        return flag;
    }

    /**
     * Uses CardValidator.getFlagByBIN rather than getIssuer and does not strip whitespace first;
     * any code not listed keeps ic_card_empty.
     */
    public int getIcon() {
        int flagValue = CardValidator.getFlagByBIN(number);
        int icon = R.drawable.ic_card_empty;
        switch (flagValue) {
            case CardValidator.VISA_CARD:
                icon = R.drawable.ic_card_visa;
                break;
            case CardValidator.MASTER_CARD:
                icon = R.drawable.ic_card_mastercard;
                break;
            case CardValidator.AMEX_CARD:
                icon = R.drawable.ic_card_amex;
                break;
            case CardValidator.DINERS_CARD:
                icon = R.drawable.ic_card_diners;
                break;
            case CardValidator.ELO_CARD:
                icon = R.drawable.ic_card_elo;
                break;
            case CardValidator.HIPER_CARD:
                icon = R.drawable.ic_card_hipercard;
                break;
            case CardValidator.N_CARD_VISA_INT:
            case CardValidator.N_CARD_VISA_GOLD:
            case CardValidator.N_CARD_MASTER_GOLD:
            case CardValidator.N_CARD_VISA_PLAT:
            case CardValidator.N_CARD_MASTER_PLAT:
            case CardValidator.N_CARD_MASTER_INT:
            case CardValidator.N_CARD_MASTER_ECARD:
                icon = R.drawable.ic_card_ncard;
                break;
        }
        return icon;
    }

    /**
     * Takes a flag name in the form getFlag produces, so getIcon(getFlag()) gives the matching
     * drawable; an unknown name, including "", falls to ic_card_empty, while a null name throws
     * NullPointerException because switching on a null String does.
     */
    public int getIcon(String flag) {
        int icon = R.drawable.ic_card_empty;
        switch (flag) {
            case VISA:
                icon = R.drawable.ic_card_visa;
                break;
            case MASTERCARD:
                icon = R.drawable.ic_card_mastercard;
                break;
            case AMERICAN_EXPRESS:
                icon = R.drawable.ic_card_amex;
                break;
            case DINERS:
                icon = R.drawable.ic_card_diners;
                break;
            case ELO:
                icon = R.drawable.ic_card_elo;
                break;
            case HIPERCARD:
                icon = R.drawable.ic_card_hipercard;
                break;
            case NCARD_INT_VISA:
            case NCARD_GOLD_VISA:
            case NCARD_GOLD_MASTER:
            case NCARD_PLAT_VISA:
            case NCARD_PLAT_MASTER:
            case NCARD_INT_MASTER:
            case NCARD_ECARD_MASTER:
                icon = R.drawable.ic_card_ncard;
                break;
        }
        return icon;
    }

    /**
     * Builds the result right to left, pairing the end of the format with the last digit: '#'
     * copies that digit, 'x' or 'X' is written as is and uses up a digit, and any other character
     * is copied without using one; the buffer is reversed at the end. Example: number
     * 1234567812345678 with format "XXXX XXXX XXXX ####" gives "XXXX XXXX XXXX 5678". Digits
     * before those the format covers are dropped, and a '#' reached past the start of the number
     * throws StringIndexOutOfBoundsException.
     */
    public String maskCardNumber(String format) {
        int digitIndex = number.length() - 1;
        StringBuilder masked = new StringBuilder();

        // The loop has no condition; the only exit is the return once i goes below zero.
        for (int i = format.length() - 1; ; i--) {
            if (i < 0) {
                return masked.reverse().toString();
            }

            char ch = format.charAt(i);

            if (ch == '#') {
                masked.append(number.charAt(digitIndex));
                --digitIndex;
            } else if (ch == 'x' || ch == 'X') {
                masked.append(ch);
                --digitIndex;
            } else {
                masked.append(ch);
            }
        }
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Whitespace is removed on every set, so the stored number holds no spaces; a null argument
     * throws NullPointerException.
     */
    public void setNumber(String number) {
        this.number = number.replaceAll("\\s", "");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public int getInstallments() {
        return installments;
    }

    public void setInstallments(int installments) {
        this.installments = installments;
    }

    public boolean isOneClick() {
        return oneClick;
    }

    public void setOneClick(boolean oneClick) {
        this.oneClick = oneClick;
    }

    public boolean isSaveCard() {
        return saveCard;
    }

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }
}
