package com.dravomex.dynamicpdf.pageelements;

/**
 * Marker interface of page elements that lay out their own content.
 */
public interface Layoutable {
}
