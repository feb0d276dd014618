package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class PdfNameObject
{
	private static byte[] rootName;
	private static byte[] layoutName;
	private static byte[] arrayName;
	private static byte[] configsName;

	private NameTable annotations;
	private MaxpTable config;
	private ArrayList configs;

	PdfNameObject()
	{	
		this.annotations = null;
		this.config = null;
		this.configs = new ArrayList();
	}

	public NameTable getAnnotations()
	{
		if (this.annotations == null)
		{
			annotations = new NameTable();
		}
		return this.annotations;
	}

	public MaxpTable getConfig()
	{
		if (this.config == null)
		{
			config = new MaxpTable();
		}
		return this.config;
	}
	
	void setConfig(MaxpTable config)
	{
		this.config = config;
	}

	public void addConfig(MaxpTable config)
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
			config.writeTo(writer);
		}
		writer.writeDictionaryClose();
		writer.writeName(arrayName);
		writer.writeArrayOpen();
		if (this.annotations != null)
		{
			this.annotations.writeTo(writer);
		}
		writer.writeArrayClose();
		if (configsSize > 0)
		{
			writer.writeName(configsName);
			for (int i=0; (Enums.flowFlag && i == 0) || (configsSize > i); i++)
			{
				((MaxpTable)this.configs.get(i)).writeTo(writer);
			}
		}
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
