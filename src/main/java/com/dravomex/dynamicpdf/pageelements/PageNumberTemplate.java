/*
 * Expands a page-numbering template, held as a char array, into the text for one page. The
 * constructor scans the template once and splits it into NumberingInfo entries. Each entry is a
 * run of literal text, optionally followed by a token: %%CP%%, %%TP%%, %%SP%%, %%ST%% or %%PR%%,
 * where the first four also accept a format letter, as in %%CP(I)%%. The constructor also sizes a
 * buffer from the template length plus extra room for each format letter. Each format call then
 * copies the literals, the formatted numbers and the section prefix into a fresh array, growing it
 * when a number does not fit, and reports the filled length through the OffsetCursor.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.NumberFormatter;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.OffsetCursor;
import com.dravomex.dynamicpdf.Section;

import java.util.ArrayList;

class PageNumberTemplate {
	private char[] template;
	/**
	 * NumberingInfo entries in template order; index and startNumber give the start and length in
	 * template of the literal copied before the entry's value, and alignment selects which value
	 * follows.
	 */
	private ArrayList segments;
	/**
	 * Buffer size used by format: the template length plus the room added by addFormattedLength,
	 * raised later by format for section prefixes and for numbers that overflow.
	 */
	private int outputLength;
	private final PageNumberingLabel label;
	private char[] output;
	/**
	 * Set when a %%ST%% token is found, plain or with a format letter; read through hasSections
	 * and usesSectionsOf.
	 */
	private boolean usesSections;
	/**
	 * Number of %%PR%% tokens; format multiplies the section prefix length by this to reserve
	 * room.
	 */
	private int pageRefCount;

	/**
	 * Replaced by a new NumberFormatter for every numeric token in format, so it only holds the
	 * last one used.
	 */
	private NumberFormatter formatter;

	PageNumberTemplate(PageNumberingLabel label, char[] template) {
		this.label = label;

		segments = new ArrayList();
		outputLength = 0;
		usesSections = false;
		pageRefCount = 0;
		formatter = null;

		this.template = template;

		// startIndex marks where the current literal begins; end indexes the second character of
		// the pair being tested, so a %% pair sits at end - 1 and end.
		int startIndex = 0;
		int end = 1;

		// Split the template into literal segments around the %%..%% tokens
		while (end < template.length) {
			// After a token is consumed, startIndex is moved past it and control leaves this block
			// when TaggablePageElement.layoutFlag is 0; the end++ below then steps once more, and
			// the next pair test still starts at startIndex because it reads end - 1.
			token:
			if (template[end] == '%' && template[end - 1] == '%') {
				// Three percent signs in a row end the literal after the first one and start the
				// next literal at the third, so the middle one is dropped: a%%%b produces a%%b.
				if (end + 1 < template.length
						&& template[end + 1] == '%') {
					segments.add(new NumberingInfo(startIndex, end - startIndex));
					end++;
					startIndex = end;
					if (TaggablePageElement.layoutFlag == 0)
						break token;
				}
				// %%CP%% gives a NUMERIC ALIGN_0 entry; the literal length end - startIndex - 1
				// leaves out both opening percent signs, and end += 5 moves past the closing pair.
				// In Page %%CP%% of %%TP%%, the pair is found at end = 6, the literal is Page plus
				// its space (length 5), and scanning resumes at index 11.
				if (end + 4 < template.length && template[end + 1] == 'C'
						&& template[end + 2] == 'P') {
					if (template[end + 3] == '%' && template[end + 4] == '%') {
						segments.add(new NumberingInfo(startIndex, end - startIndex
								- 1,
								NumberingType.NUMERIC, Alignment.ALIGN_0));
						end += 5;
						startIndex = end;
						if (TaggablePageElement.layoutFlag == 0)
							break token;
					}
					// Otherwise the form %%CP(x)%% is expected: the letter at end + 4 is passed to
					// NumberingInfo as the numbering type and eight characters are consumed. Any
					// other text after %%CP stays in the literal.
					if (template[end + 3] != '('
							|| template[end + 5] != ')'
							|| template[end + 6] != '%'
							|| template[end + 7] != '%')
						break token;
					segments.add(new NumberingInfo(startIndex, end - startIndex
							- 1, template[end + 4],
							Alignment.ALIGN_0));
					addFormattedLength(template[end + 4]);
					end += 8;
					startIndex = end;
					if (TaggablePageElement.layoutFlag == 0)
						break token;
				}
				// %%TP%% and %%TP(x)%% are parsed the same way but give ALIGN_1 entries, which
				// format fills with totalNumber.
				if (end + 4 < template.length && template[end + 1] == 'T'
						&& template[end + 2] == 'P') {
					if (template[end + 3] == '%' && template[end + 4] == '%') {
						segments.add(new NumberingInfo(startIndex, end - startIndex
								- 1, NumberingType.NUMERIC,
								Alignment.ALIGN_1));
						end += 5;
						startIndex = end;
						if (TaggablePageElement.layoutFlag == 0)
							break token;
					}
					if (template[end + 3] != '('
							|| template[end + 5] != ')'
							|| template[end + 6] != '%'
							|| template[end + 7] != '%')
						break token;
					segments.add(new NumberingInfo(startIndex, end - startIndex
							- 1, template[end + 4],
							Alignment.ALIGN_1));
					addFormattedLength(template[end + 4]);
					end += 8;
					startIndex = end;
					if (TaggablePageElement.layoutFlag == 0)
						break token;
				}
				// %%SP%% uses NumberingType.NONE so that format takes the section's numbering
				// style; ALIGN_2 entries are filled with pageNumber.
				if (end + 4 < template.length && template[end + 2] == 'P'
						&& template[end + 1] == 'S') {
					if (template[end + 3] == '%' && template[end + 4] == '%') {
						segments.add(new NumberingInfo(startIndex, end - startIndex
								- 1, NumberingType.NONE,
								Alignment.ALIGN_2));
						end += 5;
						startIndex = end;
						if (TaggablePageElement.layoutFlag == 0)
							break token;
					}
					if (template[end + 3] != '('
							|| template[end + 5] != ')'
							|| template[end + 6] != '%'
							|| template[end + 7] != '%')
						break token;
					segments.add(new NumberingInfo(startIndex, end - startIndex
							- 1, template[end + 4],
							Alignment.ALIGN_2));
					addFormattedLength(template[end + 4]);
					end += 8;
					startIndex = end;
					if (TaggablePageElement.layoutFlag == 0)
						break token;
				}
				// %%ST%% is parsed like %%SP%% but gives ALIGN_3 entries, filled with the
				// reference value, and it marks the template as using sections.
				if (end + 4 < template.length && template[end + 2] == 'T'
						&& template[end + 1] == 'S') {
					if (template[end + 3] == '%' && template[end + 4] == '%') {
						segments.add(new NumberingInfo(startIndex, end - startIndex
								- 1, NumberingType.NONE,
								Alignment.ALIGN_3));
						end += 5;
						startIndex = end;
						usesSections = true;
						if (TaggablePageElement.layoutFlag == 0)
							break token;
					}
					if (template[end + 3] != '('
							|| template[end + 5] != ')'
							|| template[end + 6] != '%'
							|| template[end + 7] != '%')
						break token;
					segments.add(new NumberingInfo(startIndex, end - startIndex
							- 1, template[end + 4],
							Alignment.ALIGN_3));
					addFormattedLength(template[end + 4]);
					end += 8;
					startIndex = end;
					usesSections = true;
					if (TaggablePageElement.layoutFlag == 0)
						break token;
				}
				// %%PR%% has no format form; it gives an ALIGN_4 entry that format fills with the
				// section prefix, and it is counted so format can reserve room for the prefix.
				if (end + 4 < template.length && template[end + 1] == 'P'
						&& template[end + 2] == 'R' && template[end + 3] == '%'
						&& template[end + 4] == '%') {
					segments.add(new NumberingInfo(startIndex, end - startIndex
							- 1, NumberingType.NONE,
							Alignment.ALIGN_4));
					end += 5;
					startIndex = end;
					pageRefCount++;
				}
			}
			end++;
		}
		// Text after the last token becomes a final literal-only entry; when the template ends
		// with a token, startIndex equals the length and no entry is added.
		if (startIndex < template.length)
			segments.add(new NumberingInfo(startIndex, end - startIndex));
		// Each token's own characters count toward the buffer, so a number no longer than its
		// token fits without extra room; for example %%CP%% leaves six slots.
		outputLength += template.length;
		output = new char[outputLength];
	}

	boolean hasSections() {
		return (usesSections);
	}

	// Reserves extra room for alphabetic and roman numbering
	private void addFormattedLength(char format) {
		lowerRoman: {
			switch (format) {
			case 'A':
				outputLength += 2;
				if (TaggablePageElement.layoutFlag != 0)
					break;
				return;
			case 'I':
				outputLength += 6;
				return;
			case 'a':
				break;
			case 'i':
				break lowerRoman;
			default:
				return;
			}
			outputLength += 2;
			if (TaggablePageElement.layoutFlag == 0)
				return;
		}
		outputLength += 6;
		if (TaggablePageElement.layoutFlag == 0)
			return;
		outputLength += 6;
	}

	/**
	 * Passes totalNumber as the reference, so %%ST%% tokens get the same number as %%TP%%.
	 */
	char[] format(Section section, OffsetCursor newStartCursor,
			int sectionNumber, int totalNumber, int pageNumber) {
		return (format(section, newStartCursor, sectionNumber, totalNumber,
				pageNumber, totalNumber));
	}

	/**
	 * Builds the text for one page: sectionNumber fills %%CP%%, totalNumber fills %%TP%%,
	 * pageNumber fills %%SP%%, reference fills %%ST%% and the section prefix fills %%PR%%. The
	 * returned array can be longer than the text; newStartCursor.value receives the count of
	 * characters actually set.
	 */
	char[] format(Section section, OffsetCursor newStartCursor,
			int sectionNumber, int totalNumber, int pageNumber, int reference) {
		// Reserves room for one copy of the section prefix per %%PR%% token.
		if (section != null)
			outputLength += section.getPrefix().length() * pageRefCount;

		char[] output = new char[outputLength];

		int copyDestination = 0;

		int segmentCounter = 0;
		int segmentCount = segments.size();
		while (segmentCounter < segmentCount) {
			NumberingInfo ni = (NumberingInfo) segments.get(segmentCounter);

			// The entry's literal run is copied before its value.
			System.arraycopy(template, ni.index, output, copyDestination,
					ni.startNumber);
			copyDestination += ni.startNumber;
			char[] formattedNumber = null;
			switch (ni.alignment.getValue()) {
			case 0:    // page
				formatter = new NumberFormatter(ni.numberingType);
				formattedNumber = formatter.getNumber(sectionNumber);
				break;
			case 1:    // total pages
				formatter = new NumberFormatter(ni.numberingType);
				formattedNumber = formatter.getNumber(totalNumber);
				break;
			case 2:    // section page

				NumberingType ntOfCount = ni.numberingType;

				// NONE takes the numbering style of the section
				if (ntOfCount.getValue() == NumberingType.VAR_NONE) {
					// Without a section, NONE falls back to NUMERIC when
					// TaggablePageElement.layoutFlag is 0.
					if (section == null) {
						ntOfCount = NumberingType.NUMERIC;
						if (TaggablePageElement.layoutFlag != 0)
							ntOfCount = toNumberingType(section
									.getNumberingStyle());
					} else {
						ntOfCount = toNumberingType(section.getNumberingStyle());
					}
				}
				formatter = new NumberFormatter(ntOfCount);
				formattedNumber = formatter.getNumber(pageNumber);
				break;
			case 3:    // section count

				NumberingType ntOfSectionCount = ni.numberingType;

				// Same fallback as the section-page case: NONE takes the section's style, or
				// NUMERIC when no section is given and layoutFlag is 0.
				if (ntOfSectionCount.getValue() == NumberingType.VAR_NONE) {
					if (section == null) {
						ntOfSectionCount = NumberingType.NUMERIC;
						if (TaggablePageElement.layoutFlag != 0) {
							ntOfSectionCount = toNumberingType(section
									.getNumberingStyle());
						}
					} else {
						ntOfSectionCount = toNumberingType(section
								.getNumberingStyle());
					}
				}
				formatter = new NumberFormatter(ntOfSectionCount);
				formattedNumber = formatter.getNumber(reference);
				break;
			case 4:    // section prefix
				// Relies on the prefix room reserved at the start of this call rather than the
				// growth check below.
				char[] prefixChars = section.getPrefix().toCharArray();
				System.arraycopy(prefixChars, 0, output, copyDestination,
						prefixChars.length);
				copyDestination += prefixChars.length;
				break;
			default:
				break;
			}
			if (formattedNumber != null) {
				// A number that leaves too little room for the rest of the template grows the
				// buffer by its length, and outputLength keeps that size.
				if ((copyDestination + formattedNumber.length + template.length - ni.index - ni.startNumber) > output.length) {
					char[] tmp = new char[output.length
							+ formattedNumber.length];
					System.arraycopy(output, 0, tmp, 0, output.length);
					output = tmp;
					outputLength = output.length;
				}
				System.arraycopy(formattedNumber, 0, output, copyDestination,
						formattedNumber.length);
				copyDestination += formattedNumber.length;
			}
			segmentCounter++;
		}

		// The array may have unused slots at its end, so the written length is reported
		// separately.
		newStartCursor.value = copyDestination;

		return (output);
	}

	/**
	 * Maps the four alphabetic and roman styles to the matching NumberingType; any other style
	 * gives NUMERIC.
	 */
	private NumberingType toNumberingType(NumberingStyle ns) {
		NumberingType nt = NumberingType.NUMERIC;

		switch (ns.getValue()) {
		case NumberingStyle.VAR_ALPHABETIC_LOWERCASE:
			nt = NumberingType.ALPHABETIC_LOWER_CASE;
			break;
		case NumberingStyle.VAR_ALPHABETIC_UPPERCASE:
			nt = NumberingType.ALPHABETIC_UPPER_CASE;
			break;
		case NumberingStyle.VAR_ROMAN_LOWERCASE:
			nt = NumberingType.ROMAN_LOWER_CASE;
			break;
		case NumberingStyle.VAR_ROMAN_UPPERCASE:
			nt = NumberingType.ROMAN_UPPER_CASE;
			break;
		}

		return (nt);
	}

	/**
	 * Static read of usesSections, giving the same result as hasSections.
	 */
	static boolean usesSectionsOf(PageNumberTemplate t) {
		return (t.usesSections);
	}
}
