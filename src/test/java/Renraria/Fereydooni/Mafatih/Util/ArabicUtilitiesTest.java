package Renraria.Fereydooni.Mafatih.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicUtilitiesTest {
	@Test
	public void lettersTakeTheirJoinedFormsAndLatinTextStays() {
		// sin initial, lam-alef final ligature, mim isolated
		assertEquals("\uFEB3\uFEFC\uFEE1", ArabicUtilities.reshape("سلام"));
		assertEquals("Mafatih 12", ArabicUtilities.reshape("Mafatih 12"));
	}
}
