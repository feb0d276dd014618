/*
 * Adapts an already opened FileInputStream to DataSource; each createReader call wraps that same
 * stream in a new StreamSource.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.FileInputStream;

public class FileSource extends DataSource
{
	private FileInputStream input;
	
	public FileSource(FileInputStream input)
	{
		this.input = input;
	}
	
	public ObjectContext createReader()
	{
		return new StreamSource(input);		
	}
}

// FileSource
