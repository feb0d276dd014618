/*
 * Rewrites an XML stream object taken from a source PDF and writes the result as a new stream
 * object. draw loads the referenced object and strips byte order marks. It parses the bytes as
 * XML, retrying once on trimmed bytes, then sets date and producer nodes from the output Document.
 * The tree is serialized and written with a dictionary whose Length and filter depend on the
 * writer's security settings. Node names, the charset and the output property come from the static
 * strings table.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlContentStream extends Resource
{
	private IndirectReference pageRef;
	private Document pdfDocument;
	
	public XmlContentStream(IndirectReference pageRef, Document pdfDocument)
	{
		this.pageRef = pageRef;
		this.pdfDocument = pdfDocument;
	}
	
	public void draw(DocumentWriter textWriter)
	{
		LazyObject indirectObject = pageRef.getDocument().getXrefTable().getIndirectObject(pageRef.getObjectNumber());
		ObjectContext resolver = pageRef.getDocument().getDataSource().createReader();
		PdfObject pdfObject = indirectObject.getOrLoad(resolver);

		// The reader is needed only while the object loads, so it is closed right after.
		if(resolver != null)
		{
			resolver.close();
		}
		
		// The loaded object must be a PdfStream for this cast.
		byte[] bytes = stripBom(((PdfStream)pdfObject).getDecodedBytes());
		java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();

		try
		{
			javax.xml.parsers.DocumentBuilderFactory docBuilderFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			docBuilderFactory.setValidating(false);
			docBuilderFactory.setNamespaceAware(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(false);
			// The metadata comes from the input file, so external entities and DTDs are not resolved.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);

			javax.xml.parsers.DocumentBuilder documentBuilder = docBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new com.dravomex.dynamicpdf.merger.XmlErrorHandler());

			org.w3c.dom.Document document = null;
			
			try
			{
				// Decoded with the charset named by strings[8]. A SAXException triggers one retry
				// on repaired bytes, and a second failure falls to the outer catch.
				document = documentBuilder.parse(new org.xml.sax.InputSource(new java.io.StringReader(new String(bytes, strings[8])))); 
			}
			catch(SAXException exception)
			{
				byte[] temp = repairXmlBytes(bytes);
				document = documentBuilder.parse(new org.xml.sax.InputSource(new java.io.StringReader(new String(temp, strings[8])))); 
			}

			document.getDocumentElement().normalize();
			updateDateAndProducer(document);
			outputStream.reset();
				
			javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[9], strings[7]);				
			transformer.transform(new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(outputStream));
		}
		catch(Exception exception)
		{
			// Any failure is printed and swallowed, leaving the buffer empty or partial; the
			// object is still written, with a Length of 0 when empty.
			exception.printStackTrace();
		}	
		
		byte[] newBytes = outputStream.toByteArray();

		textWriter.writeBeginObject();
		textWriter.writeDictionaryOpen();
		textWriter.writeName(text_Type);
		textWriter.writeName(typeName);
		textWriter.writeName(matrixValue);
		textWriter.writeName(bboxValue);

		// The two conditions are complements. Restricted security gets the filter array, a plain
		// Length number and writeBytesHeader; otherwise Length goes through onSectionStart and
		// writeStream.
		if(textWriter.getDocument().getSecurity() != null && textWriter.getDocument().getSecurity().isUnrestricted() == false)
		{
			textWriter.writeName(text_Filter);
			textWriter.writeArrayOpen();
			textWriter.writeName(filterValue);
			textWriter.writeArrayClose();
		}

		if(textWriter.getDocument().getSecurity() == null || textWriter.getDocument().getSecurity().isUnrestricted())
		{
			textWriter.writeName(text_Length);
			textWriter.onSectionStart(newBytes.length);
			textWriter.writeDictionaryClose();
			textWriter.writeStream(newBytes, newBytes.length);
		}
		else
		{			
			textWriter.writeName(text_Length);
			textWriter.writeNumber(newBytes.length);
			textWriter.writeDictionaryClose();
			textWriter.writeBytesHeader(newBytes, newBytes.length);				
		}
			
		textWriter.writeEndObject();	
	}
	
	private byte[] stripBom(byte[] input)
	{
		// Removes each UTF-8 byte order mark (-17, -69, -65 as signed bytes) anywhere in the data.
		// The result keeps the input length, so EF BB BF 3C 61 becomes 3C 61 00 00 00.
		byte[] newBytes = new byte[input.length];

		for(int inputIndex = 0, outputIndex = 0; inputIndex < input.length;)
		{
			if(input[inputIndex] == -17 && input[inputIndex + 1] == -69 && input[inputIndex + 2] == -65)
			{
				inputIndex += 3;
			}
			else
			{
				System.arraycopy(input, inputIndex, newBytes, outputIndex, 1);			
				inputIndex++;
				outputIndex++;
			}				
		}
		
		return newBytes;
	}
	
	private byte[] repairXmlBytes(byte[] input)
	{
		// tracker[0] is the output count shared with copyXmlRange.
		int[] tracker = new int[1];	
		byte[] newBytes = new byte[input.length];
		
		String stringBytes = new String(input);
		
		int p1 = stringBytes.indexOf(strings[1]);
		int p2 = stringBytes.indexOf(strings[0]);

		// Unless markers strings[1] and strings[0] both occur, tracker[0] stays 0 and an empty
		// array is returned.
		if(p1 >= 0 && p2 >= 0)
		{
			int s1 = stringBytes.indexOf(strings[1]);

			// Before the first marker, and after the copied span, only whitespace and processing
			// instructions survive.
			copyXmlRange(0, s1, input, newBytes, tracker);
	
			p1 = stringBytes.indexOf(strings[0]);
			
			// Copied verbatim from the strings[1] marker to 12 bytes past the start of the
			// strings[0] marker.
			System.arraycopy(input, s1, newBytes, tracker[0], (p1 + 12) - s1);
			tracker[0] += ((p1 + 12) - s1);
			
			copyXmlRange(p1 + 12, input.length, input, newBytes, tracker);
			
			// The kept bytes are written back over the front of input, and the first tracker[0] of
			// them are returned.
			System.arraycopy(newBytes, 0, input, 0, tracker[0]);
		}		
		
		byte[] temp = new byte[tracker[0]];
		System.arraycopy(input, 0, temp, 0, tracker[0]);
		return temp;
	}

	// Copies whitespace runs and "<? ... ?>" processing instructions of the range into newBytes.
	private void copyXmlRange(int p, int p2, byte[] input, byte[] newBytes, int[] tracker)
	{
		while(p < p2)
		{
			int index = p;

			// Whitespace here means bytes 10 to 15 and space; tab (9) is not included.
			while(p < p2 && ((input[p] > ((char)9) && input[p] < ((char)16)) || input[p] == ((char)32)))
			{
				p++;
			}
			
			// The run is copied only while the read position is ahead of the output count.
			if(p > tracker[0])
			{
				System.arraycopy(input, index, newBytes, tracker[0], p - index);
				tracker[0] += (p - index);
			}

			while(p < p2 && input[p] != ((char)60))	p++;
			
			// Only a "<?" start is kept; any other '<' is passed over by the p++ at the end of the
			// loop.
			if(p < p2 && input[p] == ((char)60) && input[p + 1] == ((char)63))
			{
				index = p;
				p += 2;

				// Stops at the first '?' or at any byte followed by '>'; the copy below happens
				// only when both match together.
				while(input[p] != ((char)63) && input[p + 1] != ((char)62))
				{
					p++;
				}

				if(input[p] == ((char)63) && input[p + 1] == ((char)62))
				{
					// Moving p onto '>' makes the copy include "?>": for "<?a?>" at index 0, p
					// stops at 3, becomes 4, and 5 bytes are copied.
					p++;
					System.arraycopy(input, index, newBytes, tracker[0], p + 1 - index);
					tracker[0] += (p + 1 - index);
				}
			}

			p++;
		}	
	}
	
	private void updateDateAndProducer(org.w3c.dom.Document document)
	{
		// The date written is the output Document's creation date in W3C format, not the clock
		// time.
		String currentDateTime = com.dravomex.dynamicpdf.DateFormatter.w3cDate(pdfDocument.getCreationDate());
		
		// Each element named strings[4] is checked through its attributes and direct children
		// only; deeper descendants are not visited.
		NodeList metaNodes = document.getElementsByTagName(strings[4]);
		for(int metaNodeIndex = 0; metaNodeIndex < metaNodes.getLength(); metaNodeIndex++)
		{
			NamedNodeMap map = metaNodes.item(metaNodeIndex).getAttributes();		
			for(int mapIndex = 0; mapIndex < map.getLength(); mapIndex++)
			{
				if((map.item(mapIndex).getNodeType() == Node.ELEMENT_NODE && map.item(mapIndex).getNodeName().equals(strings[2]))
					|| map.item(mapIndex).getNodeName().equals(strings[5])
					|| map.item(mapIndex).getNodeName().equals(strings[3]))
				{
					// A matched node must have a first child, or the setNodeValue call throws.
					map.item(mapIndex).getFirstChild().setNodeValue(currentDateTime);
				}
				
				if(map.item(mapIndex).getNodeType() == Node.ELEMENT_NODE && map.item(mapIndex).getNodeName().equals(strings[6])
					&& pdfDocument.getProducer() != null)
				{
					map.item(mapIndex).getFirstChild().setNodeValue(pdfDocument.getProducer());
				}
			}

			if(metaNodes.item(metaNodeIndex).hasChildNodes())
			{
				NodeList contentNodes = metaNodes.item(metaNodeIndex).getChildNodes();
				for(int contentNodeIndex = 0; contentNodeIndex < contentNodes.getLength(); contentNodeIndex++)
				{
					if((contentNodes.item(contentNodeIndex).getNodeType() == Node.ELEMENT_NODE && contentNodes.item(contentNodeIndex).getNodeName().equals(strings[2]))
						|| contentNodes.item(contentNodeIndex).getNodeName().equals(strings[5])
						|| contentNodes.item(contentNodeIndex).getNodeName().equals(strings[3]))
					{
						contentNodes.item(contentNodeIndex).getFirstChild().setNodeValue(currentDateTime);
					}

					if(contentNodes.item(contentNodeIndex).getNodeType() == Node.ELEMENT_NODE && contentNodes.item(contentNodeIndex).getNodeName().equals(strings[6]) && pdfDocument.getProducer() != null)
					{
						contentNodes.item(contentNodeIndex).getFirstChild().setNodeValue(pdfDocument.getProducer());
					}
				}
			}
		}		
	}

	private static byte[] typeName;
	private static byte[] matrixValue;
	private static byte[] bboxValue;
	private static byte[] filterValue;
	
	/**
	 * Built once at class load, before the static block below. Entries serve as XML node names, a
	 * charset name (index 8), and an output property key and value (indexes 9 and 7).
	 */
	private static final String[] strings = new String[] 
	{ 
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),	
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	
	static
	{
		typeName = new byte[] {};
		matrixValue = new byte[] {};
		bboxValue = new byte[] {};
		filterValue = new byte[] {};
	}
	
	// First step of the string table decoding: single characters get an extra XOR.
	private static char[] toXorChars(String value)
	{
		// Strings longer than one character pass through unchanged; xorDecode then changes the
		// returned array in place.
		char[] output = value.toCharArray();
		
		if(output.length == 1)
		{
			output[0] = (char)(0x60 ^ output[0]);	
		}	
			
		return output;
	}
	
	// Second step of the string table decoding: XOR with a five-value repeating key.
	private static String xorDecode(char[] input)
	{	
		char key = 0;
		
		for(int index = 0, length = input.length; index < length; index++)
		{
			// The key repeats every five characters: index 7 gives 7 % 5 = 2 and key 0x5a. XOR
			// with the same key restores the input.
			switch(index % 5)
			{
				case 0 : 
					key = 0x1a;
					break;

				case 1 : 
					key = 0x0c;
					break;
					
				case 2 : 
					key = 0x5a;
					break;

				case 3 : 
					key = 0x54;
					break;
					
				case 4 : 
				default:
					key = 0x60;
					break;	
			}
			
			input[index] = (char)(input[index] ^ key);
		}
		
		return (new String(input)).intern();
	}


}

// XmlContentStream
