package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A list box form element.
 */
public class ListBox extends ChoiceField
{
    private boolean multiselect = false;
    private int flags = 0;
    private static String[] strings = new String[]{
        decodeString(decodeChars("er04X\u00b1H\u00c0\u0081<=\u0016J\u0001\u00b4<:\u0014!\u001d\u0091D")),
        decodeString(decodeChars("er04X\u00b1H\u00c0\u0081,$\u0003YB\u00a4<:\u0014!\u001d\u0091D")),
        decodeString(decodeChars("er04X\u00b1H\u00c0\u0081<=\u0016J\u0001\u00b4i{wtzaJ"))};

    /**
     * Creates a new instance of the
     * <see cref="ListBox">ListBox</see> class.
     *
     * @param name
     *            <p>
     *            A string value that represents the list box's name.
     *            </p>
     * @param x
     *            <p>
     *            The leftmost X coordinate of the list box.
     *            </p>
     * @param y
     *            <p>
     *            The topmost Y coordinate of the list box.
     *            </p>
     * @param width
     *            <p>
     *            The width of the list box.
     *            </p>
     * @param height
     *            <p>
     *            The height of the list box.
     *            </p>
     */
     public ListBox( String name, float x, float y, float width, float height )
     {
        super( name, x, y, width, height );
     }

    /**
     * Represents whether multiple items of the list box can be selected.
     */
     public boolean isMultiselect( )
     {
         return multiselect;
     }

    /**
     * See <code>IsMultiselect</code> property.
     */
     public void setMultiselect( boolean value )
     {
         multiselect = value;
     }

     int getFieldFlags( )
     {
         if ( flags == 0 )
         {
             if ( multiselect )
             {
                 flags ^= 1 << 21;
             }
             if ( isNoExport( ) )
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
     * Draws the list box on the specified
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
        String[] hierarchy = this.getName( ).split( strings[2] );
        String name = hierarchy[hierarchy.length - 1];
        FormFieldList fields = writer.getDocument( ).getFieldsByPath( hierarchy,
                hierarchy.length - 1 );
        ListBoxWidget widget = this.createWidget( name, writer );
        FormField field = fields.getFormField( name );
        if ( field != null )
        {
            if ( !( field instanceof ListBoxWidget ) )
            {
                throw new GeneratorException( strings[1] );
            }
            boolean added = false;
            if ( !field.hasChildFields( ) )
            {
                fields.remove( field );
                FormField parent = ( (ListBoxWidget) field ).createChildField(
                        fields );
                ( (ListBoxWidget) parent ).setListBox( this );
                widget.setName( "" );
                parent.getChildFields( ).add( widget );
                added = flag == 0;
            }
            if ( !added )
            {
                ( (ListBoxWidget) field ).setListBox( this );
                widget.setName( "" );
                field.getChildFields( ).add( widget );
                if ( flag != 0 )
                {
                    throw new GeneratorException( strings[1] );
                }
            }
        }
        else
        {
            fields.add( widget );
        }
        widget.setFormFieldOutput( this.getFormFieldOutput( ) );
        writer.getAnnotations( ).add( widget );
        this.writeTagged( writer, widget );
        widget.setStructureElement( (StructureElement)this.getTag( ) );
    }

    /**
     * Draws the list box directly onto the specified
     * <see cref="PageWriter">PageWriter</see> object.
     *
     * @param writer
     *            <p>
     *            A <code>PageWriter</code> object.
     *            </p>
     */
     public void renderField( PageWriter writer )
     {
         int flag = controlFlag;
         String[] hierarchy = this.getName( ).split( strings[0] );
         String name = hierarchy[hierarchy.length - 1];
         FormFieldList fields = writer.getDocument( ).getFieldsByPath( hierarchy,
                 hierarchy.length - 1 );
         ListBoxWidget widget = createWidget( name, writer );
         FormField field = fields.getFormField( name );
         if ( field != null )
         {
             if ( !( field instanceof ListBoxWidget ) )
             {
                 throw new GeneratorException( strings[1] );
             }
             if ( !field.hasChildFields( ) )
             {
                 fields.remove( field );
                 FormField parent = ((ListBoxWidget)field).createChildField(
                         fields );
                 ( (ListBoxWidget) parent).setListBox( this );
                 widget.setName( "" );
                 widget.drawOnPage( writer );
                 if ( flag == 0 )
                 {
                     return;
                 }
             }
             ( (ListBoxWidget) field ).setListBox( this );
             widget.setName( "" );
             widget.drawOnPage( writer );
             if ( flag != 0 )
             {
                 throw new GeneratorException( strings[1] );
             }
         }
         else
         {
             widget.drawOnPage( writer );
         }
     }

     private ListBoxWidget createWidget( String name, PageWriter writer )
     {
         float rectX1 = 0;
         float rectY1 = 0;
         float rectX2 = 0;
         float rectY2 = 0;
         float pdfY = writer.getPage( ).getDimensions( ).getPdfY( getY( ) );
         float pdfX = writer.getPage( ).getDimensions( ).getPdfX( getX( ) );
         if ( ( getRotate( ) % 360 == 90 ) || ( getRotate( ) % 360 == 270 ) )
         {
            rectX1 = writer.getDimensions( ).getPdfX( getX( ) + getHeight( ) );
            rectY1 = writer.getDimensions( ).getPdfY( getY( ) + getWidth( ) );
             rectX2 = getWidth( ) * writer.getDimensions( ).getVerticalScale( );
             rectY2 = getHeight( ) * writer.getDimensions( ).getHorizontalScale( );
             if ( controlFlag == 0 )
             {
                 return ( new ListBoxWidget( name, this, rectX2, rectY2, pdfY,
                             pdfX, rectX1, rectY1, writer.getPageNumber( ) ) );
             }
         }
        rectX1 = writer.getDimensions( ).getPdfX( getX( ) + getWidth( ) );
        rectY1 = writer.getDimensions( ).getPdfY( getY( ) + getHeight( ) );
         rectX2 = getWidth( ) * writer.getDimensions( ).getHorizontalScale( );
         rectY2 = getHeight( ) * writer.getDimensions( ).getVerticalScale( );
         return ( new ListBoxWidget( name, this, rectX2, rectY2, pdfY, pdfX,
                     rectX1, rectY1, writer.getPageNumber( ) ) );
    }
    private static char[] decodeChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
        chars[0] ^= '\u0058';
      return chars;
    }
    private static String decodeString(char[] s)
    {
      for (int i = 0, n = s.length, key; i < n; i++)
      {
        switch (i % 5)
        {
          case 1:
            key = 39;
            break;
          case 2:
            key = 40;
            break;
          case 3:
            key = 68;
            break;
          case 4:
            key = 88;
            break;
          default:
            key = 104;
            break;
        }
        s[i] ^= key;
      }
      return new String(s).intern();
    }
}
