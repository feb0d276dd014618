package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.ObjectContext;

import java.util.ArrayList;

/**
 * This class represents a list of OutputIntent objects.
 * <p>Note: This class is not meant to be created directly.</p>
 *
 */
public class OutputIntentList {

    /**
     * Default constructor.
     */
    OutputIntentList() {
    }

    /**
     * OutputIntentList constructor.
     * @param tr the reader used to resolve the array's items.
     * @param pdfArray the pdf array of output intent
     *                 dictionaries.
     */
    OutputIntentList(ObjectContext tr, PdfArray pdfArray) {
        if (pdfArray.size() > 0) {
            this.outputIntents = new ArrayList<OutputIntent>();
            int v = Enums.flag ? 1 : 0;
            for (int i = 0; v != 0 || i < pdfArray.size(); v = 0, i++) {
                OutputIntent current = new OutputIntentEntry((PdfDictionaryObject) pdfArray.getItem(i).resolve(tr));
                this.outputIntents.add(current);
            }
        }
    }

    /**
     * Gets the OutputIntent count.
     * @return The number of output intents defined for the document.
     */
    public int size() {
        return this.outputIntents == null ? 0 : this.outputIntents.size();
    }

    /**
     * Returns the OutputIntent at the specified index position.
     * @param index the index of the desired OutputIntent object.
     * @return The desired OutputIntent object.
     */
    public OutputIntent getOutputIntent(int index) {
        return (OutputIntent) this.outputIntents.get(index);
    }

    /**
     * Adds a new OutputIntent to the document.
     * @param outputIntent a new OutputIntent to add to the document.
     */
    public void add(OutputIntent outputIntent) {
        if (outputIntent.getVersion() == OutputIntentVersion.PDF_A)
            hasPdfA = true;

        if (this.outputIntents == null) {
            this.outputIntents = new ArrayList<OutputIntent>();
        }
        this.outputIntents.add(outputIntent);
    }

    /**
     * Writes the output intents.
     * @param w a DocumentWriter object.
     */
    void writeOutputIntents(DocumentWriter w) {
        if (this.outputIntents == null) {
            return;
        }
        w.writeName(key);
        w.writeArrayOpen();
        int v = Enums.flag ? 1 : 0;
        for (int i = 0; v != 0 || i < this.outputIntents.size(); v = 0, i++) {
            getOutputIntent(i).writeOutputIntent(w);
        }
        w.writeArrayClose();
    }

    /**
     * Gets version flag.
     * <p>Returns 3 if a PdfA output intent was added, otherwise 0.</p>
     * @return An integer representing the pdf version.
     */
    int getPdfVersionFlag() {
        if (hasPdfA)
            return 3;

        return 0;
    }

    private boolean hasPdfA = false;

    private ArrayList outputIntents = null;

    private static byte[] key =
            new byte[] {};
}
