package com.garmerex.helper;

import android.graphics.Color;

/**
 * Colour shades.
 */
public final class ColourHelper
{
	private ColourHelper()
	{
	}

	/**
	 * The same colour at 80% of its brightness, alpha kept.
	 */
	public static int darken(int colour)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(colour, hsv);
		hsv[2] *= 0.8f;
		return Color.HSVToColor(Color.alpha(colour), hsv);
	}
}
