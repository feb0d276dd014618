/*
 * Builds the appearance stream for a list box form field. drawContents paints the background and
 * border, and when the box has values it calls drawText. drawText picks a font through
 * prepareFonts, auto-sizes it with fitFontSize when no size is set, clips to the padded inner box,
 * fills highlight bars for selected entries, and writes one text line per visible value. Several
 * branches depend on the shared static FormFieldAppearance.drawCount, which is read locally as
 * altFlow.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.merger.forms.FontNotFoundException;
import com.dravomex.dynamicpdf.pageelements.forms.EmbeddedFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

/**
 * Internally used to write PDF list box fields.
 */
public class ListBoxFieldWriter extends com.dravomex.dynamicpdf.io.FormFieldAppearance {
    private ListBoxField listBox;
    /**
     * Error texts: index 0 is for a missing font, and index 1 is for multiple selections without
     * the multi-select flag bit.
     */
    private static String[] messages = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };

    public ListBoxFieldWriter(ListBoxField lb, float width, float height, DocumentWriter doc, CompressionBuffer cbf) {
        super(lb, width, height, doc, cbf);
        listBox = lb;
    }

    public void drawContents() {
        if (getFormField().getBackgroundColor() != null) {
            getFormField().getBackgroundColor().drawFill(this);
            // The background fill covers the whole field, from 0,0 to width by height.
            write_re(0, 0, width, height);
            write_f();
        }
        boolean draw = false;
        if (getFormField().getBorderColor() != null) {
            getFormField().getBorderColor().drawStroke(this);
        }
        // Border inset is the style's width, or 1 without a style. Rectangles are inset by half of
        // it; for example, add 2 on a 100x20 field gives re(1,1,98,18).
        float add = (listBox.getBorderStyle() != null) ? listBox.getBorderStyle().getBorderWidth() : 1;
        if (getFormField().getBorderStyle() != null) {
            drawBorderStyle(getFormField().getBorderStyle());
            // Type 85 strokes here and sets draw, so the inset rectangle is not appended again
            // after the text.
            if (getFormField().getBorderStyle().getType() == 85) {
                write_s_();
                draw = true;
                if (com.dravomex.dynamicpdf.io.FormFieldAppearance.drawCount != 0) {
                    write_re(add / 2, add - add / 2, width - add, height - add);
                    write_s_();
                }
            } else {
                write_re(add / 2, add - add / 2, width - add, height - add);
                write_s_();
            }
        }
        if (listBox.getValueCount() > 0) {
            drawText();
        }
        // When a style is set and type 85 has not drawn, the inset rectangle is appended again so
        // the closing stroke below covers it.
        if (getFormField().getBorderStyle() != null && !draw) {
            write_re(add / 2, add - add / 2, width - add, height - add);
        }
        write_s_();
    }
    private void drawText() {
        boolean altFlow = com.dravomex.dynamicpdf.io.FormFieldAppearance.drawCount != 0;
        // Determine best font to use
        Font f = listBox.getFont();
        float fontSize = listBox.getFontSize();
        DeviceColor textColor = getFormField().getTextColor();
        float textWidth = width;
        float textHeight = height;
        // Padding is twice the border width, or 2 when there is no border style; text is kept this
        // far from the edges.
        float padding = (listBox.getBorderStyle() != null) ? 2 * listBox.getBorderStyle().getBorderWidth() : 2;
        String[] values = listBox.getValues();
        String longS = longestString(values);
        if (f != null) {
            setFonts(prepareFonts(f));
        }
        // A null list box font, or altFlow, switches to the form's substitute font.
        // FontNotFoundException is thrown when substitutes are disabled or none is configured.
        if (f == null || altFlow) {
            // Fall back to the form's substitute font
            if (!super.getFormField().getUseSubstituteFont() || super.getFormField().getUseSubstituteFont() && super.getDocument().getForm().getSubstituteFont() == null) {
                throw new FontNotFoundException(messages[0]);
            }
            f = super.getDocument().getForm().getSubstituteFont();
            super.setFont2(f);
        }
        // Prefers slot 1 of the font list, then slot 0, and falls back to the list box's own font.
        if (super.getFonts() != null) {
            // Select which font to use
            if (super.getFonts()[1] != null) {
                f = super.getFonts()[1];
            } else if (super.getFonts()[0] != null) {
                f = super.getFonts()[0];
            } else {
                f = listBox.getFont();
            }
        }
        // A non-positive font size means auto-size: the longest value is fitted into the width
        // minus padding on both sides.
        if (fontSize <= 0) {
            fontSize = fitFontSize(longS.toCharArray(), f, textWidth - padding * 2);
        }
        // Metrics are per 1000 units. For example, a metric difference of 1100 at size 10 gives a
        // line height of 11.
        float lineHeight = (f.getCapHeightMax() - f.getMaxHeight()) * fontSize / (float) 1000;
        float xPos = padding;
        float yAdd = 0;
        // Rows that fit: a height of 60, padding 2 and line height 11 give round(58/11) = 5. Zero
        // rows skips all text output.
        int visibleCount = Math.round((textHeight - padding) / lineHeight);
        if (visibleCount > 0) {
            setFontsPresent(true);
            setFont2(f);
            write_BMC();
            write_q_();
            // Clips to the padded inner rectangle; W followed by n sets the clip without painting,
            // and the q/Q pair ends it.
            write_re(padding / 2, padding - padding / 2, textWidth - padding, textHeight - padding);
            write_W();
            write_n();
            float yPos = textHeight - lineHeight;
            int drawCount = values.length;
            // Never draws more lines than fit in the visible rows.
            if (drawCount > visibleCount) {
                drawCount = visibleCount;
            }
            // Figure out which are the first and last values to be drawn
            int startCount = 0;
            int highlightPos = 0;
            if (listBox.getValue() != null) {
                String[] sel = listBox.getValue().split("");
                // More than one selected entry requires the 2097152 bit in the field flags;
                // otherwise messages[1] is thrown.
                if (sel.length > 1 && (listBox.getFlags().getValue() & 2097152) == 0) {
                    throw new GeneratorException(messages[1]);
                }
                for (int i = 0; i < sel.length; i++) {
                    int idx = listBox.indexOfValue(sel[i]);
                    if (idx != -1) {
                        // Check if its the first field
                        if (i > 0 || idx + 1 < visibleCount) {
                            highlightPos = idx - startCount;
                        } else {
                            if (values.length == idx + 1 && !altFlow) {
                                // Check if the selected value is the last one
                                startCount = values.length - (idx + 1);
                            } else if (idx + 1 == visibleCount) {
                                // Check if the field is exactly at the top
                                startCount = values.length - idx - 1;
                                if (altFlow) {
                                    startCount = values.length - idx;
                                }
                            } else {
                                // So the start of the box is moved away from the selected field
                                startCount = values.length - idx;
                            }
                            // The first selected item will be this one
                            idx = idx - startCount;
                            highlightPos = idx;
                            if (altFlow) {
                                highlightPos = idx - startCount;
                            }
                        }
                        // A highlight bar is filled only for rows up to visibleCount, at
                        // borderWidth2 + lineHeight × row. For example, row 2 with line height 11
                        // and border width 1 is at y 23.
                        if (highlightPos <= visibleCount) {
                            float selPos = getBorderWidth2() + lineHeight * highlightPos;
                            write_rg_(new RgbColor(0.698044f, 0.705887f, 0.749023f));
                            // Border types 66 and 73 inset the bar by the full padding
                            // horizontally and lift it by half the padding.
                            if (listBox.getBorderStyle() != null && (listBox.getBorderStyle().getType() == 66 || listBox.getBorderStyle().getType() == 73)) {
                                write_re(padding, selPos + padding / 2, textWidth - padding * 2, lineHeight);
                                if (altFlow) {
                                    write_re(padding / 2, selPos, textWidth - padding, lineHeight);
                                }
                            } else {
                                write_re(padding / 2, selPos, textWidth - padding, lineHeight);
                            }
                            write_f();
                        }
                    }
                }
            }
            // The first baseline sits one line below the top, lowered further by the font's scaled
            // max height and by the border width.
            yPos = yPos - (f.getMaxHeight() * fontSize / (float) 1000) - getBorderWidth2();
            // Types 66 and 73 move text down by half the padding and right by an extra padding,
            // matching their inset highlight.
            if (listBox.getBorderStyle() != null && (listBox.getBorderStyle().getType() == 66 || listBox.getBorderStyle().getType() == 73)) {
                yPos -= padding / 2;
                xPos += padding;
            }
            write_BT();
            write_Tf(f, fontSize);
            textColor.drawFill(this);
            write_Td_(xPos, yPos);
            // Only this first text block sets the font and colour. Later blocks rely on them
            // remaining in the graphics state inside the q/Q pair.
            write_Tj_(values[startCount].toCharArray(), false);
            write_ET();
            int i = 1;
            boolean skipCheck = altFlow;
            // Draws further rows until drawCount lines are out or the last value is reached.
            // startCount advances first, so it always indexes the line being written, each one
            // line height lower.
            while (skipCheck || i < drawCount && startCount < values.length - 1) {
                skipCheck = false;
                yPos -= lineHeight;
                write_BT();
                write_Td_(xPos, yPos);
                startCount++;
                write_Tj_(values[startCount].toCharArray(), false);
                write_ET();
                i++;
            }
            // Q removes the clip set after q, and EMC closes the BMC marked-content section.
            write_Q();
            write_EMC();
        }
    }
    /**
     * Builds a two-slot font list. A non-OpenType font goes in slot 0. An OpenType font goes in
     * slot 1, and when its parsed font info is unsupported, an EmbeddedFont made from it is looked
     * up on the form object, added if absent, and placed in slot 0.
     */
    private Font[] prepareFonts(Font f) {
        Font[] list = new Font[2];
        Font x = null;
        if (f instanceof OpenTypeFont) {
            if (!((OpenTypeFont)f).getParsedFont().getFontInfo().isSupported()) {
                x = new EmbeddedFont((OpenTypeFont)f, LineBreaker.getDefault());
                if (getDocument().getForm().getFormObject().findFont(x) == null) {
                    getDocument().getForm().getFormObject().addFont(x);
                    if (com.dravomex.dynamicpdf.io.FormFieldAppearance.drawCount != 0) {
                        x = getDocument().getForm().getFormObject().findFont(x);
                    }
                } else {
                    x = getDocument().getForm().getFormObject().findFont(x);
                }
                getDocument().getForm().getFormObject().addFont(x);
                list[0] = x;
            }
            list[1] = f;
        } else {
            list[0] = f;
        }
        return list;
    }
    /**
     * Returns the first of the longest values, since only a strictly longer value replaces it, or
     * "" for an empty array. For example, ["ab","cd","e"] gives "ab".
     */
    private String longestString(String[] vals) {
        int length = 0;
        String str = "";
        for (int i = 0; i < vals.length; i++) {
            if (length < vals[i].length()) {
                length = vals[i].length();
                str = vals[i];
            }
        }
        return str;
    }
    /**
     * Starts at size 1 with step 5 and adds the step while the text width stays below the limit.
     * On overshoot it backs off by the step and halves it, and it stops once an overshoot comes
     * with a step of 0.01 or less, or the size reaches 1600. The result is clamped to 4 through
     * 12, so a search ending at 15.3 returns 12.
     */
    private float fitFontSize(char[] data, Font f, float width) {
        boolean altFlow = com.dravomex.dynamicpdf.io.FormFieldAppearance.drawCount != 0;
        float i = 5;
        float j = 1;
        boolean find = true;
        float fontWidth = 0;
        boolean skipCheck = false;
        if (listBox.getBorderStyle() != null && (listBox.getBorderStyle().getType() == 66 || listBox.getBorderStyle().getType() == 73)) {
            // Types 66 and 73 remove four border widths from the usable width, counting a zero
            // width as 1; for example, border width 2 removes 8.
            width -= (listBox.getBorderStyle().getBorderWidth() == 0 ? 1 : listBox.getBorderStyle().getBorderWidth()) * 4;
            skipCheck = altFlow;
        }
        // Step the size up until the text no longer fits, halving the step on each overshoot
        while (skipCheck || find && j < 400 * 4) {
            skipCheck = false;
            fontWidth = f.getTextWidth(data, j);
            if (!(fontWidth < width)) {
                if (i <= 0.01f) {
                    j -= i;
                    find = false;
                    if (!altFlow) continue;
                }
                j -= i;
                i /= 2;
                if (!altFlow) continue;
            }
            j += i;
        }
        if (j < 4) {
            j = 4;
        }
        if (j > 12) {
            j = 12;
        }
        return j;
    }
    /**
     * Only a one-character input is altered by this XOR; longer or empty inputs pass through.
     */
    private static char[] decodeChars(String enc) {
		char[] dec = enc.toCharArray();
		if (dec.length == 1) {
			dec[0] ^= 115;
		}
		return dec;
    }
    /**
     * XORs characters in place with a repeating five-value key and interns the result; it is used
     * only to fill messages.
     */
    private static String decodeString(char[] enc) {
		for (int i = 0, n = enc.length; i < n; ++i) {
			enc[i] ^= new int[] { 27, 13, 36, 3, 115}[i % 5];
		}
		return new String(enc).intern();
    }
}
