package Renraria.Fereydooni.Mafatih.Util;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Joins Arabic and Persian letters for devices that show them unjoined: each letter becomes its
 * isolated, initial, medial or final presentation form, and lam-alef becomes one ligature. The
 * text stays in logical order; other characters are left as they are.
 */
public class ArabicUtilities {
	private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
			| ArabicShaping.TEXT_DIRECTION_LOGICAL);

	/** Gives null back for null (an index opened without a Name has no title). */
	public static String reshape(String text) {
		if (text == null) {
			return null;
		}
		try {
			return SHAPING.shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
