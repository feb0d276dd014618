/*
 * Records where a run of text sits, its width and its colour. The fields are public, and descent
 * starts at zero for callers to set.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;

class TextFragment {
    public float left;
    public float top;
    public float descent;
    public float width;
    public Color color;
    private final FormattedTextArea owner;

    public TextFragment(FormattedTextArea owner, float left, float top,
                        float width, Color color) {
        super();
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.descent = 0;
        this.width = width;
        this.color = color;
    }
}
