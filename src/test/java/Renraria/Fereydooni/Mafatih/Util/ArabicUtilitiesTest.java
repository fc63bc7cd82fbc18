package Renraria.Fereydooni.Mafatih.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicUtilitiesTest {
	@Test
	public void lettersTakeTheirJoinedFormsAndLatinTextStays() {
		// sin initial, lam-alef final ligature, mim isolated
		assertEquals("\uFEB3\uFEFC\uFEE1", ArabicUtilities.reshape("سلام"));
		// Persian yeh takes its medial form from Presentation Forms-A; reshaped text stays as it is
		String settings = "\uFE97\uFEE8\uFEC8\uFBFF\uFEE4\uFE8E\uFE95";
		assertEquals(settings, ArabicUtilities.reshape("تنظیمات"));
		assertEquals(settings, ArabicUtilities.reshape(settings));
		assertEquals("Mafatih 12", ArabicUtilities.reshape("Mafatih 12"));
	}
}
