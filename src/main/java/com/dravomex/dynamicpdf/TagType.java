/*
 * Keeps one shared instance per standard structure type, plus one marked-content type, each
 * created on first request and held in a static field. Every getter checks its field for null,
 * builds the instance from a name taken from the tagNames table (or a literal for three types),
 * stores it and returns it, so later calls return that same object. getByName maps a name back to
 * the shared instance by switching on its first letter and comparing with the same table entries,
 * and otherwise falls back to a new unshared StandardTagType. The name table is filled once, at
 * class initialization, by passing each entry through toXorChars and then decode.
 */
package com.dravomex.dynamicpdf;

/**
 * Base class for all types of tags.
 */

public abstract class TagType {
    /**
     * Each of these fields caches the single instance its getter returns, and null means that type
     * has not been asked for yet. Nothing in this class resets them, so once set, a field keeps
     * the same object for as long as the class is loaded.
     */
    private static StandardTagType paragraph = null;
    private static StandardTagType heading = null;
    private static StandardTagType headingLevel1 = null;
    private static StandardTagType headingLevel2 = null;
    private static StandardTagType headingLevel3 = null;
    private static StandardTagType headingLevel4 = null;
    private static StandardTagType headingLevel5 = null;
    private static StandardTagType headingLevel6 = null;
    private static StandardTagType table = null;
    private static StandardTagType tableHeader = null;
    private static StandardTagType document = null;
    private static StandardTagType part = null;
    private static StandardTagType article = null;
    private static StandardTagType section = null;
    private static StandardTagType division = null;
    private static StandardTagType blockQuotation = null;
    private static StandardTagType caption = null;
    private static StandardTagType tableOfContent = null;
    private static StandardTagType tableOfContentItem = null;
    private static StandardTagType index = null;
    private static StandardTagType nonStructuralElement = null;
    private static StandardTagType privateElement = null;
    private static StandardTagType list = null;
    private static StandardTagType listItem = null;
    private static StandardTagType label = null;
    private static StandardTagType listBody = null;
    private static StandardTagType tableRow = null;
    private static StandardTagType tableDataCell = null;
    private static StandardTagType tableHeaderRowGroup = null;
    private static StandardTagType tableBodyRowGroup = null;
    private static StandardTagType tableFooterRowGroup = null;
    private static StandardTagType span = null;
    private static StandardTagType quotation = null;
    private static StandardTagType note = null;
    private static StandardTagType reference = null;
    private static StandardTagType bibliographyEntry = null;
    private static StandardTagType code = null;
    private static StandardTagType link = null;
    private static StandardTagType annotation = null;
    private static StandardTagType ruby = null;
    private static StandardTagType warichu = null;
    private static StandardTagType figure = null;
    private static StandardTagType formula = null;
    private static StandardTagType form = null;
    /**
     * Unlike the other caches, this one holds a MarkedContentTagType and is filled only by
     * getMarkedContent.
     */
    private static MarkedContentTagType markedContent = null;
    /**
     * Static fields initialize in textual order when the class loads, so this array is filled
     * before any getter or getByName can read it by index. Each getter uses a fixed index, and
     * getByName compares against that same index for the same type. Moving an entry therefore
     * means updating both places, or a lookup by name would return a different type than the
     * getter.
     */
    private static String[] tagNames = new String[] {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars(""))
    };
    
    /**
     * Returns the shared marked content tag type.
     */
    public static MarkedContentTagType getMarkedContent() {
        // The assignment inside the return both stores and yields the new instance, so only the
        // first call constructs one and every later call takes the else branch.
        if (markedContent == null)
            return markedContent = new MarkedContentTagType(tagNames[2]);
        else
            return markedContent;
    }

    /**
     * Paragraph, heading and list take their name from a literal passed straight to the
     * constructor rather than from a tagNames entry. getByName compares against the same literal
     * in the matching letter branch.
     */
    public static StandardTagType getParagraph() {
        if (paragraph == null)
            return paragraph = new StandardTagType("");
        else
            return paragraph;
    }

    public static StandardTagType getHeading() {
        if (heading == null)
            return heading = new StandardTagType("");
        else
            return heading;
    }

    /**
     * Heading levels read scattered table positions that are not ordered by level. For example,
     * level 1 reads entry 5, level 2 reads entry 1 and level 3 reads entry 8.
     */
    public static StandardTagType getHeadingLevel1() {
        if (headingLevel1 == null)
            return headingLevel1 = new StandardTagType(tagNames[5]);
        else
            return headingLevel1;
    }

    public static StandardTagType getHeadingLevel2() {
        if (headingLevel2 == null)
            return headingLevel2 = new StandardTagType(tagNames[1]);
        else
            return headingLevel2;
    }

    public static StandardTagType getHeadingLevel3() {
        if (headingLevel3 == null)
            return headingLevel3 = new StandardTagType(tagNames[8]);
        else
            return headingLevel3;
    }

    public static StandardTagType getHeadingLevel4() {
        if (headingLevel4 == null)
            return headingLevel4 = new StandardTagType(tagNames[37]);
        else
            return headingLevel4;
    }

    public static StandardTagType getHeadingLevel5() {
        if (headingLevel5 == null)
            return headingLevel5 = new StandardTagType(tagNames[30]);
        else
            return headingLevel5;
    }

    public static StandardTagType getHeadingLevel6() {
        if (headingLevel6 == null)
            return headingLevel6 = new StandardTagType(tagNames[26]);
        else
            return headingLevel6;
    }

    /**
     * Figure reads entry 33, and getByName checks that same entry in its 'F' branch, so a figure
     * name resolves back to this instance.
     */
    public static StandardTagType getFigure() {
        if (figure == null)
            return figure = new StandardTagType(tagNames[33]);
        else
            return figure;
    }

    public static StandardTagType getTable() {
        if (table == null)
            return table = new StandardTagType(tagNames[27]);
        else
            return table;
    }

    public static StandardTagType getDocument() {
        if (document == null)
            return document = new StandardTagType(tagNames[24]);
        else
            return document;
    }

    public static StandardTagType getPart() {
        if (part == null)
            return part = new StandardTagType(tagNames[36]);
        else
            return part;
    }

    public static StandardTagType getArticle() {
        if (article == null)
            return article = new StandardTagType(tagNames[41]);
        else
            return article;
    }

    public static StandardTagType getSection() {
        if (section == null)
            return section = new StandardTagType(tagNames[3]);
        else
            return section;
    }

    public static StandardTagType getDivision() {
        if (division == null)
            return division = new StandardTagType(tagNames[11]);
        else
            return division;
    }

    public static StandardTagType getBlockQuotation() {
        if (blockQuotation == null)
            return blockQuotation = new StandardTagType(tagNames[18]);
        else
            return blockQuotation;
    }

    public static StandardTagType getCaption() {
        if (caption == null)
            return caption = new StandardTagType(tagNames[6]);
        else
            return caption;
    }

    public static StandardTagType getTableOfContent() {
        if (tableOfContent == null)
            return tableOfContent = new StandardTagType(tagNames[4]);
        else
            return tableOfContent;
    }

    public static StandardTagType getTableOfContentItem() {
        if (tableOfContentItem == null)
            return tableOfContentItem = new StandardTagType(tagNames[31]);
        else
            return tableOfContentItem;
    }

    public static StandardTagType getIndex() {
        if (index == null)
            return index = new StandardTagType(tagNames[16]);
        else
            return index;
    }

    public static StandardTagType getNonStructuralElement() {
        if (nonStructuralElement == null)
            return nonStructuralElement = new StandardTagType(tagNames[14]);
        else
            return nonStructuralElement;
    }

    public static StandardTagType getPrivate() {
        if (privateElement == null)
            return privateElement = new StandardTagType(tagNames[20]);
        else
            return privateElement;
    }

    /**
     * As with getParagraph, this name comes from a literal, and getByName tests the same literal
     * only inside the 'L' branch.
     */
    public static StandardTagType getList() {
        if (list == null)
            return list = new StandardTagType("");
        else
            return list;
    }

    public static StandardTagType getListItem() {
        if (listItem == null)
            return listItem = new StandardTagType(tagNames[0]);
        else
            return listItem;
    }

    public static StandardTagType getLabel() {
        if (label == null)
            return label = new StandardTagType(tagNames[34]);
        else
            return label;
    }

    public static StandardTagType getListBody() {
        if (listBody == null)
            return listBody = new StandardTagType(tagNames[17]);
        else
            return listBody;
    }

    public static StandardTagType getTableRow() {
        if (tableRow == null)
            return tableRow = new StandardTagType(tagNames[28]);
        else
            return tableRow;
    }

    public static StandardTagType getTableHeader() {
        if (tableHeader == null)
            return tableHeader = new StandardTagType(tagNames[7]);
        else
            return tableHeader;
    }

    public static StandardTagType getTableDataCell() {
        if (tableDataCell == null)
            return tableDataCell = new StandardTagType(tagNames[38]);
        else
            return tableDataCell;
    }

    public static StandardTagType getTableHeaderRowGroup() {
        if (tableHeaderRowGroup == null)
            return tableHeaderRowGroup = new StandardTagType(tagNames[19]);
        else
            return tableHeaderRowGroup;
    }

    public static StandardTagType getTableBodyRowGroup() {
        if (tableBodyRowGroup == null)
            return tableBodyRowGroup = new StandardTagType(tagNames[32]);
        else
            return tableBodyRowGroup;
    }

    public static StandardTagType getTableFooterRowGroup() {
        if (tableFooterRowGroup == null)
            return tableFooterRowGroup = new StandardTagType(tagNames[9]);
        else
            return tableFooterRowGroup;
    }

    public static StandardTagType getSpan() {
        if (span == null)
            return span = new StandardTagType(tagNames[21]);
        else
            return span;
    }

    public static StandardTagType getQuotation() {
        if (quotation == null)
            return quotation = new StandardTagType(tagNames[40]);
        else
            return quotation;
    }

    public static StandardTagType getNote() {
        if (note == null)
            return note = new StandardTagType(tagNames[10]);
        else
            return note;
    }

    public static StandardTagType getReference() {
        if (reference == null)
            return reference = new StandardTagType(tagNames[15]);
        else
            return reference;
    }

    public static StandardTagType getBibliographyEntry() {
        if (bibliographyEntry == null)
            return bibliographyEntry = new StandardTagType(tagNames[12]);
        else
            return bibliographyEntry;
    }

    public static StandardTagType getCode() {
        if (code == null)
            return code = new StandardTagType(tagNames[23]);
        else
            return code;
    }

    public static StandardTagType getLink() {
        if (link == null)
            return link = new StandardTagType(tagNames[29]);
        else
            return link;
    }

    public static StandardTagType getAnnotation() {
        if (annotation == null)
            return annotation = new StandardTagType(tagNames[22]);
        else
            return annotation;
    }

    public static StandardTagType getRuby() {
        if (ruby == null)
            return ruby = new StandardTagType(tagNames[39]);
        else
            return ruby;
    }

    public static StandardTagType getWarichu() {
        if (warichu == null)
            return warichu = new StandardTagType(tagNames[35]);
        else
            return warichu;
    }

    public static StandardTagType getFormula() {
        if (formula == null)
            return formula = new StandardTagType(tagNames[13]);
        else
            return formula;
    }

    /**
     * Form reads entry 25 and getFormula reads entry 13. Both are tested, with figure, in the 'F'
     * branch of getByName.
     */
    public static StandardTagType getForm() {
        if (form == null)
            return form = new StandardTagType(tagNames[25]);
        else
            return form;
    }

    /**
     * Package-private and false for every type here unless a subclass overrides it.
     */
    boolean isCustom() {
        return false;
    }

    // Returns the shared standard tag type for a known name, otherwise a new one.
    static StandardTagType getByName(String name) {
        // The name must be non-null and at least one character long, because its first character
        // selects the branch. A first letter with no case, or a name that matches nothing in its
        // branch, reaches the fallback after the switch.
        switch (name.charAt(0)) {
            case 'A':
                // Matching uses exact, case-sensitive String.equals, so a name that differs only
                // in letter case is not recognised and gets a new unshared type.
                if (tagNames[22].equals(name))
                    return TagType.getAnnotation();
                if (tagNames[41].equals(name))
                    return TagType.getArticle();
                break;
            case 'B':
                if (tagNames[12].equals(name))
                    return TagType.getBibliographyEntry();
                if (tagNames[18].equals(name))
                    return TagType.getBlockQuotation();
                break;
            case 'C':
                if (tagNames[6].equals(name))
                    return TagType.getCaption();
                if (tagNames[23].equals(name))
                    return TagType.getCode();
                break;
            case 'D':
                if (tagNames[11].equals(name))
                    return TagType.getDivision();
                if (tagNames[24].equals(name))
                    return TagType.getDocument();
                break;
            case 'F':
                if (tagNames[33].equals(name))
                    return TagType.getFigure();
                if (tagNames[25].equals(name))
                    return TagType.getForm();
                if (tagNames[13].equals(name))
                    return TagType.getFormula();
                break;
            // Heading names are tested with the generic heading first, then levels one to six in
            // order. Each test uses the same source that the corresponding getter passes to its
            // constructor.
            case 'H':
                if ("".equals(name))
                    return TagType.getHeading();
                if (tagNames[5].equals(name))
                    return TagType.getHeadingLevel1();
                if (tagNames[1].equals(name))
                    return TagType.getHeadingLevel2();
                if (tagNames[8].equals(name))
                    return TagType.getHeadingLevel3();
                if (tagNames[37].equals(name))
                    return TagType.getHeadingLevel4();
                if (tagNames[30].equals(name))
                    return TagType.getHeadingLevel5();
                if (tagNames[26].equals(name))
                    return TagType.getHeadingLevel6();
                break;
            case 'I':
                if (tagNames[16].equals(name))
                    return TagType.getIndex();
                break;
            // The 'L' branch holds five types (label, link, list, list body and list item), so a
            // name here takes at most five comparisons before falling through.
            case 'L':
                if (tagNames[34].equals(name))
                    return TagType.getLabel();
                if (tagNames[29].equals(name))
                    return TagType.getLink();
                if ("".equals(name))
                    return TagType.getList();
                if (tagNames[17].equals(name))
                    return TagType.getListBody();
                if (tagNames[0].equals(name))
                    return TagType.getListItem();
                break;
            case 'N':
                if (tagNames[14].equals(name))
                    return TagType.getNonStructuralElement();
                if (tagNames[10].equals(name))
                    return TagType.getNote();
                break;
            case 'P':
                if ("".equals(name))
                    return TagType.getParagraph();
                if (tagNames[36].equals(name))
                    return TagType.getPart();
                if (tagNames[20].equals(name))
                    return TagType.getPrivate();
                break;
            case 'Q':
                if (tagNames[40].equals(name))
                    return TagType.getQuotation();
                break;
            case 'R':
                if (tagNames[15].equals(name))
                    return TagType.getReference();
                if (tagNames[39].equals(name))
                    return TagType.getRuby();
                break;
            case 'S':
                if (tagNames[3].equals(name))
                    return TagType.getSection();
                if (tagNames[21].equals(name))
                    return TagType.getSpan();
                break;
            // The 'T' branch covers all table and table-of-contents types, nine comparisons in the
            // worst case. For example, a table-row name is tested against entries 27, 32, 38, 9, 7
            // and 19 before it matches entry 28.
            case 'T':
                if (tagNames[27].equals(name))
                    return TagType.getTable();
                if (tagNames[32].equals(name))
                    return TagType.getTableBodyRowGroup();
                if (tagNames[38].equals(name))
                    return TagType.getTableDataCell();
                if (tagNames[9].equals(name))
                    return TagType.getTableFooterRowGroup();
                if (tagNames[7].equals(name))
                    return TagType.getTableHeader();
                if (tagNames[19].equals(name))
                    return TagType.getTableHeaderRowGroup();
                if (tagNames[28].equals(name))
                    return TagType.getTableRow();
                if (tagNames[4].equals(name))
                    return TagType.getTableOfContent();
                if (tagNames[31].equals(name))
                    return TagType.getTableOfContentItem();
                break;
            case 'W':
                if (tagNames[35].equals(name))
                    return TagType.getWarichu();
                break;
        }

        // Unknown names get a new StandardTagType on each call and are never cached. Two lookups
        // of the same unknown name therefore return different objects, while known names always
        // return the shared instance.
        return new StandardTagType(name);
    }

    /**
     * Prepares a table entry for decode by copying it into a new char array. Only a one-character
     * source has that character XORed with 54 first, while empty and longer sources pass through
     * unchanged, and decode then applies its own key on top.
     */
    private static char[] toXorChars(String source) {
      char[] xorTemp = source.toCharArray();

      if (xorTemp.length == 1)
        xorTemp[0] ^= 54;

      return xorTemp;
    }

    // XORs each character with a five-value repeating key.
    private static String decode(char[] charTemp)
    {
      // The key cycles with i % 5. Positions 0, 5 and 10 use 113, positions 1, 6 and 11 use 96,
      // and so on, and the fifth key, 54, equals the value toXorChars applies to a single
      // character.
      for (int i = 0; i < charTemp.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 113;
            break;
          case 1:
            key = 96;
            break;
          case 2:
            key = 57;
            break;
          case 3:
            key = 66;
            break;
          default:
            key = 54;
            break;
        }
        // The array passed in is overwritten in place. XOR is its own inverse, so applying the
        // same key sequence again would restore the input.
        charTemp[i] = (char) (charTemp[i] ^ key);
      }

      // intern returns the pooled String for that content, so decoded entries with equal text are
      // the same object. The lookups in getByName still compare with equals, so they do not depend
      // on this.
      return new String(charTemp).intern();
    }
}
