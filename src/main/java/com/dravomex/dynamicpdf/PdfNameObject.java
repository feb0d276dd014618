/*
 * Holds one OutputIntentList2, one DocumentCatalog and a list of extra DocumentCatalogs, and
 * writes them as a PDF dictionary. writeTo writes the root name and opens the dictionary. It then
 * writes the single config in a nested dictionary, the annotations in an array, and finally any
 * extra configs after their own name. The name bytes are static arrays set by the static
 * initializer.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class PdfNameObject
{
	private static byte[] rootName;
	private static byte[] layoutName;
	private static byte[] arrayName;
	private static byte[] configsName;

	private OutputIntentList2 annotations;
	private DocumentCatalog config;
	private ArrayList configs;

	PdfNameObject()
	{	
		this.annotations = null;
		this.config = null;
		this.configs = new ArrayList();
	}

	public OutputIntentList2 getAnnotations()
	{
		// Created only on first access, so writeTo draws the annotations only after this getter
		// has been called; otherwise their array is written empty.
		if (this.annotations == null)
		{
			annotations = new OutputIntentList2();
		}
		return this.annotations;
	}

	public DocumentCatalog getConfig()
	{
		if (this.config == null)
		{
			config = new DocumentCatalog();
		}
		return this.config;
	}
	
	void setConfig(DocumentCatalog config)
	{
		// Null is allowed; it makes writeTo leave the nested dictionary empty.
		this.config = config;
	}

	public void addConfig(DocumentCatalog config)
	{
		this.configs.add(config);
	}
	
	void writeTo(DocumentWriter writer)
	{
		int configsSize = this.configs.size();
		writer.writeName(rootName);
		writer.writeDictionaryOpen();
		writer.writeName(layoutName);
		writer.writeDictionaryOpen();
		if (this.config != null)
		{
			config.draw4(writer);
		}
		writer.writeDictionaryClose();
		writer.writeName(arrayName);
		writer.writeArrayOpen();
		if (this.annotations != null)
		{
			this.annotations.draw5(writer);
		}
		writer.writeArrayClose();
		// The configs name is written only when at least one config was added, and the configs are
		// drawn one after another with no array brackets around them.
		if (configsSize > 0)
		{
			writer.writeName(configsName);
			for (int i=0; (Enums.flowFlag && i == 0) || (configsSize > i); i++)
			{
				((DocumentCatalog)this.configs.get(i)).draw4(writer);
			}
		}
		// Closes the outer dictionary; the nested config dictionary was closed earlier.
		writer.writeDictionaryClose();
	}

	static
	{
		PdfNameObject();
	}
	
	private static void PdfNameObject()
	{
		rootName = new byte[]{};
		layoutName = new byte[]{68};
		arrayName = new byte[]{};
		configsName = new byte[]{};
	}
}
