/*
 * Describes a form submit action: a target URL, an export format, and an integer flag value that
 * draw writes into an action dictionary. The flags start at 4 and are reset on every
 * setExportFormat call. draw omits the flags entry when they are zero.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class SubmitAction extends Action {
	private String url;
	private FormExportFormat exportFormat;
	private int flags;

	private static byte[] actionTypeValue = new byte[] {};

	private static byte[] formKey = new byte[] {70, 83};

	private static byte[] exportFormatValue = new byte[] {};

	private static byte[] flagsKey = new byte[] {};

	/**
	 * This constructor leaves exportFormat null until setExportFormat is called.
	 */
	public SubmitAction(String url) {
		super();
		this.flags = 4;
		this.url = url;
	}

	public SubmitAction(String url, FormExportFormat exportFormat) {
		this.flags = 4;
		this.url = url;
		this.setExportFormat(exportFormat);
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getUrl() {
		return url;
	}

	public FormExportFormat getExportFormat() {
		return exportFormat;
	}

	/**
	 * With a zero control flag, format value 2 gives 12, 3 gives 0, 4 gives 32, 5 gives 256, and
	 * any other value gives 4. With a non-zero flag, every path ends at 4. A null value throws
	 * NullPointerException at getValue.
	 */
	public void setExportFormat(FormExportFormat value) {
		int flag = FormElement.controlFlag;
		exportFormat = value;
		// Each format maps to its submit flags; a non-zero control flag falls through to the next assignment.
		flags32: {
			flags256: {
				switch (value.getValue()) {
				case 2:
					break;
				case 3:
					flags = 0;
					if (flag != 0) {
						break;
					}
					return;
				case 4:
					break flags32;
				case 5:
					break flags256;
				default:
					flags = 4;
					return;
				}
				flags = 12;
				if (flag == 0) {
					return;
				}
			}
			flags = 256;
			if (flag == 0) {
				return;
			}
		}
		flags = 32;
		if (flag == 0) {
			return;
		}
		flags = 4;
	}

	public void draw(DocumentWriter writer) {
		writer.writeName((byte) 65);
		writer.writeDictionaryOpen();
		writer.writeName((byte) 83);
		writer.writeName(actionTypeValue);
		writer.writeName((byte) 70);
		writer.writeText(url);
		writer.writeName(formKey);
		writer.writeName(exportFormatValue);
		if (flags > 0) {
			writer.writeName(flagsKey);
			writer.writeNumber(flags);
		}

		writer.writeDictionaryClose();
	}
}
