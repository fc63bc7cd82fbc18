package Renraria.Fereydooni.Mafatih.Util;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Joins Arabic and Persian letters for devices that show them unjoined: each letter becomes its
 * isolated, initial, medial or final presentation form, and lam-alef becomes one ligature. The
 * text stays in logical order; other characters are left as they are.
 */
public class ArabicUtilities {
	/** Keeps the length: the alef of a lam-alef ligature leaves a space in its place. */
	private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
			| ArabicShaping.TEXT_DIRECTION_LOGICAL | ArabicShaping.LAMALEF_NEAR);

	/**
	 * ICU has no presentation forms for these Persian letters (پ چ ژ ک گ ی): each is shaped as the
	 * Arabic letter drawn like it, and that letter's form is moved over to its own forms.
	 */
	private static final String PERSIAN = "\u067E\u0686\u0698\u06A9\u06AF\u06CC";
	private static final String PERSIAN_FORMS = "\uFB56\uFB7A\uFB8A\uFB8E\uFB92\uFBFC";
	private static final String ARABIC = "\u0628\u062C\u0632\u0643\u0643\u064A";
	private static final String ARABIC_FORMS = "\uFE8F\uFE9D\uFEAF\uFED9\uFED9\uFEF1";

	/** Gives null back for null (an index opened without a Name has no title). */
	public static String reshape(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		int[] persian = new int[chars.length];
		for (int i = 0; i < chars.length; i++) {
			persian[i] = persianLetter(chars[i]);
			if (persian[i] >= 0) {
				chars[i] = ARABIC.charAt(persian[i]);
			}
		}
		String shaped;
		try {
			shaped = SHAPING.shape(new String(chars));
		} catch (ArabicShapingException e) {
			return text;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < chars.length; i++) {
			char c = shaped.charAt(i);
			if (c == ' ' && chars[i] != ' ') {
				continue; // the alef's place in a lam-alef ligature
			}
			if (persian[i] >= 0) {
				c = (char) (PERSIAN_FORMS.charAt(persian[i]) + c - ARABIC_FORMS.charAt(persian[i]));
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * The letter's place in PERSIAN, for the letter or one of its forms, so reshaped text stays as it
	 * is; else -1. ژ joins on the right only and has two forms, the others four.
	 */
	private static int persianLetter(char c) {
		for (int p = 0; p < PERSIAN.length(); p++) {
			int form = c - PERSIAN_FORMS.charAt(p);
			if (c == PERSIAN.charAt(p) || form >= 0 && form < (p == 2 ? 2 : 4)) {
				return p;
			}
		}
		return -1;
	}
}
