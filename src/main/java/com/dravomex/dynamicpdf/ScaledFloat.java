/*
 * Holds one public float, set by the constructor and freely changed.
 */
package com.dravomex.dynamicpdf;

public class ScaledFloat {
	
	public float value = 0.0F;
	
	public static int count = 0;
	
	public ScaledFloat(float i) {
		value = i;
	}
	
}
