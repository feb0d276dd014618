/*
 * Holds a text form field's position, font, default value and options, and turns it into a
 * TextFieldWidget in the document's field tree. draw and renderField both reject OpenType fonts
 * with PostScript outlines on older PDF versions. Both split the name into a parent path and a
 * leaf, then either add a new widget or hang it as an unnamed child under an existing text field
 * of that name. draw also registers the widget as a page annotation and tag, while renderField
 * paints it directly. buildFieldFlags turns the boolean options into a cached bit mask.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.OpenTypePostScriptFont;

public class TextField extends FormElement {
	private Font font = null;
	private float fontSize = 0.0F;
	private String defaultValue = null;
	private boolean comb = false;
	private boolean multiLine = false;
	private boolean password = false;
	private boolean required = false;
	private boolean noExport = false;
	private int maxLength = 0;
	private Align align;
	/**
	 * Zero means the flags have not been computed yet; buildFieldFlags fills this on first use.
	 */
	private int flagsCache;

	private static String[] decodedStrings;

	static {
		// Slot 2 is used as the regex that splits the field name; slots 0, 1 and 3 are exception
		// messages.
		decodedStrings = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
		};
	}

	public TextField(String name, float x, float y, float width, float height) {
		super(name, x, y, width, height);
		this.align = Align.LEFT;
		this.flagsCache = 0;
	}

	public void setFont(Font value) {
		font = value;
	}

	public Font getFont() {
		return font;
	}

	public void setFontSize(float value) {
		fontSize = value;
	}

	public float getFontSize() {
		return fontSize;
	}

	public String getDefaultValue() {
		// The truncated value is stored back into defaultValue, so characters cut off here stay
		// lost even if maxLength is raised later.
		if (defaultValue != null && maxLength > 0 && defaultValue.length() > maxLength) {
			defaultValue = defaultValue.substring(0, maxLength);
		}

		return defaultValue;
	}

	public void setDefaultValue(String value) {
		defaultValue = value;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int value) {
		// Accepts 1 to 1000000000 inclusive; zero, negative and larger values throw.
		if (value >= 1 && value <= 1000000000) {
			maxLength = value;
		} else {
			throw new GeneratorException(decodedStrings[3]);
		}

	}

	public FormFieldAlign getAlign() {
		// An align value of 1 maps to CENTER and 2 maps to RIGHT; every other value maps to LEFT.
		switch (align.getValue()) {
			case 1:
				return FormFieldAlign.CENTER;
			case 2:
				return FormFieldAlign.RIGHT;
			default:
				return FormFieldAlign.LEFT;
		}
	}

	public void setAlign(Align value) {
		align = value;
	}

	public void setPassword(boolean value) {
		// Only true has an effect, and it turns multiLine off, so these setters never leave
		// password and multi-line on together.
		if (value) {
			password = value;
			multiLine = false;
		}

	}

	public boolean isPassword() {
		return password;
	}

	public void setMultiLine(boolean value) {
		if (value) {
			multiLine = value;
			password = false;
		}

	}

	public boolean isMultiLine() {
		return multiLine;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean value) {
		required = value;
	}

	public boolean isNoExport() {
		return noExport;
	}

	public void setNoExport(boolean value) {
		noExport = value;
	}

	// Builds the field flags once and caches them.
	int buildFieldFlags() {
		// Options are XORed into a zero mask; for example, multiLine plus required gives 4096 ^ 2
		// = 4098. Once the cache is non-zero, later option changes are not picked up. If no option
		// is set, the mask stays 0 and is rebuilt on each call.
		if (flagsCache == 0) {
			if (multiLine) {
				flagsCache ^= 4096;
			}

			if (password) {
				flagsCache ^= 4202496;
			}

			if (comb) {
				flagsCache ^= 29360128;
			}

			if (isReadOnly()) {
				flagsCache ^= 1;
			}

			if (required) {
				flagsCache ^= 2;
			}

			if (noExport) {
				flagsCache ^= 4;
			}
		}

		return flagsCache;
	}

	public void draw(PageWriter writer) {
		int flag = FormElement.controlFlag;
		// OpenType fonts with PostScript outlines are refused for PDF 1.3, 1.4 and 1.5.
		if (font instanceof OpenTypeFont && ((OpenTypeFont) font).getParsedFont() instanceof OpenTypePostScriptFont) {
			Document document = writer.getDocument();
			if ((document.getPdfVersion() == PdfVersion.v1_3 || document.getPdfVersion() == PdfVersion.v1_4 || document.getPdfVersion() == PdfVersion.v1_5)) {
				throw new GeneratorException(decodedStrings[0]);
			}
		}

		// The last segment is the field's own name, and the earlier segments form its parent path.
		// For a name with three segments, nameLength is 2, and getFieldsByPath gets the array with
		// 2.
		String[] names = this.getName().split(decodedStrings[2]);
		int nameLength = names.length - 1;
		String name = names[nameLength];
		Document document = writer.getDocument();
		FormFieldList fields = document.getFieldsByPath(names, nameLength);
		TextFieldWidget newWidget = this.createWidget(name, writer);
		FormField existingField = fields.getFormField(name);
		added: {
			// With a zero control flag, an existing childless TextFieldWidget is removed from the
			// list. The field returned by getOrCreateFormField(fields) then takes this field's
			// settings and gets the new widget as an unnamed child. An existing widget that has
			// children gets the same update and child directly. Any other existing field type
			// throws.
			if (existingField != null) {
				if (existingField instanceof TextFieldWidget) {

					if (!existingField.hasChildFields()) {
						fields.remove(existingField);
						FormField newFormField = ((TextFieldWidget) existingField).getOrCreateFormField(fields);
						((TextFieldWidget) newFormField).updateTextField(this);
						newWidget.setName("");
						newFormField.getChildFields().add(newWidget);
						if (flag == 0) {
							break added;
						}
					}

					((TextFieldWidget) existingField).updateTextField(this);
					newWidget.setName("");
					existingField.getChildFields().add(newWidget);
					if (flag == 0) {
						break added;
					}
				}
				throw new GeneratorException(decodedStrings[1]);
			}

			// A name not yet in the list gets the new widget itself as the field.
			fields.add(newWidget);
		}

		// Whichever branch ran, the widget becomes a page annotation and gets this element's tag.
		newWidget.setFormFieldOutput(this.getFormFieldOutput());
		writer.getAnnotations().add(newWidget);
		writeTagged(writer, newWidget);
		newWidget.setStructureElement((StructureElement) this.getTag());
	}

	/**
	 * Resolves the field tree the same way as draw and updates an existing text field. It then
	 * draws the new widget onto the page instead of adding it to the field list or annotations.
	 */
	public void renderField(PageWriter writer) {
		int flag = FormElement.controlFlag;
		if (font instanceof OpenTypeFont && ((OpenTypeFont) font).getParsedFont() instanceof OpenTypePostScriptFont) {
			Document document = writer.getDocument();
			if ((document.getPdfVersion() == PdfVersion.v1_3 || document.getPdfVersion() == PdfVersion.v1_4 || document.getPdfVersion() == PdfVersion.v1_5)) {
				throw new GeneratorException(decodedStrings[0]);
			}
		}

		String[] names = this.getName().split(decodedStrings[2]);
		int nameLength = names.length - 1;
		String name = names[nameLength];
		Document document = writer.getDocument();
		FormFieldList fields = document.getFieldsByPath(names, nameLength);
		TextFieldWidget newWidget = this.createWidget(name, writer);
		FormField existingField = fields.getFormField(name);
		if (existingField != null) {
			if (existingField instanceof TextFieldWidget) {
				if (!existingField.hasChildFields()) {
					fields.remove(existingField);
					((TextFieldWidget) ((TextFieldWidget) existingField).getOrCreateFormField(fields)).updateTextField(this);
					newWidget.setName("");
					newWidget.drawOnPage(writer);
					if (flag == 0) {
						return;
					}
				}

				((TextFieldWidget) existingField).updateTextField(this);
				newWidget.setName("");
				newWidget.drawOnPage(writer);
				if (flag == 0) {
					return;
				}
			}

			throw new GeneratorException(decodedStrings[1]);
		} else {
			newWidget.drawOnPage(writer);
		}
	}

	private TextFieldWidget createWidget(String name, PageWriter writer) {
		float unusedX = 0.0F;
		float unusedY = 0.0F;
		float unusedWidth = 0.0F;
		float unusedHeight = 0.0F;
		float y1 = writer.getDimensions().getPdfY(this.getY());
		float x1 = writer.getDimensions().getPdfX(this.getX());
		float y2;
		float x2;
		float width;
		float height;
		computed: {
			// A rotation of 90 or 270 after % 360 swaps width and height for the far corner and
			// their scales; for example, 450 gives 90. In Java, -90 % 360 is -90, so that rotation
			// takes the unrotated branch.
			if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
				x2 = writer.getDimensions().getPdfX(this.getX() + this.getHeight());
				y2 = writer.getDimensions().getPdfY(this.getY() + this.getWidth());
				width = this.getWidth() * writer.getDimensions().getVerticalScale();
				height = this.getHeight() * writer.getDimensions().getHorizontalScale();
				if (FormElement.controlFlag == 0) {
					break computed;
				}
			}
			x2 = writer.getDimensions().getPdfX(this.getX() + this.getWidth());
			y2 = writer.getDimensions().getPdfY(this.getY() + this.getHeight());
			width = this.getWidth() * writer.getDimensions().getHorizontalScale();
			height = this.getHeight() * writer.getDimensions().getVerticalScale();
		}

		return new TextFieldWidget(name, this, width, height, y1, x1, x2, y2, writer.getPageNumber());
	}

	/**
	 * A one-character input is XORed with 80 here and again at index 0 with 47 in decodeString.
	 */
	private static char[] decodeChars(String encodedString) {
		char[] encodedChar = encodedString.toCharArray();
		if (encodedChar.length == 1) {
			encodedChar[0] ^= 80;
		}

		return encodedChar;
	}

	// Decodes the characters with a repeating five-value XOR key.
	private static String decodeString(char[] encodedChar) {
		for (int i = 0; i < encodedChar.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 80;
					break;
			}
			encodedChar[i] = (char) (encodedChar[i] ^ key);
		}

		return (new String(encodedChar)).intern();
	}
}
