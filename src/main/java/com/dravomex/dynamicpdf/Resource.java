/*
 * Base class for objects drawn into a PDF through a DocumentWriter: subclasses must supply draw
 * and may override the defaults for object count, resource type, slot index and the indirect and
 * inline flags. Each instance carries a uid, by default taken from a process-wide counter via
 * newUid, and a FormFieldOutput setting that starts as INHERIT. The static getters hand out shared
 * byte arrays used as name tokens.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class Resource {

	/**
	 * Shared by all subclasses and returned by reference from the static getters, so writing into
	 * a returned array changes it for every caller.
	 */
	protected static final byte[] text_Type = {};
	protected static final byte[] text_SubType = {};
	protected static final byte[] text_Filter = {};
	protected static final byte[] text_FlateDecode = {};
	protected static final byte[] text_Length = {};
	protected static final byte[] text_Form = {};
	protected static final byte[] text_XObject = {};
	protected static final byte[] text_Image = {};
	protected static final byte[] text_Font = {};

	/**
	 * Static counter behind newUid, shared by every Resource in the process.
	 */
	private static long uidCounter = 0;

	private long uid;
	private FormFieldOutput formFieldOutput = FormFieldOutput.INHERIT;

	protected Resource() {
		this(newUid());
	}

	/**
	 * Lets a subclass supply its own uid; no uniqueness check is made.
	 */
	protected Resource(long uid) {
		this.uid = uid;
	}

	public long getUid() {
		return this.uid;
	}

	/**
	 * The base claims one PDF object; a subclass that emits more must override this.
	 */
	public int getRequiredPdfObjects() {
		return 1;
	}

	abstract public void draw(DocumentWriter writer);

	public ResourceType getResourceType() {
		return ResourceType.DEFAULT;
	}

	/**
	 * Pre-increment means the first uid handed out is 1. If the counter passes Long.MAX_VALUE it
	 * wraps negative and is reset to 0, so that call returns 0 and counting restarts from 1.
	 */
	public static long newUid() {
		uidCounter++;
		if (uidCounter < 0)
			uidCounter = 0;
		return uidCounter;
	}

	public static byte[] getTypeBytes() {
		return text_Type;
	}

	public static byte[] getSubTypeBytes() {
		return text_SubType;
	}

	public static byte[] getFontBytes() {
		return text_Font;
	}

	public static byte[] getFilterBytes() {
		return text_Filter;
	}

	public static byte[] getFlateDecodeBytes() {
		return text_FlateDecode;
	}

	public static byte[] getLengthBytes() {
		return text_Length;
	}

	/**
	 * -1 means no slot; the base setSlotIndex ignores its argument, so this stays -1 unless a
	 * subclass overrides both.
	 */
	public int getSlotIndex() {
		return -1;
	}

	public void setSlotIndex(int slotIndex) {
	}

	public boolean isIndirect() {
		return false;
	}

	public boolean isInline() {
		return false;
	}

	public static int resourceCount;

	public FormFieldOutput getFormFieldOutput() {
		return this.formFieldOutput;
	}

	public void setFormFieldOutput(FormFieldOutput formFieldOutput) {
		this.formFieldOutput = formFieldOutput;
	}

}
