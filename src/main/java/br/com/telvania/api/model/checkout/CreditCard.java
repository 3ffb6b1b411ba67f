package br.com.telvania.api.model.checkout;

import br.com.telvania.R;
import br.com.telvania.utils.CardValidator;

import java.io.Serializable;

/**
 * Card entered or stored for checkout. The string constants are the flag names getFlag produces
 * and getIcon(String) accepts, so both switches must change with them.
 */
public class CreditCard implements Serializable {

    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String AMERICAN_EXPRESS = "AmericanExpress";
    public static final String DINERS = "Diners";
    public static final String ELO = "Elo";
    public static final String HIPERCARD = "Hipercard";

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
    private String type;
    private String cvv;
    private String expirationDate;
    private int installments;
    private boolean oneClick;
    private boolean saveCard;

    /**
     * Maps CardValidator's issuer code to a flag constant; codes 1001 to 1013 are mapped and any
     * other code gives "". Strips whitespace from the stored number as a side effect, and throws
     * NullPointerException when number is null.
     */
    public String getFlag() {
        String flag = "";
        number = number.replaceAll("\\s", "");
        int flagValue = CardValidator.getIssuer(number);
        switch (flagValue) {
            case 1001:
                flag = VISA;
                break;
            case 1002:
                flag = MASTERCARD;
                break;
            case 1003:
                flag = AMERICAN_EXPRESS;
                break;
            case 1004:
                flag = DINERS;
                break;
            case 1005:
                flag = ELO;
                break;
            case 1006:
                flag = HIPERCARD;
                break;
            case 1007:
                flag = NCARD_INT_VISA;
                break;
            case 1008:
                flag = NCARD_GOLD_VISA;
                break;
            case 1009:
                flag = NCARD_GOLD_MASTER;
                break;
            case 1010:
                flag = NCARD_PLAT_VISA;
                break;
            case 1011:
                flag = NCARD_PLAT_MASTER;
                break;
            case 1012:
                flag = NCARD_INT_MASTER;
                break;
            case 1013:
                flag = NCARD_ECARD_MASTER;
                break;
        }
        return flag;
    }

    /**
     * Uses the BIN lookup instead of getIssuer but the same code table as getFlag; all NCARD codes
     * share one icon and unknown codes give the empty-card icon. The number is used as stored,
     * which setNumber has already stripped of whitespace.
     */
    public int getIcon() {
        int flagValue = CardValidator.getFlagByBIN(number);
        int icon = R.drawable.ic_card_empty;
        switch (flagValue) {
            case 1001:
                icon = R.drawable.ic_card_visa;
                break;
            case 1002:
                icon = R.drawable.ic_card_mastercard;
                break;
            case 1003:
                icon = R.drawable.ic_card_amex;
                break;
            case 1004:
                icon = R.drawable.ic_card_diners;
                break;
            case 1005:
                icon = R.drawable.ic_card_elo;
                break;
            case 1006:
                icon = R.drawable.ic_card_hipercard;
                break;
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
                icon = R.drawable.ic_card_ncard;
                break;
        }
        return icon;
    }

    /**
     * flag must be non-null, since a switch on a null String throws NullPointerException; unknown
     * names give the empty-card icon.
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
     * Fills format from right to left: '#' copies the next digit from the end of number, 'x' or
     * 'X' is written as-is and skips one digit, any other character is written without using a
     * digit. Example: number "1234567812345678" with format "XXXX XXXX XXXX ####" gives "XXXX XXXX
     * XXXX 5678". Digits left of the format are dropped; a '#' reached after the digits run out
     * throws StringIndexOutOfBoundsException.
     */
    public String maskCardNumber(String format) {
        int posGroup2 = number.length() - 1;
        StringBuilder m2 = new StringBuilder();

        for (int i = format.length() - 1; ; i--) {
            if (i < 0) {
                // The loop has no condition; this is its only exit, reached once every format
                // character has been placed.
                return m2.reverse().toString();
            }

            char ch2 = format.charAt(i);

            if (ch2 == '#') {
                m2.append(number.charAt(posGroup2));
                --posGroup2;
            } else if (ch2 == 'x' || ch2 == 'X') {
                m2.append(ch2);
                --posGroup2;
            } else {
                m2.append(ch2);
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
     * Whitespace is removed on entry, so getNumber, masking and the BIN lookup see the number
     * without spaces; null input throws NullPointerException.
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
