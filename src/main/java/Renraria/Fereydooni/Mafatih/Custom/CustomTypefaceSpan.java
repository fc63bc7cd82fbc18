package Renraria.Fereydooni.Mafatih.Custom;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws and measures its text in the given Typeface instead of looking one up
 * by family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface newType;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		newType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setTypeface(newType);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(newType);
	}
}
