/*
 * Abstract Font base that requires a form-font name; both constructors only forward the encoder
 * and optional uid.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public abstract class FormFont extends Font
{
	public FormFont(Encoder encoding)
	{
		super(encoding);
	}
	public FormFont(Encoder encoding, long uid)
	{
		super(encoding, uid);
	}
	public abstract String getFormFontName();
}
