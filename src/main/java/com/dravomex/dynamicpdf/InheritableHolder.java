package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

/**
 * A mutable wrapper around an InheritableBoolean value.
 */
public class InheritableHolder {

	public InheritableBoolean value;

	public InheritableHolder() {
	}
}
