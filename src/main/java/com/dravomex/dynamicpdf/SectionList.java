package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * Keeps a list of all the sections in a Document.
 */
public class SectionList {
	private ArrayList sections;
	private Document document;
	private Section currentSection;



		private static String errorPrefix;
		private static byte[] typeNameKey = null;
		private static byte[] kidsNameKey = null;
	static {
			typeNameKey = new byte[] {};
			kidsNameKey = new byte[] {};

		errorPrefix = decode(toChars(""));
	}
	SectionList(Document document) {
this.document = document;
	}



	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section whose pages will be numbered.</P>
	 * @return The new Section object created.
	 */
	public Section begin() {
		return begin(NumberingStyle.NUMERIC, "", null);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section whose pages will be numbered.</P>
	 * @param numberingStyle
	 * <p>Determines the numbering style used for the pages in this Section.</p>
	 * <p>Using the NONE numbering style will cause page numbers not to be displayed.</p>
	 * @return The new Section object created.
	 */
	public Section begin(NumberingStyle numberingStyle) {
		return begin(numberingStyle, "", null);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section with the specified prefix.</P>
	 * @param prefix
	 * <p>Specifies a prefix for the page number. For example "Section A-"</p>
	 * @return The new Section object created.
	 */
	public Section begin(String prefix) {
		return begin(NumberingStyle.NUMERIC, prefix, null);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a watermark template to a section whose pages will be numbered.</P>
	 * @param template
	 * <p>Specify the watermark template for this section.</p>
	 * @return The new Section object created.
	 */
	public Section begin(Template template) {
		return begin(NumberingStyle.NUMERIC, "", template);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section with the specified prefix.</P>
	 * @param numberingStyle
	 * <p>Determines the numbering style used for the pages in this Section.</p>
	 * @param prefix
	 * <p>Specifies a prefix for the page number. For example "Section A-"</p>
	 * @return The new Section object created.
	 */
	public Section begin(NumberingStyle numberingStyle, String prefix) {
		return begin(numberingStyle, prefix, null);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section with the specified watermark template.</P>
	 * @param numberingStyle
	 * <p>Determines the numbering style used for the pages in this Section.</p>
	 * @param template
	 * <p>Specify the watermark template for this section.</p>
	 * @return The new Section object created.
	 */
	public Section begin(NumberingStyle numberingStyle, Template template) {
		return begin(numberingStyle, "", template);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section with the specified watermark template.</P>
	 * @param prefix
	 * <p>Specifies a prefix for the page number. For example "Section A-"</p>
	 * @param template
	 * <p>Specify the watermark template for this section.</p>
	 * @return The new Section object created.
	 */
	public Section begin(String prefix, Template template) {
		return begin(NumberingStyle.NUMERIC, prefix, template);
	}

	/**
	 * Adds a section to a Document.
	 * <P>Use this method to add a section with the specified prefix and watermark template.</P>
	 * @param numberingStyle
	 * <p>Determines the numbering style used for the pages in this Section.</p>
	 * @param prefix
	 * <p>Specifies a prefix for the page number. For example "Section A-"</p>
	 * @param template
	 * <p>Specify the watermark template for this section.</p>
	 * @return The new Section object created.
	 */
	public Section begin(NumberingStyle numberingStyle, String prefix, Template template) {
		if (sections == null) {
			sections = new ArrayList();
			if (document.getPages().size() > 0) {
				currentSection = new Section();
				sections.add(currentSection);
			}
		}

		if (currentSection != null) {
			updateTotalPages(document.getPages().size());
		}

		currentSection = new Section(document.getPages().size(), numberingStyle, prefix, template);
		sections.add(currentSection);
		return currentSection;
	}

	/**
	 * Adds a Section, ending the current section at the specified page index.
	 * @param index
	 * <p>The page index (0-based) at which the new section starts.</p>
	 * @param section
	 * <p>The section to add.</p>
	 */
	public void addSectionAt(int index, Section section) {
		if (sections == null) {
			sections = new ArrayList();
			if (document.getPages().size() > 0) {
				currentSection = new Section();
				sections.add(currentSection);
			}
		}

		if (currentSection != null) {
			updateTotalPages(index);
		}

		currentSection = section;
		sections.add(currentSection);
	}

	/**
	 * Gets a section in this document.
	 * @param index
	 * <p>The index (0-based) of the section to get.</p>
	 * @return The section at the specified index.
	 */
	public Section getSection(int index) {
		Section section = null;
		try {
			 section = (Section)sections.get(index);
		}
		catch (IndexOutOfBoundsException exc) {
			throw new GeneratorException(errorPrefix + exc);
		}

		return section;
	}

	/**
	 * Gets the first section in this document.
	 * @return The first section, or null when no section has been begun.
	 */
	public Section getFirst() {
		if (sections == null || sections.size() == 0) {
			return null;
		}
		return (Section) sections.get(0);
	}

	/**
	 * Gets the current section for the given SectionList.
	 * @return The current Section.
	 */
	public Section getCurrentSection() {
		return currentSection;
	}

	/**
	 * Gets the number of sections in this SectionList.
	 * @return The number of sections in this SectionList.
	 */
	public int getSectionCount() {
		return sections == null ? 0 : sections.size();
	}


	public void updateTotalPages(int pageIndex) {
		currentSection.setTotalPages(pageIndex - currentSection.getPageIndex());
	}

	/**
	 * @param writer
	 * A DocumentWriter
	 */
	public void draw (DocumentWriter writer) {
		if (sections == null) {
			return;
		}
		writer.writeName(typeNameKey);
		writer.writeDictionaryOpen();
		writer.writeName(kidsNameKey);
		writer.writeArrayOpen();
		Section section0 = null;
		for (int i=0; i < sections.size(); i++) {
			section0 = (Section)sections.get(i);
			section0.writeDictionary(writer);
		}
		writer.writeArrayClose();
		writer.writeDictionaryClose();
	}

	// Decoding of the obfuscated string constants.
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x36;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
