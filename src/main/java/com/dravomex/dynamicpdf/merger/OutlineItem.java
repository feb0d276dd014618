/*
 * Builds an in-memory tree of outline items from source dictionaries. linkChildren must run first:
 * through extractChildren it reads the item's entries, recursing into the child link and walking
 * the sibling chain in a loop. One identity map shared by the whole tree records every dictionary
 * already visited, so repeated or cyclic links end the walk instead of looping. Recognized entries
 * are stored in fields and hidden in the dictionary; the getters derive style, color, action and
 * destination from those fields, and draw writes output only when some entry went unrecognized.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextStyle;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class OutlineItem {

    private PdfDictionaryObject dictionary;
    private OutlineItem child = null;
    private OutlineItem next = null;
    private PdfArray colorArray = null;
    private PdfDictionaryObject action = null;
    private PdfObject destination = null;
    private StringObject structureRef = null;
    private TextStyle textStyle = TextStyle.REGULAR;
    private boolean hasFlags = false;
    /**
     * Set when any entry falls through to the default case; without it, draw writes nothing.
     */
    private boolean hasEntries = false;
    /**
     * Keyed by object identity rather than equals; the root creates it and every child and sibling
     * reuses the same instance.
     */
    private java.util.IdentityHashMap linked = null;

    OutlineItem(PdfDictionaryObject dictionary) {
        this.dictionary = dictionary;
    }

    // Reads the known entries (matched by key hash) and hides them from output;
    // returns the dictionary of the next sibling, if any.
    private PdfDictionaryObject extractChildren(ObjectContext context) {
        PdfDictionaryObject eventDictionary = null;
        ObjectEntry entry;

        entry = this.dictionary.getFirstEntry();

        while (entry != null) {
            switch (entry.getHeader().getHash()) {
                case 111619316:
                    PdfDictionaryObject firstDictionary = (PdfDictionaryObject) entry.getValue().resolve(context);
                    if (firstDictionary != null) {
                        // A child dictionary already in the shared map is not rebuilt, but its
                        // entry is still hidden, so this item ends up with no child.
                        if (!this.linked.containsKey(firstDictionary)) {
                            this.child = new OutlineItem(firstDictionary);
                            this.child.linked = this.linked;
                            this.child.linkChildren(context);
                        }
                        entry.setVisible(false);
                    }
                    break;
                case 3825204:
                    // The sibling dictionary is only returned here; linkChildren decides whether
                    // to follow it.
                    eventDictionary = (PdfDictionaryObject) entry.getValue().resolve(context);
                    entry.setVisible(false);
                    break;
                case 3:
                    this.colorArray = (PdfArray) entry.getValue().resolve(context);
                    entry.setVisible(false);

                    break;
                case 1:
                    this.action = (PdfDictionaryObject) entry.getValue().resolve(context);
                    entry.setVisible(false);

                    break;
                case 1203444:
                    this.destination = entry.getValue().resolve(context);
                    entry.setVisible(false);

                    break;
                case 346508069:
                    this.structureRef = (StringObject) entry.getValue().resolve(context);
                    entry.setVisible(false);
                    break;
                case 6:
                    // Values 0 to 3 select a style, for example 3 gives BOLD_ITALIC; any other
                    // value keeps the style set so far, REGULAR by default.
                    switch (((NumberObject) entry.getValue().resolve(context)).getIntValue()) {
                        case 0:
                            this.textStyle = TextStyle.REGULAR;
                            break;
                        case 1:
                            this.textStyle = TextStyle.ITALIC;
                            break;
                        case 2:
                            this.textStyle = TextStyle.BOLD;
                            break;
                        case 3:
                            this.textStyle = TextStyle.BOLD_ITALIC;
                            break;
                        default:;
                    }

                    entry.setVisible(false);
                    break;
                case 62872500:
                    // Only a positive value sets hasFlags; zero or a negative value leaves it
                    // false, and the entry is hidden either way.
                    if (((NumberObject) entry.getValue().resolve(context)).getIntValue() > 0) {
                        this.hasFlags = true;
                    }

                    entry.setVisible(false);

                    break;
                // These keys are hidden without storing their values.
                case 3284212:
                case 277293402:
                case 4401526:
                    entry.setVisible(false);
                    break;
                default:
                    // Unknown entries are kept and written back out by draw.
                    this.hasEntries = true;
                    break;
            }

            entry = entry.getNext();
        }
        

        return eventDictionary;
    }

    /**
     * Must run before any getter, because extractChildren relies on linked being set. Example: for
     * siblings A, B, C where C points back to A, A is already in the map, so the chain stops after
     * C.
     */
    void linkChildren(ObjectContext context) {
        OutlineItem sib;
        PdfDictionaryObject eventDictionary;

        if (this.linked == null) {
            this.linked = new java.util.IdentityHashMap();
        }
        this.linked.put(this.dictionary, Boolean.TRUE);

        eventDictionary = this.extractChildren(context);
        sib = this;

        // Each pass records the sibling dictionary before building its item, then extracts that
        // item's entries to find the next one; a null or already-seen dictionary ends the chain.
        while (true) {
            if (eventDictionary != null && !this.linked.containsKey(eventDictionary)) {
                this.linked.put(eventDictionary, Boolean.TRUE);
                sib.setNext(new OutlineItem(eventDictionary));
                sib.getNext().linked = this.linked;
                eventDictionary = sib.getNext().extractChildren(context);
                sib = sib.getNext();
            } else {
                return;
            }
        }
    }

    public void draw(DocumentWriter writer) {
        if (this.hasEntries) {
            this.dictionary.drawEntries(writer);
        }
    }

    public TextStyle getTextStyle() {
        return this.textStyle;
    }

    public boolean getHasFlags() {
        return this.hasFlags;
    }

    public StringObject getStructureRef() {
        return this.structureRef;
    }

    public PdfArray getColorArray() {
        return this.colorArray;
    }

    public OutlineItem getChild() {
        return this.child;
    }

    public OutlineItem getNext() {
        return this.next;
    }

    /**
     * Passes the first three items of the color array, read as floats, to RgbColor in order;
     * returns null when no color entry was read.
     */
    public RgbColor getColor() {
        if (this.colorArray == null) {
            return null;
        }

        return new RgbColor(
                (((NumberObject) this.colorArray.getItem(0)).getFloatValue()),
                (((NumberObject) this.colorArray.getItem(1)).getFloatValue()),
                (((NumberObject) this.colorArray.getItem(2)).getFloatValue()));
    }

    /**
     * An action dictionary takes precedence: when both an action and a destination were read, only
     * the action is wrapped.
     */
    public Action getAction() {
        if (this.action != null) {
            return new ImportedAction(this.action);
        }

        if (this.destination != null) {
            return new ImportedDestination(this.destination);
        }

        return null;
    }

    /**
     * With an action present, the stored destination is ignored, even when findDestination yields
     * null.
     */
    public PdfObject getDestination() {
        if (this.action != null) {
            return findDestination();
        }

        if (this.destination != null) {
            return this.destination;
        }

        return null;
    }

    /**
     * Keeps the last value under one key hash as the candidate. If an entry under the other key
     * holds a name whose hash differs from the expected one, the result is null whatever the
     * candidate is; with no such entry, the candidate is returned.
     */
    private PdfObject findDestination() {
        PdfObject dCandidateDest = null;
        ObjectEntry oInfoEntry = this.action.getFirstEntry();

        while (oInfoEntry != null) {
            switch (oInfoEntry.getHeader().getHash()) {
                case 4:
                    dCandidateDest = oInfoEntry.getValue();

                    break;
                case 19:
                    if (((PdfNameObject) oInfoEntry.getValue()).getHash() != 2028847) {
                        return null;
                    }

                    break;
            }

            oInfoEntry = oInfoEntry.getNext();
        }

        return dCandidateDest;
    }

    void setNext(OutlineItem value) {
        this.next = value;
    }
}
