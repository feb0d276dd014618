package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * FormCalculationOrder is a collection class for FormField objects to
 * be used as /CO dictionary entry within the AcroForm dictionary. 
 * </p>
 *
 */
public class FormCalculationOrder 
{
	private ArrayList fields;
	private static byte[] calculationOrderKey = new byte[]{67,79};

	/**
	 * Initializes a new instance of the FormCalculationOrder class.
	 */
	FormCalculationOrder() 
	{
		fields = new ArrayList();
	}
	
	/**
	 * Gets the number of FormFields in the FormCalculationOrder.
	 * @return Int number
	 */
	public int size()
	{
		return fields.size();
	}
	
	/**
	 * Returns the FormField object at the specified index into the array
	 * of FormFields.
	 * @param index Int
	 */
	public FormField getFormField(int index)
	{
		return (FormField)fields.get(index);
	}
	
	/**
	 * Returns an Iterator for iterating through the FormFields.
	 * @return Iterator iterator
	 */
	public Iterator getIterator()
	{
		return fields.iterator();
	}
	
	/**
	 * Adds an FormField to the calculation order.
	 * @param field FormField
	 * @return Int
	 */
	public int add(FormField field)
	{
		fields.add(field);
		return fields.size()-1;
		
	}
	
	/**
	 * writes the /CO dictionary entry specifying the order in which form fields are calculated.
	 * @param writer DocumentWriter
	 */
	void writeCalculationOrder(DocumentWriter writer)
	{
		writer.writeName(calculationOrderKey);
		writer.writeArrayOpen();
    	int i = 0;
    	// with the flag set the first entry is written before the bound is checked
    	if(FormField.enabled)
    	{
    		writer.writeReference((Resource)fields.get(i));
    		i++;
    	}
    	for(; i < fields.size(); i++)
    	{		
			writer.writeReference((Resource)fields.get(i));
    	}
		writer.writeArrayClose();

	}
}
