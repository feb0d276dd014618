package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.Annotation;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.forms.AnnotationFlag;

/**
 * The Link element can be used to associate an action with an area of the page.
 *
 */

public class Link extends TaggablePageElement implements
        IAnnotation, IArea, ICoordinate{
	
	private float x;
	private float y;
	private float width;
	private float height;	
	private Action action = null;
	private Annotation annotation = null;

    private static byte[] annotationName1 = new byte[]{};
    private static byte[] annotationName2 = new byte[]{};
    private static byte[] annotationName3 = new byte[]{};

    private static String errorMessage = xorToString(prepareChars(""));




	/**
	 * Creates a Link class using the position, height, width, and action.
	 *
	 * @param x the x-coordinate for the start of the Link class.
	 * @param y the y-coordinate for the start of the Link class.
	 * @param width the width of the Link class.
	 * @param height the height of the Link class.
	 * @param action the action to be associated with this Link class.
	 *
	 */
	public Link(float x,float y,float width,float height,Action action) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.action = action;
	}
	
	/**
	 * Gets the height of the Link class.
	 * @return The height of the Link class.
	 *
	 */
	public float getHeight() {
		return height;
	}
	
	/**
	 * Gets the width of the Link class.
	 *
	 * @return The width of the Link class.
	 *
	 */
	public float getWidth() {
		return width;
	}
	
	/**
	 * Gets the x-coordinate for the start of the Link class.
	 * @return The x-coordinate for the start of the Link class.
	 *
	 */
	public float getX() {
		return x;
	}
	
	/**
	 * Gets the y-coordinate for the start of the Link class.
	 * @return The y-coordinate for the start of the Link class.
	 *
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * Sets the height of the Link class.
	 * @param height The height of the Link class.
	 *
	 */
	public void setHeight(float height) {
		this.height = height;
	}
	
	/**
	 * Sets the width of the Link class.
	 * @param width The width of the Link class.
	 *
	 */
	public void setWidth(float width) {
		this.width = width;
	}
	
	/**
	 * Sets the x-coordinate for the start of the Link class.
	 * @param x The x-coordinate for the start of the Link class.
	 *
	 */
	public void setX(float x) {
		this.x = x;
	}
	
	/**
	 * Sets the y-coordinate for the start of the Link class.
	 * @param y The y-coordinate for the start of the Link class.
	 *
	 */	
	public void setY(float y) {
		this.y = y;
	}
	
	/**
	 * Gets the action associated with the Link class.
	 * @return The action.
	 *
	 */
	public Action getAction() {
		return action;
	}
	
	/**
	 * Writes information about the Link class to the Page.
	 * @param writer The Page to draw on.
	 *
	 */
	public void draw(PageWriter writer) {
		super.draw(writer);
		this.drawLink(writer);
	}
	
	/*!
	  @exclude
	 */	
	public void drawLink(PageWriter writer) {
		float currYPos = writer.getPage().getDimensions().getPdfY(y);	
		
		if (annotation != null) {
			if (currYPos == annotation.getTop()) {
				if (writer.getDocument().getTag() != null  && this.getTag() == null && annotation.getTag2() == null) {
                    annotation = null;
				}
				else if (annotation.getTag2() == null || this.getTag() == annotation.getTag2()){
				//not creating a new annotation
				}
				else {
					annotation = null;
				}
			}
			else {
                annotation = null;
			}
			
		}		
		if (annotation == null) {
			float currXPos = writer.getPage().getDimensions().getPdfX(x);
			float endPos = currXPos + width;
			float endYPos = currYPos - height;
			annotation = new Annotation(currXPos,currYPos,endPos,endYPos,this);
		}
		writer.getAnnotations().add(annotation);
		
		if (writer.getDocument().getTag() != null && writer.getPage().isDrawable()) {
			//ready to tag
			if (this.getTag() == null) {
				this.setTag(new StructureElement(TagType.getLink(),true));
				((StructureElement)this.getTag()).setOrder(this.getTagOrder());
			}
            annotation.setTag(this.getTag());
            ((StructureElement) this.getTag()).beginWithResource(writer, this, annotation);
            if (TaggablePageElement.layoutFlag == 0) {
                return;
            }
		}
		//end tagging
		annotation.setVisible(false);		
	}
	
	/*!
	  @exclude
	 */
	public void drawAnnotation(DocumentWriter writer) {
        writer.writeName(annotationName1);
        writer.writeName(annotationName2);
        writer.writeName(annotationName3);
        writer.writeArrayOpen();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeArrayClose();
        if(action!=null){action.draw(writer);}
        writer.writeName(FormField.getFlagsKeyCode());
        writer.writeNumber(AnnotationFlag.PRINT.getValue());
    }
	
	/**
	 * Gets the Element Kind.
	 * @return The Element Kind for this class is 53.
	 *
	 */
	public byte getKind() {
		return 53;
	}	

     /**
     * Sets the StructureElement Tag associated wtih the current Element.
     * @param tag StructureElement to be attached to the current element.
     * @see com.dravomex.dynamicpdf.Tag
     */
	public void setTag(Tag tag) {
		if (tag != null && tag.getTagType() == TagType.getMarkedContent())
		{
			throw new GeneratorException(errorMessage);
		}
        super.setTag(tag);
	}

    protected void verifyLicense(long seed) {
    }

    private static char[] prepareChars(String str) {
        char[] decodedString= str.toCharArray();
        if (decodedString.length == 1) {
            decodedString[0] ^= 74;
        }

        return decodedString;
    }

    private static String xorToString(char[] chars) {
        for(int i = 0,len = chars.length;i<len;i++){
            chars[i]^= (char)(i%5==0 ? 127 : (i%5==1 ? 35 : (i%5==2 ? 21 : (i%5==3 ? 9 : 74))));
        }
        return (new String(chars)).intern();
    }
}
