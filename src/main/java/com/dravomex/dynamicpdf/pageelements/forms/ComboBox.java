/*
 * Places a combo-box form element into a PDF page's field tree and annotations. The element's name
 * is split into a path. The leading segments select a FormFieldList from the document, and the
 * last segment names the field. draw puts a ComboBoxWidget built by createWidget into that list,
 * or under an existing field of the same name, and into the writer's annotations. renderField only
 * draws the widget onto the page. getFieldFlags packs the editable, required, no-export and
 * read-only settings into one bit field.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A combo box form element.
 */
public class ComboBox extends ChoiceField
{
    private boolean required = false;
    private boolean editable = false;
    /**
     * Cached field-flag bits, where zero means not yet computed. It is rebuilt on each call until
     * some bit is set, and once it is nonzero, later setter changes are no longer reflected.
     */
    private int flags = 0;
    /**
     * Built once at class load by decodeChars and decodeString. Index 1 is the regular expression
     * that splits the element name into a path, and index 0 is the message of every
     * GeneratorException thrown here.
     */
    private static String[] strings = new String[]{
        decodeString(decodeChars("\u00eb\u00d6\n\u00f4J\f\u00d3\n\u00db\u00ef\u00d4m\u00ca\u00ca\r\u00bb\u001d\u00b9\u00eb\u00a62&)/\rm37'")),
        decodeString(decodeChars("\u00eb\u00d6\n\u00f4J\f\u00d3\n\u00db\u00cf\u00d4m\u00ca\u00ca\r\u00bb\u001d\u00b9\u0098\u00b1;<" +
        " +0m45!"))};

    /**
     * Creates a new instance of the
     * <see cref="ComboBox">ComboBox</see> class.
     *
     * @param name
     *            <p>
     *            A string value that represents the combo box's name.
     *            </p>
     * @param x
     *            <p>
     *            The leftmost X coordinate of the combo box.
     *            </p>
     * @param y
     *            <p>
     *            The topmost Y coordinate of the combo box.
     *            </p>
     * @param width
     *            <p>
     *            The width of the combo box.
     *            </p>
     * @param height
     *            <p>
     *            The height of the combo box.
     *            </p>
     */
     public ComboBox( String name, float x, float y, float width, float height )
     {
         super( name, x, y, width, height );
     }

    /**
     * Represents whether the combo box allow free text entry.
     */
     public boolean isEditable( )
     {
         return editable;
     }

    /**
     * See <code>isEditable</code> property.
     */
     public void setEditable( boolean value )
     {
         editable = value;
     }

    /**
     * Represents whether the combo box is a required field.
     */
     public boolean isRequired( )
     {
         return required;
     }

    /**
     * See <code>IsRequired</code> property.
     */
     public void setRequired( boolean value )
     {
         required = value;
     }

     int getFieldFlags( )
     {
         // Bits set are 1<<18 (262144) for editable, 1<<1 (2) for required, 1<<2 (4) for no-export
         // and 1 for read-only. Each starts from zero and is set at most once, so XOR acts as OR.
         // For example, editable plus read-only gives 262145.
         if ( flags == 0 )
         {
             if ( editable )
             {
                 flags ^= 1 << 18;
             }
             if ( required )
             {
                 flags ^= 1 << 1;
             }
             // a required field is not marked as no-export
             if ( ( !required || controlFlag != 0 ) && isNoExport( ) )
             {
                 flags ^= 1 << 2;
             }
             if ( isReadOnly( ) )
             {
                 flags ^= 1;
             }
         }
         return flags;
     }

    /**
     * Draws the combo box on the specified
     * <see cref="PageWriter">PageWriter</see> object.
     *
     * @param writer
     *            <p>
     *            A <code>PageWriter</code> object.
     *            </p>
     */
    public void draw( PageWriter writer )
    {
        int flag = controlFlag;
        // String.split drops trailing empty segments. A name without the separator yields one
        // element, so getFieldsByPath receives a count of zero. A name made only of separators
        // yields an empty array and the next line throws ArrayIndexOutOfBoundsException.
        String[] hierarchy = this.getName( ).split( strings[1] );
        String name = hierarchy[hierarchy.length - 1];
        FormFieldList fields = writer.getDocument( ).getFieldsByPath( hierarchy,
                hierarchy.length - 1 );
        ComboBoxWidget widget = this.createWidget( name, writer );
        FormField field = fields.getFormField( name );
        // A field with this leaf name already exists, so it must be a ComboBoxWidget, and the new
        // widget joins it as a child with an empty name.
        if ( field != null )
        {
            if ( !( field instanceof ComboBoxWidget ) )
            {
                throw new GeneratorException( strings[0] );
            }
            boolean added = false;
            // A field without children is removed and replaced by the parent that createChildField
            // returns. added is true only when controlFlag is zero, which skips the next block.
            if ( !field.hasChildFields( ) )
            {
                fields.remove( field );
                FormField parent = ((ComboBoxWidget)field).createChildField(
                        fields );
                ( (ComboBoxWidget)parent ).setComboBox( this );
                widget.setName( "" );
                parent.getChildFields( ).add( widget );
                added = flag == 0;
            }
            // Reached when the existing field already has children or controlFlag is nonzero. In
            // the nonzero case, the widget is attached to the field and then the exception is
            // thrown.
            if ( !added )
            {
                ( (ComboBoxWidget)field ).setComboBox( this );
                widget.setName( "" );
                field.getChildFields( ).add( widget );
                if ( flag != 0 )
                {
                    throw new GeneratorException( strings[0] );
                }
            }
        }
        else
        {
            fields.add( widget );
        }
        // Applies the output settings, adds the page annotation, writes the tagged content, and
        // then gives the widget this element's tag as its structure element.
        widget.setFormFieldOutput( this.getFormFieldOutput( ) );
        writer.getAnnotations( ).add( widget );
        this.writeTagged( writer, widget );
        widget.setStructureElement( (StructureElement)this.getTag( ) );
    }

    /**
     * Draws the combo box directly onto the specified
     * <see cref="PageWriter">PageWriter</see> object.
     *
     * @param writer
     *            <p>
     *            A <code>PageWriter</code> object.
     *            </p>
     */
     public void renderField( PageWriter writer )
     {
         // Performs the same lookup as draw, but the widget is only drawn with drawOnPage and is
         // never added to the field list or the annotations.
         int flag = FormElement.controlFlag;
         String[] hierarchy = this.getName( ).split( strings[1] );
         String name = hierarchy[hierarchy.length - 1];
         FormFieldList fields = writer.getDocument( ).getFieldsByPath( hierarchy,
                 hierarchy.length - 1 );
         ComboBoxWidget widget = createWidget( name, writer );
         FormField field = fields.getFormField( name );
         if ( field != null )
         {
             if ( !( field instanceof ComboBoxWidget ) )
             {
                 throw new GeneratorException( strings[0] );
             }
             if ( !field.hasChildFields( ) )
             {
                 fields.remove( field );
                 FormField parent = ((ComboBoxWidget)field).createChildField(
                         fields );
                 ( (ComboBoxWidget) parent).setComboBox( this );
                 widget.setName( "" );
                 widget.drawOnPage( writer );
                 // With controlFlag zero the method ends here. Otherwise it falls through, draws
                 // the widget a second time and throws.
                 if ( flag == 0 )
                 {
                     return;
                 }
             }
             ( (ComboBoxWidget) field ).setComboBox( this );
             widget.setName( "" );
             widget.drawOnPage( writer );
             if ( flag != 0 )
             {
                 throw new GeneratorException( strings[0] );
             }
         }
         else
         {
             widget.drawOnPage( writer );
         }
     }

     private ComboBoxWidget createWidget( String name, PageWriter writer )
     {
         float rectX1 = 0;
         float rectY1 = 0;
         float rectX2 = 0;
         float rectY2 = 0;
         float offsetY = writer.getDimensions( ).getPdfY( this.getY( ) );
         float offsetX = writer.getDimensions( ).getPdfX( this.getX( ) );

         // Quarter turns swap width and height. For example, x=10, y=20, width=100 and height=30
         // at 90 degrees give the corner getPdfX(40), getPdfY(120) and a size of 100 times the
         // vertical scale by 30 times the horizontal scale. A negative angle such as -90 stays -90
         // under %, so it takes the unrotated path.
         if ( ( this.getRotate( ) % 360 == 90 ) ||
                 ( this.getRotate( ) % 360 == 270 ) )
         {
             rectX1 = writer.getDimensions( ).getPdfX( this.getX( ) + this.getHeight( ) );
             rectY1 = writer.getDimensions( ).getPdfY( this.getY( ) + this.getWidth( ) );
             rectX2 = this.getWidth( ) * writer.getDimensions( ).getVerticalScale( );
             rectY2 = this.getHeight( ) * writer.getDimensions( ).getHorizontalScale( );
             // When controlFlag is nonzero, the rotated values are discarded and overwritten by
             // the unrotated ones below.
             if ( controlFlag == 0 )
             {
                 return ( new ComboBoxWidget( name, this, rectX2, rectY2,
                             offsetY, offsetX, rectX1, rectY1, writer.getPageNumber( ) ) );
             }
         }
         rectX1 = writer.getDimensions( ).getPdfX( this.getX( ) + this.getWidth( ) );
         rectY1 = writer.getDimensions( ).getPdfY( this.getY( ) + this.getHeight( ) );
         rectX2 = this.getWidth( ) * writer.getDimensions( ).getHorizontalScale( );
         rectY2 = this.getHeight( ) * writer.getDimensions( ).getVerticalScale( );
         return ( new ComboBoxWidget( name, this, rectX2, rectY2, offsetY,
                     offsetX, rectX1, rectY1, writer.getPageNumber( ) ) );
    }
    /**
     * Single-character input is XORed with 0x61 here before decodeString applies its own XOR.
     */
    private static char[] decodeChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
        chars[0] ^= 0x61;
      return chars;
    }
    private static String decodeString(char[] s)
    {
      // Each char is XORed with a key chosen by its index mod 5, so indices 0, 5 and 10 use 82 and
      // index 1 uses 75. The result is interned.
      for (int i = 0, n = s.length, key; i < n; i++)
      {
        switch (i % 5)
        {
          case 1:
            key = 75;
            break;
          case 2:
            key = 8;
            break;
          case 3:
            key = 36;
            break;
          case 4:
            key = 97;
            break;
          default:
            key = 82;
            break;
        }
        s[i] ^= key;
      }
      return new String(s).intern();
    }
}
