package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.XmlEscaper;

/**
 * Represents the XMP Dublin Core Schema
 * 
 */
public class DublinCoreSchema extends XmpSchema
{
	private static String[] strings = {decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")) ,decode(toChars("")) ,
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),
		decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	private final String prefix = strings[0];
	private boolean importKeywords = true;
	private XmpArray creators;
	private String coverage;
	private XmpLangAltList rights;
	private XmpArray publisher;
	private XmpArray dates;
	private String identifier;
	private XmpArray subject;
	private String source;
	private XmpArray contributors;
	private XmpArray type;
	private XmpLangAltList title;
	private XmpLangAltList description;
	private XmpArray relation;
	
	DublinCoreSchema() { }
	

	/**
	 * Gets the XmpArray that identifies any contributors to the resource, in addition to those specified in the creator properties. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getContributors()
	{
		if (contributors == null)
		{
			contributors = new XmpArray(XmpMode.ONE);
		}
		return contributors;
	}
	
	/**
	 * Gets the extent or scope of the document. 
	 * 
	 * @return String
	 */
	public String getCoverage()
	{
		return coverage;
	}
	
	/**
	 * Sets the extent or scope of the document. 
	 * 
	 */
	public void setCoverage(String coverage)
	{
		this.coverage = coverage;
	}
	
	/**
	 * Gets the XmpArray that identifies any primary creator/s of the resource. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getCreators()
	{
		if (creators == null)
		{
			creators = new XmpArray(XmpMode.ZERO);
		}
		return creators;
	}
	
	/**
	 * Gets the XmpArray that identifies any significant dates. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getDate()
	{
		if (dates == null)
		{
			dates = new XmpArray(XmpMode.ZERO);
		}
		return dates;
	}
	
	/**
	 * Gets the Text description/s for the resource. 
	 * 
	 * @return XmpLangAltList
	 */
	public XmpLangAltList getDescription()
	{
		if (description == null)
		{
			description = new XmpLangAltList();
		}
		return description;
	}
	
	/**
	 * Gets the unique document identifier associated with the document. 
	 * 
	 * @return string
	 */
	public String getIdentifier()
	{
		return identifier;
	}
	
	/**
	 * Sets the unique document identifier associated with the document. 
	 * 
	 */
	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}
	
	/**
	 * Gets the XmpArray that identifies any primary publisher/s of the resource. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getPublisher()
	{
		if (publisher == null)
		{
			publisher = new XmpArray(XmpMode.ONE);
		}
		return publisher;
	}
	
	/**
	 * Gets the XmpArray that identifies any related documents. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getRelation()
	{
		if (relation == null)
		{
			relation = new XmpArray(XmpMode.ONE);
		}
		return relation;
	}

	/**
	 * Gets the Information about rights held in and over the document. 
	 * 
	 * @return XmpLangAltList
	 */
	public XmpLangAltList getRights()
	{
		if (rights == null)
		{
			rights = new XmpLangAltList();
		}
		return rights;
	}

	/**
	 * Gets the unique document identifier from which the described document is derived from. 
	 * 
	 * @return String
	 */
	public String getSource()
	{
		return source;
	}
	
	/**
	 * Sets the unique document identifier from which the described document is derived from. 
	 * 
	 */
	public void setSource(String source)
	{
		this.source = source;
	}
	
	/**
	 * Gets the XmpArray that identifies any keywords. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getSubject()
	{
		if (subject == null)
		{
			subject = new XmpArray(XmpMode.ONE);
		}
		return subject;
	}

	/**
	 * Gets the Title of the document. 
	 * 
	 * @return XmpLangAltList
	 */
	public XmpLangAltList getTitle()
	{
		if (title == null)
		{
			title = new XmpLangAltList();
		}
		return title;
	}
	
	/**
	 * Gets the XmpArray representing the genre of the resource. 
	 * 
	 * @return XmpArray
	 */
	public XmpArray getType()
	{
		if (type == null)
		{
			type = new XmpArray(XmpMode.ONE);
		}
		return type;
	}

	/**
	 * Gets whether to import keywords from the document information dictionary.
	 * 
	 */
	public boolean getImportKeywords()
	{
		return importKeywords;
	}
	
	/**
	 * Sets whether to import keywords from the document information dictionary.
	 * 
	 */
	public void setImportKeywords(boolean importKeywords)
	{
		this.importKeywords = importKeywords;
	}
	
	protected void draw(XmpWriter writer)
	{
	    boolean sw = XmpDataType.branchFlag;
		writer.beginDescription(strings[6], strings[14], " ");
		if (contributors != null)
		{
			writer.draw(strings[20]);
			contributors.draw(writer);
			writer.draw(strings[23]);
		}
		if (coverage != null)
		{
			writer.draw(strings[22] + XmlEscaper.escapeXml(coverage) + strings[4]);
		}
		if (writer.getAuthor() != null && writer.getAuthor().length() != 0)
		{
			getCreators().add(writer.getAuthor());
		}
		if (creators != null)
		{
			writer.draw(strings[11]);
			creators.draw(writer);
			writer.draw(strings[2]);
		}
		if (dates != null)
		{
			writer.draw(strings[17]);
			dates.draw(writer);
			writer.draw(strings[26]);
		}
		if (description != null)
		{
			writer.draw(strings[3]);
			description.draw(writer);
			writer.draw(strings[28]);
		}
		writer.draw(strings[1]);
		if (identifier != null)
		{
			writer.draw(strings[27] + XmlEscaper.escapeXml(identifier) + strings[21]);
		}
		if (publisher != null)
		{
			writer.draw(strings[7]);
			publisher.draw(writer);
			writer.draw(strings[15]);
		}
		if (relation != null)
		{
			writer.draw(strings[24]);
			relation.draw(writer);
			writer.draw(strings[13]);
		}
		if (rights != null)
		{

			writer.draw(strings[9]);
			rights.draw(writer);
			writer.draw(strings[8]);
		}
		if (source != null)
		{
			writer.draw(strings[16] + XmlEscaper.escapeXml(source) + strings[19]);
		}
		if (importKeywords && writer.getKeywords() != null)
		{
			
			String[] keywords = writer.getKeywords().split("");
			// when the flag is set, the first keyword is added before the bound is checked
			if (subject == null)
			{
				subject = new XmpArray(XmpMode.ONE);
				for (int i = 0; (sw && i == 0) || i < keywords.length; i++)
				{
					subject.add(keywords[i].trim());
				}
			}
			else
			{
				for (int i = 0; (sw && i == 0) || i < keywords.length; i++)
				{
					
					subject.add(keywords[i].trim());
				}
			}
			
		}
		if (subject != null)
		{
			writer.draw(strings[5]);
			subject.draw(writer);
			writer.draw(strings[18]);
		}
		if (title != null)
		{
			writer.draw(strings[29]);
			title.draw(writer);
			writer.draw(strings[25]);
		}
		if (type != null)
		{
			writer.draw(strings[12]);
			type.draw(writer);
			writer.draw(strings[10]);
		}
		writer.endDescription();
		if (Resource.resourceCount != 0) {
            XmpDataType.branchFlag = !sw;
        }
	}
	private static char[] toChars(final String text) {
            char[] chars = text.toCharArray();
            if ( chars.length == 1 )
                    chars[0] = (char) (chars[0] ^ 0x54);
            return chars;
    }
	private static String decode(char[] chars) {
            for ( int i = 0,length = chars.length; i < length; i++ ) {
                    switch(i%5) {
                            case 0:
                                    chars[i] = (char) (chars[i] ^ 81);
                                    break;
                            case 1:
                                    chars[i] = (char) (chars[i] ^ 108);
                                    break;
                            case 2:
                                    chars[i] = (char) (chars[i] ^ 94);
                                    break;
                            case 3:
                                    chars[i] = (char) (chars[i] ^ 68);
                                    break;
                            default :
                                    chars[i] = (char) (chars[i] ^ 0x54);
                    }
            }
            return new String(chars).intern();
    }
}
