/*
 * Builds the appearance stream for a combo box form field. drawContents fills the background, sets
 * the stroke color and strokes a border rectangle. When the field has a default, drawText clips to
 * the area inside the border and writes one line of text. drawText takes its font from
 * prepareFonts or from the form's substitute font. When the field's font size is zero or less,
 * fitFontSize picks a size at which the option with the most characters fits inside the border.
 * The text written is the option named by a numeric default, the default itself, or the value
 * stored through setValue.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.merger.forms.FontNotFoundException;
import com.dravomex.dynamicpdf.pageelements.forms.EmbeddedFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

public class ComboBoxAppearance extends FormFieldAppearance
{
    /**
     * The same object handed to the superclass, kept with its combo-box type so options, default,
     * font and font size can be read without casting.
     */
    private ComboBoxField comboBox;
    /**
     * Text written by drawText in place of the default; it starts empty and changes only through
     * setValue.
     */
    private String value = "";

    public ComboBoxAppearance(ComboBoxField formField, float width, float height, DocumentWriter writer, CompressionBuffer compression)
    {
        super(formField, width, height, writer, compression);
        this.comboBox = formField;
    }

    public void drawContents() {
        // The fill covers the whole width by height box from the origin, so skipping it when no
        // color is set leaves the background transparent.
        if (getFormField().getBackgroundColor() != null)
        {
            getFormField().getBackgroundColor().drawFill(this);
            write_re(0.0F, 0.0F, this.width, this.height);
            write_f();
        }

        if (getFormField().getBorderColor() != null)
        {
            getFormField().getBorderColor().drawStroke(this);
        }

        if (getFormField().getBorderStyle() != null)
        {
            drawBorderStyle(getFormField().getBorderStyle());
            if (getFormField().getBorderStyle().getType() == 85)
            {
                write_s_();
                if (FormFieldAppearance.drawCount != 0)
                {
                    float borderWidth = 1.0F;
                    if (this.comboBox.getBorderStyle() != null)
                    {
                        borderWidth = this.comboBox.getBorderStyle().getBorderWidth();
                    }
                    write_re(borderWidth / 2.0F, borderWidth - borderWidth / 2.0F, this.width - borderWidth, this.height - borderWidth);
                    write_s_();
                }
            }
            else
            {
                // The rectangle is inset by half the border width on every side so a stroke of
                // that width stays inside the box; e.g. width 2 on a 100 by 20 box gives a
                // rectangle at (1, 1) sized 98 by 18.
                float borderWidth = 1.0F;
                if (this.comboBox.getBorderStyle() != null)
                {
                    borderWidth = this.comboBox.getBorderStyle().getBorderWidth();
                }
                write_re(borderWidth / 2.0F, borderWidth - borderWidth / 2.0F, this.width - borderWidth, this.height - borderWidth);
                write_s_();
            }
        }
        // A null default means no text is drawn, leaving only background and border.
        if (this.comboBox.getDefault() != null)
            drawText();
    }

    /**
     * Writes the text as a marked-content block inside q/Q, so the clip set by re, W and n does
     * not reach later drawing. BT/ET bound the text object.
     */
    private void drawText()
    {
        int flag = FormFieldAppearance.drawCount;
        Font font = this.comboBox.getFont();
        float fontSize = this.comboBox.getFontSize();
        DeviceColor fontColor = getFormField().getTextColor();
        // Integer inset for the clip rectangle: 2 when there is no style or the style's width is
        // 0, otherwise the style's width.
        int borderWidth = 2;
        if (this.comboBox.getBorderStyle() != null)
        {
            if (this.comboBox.getBorderStyle().getBorderWidth() != 0)
                borderWidth = this.comboBox.getBorderStyle().getBorderWidth();
        }
        setFontsPresent(true);
        boolean useSubstitute = true;
        // A field with its own font gets its fonts from prepareFonts; otherwise the form's
        // substitute font must be allowed and present, or drawing stops with
        // FontNotFoundException.
        if (font != null)
        {
            setFonts(prepareFonts(font));
            useSubstitute = flag != 0;
        }
        if (useSubstitute)
        {
            if ((getFormField().getUseSubstituteFont()) &&
                (getDocument().getForm().getSubstituteFont() != null)) {
                font = getDocument().getForm().getSubstituteFont();
                super.setFont2(font);
            } else {
                throw new FontNotFoundException(fontNotFoundMessage);
            }
        }

        // Slot 1, which holds an OpenType font as given, is preferred over slot 0, which holds the
        // embedded copy or a plain font; with both empty the field's own font is used.
        if (getFonts() != null)
        {
            if (getFonts()[1] != null)
                font = getFonts()[1];
            else if (getFonts()[0] != null) {
                font = getFonts()[0];
            }
            else
                font = this.comboBox.getFont();
        }
        // Fallback width for fitting is 1 when there is no style or its width is 0, unlike the
        // clip inset above, which falls back to 2.
        float borderWidth2 = 1.0F;
        if (this.comboBox.getBorderStyle() != null)
        {
            if (this.comboBox.getBorderStyle().getBorderWidth() == 0)
                borderWidth2 = 1.0F;
            else
                borderWidth2 = this.comboBox.getBorderStyle().getBorderWidth();
        }
        String[] options = this.comboBox.getOptions();
        // Sizing uses the option with the most characters, inside the box shrunk by the border on
        // each side; e.g. 100 by 20 with border width 1 becomes 98 by 18.
        String text = longestOption(options);
        if (fontSize <= 0.0F)
        {
            fontSize = fitFontSize(text.toCharArray(), font, this.width - borderWidth2 * 2.0F,
              this.height - borderWidth2 * 2.0F);
        }
        float lineHeight = font.getDefaultLeading(fontSize);

        write_BMC();
        write_q_();
        write_re(borderWidth, borderWidth, this.width - borderWidth * 2, this.height - borderWidth * 2);
        write_W();
        write_n();
        write_BT();
        write_Tf(font, fontSize);
        fontColor.drawFill(this);
        // Text starts 2 units in from the left and is centered vertically by its leading; e.g.
        // height 20 and leading 12 put it at y = 4.
        write_Td_(2.0F, (this.height - lineHeight) / 2.0F);
        // the default is an option index when it parses as a number, otherwise literal text
        boolean writeValue = true;
        if (this.comboBox.getDefault().compareTo("") != 0)
        {
            try {
                // A numeric default is used as an index into options, so it has to lie between 0
                // and options.length - 1; e.g. default "2" writes options[2].
                write_Tj_(options[Integer.parseInt(this.comboBox.getDefault())].toCharArray(), false);
                writeValue = false;
            } catch (NumberFormatException e) {
                write_Tj_(this.comboBox.getDefault().toCharArray(), false);
                writeValue = flag != 0;
            }
        }
        // When the default is empty, the stored value is written instead.
        if (writeValue)
        {
            write_Tj_(this.value.toCharArray(), false);
        }
        write_ET();
        write_Q();
        write_EMC();
    }

    /**
     * Returns a two-slot array. An OpenType font goes in slot 1, and when its parsed info is not
     * supported an EmbeddedFont copy goes in slot 0. Any other font goes in slot 0 alone.
     */
    private Font[] prepareFonts(Font font)
    {
        int flag = FormFieldAppearance.drawCount;
        Font newFont = null;

        Font[] fonts = new Font[2];

        if ((font instanceof OpenTypeFont))
        {
            OpenTypeFont openTypeFont = (OpenTypeFont)font;
            if (!openTypeFont.getParsedFont().getFontInfo().isSupported())
            {
                Font embeddedFont = new EmbeddedFont(openTypeFont, LineBreaker.getDefault());

                // When the form's font list already has a matching embedded font, that instance
                // replaces the new one, so fields share it.
                if (getDocument().getForm().getFormObject().findFont(embeddedFont) == null)
                {
                    getDocument().getForm().getFormObject().addFont(embeddedFont);
                    if (flag != 0)
                    {
                        embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
                    }
                }
                else
                {
                    embeddedFont = getDocument().getForm().getFormObject().findFont(embeddedFont);
                }
                getDocument().getForm().getFormObject().addFont(embeddedFont);
                newFont = embeddedFont;

                fonts[0] = newFont;
            }
            fonts[1] = font;
        }
        else
        {
            fonts[0] = font;
        }

        return fonts;
    }

    /**
     * Searches for the largest size at which the text width and the leading both stay under the
     * limits. Sizes grow from 1 in steps of 5 while the text fits. On each miss the step is taken
     * back and halved, and the size just backed to is measured again. E.g. fits at 11 but not 16
     * gives 11, then 13.5, and so on until a miss with a step of 0.01 or less ends the search.
     */
    private float fitFontSize(char[] value, Font font, float maxWidth, float maxHeight)
    {
        int flag = FormFieldAppearance.drawCount;

        boolean properSizeFound = false;
        float currentSize = 1.0F;
        float stepSize = 5.0F;
        float lineHeight = 0.0F;
        float textWidth = 0.0F;
        boolean checkLoop = true;

        // For border types 66 and 73 the limits shrink by one more border width on each side,
        // using 1 when getBorderWidth2 is 0.
        if ((this.comboBox.getBorderStyle() != null) && ((this.comboBox.getBorderStyle().getType() == 66) ||
          (this.comboBox.getBorderStyle().getType() == 73)))
        {
            float borderWidth = getBorderWidth2() == 0 ? 1.0F : getBorderWidth2();

            maxWidth -= borderWidth * 2.0F;
            maxHeight -= borderWidth * 2.0F;

            checkLoop = flag == 0;
        }

        // grow the size while the text fits, then back off with halving steps
        while (true)
        {
            if (checkLoop)
            {
                // The search also ends once the size reaches 1600. Any result below 4 is raised to
                // 4, so a very small box can still get text larger than it holds.
                if ((properSizeFound) || (currentSize >= 1600.0F))
                {
                    if (currentSize < 4.0F)
                        currentSize = 4.0F;

                    break;
                }
                checkLoop = false;
            }
            else {
                textWidth = font.getTextWidth(value, currentSize);

                lineHeight = font.getDefaultLeading(currentSize);

                // Both tests are strict, so text exactly as wide as maxWidth counts as not
                // fitting.
                if ((textWidth < maxWidth) && (lineHeight < maxHeight))
                {
                    currentSize += stepSize;
                }
                else {
                    if (stepSize <= 0.01F)
                    {
                        // At the smallest step a miss backs off once more to the last size that
                        // fitted, and the search ends.
                        currentSize -= stepSize;
                        properSizeFound = true;
                        if (flag != 0)
                        {
                            currentSize -= stepSize;
                            stepSize /= 2.0F;
                            currentSize += stepSize;
                        }
                    }
                    else
                    {
                        currentSize -= stepSize;
                        stepSize /= 2.0F;
                        if (flag != 0)
                        {
                            currentSize += stepSize;
                        }
                    }
                }
                checkLoop = true;
            }
        }
        return currentSize;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * Returns the value just stored.
     */
    public String setValue(String value)
    {
        this.value = value;
        return this.value;
    }

    /**
     * Starts from the empty string and replaces it only with a strictly longer option, so among
     * options of equal length the first one wins.
     */
    private String longestOption(String[] options) {
        int flag = FormFieldAppearance.drawCount;
        String answer = "";
        int max = 0;
        int i = 0;

        boolean checkIndex = flag == 0;

        while (true) {
            if (checkIndex) {
                if (i >= options.length) return answer;

                checkIndex = false;
            } else {
                if (max < options[i].length())
                {
                    answer = options[i];
                    max = options[i].length();
                }

                i++;

                checkIndex = true;
            }
        }
    }

    /**
     * A one-char input has that char XORed with 0x31; any other length is returned unchanged as a
     * char array.
     */
    private static char[] xorKeyChars(String xorValue)
    {
        char[] decryptionKey = xorValue.toCharArray();

        if (decryptionKey.length == 1)
        {
            decryptionKey[0] ^= 0x31;
        }
        return decryptionKey;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then returns the
     * interned string, so the argument array is changed.
     */
    private static String decryptString(char[] decryptionKey) {
        char[] encryptedChars = decryptionKey;
        char[] key = new char[5];
        for (int i = 0; i < encryptedChars.length; i++)
        {
            switch (i % key.length) {
            case 0:
                key[i % key.length] = '\016';
                break;
            case 1:
                key[i % key.length] = '>';
                break;
            case 2:
                key[i % key.length] = '\034';
                break;
            case 3:
                key[i % key.length] = '\b';
                break;
            default:
                key[i % key.length] = '1';
                break;
            }

            encryptedChars[i] = (char)(encryptedChars[i] ^ key[i % key.length]);
        }

        return new String(encryptedChars).intern();
    }

    /**
     * Message for FontNotFoundException, built once when the class loads.
     */
    private static String fontNotFoundMessage = decryptString(xorKeyChars(""));
}
