package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

/**
 * <p>Represents a form field.</p>
 *
 */
public class FormField extends Resource 
{
	private boolean annotation = false;
	private Form form = null;
	private FormField parent = null;
	private FormFieldList childFields = null;
	private String name;
	private String alternateName = "";
	private String mappingName = "";
	private int flags;
	private int order = -1;
	private StructureElement structureElement = null;
	private boolean printable = true;
	
	private static byte[] parentKey = new byte[0];
	private static byte[] kidsKey = new byte[0];
	private static byte[] tooltipKey = new byte[]{84, 85};
	private static byte[] mappingNameKey = new byte[]{84, 77};
	private static byte[] flagsKey = new byte[] {70, 102};
	static byte[] fieldTypeKey = new byte[] {70, 84};
	static byte[] defaultResourcesKey = new byte[] {68, 82};
	static byte[] defaultAppearanceKey = new byte[] {68, 65};
	
	/** field border color */
	private DeviceColor borderColor = null;
	private RgbColor backgroundColor = null;
	/** border style */
	private BorderStyle borderStyle = null;
	/** text color */
	private DeviceColor textColor = null;
	/** rotate of form field	 */
	private int rotate = 0;
	
	/** font of form field	 */
	private Font font;
	/** font size of form field	 */
	private float fontSize = -1f;
	/** use substitute font of form field	 */
	private boolean useSubstituteFont = true;
	
	protected final static byte[] text_AP = new byte[]{65, 80};
	protected final static byte[] text_AS = new byte[]{65, 83};
	protected final static byte[] text_Annot = new byte[]{};
	protected final static byte[] text_Widget = new byte[]{};
	protected final static byte[] text_Rect = new byte[]{};
	protected final static byte[] text_MK = new byte[]{77, 75};
	protected final static byte[] text_BC = new byte[]{66, 67};
	protected final static byte[] text_BG = new byte[]{66, 71};
	protected final static byte[] text_DV = new byte[]{68, 86};
	protected static byte text_F = 70;
	protected static byte text_P = 80;
	protected static byte text_R = 82;
	protected static byte text_N = 78;
	protected static byte text_D = 68;
	protected static byte text_V = 86;
	protected static byte[] text_BS = new byte[]{66, 83};
	
	public static boolean enabled;
	
	/**
	 * Initializes a new instance of the FormField class 
	 * of indeterminant field type.
	 * @param name String
	 */
	public FormField(String name) 
	{
		this(name,FormFieldFlags.NONE);
	}
	
	/**
	 * Initializes a new instance of the FormField class specifying the field flags.
	 */
	public FormField(String name, FormFieldFlags flags) 
	{
		super();
		boolean test = enabled;
	
		this.name = name;
		this.flags = flags.getValue();
				
		if(resourceCount != 0)
			enabled = !test;
	}
	
	public int getRequiredPdfObjects()
	{
		return 1;
	}	
	/**
	 * Sets whether the field is drawn as an annotation.
	 * @param annotation Boolean.
	 */
	protected void setAnnotation(boolean annotation)
	{
		this.annotation = annotation;				
	}	
	
	/**
	 * Gets if the field will be drawn as an annotation.
	 * @return boolean
	 */
	protected boolean getAnnotation()
	{
		return this.annotation;				
	}	
		
	/**
	 * does the field have a value.
	 * @return boolean
	 */
	public boolean hasValue()
	{
	    return false;
	}
	
	/**
	 * sets the value of the field.
	 */
	public void setValue(String value)
	{
	}
	
	/**
	 * gets the value of the field.
	 * @return blank string
	 */
	public String getValue()
	{
	    return "";
	}
	
	/**
	 * Return true if the field inherits name from parent, meaning the
	 * field has no name of its own.
	 * @return boolean 
	 */
	public boolean inheritsName()
	{		
		return name.length() == 0;
	}
	
	/**
	 * Return true if the field has a value and inherits its name from the parent.
	 * @return boolean 
	 */
	public boolean inheritsValue()
	{		
		return hasValue() && inheritsName();
	}	
	
	/**
	 * Sets whether the read-only flag of the field is set or not.
	 */	
	public void setReadOnly(boolean bReadOnly)
	{
		if(bReadOnly)
		{
			setFlag(1);
			if (!enabled) return;
		}
		clearFlag(1);
	}
	
	
	/**
	 * Gets whether the read-only flag of the field is set or not.
	 */		
	public boolean isReadOnly()
	{
	    return ((this.flags & 1) == 1);
	}
	
	/**
	 * returns the child fields collection
	 * @return FormFieldList
	 */
	public FormFieldList getChildFields()
	{
	    return this.childFields;
	}
		
	/**
	 * Gets the form field options for setting flags.
	 * @return FormFieldFlags
	 */
	public FormFieldFlags getFlags()
	{
		return new FormFieldFlags(flags);
	}
		
	/**
	 * Sets a particular flag for the form field.
	 * @param flag int
	 */
	protected void setFlag(int flag)
	{
		flags = flags | flag;
	}
	
	/**
	 * Clears a particular flag from the form field.
	 * @param flag int
	 */
	protected void clearFlag(int flag)
	{
		flags = flags & ~flag;
	}

	/**
	 * Gets if the field has any kid fields. Returns true if this field has any
	 * kid fields.
	 *	 
	 * @return boolean  
	 */
	public boolean hasChildFields()
	{
		return (childFields != null) && (childFields.size() > 0);
	}

	/**
	 * Returns the fully qualified name of the field.
	 * @return String  
	 */
	public String getFullName()
	{
		if(parent == null)
			return name;
		else if(inheritsName())
			return parent.getFullName();
		else
			return new StringBuffer().append(parent.getFullName()).append('.').append(name).toString();
	}
	
	/**
	 * sets the name of the field.
	 * @param name String. 
	 */
	public void setName(String name)
	{
		if(parent != null)
			parent.getChildFields().renameKey(this.name,name);
		this.name = name;
	}
	
	/**
	 * gets the name of the field.	 
	 * @return String  
	 */
	public String getName()
	{
	    return this.name;
	}

	/**
	 * Sets the alternate field name, to be used in place of the actual
	 * field name wherever the field must be identified in the user interface
	 */
	public void setAlternateName(String alternateName)
	{
		this.alternateName = alternateName;
	}
	
	/**
	 * gets the alternate name of the field.
	 * @return String  
	 */
	public String getAlternateName()
	{
	    return this.alternateName;
	}
	
	/**
	 * Set the mapping name, to be used when exporting
	 * interactive form field data from the document.
	 * @param String 
	 */
	public void setMappingName(String mappingName)
	{
		this.mappingName = mappingName;
	}

	/**
	 * Get the mapping name, to be used when exporting
	 * interactive form field data from the document.	 
	 * @return String 
	 */
	public String getMappingName()
	{
	    return mappingName;
	}

	/**
	 * gets the parent of the field
	 * @return FormField	
	 */
	public FormField getParent()
	{
		return parent;
	}
	
	/**
	 * gets the form of the field
	 * @return Form	
	 */
	public Form getForm()
	{
	    return this.form;
	}
	
	/**
	 * border style	 
	 * @return BorderStyle  
	 */
	public BorderStyle getBorderStyle()
	{
	    return this.borderStyle;
	}
	
	/**
	 * border color	 
	 * @return DeviceColor
	 */
	public DeviceColor getBorderColor()
	{
	    return borderColor;
	}

	/**
	 * background color	 
	 * @return RgbColor  
	 */
	public RgbColor getBackgroundColor()
	{
	    return backgroundColor;
	}
	
	/**
	 * text color	 
	 * @return DeviceColor  
	 */
	public DeviceColor getTextColor()
	{
	    return textColor;
	}
	
	/**
	 * rotate	 
	 * @return Int 
	 */
	public int getRotate()
	{
	    return rotate;
	}
	
	/**
	 * Gets the font of the form field.
	 * @return Font
	 */
	public Font getFont()
	{
	    return font;
	}
	
	/**
	 * Sets the font of the form field.
	 * @param font
	 */
	public void setFont(Font font)
	{
	    this.font = font;
	}
	
	/**
	 * Gets the font size for the form field.	 
	 * @return float  
	 */
	public float getFontSize()
	{
	    return fontSize;
	}
	
	/**
	 * Sets the font size for the form field.
	 * @param float  
	 */
	public void setFontSize(float size)
	{
	    fontSize = size;
	}
	
	/**
	 * Gets true if a substitution font should be used. 
	 * @return bool
	 */
	public boolean getUseSubstituteFont()
	{
	    return this.useSubstituteFont;
	}
	
	/**
	 * Sets true if a substitution font should be used. 
	 * @param bool
	 */
	public void setUseSubstituteFont(boolean value)
	{
	    this.useSubstituteFont = value;
	}	
	
	/**
	 * Gets the name key byte for the annotation flags.
	 * @return byte
	 */
	public static byte getFlagsKeyCode()
	{
		return text_F;
	}


	/**
	 * Retrieves the behavior for whether the field is output to the PDF document or not.
	 */
	public FormFieldOutput getOutput()
	{
	    return super.getFormFieldOutput();
	}
	
	/**
	 * Specifies the behavior for whether the field is output to the PDF document or not.
	 */
	public void setOutput(FormFieldOutput output)
	{
	    super.setFormFieldOutput(output);
		
	    if(this.form != null)
	    {
	        this.form.setModified(true);
	    }
	    
	    // apply the output to all child fields
	    if(this.hasChildFields())
	    {
	        for(int i = 0; i < this.childFields.size(); i++)
	        {
	            FormField child = this.childFields.getFormField(i);
	            child.setOutput(output);
	        }
	    }
	}
	/**
	 * Gets the type of Resource, which is always Annotation.
	 */
	public ResourceType getResourceType()
	{
		return ResourceType.ANNOTATION;
	}	

	/**
	 * Draws the contents of the FormField object.
	 */
	public void draw(DocumentWriter writer)
    {
    	writer.writeBeginObject();
    	writer.writeDictionaryOpen();
		this.drawDictionary(writer);
		writer.writeDictionaryClose();
		writer.writeEndObject();
    }
    
    /**
	 * Collects fields into the given list; this implementation returns it unchanged.
     */
    public ArrayList collectFields(ArrayList fields)
    {
        return fields;
    }

    public void writeAppearance(DocumentWriter writer)
    {
    }

    public void drawOnPage(PageWriter writer)
    {
    }
    
    public void drawOnPageIndex(PageWriter writer,int index)
    {
    }
	
	/**
	 * Draws the contents of the FormField dictionary.
	 * @param writer DocumentWriter.
	 */
	protected void drawDictionary(DocumentWriter writer)
	{
		/* Write the parent field reference. */
		if( parent != null)
		{
			writer.writeName(FormField.parentKey);
			writer.writeReferenceShallow(writer.getResources().add(parent));
		}
		
		/* Write the kid field references. */
        if(this.childFields.size() > 0)
        {
			writer.writeName(FormField.kidsKey);
           	writer.writeArrayOpen();
			this.childFields.drawKidReferences(writer);
			writer.writeArrayClose();
        }	

		// write the form field names and flags.
		if(!inheritsName())
		{
			if(name.length() > 0)
			{
				writer.writeName((byte)84);
				writer.writeText(name);
			}
			
			if(this.alternateName.length() > 0)
			{
				writer.writeName(FormField.tooltipKey);
				writer.writeText(this.alternateName);
			}
			
			if(this.mappingName.length() > 0)
			{
				writer.writeName(FormField.mappingNameKey);
				writer.writeText(this.mappingName);
			}

			int thisFlags = this.flags;
			if(this.hasValue() && writer.getDocument().ensureForm().isReadOnly())
			{
				thisFlags |= 1;
			}
			
			if(thisFlags != 0)
			{
				writer.writeName(FormField.flagsKey);
					writer.writeNumber(thisFlags);
			}
		}
	}
	
    public PdfFormField toPdfFormField()
    {
        return null;
    }
    
	/**
	 * Deletes the FormField from the Form hierarchy.
	 */
	protected void detach()
	{
		this.form = null;
		parent = null;
		childFields = null;
		name = "";
	}
	    
	/**
	 * Attaches the field to the form.
	 */
	void attach(Form form, FormField parent)
	{
		/* A field can only be attached while it is not attached to a form. */
		if(this.form != null)
			throw new GeneratorException(FormField.errorMessage);
		
		this.form = form;
		this.parent = parent;
		this.childFields = new FormFieldList(form,this);
	}
	
	public int getSlotIndex()
	{
		return  this.order;
	}
	
	public void setSlotIndex(int value)
	{
		order = value;
	}
	
	public boolean isIndirect()
	{
		return this.printable;
	}
	
	public StructureElement getStructureElement()
	{
		return this.structureElement;
	}
	
	public void setStructureElement(StructureElement element)
	{
		this.structureElement = element;
	}
	
	public void setPrintable(boolean flag)
	{
		this.printable = flag;
	}
	
	private static String errorMessage = decodeString(decodeChars(""));
	
	// First step of decoding an obfuscated constant string.
	private static char[] decodeChars(String s)	
	{		
	    char[] chars = s.toCharArray();
	    if(chars.length == 1)
	    {
	        chars[0] ^= 120;
	    }
	    return chars;
	}
	
	// Second step of decoding: xor each char with a key chosen by its position.
	private static String decodeString(char[] array)
	{
	    char[] array2 = array;
	    for (int i = 0, length = array2.length; i < length; i++)
	    {
	        int key;
	        switch (i % 5)
	        {
	            case 0:
	                key = 94;
	                break;
	            case 1:
	                key = 57;
	                break;
	            case 2:
	                key = 13;
	                break;
	            case 3:
	                key = 108;
	                break;
	            default:
	                key = 120;
	                break;
	        }
	        array2[i] ^= key;
	    }
	    return new String(array2).intern();
	}
}
