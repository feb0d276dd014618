/*
 * Builds a form field's appearance as a Form XObject. Operator methods append bytes to the
 * inherited content stream, and loadFontResources and loadAnnotations pull font and other entries
 * from an existing object's resource dictionary. draw then writes the object dictionary with its
 * matrix, resources, bounding box and the buffered stream, and detaches the stream, so it comes
 * last. The static drawCount, shared by every instance, steers loops and switches throughout: when
 * it is zero each switch case stops after its own work and loops test their bounds first.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.IndirectReference;
import com.dravomex.dynamicpdf.merger.LazyObject;
import com.dravomex.dynamicpdf.merger.ObjectOffsetTable;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.forms.FontReference;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.text.IFontSubsettable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FormFieldAppearance extends OperatorWriter
{
  /**
   * Name keys written by draw, each assigned in the static block below.
   */
  private static byte[] ResourcesKey;
  private static byte[] ProcSetKey;
  private static byte[] PdfNameKey;
  private static byte[] TextProcKey;
  private static byte[] BBoxKey;
  private static byte[] FormTypeKey;
  private static byte[] MatrixKey;
  private static byte[] XObjectKey;
  /**
   * When true, draw emits the TextProcKey proc-set name and a Font sub-dictionary;
   * loadFontResources sets it whenever it stores fonts.
   */
  private boolean fontsPresent;
  private Font font = null;
  private int borderWidth;
  protected float width = 0.0F;
  protected float height = 0.0F;
  private FormField formField;
  /**
   * Fonts listed in draw's Font sub-dictionary; null elements are skipped.
   */
  private Font[] fonts;
  /**
   * Filled by loadAnnotations; draw writes it only when the form output is not RETAIN or the field
   * is flattened.
   */
  private ReferenceDictionary annotations;
  /**
   * Created on the first write_Do call and written at the start of draw's resource dictionary.
   */
  private PageXObjectList xObjectList;
  /**
   * Shared by all instances; draw reads it into a local flag and, when modeFlag is nonzero, stores
   * that flag plus one back here, so later calls see a nonzero value.
   */
  public static int drawCount;
  static int modeFlag;
  /**
   * Entry 0 names the charset for font names in write_Tf and containsToken; entries 1 and 2 prefix
   * the GeneratorException messages.
   */
  private static String[] encodingNames = { xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  static
  {
    FormFieldAppearance.ResourcesKey = new byte[0];
    FormFieldAppearance.ProcSetKey = new byte[0];
    FormFieldAppearance.PdfNameKey = new byte[0];
    FormFieldAppearance.TextProcKey = new byte[0];
    FormFieldAppearance.BBoxKey = new byte[0];
    FormFieldAppearance.FormTypeKey = new byte[0];
    FormFieldAppearance.MatrixKey = new byte[0];
    FormFieldAppearance.XObjectKey = new byte[0];
  }

  /**
   * width and height give both the area passed to OperatorWriter and the BBox that draw writes.
   */
  public FormFieldAppearance(FormField formField, float width, float height, DocumentWriter writer, CompressionBuffer stream)
  {
    super(writer, stream, new PlainAreaDimensions(width, height));
    this.formField = formField;
    this.width = width;
    this.height = height;
  }

  FormField getFormField()
  {
    return this.formField;
  }

  void setFontsPresent(boolean v)
  {
    this.fontsPresent = v;
  }

  int getBorderWidth2()
  {
    return this.borderWidth;
  }

  void setFont2(Font value)
  {
    this.font = value;
  }

  void setFonts(Font[] value)
  {
    this.fonts = value;
  }

  Font[] getFonts()
  {
    return this.fonts;
  }

  /**
   * Writes the XObject as one indirect object in a fixed order: subtype and matrix, the resource
   * dictionary, type, BBox, form type, optional filter, length and stream. For width 100 and
   * height 20 the BBox is [0 0 100 20].
   */
  public void draw(DocumentWriter writer)
  {
    int flag = drawCount;
    writer.writeBeginObject();
    writer.writeDictionaryOpen();
    writer.writeName(Resource.text_SubType);
    writer.writeName(Resource.text_Form);
    writeRotationMatrix(writer);
    writer.writeName(ResourcesKey);
    writer.writeDictionaryOpen();
    if (this.xObjectList != null)
      this.xObjectList.draw(writer);
    if (((writer.getDocument().ensureForm().getOutput() != FormOutput.RETAIN) || (getFormField().getFormFieldOutput() == FormFieldOutput.FLATTEN)) && 
      (this.annotations != null))
      this.annotations.writeTo(writer);
    writer.writeName(ProcSetKey);
    writer.writeArrayOpen();
    writer.writeName(PdfNameKey);
    if ((this.xObjectList != null) || (this.annotations != null))
      writer.writeName(XObjectKey);
    if (this.fontsPresent)
    {
      writer.writeName(TextProcKey);
      writer.writeArrayClose();
      writer.writeName(Resource.text_Font);
      writer.writeDictionaryOpen();
      // With fonts null the single font is written under its form name; when drawCount is zero the
      // block ends there, otherwise it goes on to the fonts array. Under RETAIN output with an
      // unflattened field the array is written under getFormName, in every other case under
      // getAlternateName.
      fontEntries:
      {
        if (this.fonts == null)
        {
          writer.writeName(this.font.getFormName());
          this.font.writeTo(writer);
          if (flag == 0)
            break fontEntries;
        }
        if ((writer.getDocument().ensureForm().getOutput() == FormOutput.RETAIN) && (getFormField().getFormFieldOutput() != FormFieldOutput.FLATTEN))
        {
          int index = 0;
          int checkBound;
          // With drawCount zero the index is tested before each element; otherwise the first
          // element is visited before any test.
          if (flag != 0)
            checkBound = 0;
          else
            checkBound = 1;
          while (true)
          {
            if (checkBound != 0)
            {
              if (index >= this.fonts.length)
                break fontEntries;
              checkBound = 0;
            }
            else
            {
              if (this.fonts[index] != null)
              {
                writer.writeName(this.fonts[index].getFormName());
                this.fonts[index].writeTo(writer);
              }
              index++;
              checkBound = 1;
            }
          }
        }
        int index = 0;
        int checkBound;
        if (flag != 0)
          checkBound = 0;
        else
          checkBound = 1;
        while (true)
        {
          if (checkBound != 0)
          {
            if (index >= this.fonts.length)
              break;
            checkBound = 0;
          }
          else
          {
            if (this.fonts[index] != null)
            {
              writer.writeName(this.fonts[index].getAlternateName());
              this.fonts[index].writeTo(writer);
            }
            index++;
            checkBound = 1;
          }
        }
      }
      // Closes the Font sub-dictionary and then the resource dictionary.
      writer.writeDictionaryClose();
      writer.writeDictionaryClose();
      if (flag != 0)
      {
        writer.writeArrayClose();
        writer.writeDictionaryClose();
      }
    }
    else
    {
      writer.writeArrayClose();
      writer.writeDictionaryClose();
    }
    writer.writeName(Resource.text_Type);
    writer.writeName(Resource.text_XObject);
    writer.writeName(BBoxKey);
    writer.writeArrayOpen();
    writer.writeNumber0();
    writer.writeNumber0();
    writer.writeNumber(this.width);
    writer.writeNumber(this.height);
    writer.writeArrayClose();
    writer.writeName(FormTypeKey);
    writer.writeNumber1();
    if (getBuffer().isEmpty())
    {
      writer.writeName(Resource.text_Filter);
      writer.writeName(Resource.text_FlateDecode);
    }
    writer.writeName(Resource.text_Length);
    writer.writeNumber(getBuffer().size());
    writer.writeDictionaryClose();
    writer.writeStream(getBuffer());
    writer.writeEndObject();
    setStream((CompressionBuffer)null);
    if (modeFlag != 0)
    {
      flag++;
      drawCount = flag;
    }
  }

  /**
   * Registers the resource with this appearance in xObjectList, creating the list on first use,
   * then writes a fixed four-byte sequence into a 17-byte reservation.
   */
  public void write_Do(Resource resource)
  {
    if (this.xObjectList == null)
      this.xObjectList = new PageXObjectList();
    ContentSegment segment = getStream().reserveBuffer(17);
    this.xObjectList.add(resource, this);
    segment.writeByte((byte)32);
    segment.writeByte((byte)68);
    segment.writeByte((byte)111);
    segment.writeByte((byte)10);
  }

  /**
   * Writes the font's form name in charset encodingNames[0], a space, the size with two decimals
   * and a fixed operator sequence, reserving the name length plus 15 bytes. A subsettable font is
   * first handed to the document writer's subsetter, and the font and size are recorded in the
   * page writer state.
   */
  public void write_Tf(Font font, float size)
  {
    if ((font instanceof IFontSubsettable))
      getDocumentWriter().setFontSubsetter((IFontSubsettable)font);
    String name = String.valueOf("" + font.getFormName());
    byte[] nameBuffer = new byte[name.length()];
    ContentSegment segment = getStream().reserveBuffer(nameBuffer.length + 15);
    byte[] nameBytes;
    try
    {
      nameBytes = name.getBytes(encodingNames[0]);
    }
    catch (UnsupportedEncodingException e)
    {
      // An unsupported charset ends generation with a GeneratorException carrying the original
      // exception's text.
      throw new GeneratorException(encodingNames[1] + e);
    }
    segment.writeBytes(nameBytes);
    segment.writeByte((byte)32);
    segment.writeFloatTwoDecimals(size);
    segment.writeByte((byte)32);
    segment.writeByte((byte)84);
    segment.writeByte((byte)102);
    segment.writeByte((byte)10);
    getPageWriterState().font = font;
    getPageWriterState().fontSize = size;
  }

  /**
   * Writes a fixed eight-byte sequence into a segment reserved at exactly that size; write_EMC
   * does the same with four bytes.
   */
  public void write_BMC()
  {
    ContentSegment segment = getStream().reserveBuffer(8);
    segment.writeByte((byte)47);
    segment.writeByte((byte)84);
    segment.writeByte((byte)120);
    segment.writeByte((byte)32);
    segment.writeByte((byte)66);
    segment.writeByte((byte)77);
    segment.writeByte((byte)67);
    segment.writeByte((byte)10);
  }

  public void write_EMC()
  {
    ContentSegment segment = getStream().reserveBuffer(4);
    segment.writeByte((byte)69);
    segment.writeByte((byte)77);
    segment.writeByte((byte)67);
    segment.writeByte((byte)10);
  }

  /**
   * Stores the border width and adds a line-width operator only above 1, so a width of 2 writes
   * one and a width of 1 does not. With drawCount zero, code 66 paints the bevel with grayscale
   * 1.0, 68 sets dash 3 0, 73 paints the bevel with grayscale 0.501953 and 85 draws the top line;
   * any other code draws nothing. With drawCount nonzero, each matched case runs on into all cases
   * after it.
   */
  protected void drawBorderStyle(BorderStyle borderStyle)
  {
    boolean flagged = drawCount != 0;
    this.borderWidth = borderStyle.getBorderWidth();
    if (borderStyle.getBorderWidth() > 1)
      write_w_(borderStyle.getBorderWidth());
    float width = this.width;
    float height = this.height;
    // type codes are the ASCII letters B, D, I and U
    switch (borderStyle.getType())
    {
    case 66:
      write_g_(new Grayscale(1.0F));
      drawBorder(width, height);
      if (!flagged)
        break;
    case 68:
      write_d(3, 0);
      if (!flagged)
        break;
    case 73:
      write_g_(new Grayscale(0.501953F));
      drawBorder(width, height);
      if (!flagged)
        break;
    case 85:
      drawHorizontalLine(width, height);
    }
  }

  /**
   * Writes the Matrix array for the rotation modulo 360: 90 gives [0 1 -1 0 height 0], 180 gives
   * [-1 0 0 -1 width height], 270 gives [0 -1 1 0 0 width], anything else the identity. A rotation
   * of 450 maps to 90, while -90 stays -90 under Java's remainder and takes the identity. With
   * drawCount nonzero, a matched case also writes the later cases' numbers.
   */
  private void writeRotationMatrix(DocumentWriter writer)
  {
    boolean flagged = drawCount != 0;
    writer.writeName(MatrixKey);
    writer.writeArrayOpen();
    switch (this.formField.getRotate() % 360)
    {
    case 90:
      writer.writeNumber0();
      writer.writeNumber1();
      writer.writeNumberNeg1();
      writer.writeNumber0();
      writer.writeNumber(this.height);
      writer.writeNumber0();
      if (!flagged)
        break;
    case 180:
      writer.writeNumberNeg1();
      writer.writeNumber0();
      writer.writeNumber0();
      writer.writeNumberNeg1();
      writer.writeNumber(this.width);
      writer.writeNumber(this.height);
      if (!flagged)
        break;
    case 270:
      writer.writeNumber0();
      writer.writeNumberNeg1();
      writer.writeNumber1();
      writer.writeNumber0();
      writer.writeNumber0();
      writer.writeNumber(this.width);
      if (!flagged)
        break;
    default:
      writer.writeNumber1();
      writer.writeNumber0();
      writer.writeNumber0();
      writer.writeNumber1();
      writer.writeNumber0();
      writer.writeNumber0();
    }
    writer.writeArrayClose();
  }

  /**
   * Fills two bevel polygons inset by the field's border width lw, the first in whatever fill
   * colour is current. For width 100, height 20 and lw 1 the first runs (1,19) (1,1) (99,1) (98,2)
   * (2,2) (2,18), covering the left and bottom edges; the second covers the right and top edges.
   */
  private void drawBorder(float width, float height)
  {
    float lineWidth = getFormField().getBorderStyle().getBorderWidth();
    write_m_(lineWidth, height - lineWidth);
    write_l_(lineWidth, lineWidth);
    write_l_(width - lineWidth, lineWidth);
    write_l_(width - lineWidth * 2.0F, lineWidth * 2.0F);
    write_l_(lineWidth * 2.0F, lineWidth * 2.0F);
    write_l_(lineWidth * 2.0F, height - lineWidth * 2.0F);
    write_f();
    shade:
    {
      // The second polygon uses the background colour lowered by 0.25 per channel, or grayscale
      // 0.75293 when there is none; with drawCount nonzero the grayscale is written after the
      // colour too.
      if (this.formField.getBackgroundColor() != null)
      {
        writeFillRgbValues(this.formField.getBackgroundColor().getR() - 0.25F, this.formField.getBackgroundColor().getG() - 0.25F, this.formField.getBackgroundColor().getB() - 0.25F);
        if (drawCount == 0)
          break shade;
      }
      write_g_(new Grayscale(0.75293F));
    }
    write_m_(width - lineWidth, lineWidth);
    write_l_(width - lineWidth, height - lineWidth);
    write_l_(lineWidth, height - lineWidth);
    write_l_(lineWidth * 2.0F, height - lineWidth * 2.0F);
    write_l_(width - lineWidth * 2.0F, height - lineWidth * 2.0F);
    write_l_(width - lineWidth * 2.0F, lineWidth * 2.0F);
    write_f();
    float offset = lineWidth + 2.0F;
  }

  /**
   * Builds a path half a unit below the top edge: for height 20 it runs at y 19.5 from x 0 to
   * width.
   */
  private void drawHorizontalLine(float width, float height)
  {
    write_m_(0.0F, height - 0.5F);
    write_l_(width, height - 0.5F);
  }

  /**
   * Given a table, finds its resource dictionary and then its font dictionary, each held directly
   * or reached through an indirect reference loaded from the source document. Each reference entry
   * whose name, followed by a space, appears in the table's decoded bytes becomes a FontReference
   * with that name as its alternate name. A non-empty result replaces fonts and sets fontsPresent;
   * an empty one leaves both unchanged. A null table, or a stored result while drawCount is
   * nonzero, leads to the fallback at the end.
   */
  public void loadFontResources(ObjectOffsetTable table)
  {
    int flag = drawCount;
    fallback:
    {
      if (table != null)
      {
        ArrayList list = new ArrayList();
        PdfDictionaryObject resources = table.getDictionaryByKey(308085382);
        if (resources == null)
        {
          IndirectReference reference = table.getReferenceByKey(308085382);
          if (reference != null)
            resources = (PdfDictionaryObject)reference.getDocument().getXrefTable().getIndirectObject(reference.getObjectNumber()).loadPdfObject(reference.getDocument().getDataSource().createReader());
        }
        if (resources != null)
        {
          PdfDictionaryObject fontDictionary = resources.getDictionaryByKey(1768372);
          ObjectEntry entry = null;
          if (fontDictionary == null)
          {
            IndirectReference reference = resources.getReferenceByKey(1768372);
            if (reference != null)
              fontDictionary = (PdfDictionaryObject)reference.getDocument().getXrefTable().getIndirectObject(reference.getObjectNumber()).loadPdfObject(reference.getDocument().getDataSource().createReader());
          }
          int checkEnd;
          if (fontDictionary != null)
          {
            entry = fontDictionary.getFirstEntry();
            if (flag != 0)
              checkEnd = 0;
            else
              checkEnd = 1;
          }
          else
          {
            checkEnd = 1;
          }
          while (true)
          {
            if (checkEnd != 0)
            {
              if (entry == null)
                break;
              checkEnd = 0;
            }
            else
            {
              if ((entry.getValue().getType() == ObjectType.REFERENCEOBJECT) && containsToken(entry.getHeader().getName(), table.getDecodedBytes()))
              {
                FontReference fontReference = new FontReference(entry.getValue(), ((IndirectReference)entry.getValue()).getDocument().getDataSource().createReader());
                fontReference.setAlternateName(entry.getHeader().getName());
                list.add(fontReference);
              }
              entry = entry.getNext();
              checkEnd = 1;
            }
          }
        }
        if (list.size() != 0)
        {
          Font[] loaded = new Font[list.size()];
          int index = 0;
          int checkBound;
          if (flag != 0)
            checkBound = 0;
          else
            checkBound = 1;
          while (true)
          {
            if (checkBound != 0)
            {
              if (index >= list.size())
              {
                this.fontsPresent = true;
                setFonts(loaded);
                if (flag != 0)
                  break fallback;
                return;
              }
              checkBound = 0;
            }
            else
            {
              loaded[index] = (Font)list.get(index);
              index++;
              checkBound = 1;
            }
          }
        }
        return;
      }
    }
    // Fallback: prefers the second element of the current fonts, then the first, then the field's
    // font, and with drawCount zero stores that choice at once. Otherwise the field's font is
    // used, or the form's substitute font when the field has none or drawCount is nonzero.
    Font[] selected = new Font[1];
    if (getFonts() != null)
    {
      selected[0] = getFonts()[1] != null ? getFonts()[1] : getFonts()[0] != null ? getFonts()[0] : this.formField.getFont();
      if (flag == 0)
      {
        selected[0].setAlternateName(selected[0].getFormName());
        this.fontsPresent = true;
        setFonts(selected);
        return;
      }
    }
    if (this.formField.getFont() != null)
    {
      selected[0] = this.formField.getFont();
      if (flag != 0)
        selected[0] = getDocument().ensureForm().getSubstituteFont();
    }
    else
    {
      selected[0] = getDocument().ensureForm().getSubstituteFont();
    }
    // An alternate name equal to the form name lets draw write the same name whichever naming
    // branch it takes.
    selected[0].setAlternateName(selected[0].getFormName());
    this.fontsPresent = true;
    setFonts(selected);
  }

  /**
   * Collects, from a dictionary inside the table's resource dictionary, each entry that references
   * an object found in the owner document's cross-reference table. Objects and names are kept at
   * matching positions of two lists, missing objects are skipped, and a ReferenceDictionary is
   * built only if at least one remains. Unlike loadFontResources, the table must not be null and
   * only a directly held resource dictionary is read.
   */
  public void loadAnnotations(ObjectOffsetTable table)
  {
    ArrayList objects = new ArrayList();
    ArrayList names = new ArrayList();
    PdfDictionaryObject resources = table.getDictionaryByKey(308085382);
    if (resources != null)
    {
      PdfDictionaryObject dictionary = resources.getDictionaryByKey(406725201);
      ObjectEntry entry = null;
      int checkEnd;
      if (dictionary != null)
      {
        entry = dictionary.getFirstEntry();
        if (drawCount != 0)
          checkEnd = 0;
        else
          checkEnd = 1;
      }
      else
      {
        checkEnd = 1;
      }
      while (true)
      {
        if (checkEnd != 0)
        {
          if (entry == null)
            break;
          checkEnd = 0;
        }
        else
        {
          if (entry.getValue().getType() == ObjectType.REFERENCEOBJECT)
          {
            LazyObject indirectObject = table.getOwner().getDocument().getXrefTable().getIndirectObject(((IndirectReference)entry.getValue()).getObjectNumber());
            if (indirectObject == null)
            {
              entry = entry.getNext();
              checkEnd = 1;
              continue;
            }
            objects.add(indirectObject);
            names.add(entry.getHeader().getName());
          }
          entry = entry.getNext();
          checkEnd = 1;
        }
      }
    }
    if (objects.size() != 0)
      this.annotations = new ReferenceDictionary(objects, names);
  }

  /**
   * Searches the bytes, decoded with charset encodingNames[0], for the token followed by a space:
   * token F1 is found in "/F1 9" but not in "/F10 9".
   */
  private boolean containsToken(String token, byte[] toBeSearched)
  {
    boolean found = false;
    String pattern = String.valueOf("" + token + " ");
    String text;
    try
    {
      text = new String(toBeSearched, encodingNames[0]);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new GeneratorException(encodingNames[2] + e);
    }
    if (text.indexOf(pattern) != -1)
      found = true;
    return found;
  }

  /**
   * Returns the input's characters, altering only a one-character input, which is XORed with 0x15.
   */
  private static char[] toXorChars(String input)
  {
    char[] chars = input.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x15);
    return chars;
  }

  // XOR-decodes the obfuscated string constants
  private static String xorDecode(char[] chars)
  {
    // Each character is XORed in place with a key chosen by its index modulo 5, so index 7 uses
    // key 71; the result is interned.
    int key = 0;
    char[] input = chars;
    int length = chars.length;
    for (int index = key; index < length; index++)
    {
      chars = input;
      int position = index;
      char current = chars[position];
      switch (index % 5)
      {
      case 0:
        key = 106;
        break;
      case 1:
        key = 69;
        break;
      case 2:
        key = 71;
        break;
      case 3:
        key = 96;
        break;
      default:
        key = 21;
      }
      chars[position] = (char)(current ^ key);
    }
    return new String(input).intern();
  }
}
