/*
 * Wraps an output-intent dictionary read from a document so that its values can be read, replaced
 * and written back. The constructor pulls five known entries into fields as they appear,
 * unresolved, and marks them not visible. writeOutputIntent first draws the dictionary's own
 * entries, then writes each known key from the parsed object if one is held, and otherwise from
 * the base class. Getters prefer the parsed text, and every setter drops the parsed object so that
 * the new base-class value is used from then on.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.StringObject;

public class OutputIntentEntry extends OutputIntent {

	/**
	 * The parsed dictionary is held and drawn again on each write.
	 */
	private PdfDictionaryObject dictionary;

	private StringObject conditionRef = null;

	private StringObject identifierRef = null;

	private StringObject registryRef = null;

	private StringObject infoRef = null;

	private PdfObject profileRef = null;

	OutputIntentEntry(PdfDictionaryObject intent) {

		this.dictionary = intent;
		ObjectEntry diff = intent.getFirstEntry();
		while (diff != null) {

			// entries are matched by the hash of their key name
			switch (diff.getHeader().getHash()) {
			
			case 2550191:
				
					// The value is kept as-is, with no resolve through a context.
					infoRef = (StringObject) diff.getValue();
					diff.setVisible(false);
				
				break;
			case 839118521:
			
					identifierRef = (StringObject) diff.getValue();
					diff.setVisible(false);
				
				break;
			case 643687095:
				
					registryRef = (StringObject) diff.getValue();
					diff.setVisible(false);
				
				break;
				
			case 302722175:
				
					conditionRef = (StringObject) diff.getValue();
					diff.setVisible(false);
				
				break;
			case 563004151:
				
					profileRef = diff.getValue();
					diff.setVisible(false);

				break;
				
			default:
				
				break;
			}

			diff = diff.getNext();
		}
	}

	void writeOutputIntent(DocumentWriter writer){
		writer.writeDictionaryOpen();
		// Remaining dictionary entries come first; the known keys follow in a fixed order.
		dictionary.drawEntries(writer);
		
		if (infoRef != null) {
			writer.writeName(infoKey);
			infoRef.draw(writer);
		}else if(super.getInfo() != null && super.getInfo().length() > 0){
			writer.writeName(infoKey);
			writer.writeText(super.getInfo());
		}
		
		if (conditionRef != null) {
			writer.writeName(outputConditionKey);
			conditionRef.draw(writer);
		}else if(super.getOutputCondition() != null && super.getOutputCondition().length() > 0){
			writer.writeName(outputConditionKey);
			writer.writeText(super.getOutputCondition());
		}
		
		if (identifierRef != null) {
			writer.writeName(outputConditionIdentifierKey);
			identifierRef.draw(writer);
		}else if(super.getOutputConditionIdentifier() != null && super.getOutputConditionIdentifier().length() > 0){
			writer.writeName(outputConditionIdentifierKey);
			writer.writeText(super.getOutputConditionIdentifier());
		}
		
		if (registryRef != null) {
			writer.writeName(registryNameKey);
			registryRef.draw(writer);
		}else if(super.getRegistryName() != null && super.getRegistryName().length() > 0){
			writer.writeName(registryNameKey);
			writer.writeText(super.getRegistryName());
		}
		if (profileRef != null) {
			writer.writeName(destOutputProfileKey);
			profileRef.draw(writer);
		} else {
			// With no parsed profile, the base class decides what, if anything, to write.
			super.writeDestOutputProfile(writer);
		}
		writer.writeDictionaryClose();
		
	}
	public String getOutputCondition()
    {
      // The parsed object wins over the base-class value until setOutputCondition clears it.
      if (this.conditionRef != null)
        return this.conditionRef.getText();
      return super.getOutputCondition();
    }

    public void setOutputCondition(String strValue)
    {
      super.setOutputCondition(strValue);
      // The ref is cleared after storing the value, so both the getter and writeOutputIntent fall
      // back to it.
      this.conditionRef = null;
    }

    public String getOutputConditionIdentifier()
    {
      if (this.identifierRef != null)
        return this.identifierRef.getText();
      return super.getOutputConditionIdentifier();
    }

    public void setOutputConditionIdentifier(String strValue)
    {
      super.setOutputConditionIdentifier(strValue);
      this.identifierRef = null;
    }

    public String getRegistryName()
    {
      if (this.registryRef != null)
        return this.registryRef.getText();
      return super.getRegistryName();
    }

    public void setRegistryName(String strValue)
    {
      super.setRegistryName(strValue);
      this.registryRef = null;
    }

    public String getInfo()
    {
      if (this.infoRef != null)
        return this.infoRef.getText();
      return super.getInfo();
    }

    public void setInfo(String strValue)
    {
      super.setInfo(strValue);
      this.infoRef = null;
    }

    public void setDestOutputProfile(IccProfile profileValue)
    {
      // Dropping the parsed profile makes writeOutputIntent call the base-class profile writer.
      this.profileRef = null;

      super.setDestOutputProfile(profileValue);
    }
}
