package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontSubsetter;

/**
 * A font whose embedded program can be reduced to the glyphs a document uses.
 */
public interface IFontSubsettable
{
	FontSubsetter getFontSubsetter();
}
