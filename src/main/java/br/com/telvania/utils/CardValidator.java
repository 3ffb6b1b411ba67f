/*
 * Identifies a card brand from its number and checks the Luhn checksum. getIssuer tests the
 * six-digit N_CARD prefixes first, then a hard-coded prefix list and ranges for ELO, then
 * full-number brand patterns, and returns one of the int codes below. getFlagByBIN turns partial
 * input into digits before reusing getIssuer, and isNCard reports whether any N_CARD prefix
 * matches.
 */
package br.com.telvania.utils;

public class CardValidator {

	/**
	 * Issuer codes returned by getIssuer. ANY_CARD is never returned by any method here.
	 */
	public static final int VISA_CARD = 1001;
	public static final int MASTER_CARD = 1002;
	public static final int AMEX_CARD = 1003;
	public static final int DINERS_CARD = 1004;
	public static final int ELO_CARD = 1005;
	public static final int HIPER_CARD = 1006;
	public static final int N_CARD_VISA_INT = 1007;
	public static final int N_CARD_VISA_GOLD = 1008;
   	public static final int N_CARD_MASTER_GOLD = 1009;
   	public static final int N_CARD_VISA_PLAT = 1010;
   	public static final int N_CARD_MASTER_PLAT = 1011;
   	public static final int N_CARD_MASTER_INT = 1012;
   	public static final int N_CARD_MASTER_ECARD = 1013;
	public static final int UNKNOWN = 9999;
	public static final int ANY_CARD = 9000;

	/**
	 * The brand patterns are anchored at both ends and need a complete length, so a partial number
	 * matches none of them. The N_CARD patterns below check only a six-digit prefix.
	 */
	private static final String VISA_REGEX = "^4[0-9]{12}(?:[0-9]{3})?$";
	private static final String MASTER_REGEX = "^5[1-5][0-9]{14}$";
	private static final String AMEX_REGEX = "^3[47][0-9]{13}$";
	private static final String DINERS_REGEX = "^3(?:0[0-5]|[68][0-9])[0-9]{11}$";
	private static final String HIPERCARD_REGEX = "^(606282[0-9]{10}([0-9]{3})?)|(3841[0-9]{15})$";
	private static final String N_CARD_VISA_INT_REGEX = "^485103.*$";
	private static final String N_CARD_VISA_GOLD_REGEX = "^485104.*$";
   	private static final String N_CARD_MASTER_GOLD_REGEX = "^554480.*$";
   	private static final String N_CARD_VISA_PLAT_REGEX = "^440132.*$";
   	private static final String N_CARD_MASTER_PLAT_REGEX = "^536804.*$";
   	private static final String N_CARD_MASTER_INT_REGEX = "^534447.*$";
   	private static final String N_CARD_MASTER_ECARD_REGEX = "^534448.*$";


	/**
	 * Starting at the second-to-last digit and moving left, every other digit is doubled, with 9
	 * subtracted when the result exceeds 9; then all digits are summed. For example, 79927398713
	 * sums to 70 and is valid. Non-digits go through getNumericValue, so spaces and dashes must be
	 * stripped first. An empty string sums to 0 and returns true.
	 */
	public static boolean lunhValid(String number) {
		int checksum = 0;

		char[] chars = number.toCharArray();

		int[] intarray = new int[chars.length];

		for (int i = 0; i < chars.length; i++) {
			intarray[i] = Character.getNumericValue(chars[i]);
		}

		for (int i = intarray.length - 2; i > -1; i = i - 2) {
			intarray[i] = intarray[i] * 2;
			if (intarray[i] > 9) {
				intarray[i] = intarray[i] - 9;
			}
		}

		for (int i = 0; i < intarray.length; i++) {
			checksum = checksum + intarray[i];
		}


		return (checksum % 10 == 0);
	}


	/**
	 * Order matters because a number can match several patterns. For example, a 16-digit number
	 * starting 485103 also fits the VISA pattern, and some ELO prefixes start with 4. The specific
	 * checks therefore run before the general ones. Returns UNKNOWN when nothing matches.
	 */
	public static int getIssuer(String cardNumber) {

		if (cardNumber.matches(N_CARD_VISA_INT_REGEX)) {
			return N_CARD_VISA_INT;
		}

		if (cardNumber.matches(N_CARD_VISA_GOLD_REGEX)) {
			return N_CARD_VISA_GOLD;
		}

		if (cardNumber.matches(N_CARD_VISA_PLAT_REGEX)) {
			return N_CARD_VISA_PLAT;
		}

		if (cardNumber.matches(N_CARD_MASTER_INT_REGEX)) {
			return N_CARD_MASTER_INT;
		}

		if (cardNumber.matches(N_CARD_MASTER_GOLD_REGEX)) {
			return N_CARD_MASTER_GOLD;
		}

		if (cardNumber.matches(N_CARD_MASTER_PLAT_REGEX)) {
			return N_CARD_MASTER_PLAT;
		}

		if (cardNumber.matches(N_CARD_MASTER_ECARD_REGEX)) {
			return N_CARD_MASTER_ECARD;
		}

		if (isEloCard(cardNumber)) {
			return ELO_CARD;
		}

		if (cardNumber.matches(HIPERCARD_REGEX)) {
			return HIPER_CARD;
		}

		if (cardNumber.matches(DINERS_REGEX)) {
			return DINERS_CARD;
		}

		if (cardNumber.matches(MASTER_REGEX)) {
			return MASTER_CARD;
		}

		if (cardNumber.matches(AMEX_REGEX)) {
			return AMEX_CARD;
		}

		if (cardNumber.matches(VISA_REGEX)) {
			return VISA_CARD;
		}


		return UNKNOWN;

	}

	public static int getFlagByBIN(String binNumber) {
		// Every non-digit becomes 0, so masked input such as "5231**" becomes "523100" before
		// matching. Short input can therefore only match the prefix-based N_CARD and ELO checks.
		binNumber = binNumber.replaceAll("[^0-9]", "0");
		return getIssuer(binNumber);

	}

	/**
	 * First checks whether the number starts with any listed prefix. Then each inclusive range is
	 * expanded one value at a time, with a prefix test per value, so a non-matching number costs
	 * hundreds of string checks.
	 */
	private static boolean isEloCard(String number) {

		int[] bins = new int[] { 401178, 401179, 438935, 457632, 504175,
				506717, 506725, 506726, 506727, 506728, 506729, 506730, 506733,
				506739, 506740, 506741, 506742, 506744, 506745, 506746, 506747,
				506748, 636297, 636368, 509048, 509067, 509049, 509069, 509050,
				509074, 509068, 509040, 509045, 509051, 509046, 509066, 509047,
				509042, 509052, 509043, 509064, 431274, 506707, 506708, 506715,
				506718, 506724, 506743, 506753, 506774, 506776, 506778, 509004,
				509005, 509006, 509007, 509008, 509009, 509013, 509020, 509021,
				509022, 509023, 509024, 509025, 509026, 509027, 509028, 509029,
				509031, 509032, 509033, 509034, 509035, 509036, 509037, 509038,
				509039, 509041, 509044, 509053, 509077, 509078, 509079, 509080,
				457393, 457631, 506720, 506720, 506721, 506721, 506723, 506731,
				506732, 506775, 506777, 509000, 509001, 509002, 509072, 509076,
				509081, 509082, 509083, 506719, 506750, 506751, 506752, 509014,
				509015, 509016, 509017, 509018, 509019, 509054, 509055, 509056,
				509057, 509058, 509059, 509060, 509061, 509062, 509063, 509070,
				509071, 509075, 509084, 509048, 509067, 509049, 509069, 509050,
				509074, 509068, 509040, 509045, 509051, 509046, 509066, 509047,
				509042, 509052, 509043, 509064, 509040, 401178, 401179, 431274,
				438935, 451416, 457393, 457631, 457632, 504175, 627780, 636297,
				636368 };

		for (int bin : bins) {
			if (number.startsWith(bin + "")) {
				return true;
			}
		}

		int[][] range = new int[][] { { 509085, 509807 }, { 509000, 509999 },
				{ 650031, 650033 }, { 650035, 650051 }, { 650405, 650439 },
				{ 650485, 650538 }, { 650541, 650598 }, { 650700, 650718 },
				{ 650720, 650727 }, { 650901, 650920 }, { 651652, 651679 },
				{ 655000, 655019 }, { 655021, 655058 } };

		for (int interval[] : range) {
			for (int i = interval[0]; i <= interval[1]; i++) {
				if (number.startsWith(i + "")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True for the same seven prefixes that getIssuer tests first, regardless of the number's
	 * length.
	 */
	public static boolean isNCard(String number){
		if(number.matches(N_CARD_VISA_INT_REGEX)
				|| number.matches(N_CARD_VISA_GOLD_REGEX)
				|| number.matches(N_CARD_VISA_PLAT_REGEX)
				|| number.matches(N_CARD_MASTER_INT_REGEX)
				|| number.matches(N_CARD_MASTER_GOLD_REGEX)
				|| number.matches(N_CARD_MASTER_PLAT_REGEX)
				|| number.matches(N_CARD_MASTER_ECARD_REGEX)) {
			return true;
		}
		return false;
	}
}
