package com.dravomex.dynamicpdf.pageelements;

/**
 * Marker passed to the internal line and segment lists of a formatted text area.
 */
public class AccessTag {
}
