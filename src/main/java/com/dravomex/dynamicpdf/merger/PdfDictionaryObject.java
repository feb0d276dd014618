package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PdfDictionaryObject extends PdfObject
{
  private DocumentSource owner;
  private ObjectEntry firstEntry;
  private int start;
  private int headerLength;
  private int closeOffset;
  private int endOffset;
  
  
  /** Key names compared against entry names by getDictType and getNestedSubtype. */
  private static String[] lookupKeys = 
    {
      PdfDictionaryObject.decryptString(PdfDictionaryObject.toKeyChars("")),
      PdfDictionaryObject.decryptString(PdfDictionaryObject.toKeyChars(""))
    };
  
  

  PdfDictionaryObject(DocumentSource owner, byte[] data, int start)
  {
    super(data);
    firstEntry = null;
    
    this.owner = owner;
    this.start = start;
    // Skip over beginning chars
    start = start + 2;
    start = skipWhiteSpace(start);
    
    // Store the length of the dictionary header
    headerLength = start - this.start;
    
    ObjectEntry currentEntry = null;
    while (true)
    {
      // Check for end of dictionary
      if (data[start] == '>')
      {
        break;
      }
      
      // Create next node
      ObjectEntry newEntry = new ObjectEntry(owner, getData(), start);
      
      // If null, create first node
      if (currentEntry == null)
      {
        currentEntry = newEntry;
        firstEntry = currentEntry;
        // Else, link to previous
      }
      else
      {
        ObjectEntry tempEntry = currentEntry;
        currentEntry = newEntry;
        tempEntry.setNext(currentEntry);
      }

      start = currentEntry.getValue().getEnd();
    }

    // Store closing tag of dictionary
    closeOffset = start;

    // Store end position
    start = start + 2;
    endOffset = skipTrailingWhiteSpace(start);
  }

  protected PdfDictionaryObject(PdfDictionaryObject other)
  {
    super(other.getData());
    owner = other.owner;
    start = other.start;
    headerLength = other.headerLength;
    closeOffset = other.closeOffset;
    endOffset = other.endOffset;
    firstEntry = other.firstEntry;
  }

  public ObjectType getType()
  {
    return ObjectType.DICTIONARYOBJECT;
  }

  /**
   * Gets a value indicating whether the current object is actually a PDF stream.
   * */
  public boolean isStream()
  {
    return getData()[endOffset] == 's';
  }

  /**
   * Gets the first entry associated with the current instance.
   * */
  public ObjectEntry getFirstEntry()
  {
    return firstEntry;
  }

  /** The position of the first byte of the dictionary's data. */
  public int getStart()
  {
    return start;
  }

  /** The position immediately @em after the dictionary and its trailing white space. */
  public int getEnd()
  {
    return endOffset;
  }

  /**
   * Gets the DocumentSource associated with the current instance.
   * */
  public DocumentSource getOwner()
  {
    return owner;
  }



  public int accumulateEntries(int max)
  {
    ObjectEntry entry = firstEntry;
    while (true)
    {
      if (entry == null)
      {
        return max;
      }

      max = entry.getHeader().maxWithNumber(max);

      entry = entry.getNext();
    }
  }


  public void drawEntries(DocumentWriter writer)
  {
    // Hold a temporary reference to the object entry
    ObjectEntry entry = firstEntry;

    while (true)
    {
      // If entry is null, exit subroutine
      if (entry == null)
      {
        break;
      }
      // Else, write the object entry
      entry.draw(writer);
      // Move to next object entry
      entry = entry.getNext();
    }
  }


  public void draw(DocumentWriter writer)
  {
    if (isIncluded())
    {
      writer.writeDictionaryOpen();
      drawEntries(writer);
      writer.writeDictionaryClose();
    }
  }


  public PdfDictionaryObject getDictionaryByKey(int hash)
  {
    ObjectEntry entry = getFirstEntry();
    while (true)
    {
      if (entry == null)
      {
        return null;
      }

      if (entry.getHeader().getHash() == hash)
      {
        break;
      }
      entry = entry.getNext();
    }

    if (entry.getValue().getType() == ObjectType.DICTIONARYOBJECT)
    {
      return (PdfDictionaryObject)entry.getValue();
    }

    return null;
  }


  public IndirectReference getReferenceByKey(int hash)
  {
    ObjectEntry entry = getFirstEntry();
    while (true)
    {
      if (entry == null)
      {
        return null;
      }

      if (entry.getHeader().getHash() == hash)
      {
        break;
      }
      entry = entry.getNext();
    }

    if (entry.getValue().getType() == ObjectType.REFERENCEOBJECT)
    {
      return (IndirectReference)entry.getValue();
    }

    return null;
  }


  public String getDictType()
  {
    ObjectEntry entry = getFirstEntry();
    while (true)
    {
      if (entry == null)
      {
        return null;
      }

      if (entry.getHeader().getName().equals(lookupKeys[0]))
      {
        break;
      }

      entry = entry.getNext();
    }

    if (entry.getValue().getType() == ObjectType.NAMEOBJECT)
    {
      PdfNameObject nameToken = (PdfNameObject)entry.getValue();

      return nameToken.getName();
    }

    return null;
  }


  String getNestedSubtype()
  {
    ObjectEntry entry = getFirstEntry();
    while (true)
    {
      if (entry == null)
      {
        return null;
      }

      switch (entry.getHeader().getHash())
      {
        case 567551866:
        {
          if (entry.getValue().getType() == ObjectType.ARRAYOBJECT)
          {
            PdfArray array = (PdfArray)entry.getValue();
            for (int i = 0; i < array.size(); i += 1)
            {
              if (array.getitems()[i].getType() == ObjectType.DICTIONARYOBJECT)
              {
                PdfDictionaryObject dict = (PdfDictionaryObject)array.getitems()[i];
                ObjectEntry nestedEntry = dict.firstEntry;
                while (true)
                {
                  if (nestedEntry == null)
                  {
                    break;
                  }
                  if (nestedEntry.getHeader().getName().equals(lookupKeys[1]))
                  {
                    return ((PdfNameObject)nestedEntry.getValue()).getName();
                  }
                  nestedEntry = nestedEntry.getNext();
                }
              }
            }
          }
          break;
        }
        default:
          break;
      }

      entry = entry.getNext();
    }
  }
  
  
  
  /** Splits an encoded string into characters; a string shorter than two characters has its first character masked. */
  private static char[] toKeyChars(String userString)
  {    
    char[] decryptString = userString.toCharArray();

    if (decryptString.length == 1)
    {
      decryptString[0] ^= (char)0x63;
    }

    return decryptString;
  }
  
  

  /** Decodes the characters with a repeating five-value XOR key and returns the interned string. */
  private static String decryptString(char[] xorEncryptedChars)
  {
    int stringCharCount = xorEncryptedChars.length;
    
    for (int currentIndex = 0; stringCharCount > currentIndex; currentIndex++)
    {
      switch (currentIndex % 5)
      {
        case 0:
        {
          xorEncryptedChars[currentIndex] ^= (char)82;
          break;
        }
        case 1:
        {
          xorEncryptedChars[currentIndex] ^= (char)84;
          break;
        }
        case 2:
        {
          xorEncryptedChars[currentIndex] ^= (char)103;
          break;
        }
        case 3:
        {
          xorEncryptedChars[currentIndex] ^= (char)69;
          break;
        }
        default:
        {
          xorEncryptedChars[currentIndex] ^= (char)0x63;
          break;
        }
      }
    }

    String returnString = new String(xorEncryptedChars);
    return returnString.intern();
  }
}
