package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * <p>
 * The Line element draws a straight line from point p<sub>1</sub>(x<sub>1</sub>,y<sub>1</sub>) to point
 * p<sub>2</sub>( x<sub>2</sub>,y<sub>2</sub>) with a specific stroke color, width, style and line cap.
 *
 * <br>
 * <p>
 * Set line coordinates as shown below:
 *
 * <pre>
 * p.getElements().add(new Line(100, 100, 200, 650));
 * p.getElements().add(new Line(100, 650, 200, 100));
 * </pre>
 *
 * @see LineCap
 *
 */
public class Line extends TaggablePageElement implements Expandable {
	
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private float width;
	private Color color;
	private LineStyle style;
	private LineCap cap = LineCap.BUTT;

	private static final float DEFAULT_WIDTH = 1;
	private static Color DEFAULT_COLOR = Grayscale.getBlack();
	private static LineStyle DEFAULT_STYLE = LineStyle.getSolid();

    private long elementId = 1979032355532309791L;
    private static String errorMessage = xorToString(prepareChars(""));
	/**
	 * Creates a new instance of the <b>Line</b> class using the specified starting point coordinates and ending point
	 * coordinates.
	 * 
	 * @param newX1 The x-coordinate of the starting point.
	 * @param newY1 The y-coordinate of the starting point.
	 * @param newX2 The x-coordinate of the ending point.
	 * @param newY2 The y-coordinate of the ending point.
	 *
	 */
	public Line(float newX1, float newY1, float newX2, float newY2) {
		this(newX1, newY1, newX2, newY2, DEFAULT_WIDTH, DEFAULT_COLOR, DEFAULT_STYLE);
	}

	/**
	 * Creates a new instance of the <b>Line</b> class using the specified starting point coordinates, ending point
	 * coordinates, and width.
	 * 
	 * @param newX1 The x-coordinate of the starting point.
	 * @param newY1 The y-coordinate of the starting point.
	 * @param newX2 The x-coordinate of the ending point.
	 * @param newY2 The y-coordinate of the ending point.
	 * @param newWidth The thickness of the line.
	 *
	 */
	public Line(float newX1, float newY1, float newX2, float newY2, float newWidth) {
		this(newX1, newY1, newX2, newY2, newWidth, DEFAULT_COLOR, DEFAULT_STYLE);
	}

	/**
	 * Creates a new instance of the <b>Line</b> class using the specified starting point coordinates, ending point
	 * coordinates, and color.
	 * 
	 * @param newX1 The x-coordinate of the starting point.
	 * @param newY1 The y-coordinate of the starting point.
	 * @param newX2 The x-coordinate of the ending point.
	 * @param newY2 The y-coordinate of the ending point.
	 * @param newColor The color of the line.
	 *
	 */
	public Line(float newX1, float newY1, float newX2, float newY2, Color newColor) {
		this(newX1, newY1, newX2, newY2, DEFAULT_WIDTH, newColor, DEFAULT_STYLE);
	}

	/**
	 * Creates a new instance of the <b>Line</b> class using the specified starting point coordinates, ending point
	 * coordinates, width, and color.
	 * 
	 * @param newX1 The x-coordinate of the starting point.
	 * @param newY1 The y-coordinate of the starting point.
	 * @param newX2 The x-coordinate of the ending point.
	 * @param newY2 The y-coordinate of the ending point.
	 * @param newWidth The thickness of the line.
	 * @param newColor The color of the line.
	 *
	 */
	public Line(float newX1, float newY1, float newX2, float newY2, float newWidth, Color newColor) {
		this(newX1, newY1, newX2, newY2, newWidth, newColor, DEFAULT_STYLE);
	}

	/**
	 * Creates a new instance of the <b>Line</b> class using the specified starting point coordinates, ending point
	 * coordinates, width, color, and style.
	 * 
	 * @param x1 The x-coordinate of the starting point.
	 * @param y1 The y-coordinate of the starting point.
	 * @param x2 The x-coordinate of the ending point.
	 * @param y2 The y-coordinate of the ending point.
	 * @param width The line width.
	 * @param color The line color.
	 * @param style The line style.
	 *
	 */
	public Line(float x1, float y1, float x2, float y2, float width, Color color, LineStyle style) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		if (width <= 0) {
            throw new GeneratorException(errorMessage);
		}
		this.width = width;
		this.color = color;
		this.style = style;
        super.verifyLicense(elementId);
	}

	/**
	 * Initializes properties for the <b>Line</b> element used during standard line processing for split line elements.
	 * 
	 * @param element Reference to element.
	 * @param newY1 New y1 value.
	 * @param newY2 New y2 value.
	 * 
	 */
	private Line(Line element, float newY1, float newY2) {
		this.x1 = element.x1;
		this.y1 = newY1;
		this.x2 = element.x2;
		this.y2 = newY2;
		this.width = element.width;
		this.color = element.color;
		this.style = element.style;
		this.cap = element.cap;

		super.verifyLicense(this.elementId);
	}

	/**
	 * Sets the style of the line.
	 * 
	 * @param newStyle The line style.
	 *
	 */
	public void setStyle(LineStyle newStyle) {
		style = newStyle;
	}

	/**
	 * Gets the style of the line.
	 * 
	 * @return The line style.
	 *
	 */
	public LineStyle getStyle() {
		return style;
	}

	/**
	 * Sets the line cap of the line.
	 * 
	 * @param newCap The line cap.
	 *
	 */
	public void setCap(LineCap newCap) {
		cap = newCap;
	}

	/**
	 * Gets the line cap of the line.
	 * 
	 * @return The line cap.
	 *
	 */
	public LineCap getCap() {
		return cap;
	}

	/**
	 * Sets the line width.
	 * 
	 * @param newWidth The line width.
	 *
	 */
	public void setWidth(float newWidth) {
		if (newWidth <= 0) {                
            throw new GeneratorException(errorMessage);
		}
		width = newWidth;
	}

	/**
	 * Gets the line width.
	 * 
	 * @return The line width.
	 *
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * Sets the color.
	 * 
	 * @param newColor The line color.
	 *
	 */
	public void setColor(Color newColor) {
		color = newColor;
	}

	/**
	 * Gets the color.
	 * 
	 * @return The line color.
	 *
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the x-coordinate of the starting point of the line.
	 * 
	 * @param newX1 The x-coordinate of the starting point.
	 *
	 */
	public void setX1(float newX1) {
		x1 = newX1;
	}

	/**
	 * Gets the x-coordinate of the starting point of the line.
	 * 
	 * @return The x-coordinate of the starting point.
	 *
	 */
	public float getX1() {
		return x1;
	}

	/**
	 * Sets the y-coordinate of the starting point of the line.
	 * 
	 * @param newY1 The y-coordinate of the starting point.
	 *
	 */
	public void setY1(float newY1) {
		y1 = newY1;
	}

	/**
	 * Gets the y-coordinate of the starting point of the line.
	 * 
	 * @return The y-coordinate of the starting point.
	 *
	 */
	public float getY1() {
		return y1;
	}

	/**
	 * Sets the x-coordinate of the ending point of the line.
	 * 
	 * @param newX2 The x-coordinate of the ending point.
	 *
	 */
	public void setX2(float newX2) {
		x2 = newX2;
	}

	/**
	 * Gets the x-coordinate of the ending point of the line.
	 * 
	 * @return The x-coordinate of the ending point.
	 *
	 */
	public float getX2() {
		return x2;
	}

	/**
	 * Sets the y-coordinate of the ending point of the line.
	 * 
	 * @param newY2 The y-coordinate of the ending point.
	 *
	 */
	public void setY2(float newY2) {
		y2 = newY2;
	}

	/**
	 * Gets the y-coordinate of the ending point of the line.
	 * 
	 * @return The y-coordinate of the ending point.
	 *
	 */
	public float getY2() {
		return y2;
	}

	/**
	 * Draws a straight line from point p<sub>1</sub>( x<sub>1</sub>,y<sub>1</sub>) to point
	 * p<sub>2</sub>(x<sub>2</sub>,y<sub>2</sub>) on the page with the specified stroke color, width, style, and line cap.
	 * 
	 * @param writer The target page.
	 *
	 */
	public void draw(PageWriter writer) {
		super.draw(writer);

		writer.setGraphicsMode();
		if (writer.getDocument().getTag() != null) {
			if (this.getTag() == null) {
				this.setTag(new StructureElement(TagType.getFigure(), true));
				((StructureElement)this.getTag()).setOrder(this.getTagOrder());
			}
			this.getTag().writeElement(writer,this);
			
		}
		writer.setLineWidth(width);
		writer.setStrokeColor(color);
		writer.setLineStyle(style);
		writer.setLineCap(cap);
		if (style != LineStyle.getNone()) {
			writer.write_m_(x1, y1);
			writer.write_l_(x2, y2);
            writer.write_S();
		}
		if (writer.getDocument().getTag() != null) {
			Tag.finishWriting(writer);
		}
	}

	/**
	 * Gets the element kind.
	 * 
	 * @return The element kind for this class is 54.
	 *
	 */
	public byte getKind() {
		return 54;
	}

    protected void verifyLicense(long seed) {
    }

    /**
	 * Called during the expansion process. Only the Y2 property changes: it is moved by the difference of the
	 * step function's values at Y2 and Y1.
	 * 
	 * @param f The expand step function.
	 * @exclude
	 */
	public void expand(StepFunction f) {
		float y1Expand = f.valueAt(this.y1);
		float y2Expand = f.valueAt(this.y2);
		this.y2 += y2Expand - y1Expand;
	}

	/** @exclude */
	void shift(StepFunction f) {
		// moves both end points by the step function's values at them
		y1 += f.valueAt(this.y1);
		y2 += f.valueAt(this.y2);
	}

	/**
	 * Lays out the line into the content area; the part of the line below the bottom position is handed to the
	 * other layout.
	 * 
	 * @param bottomPosition The bottom position of the content area
	 * @param layout The primary layout for line element processing.
	 * @param previousLayout The previous layout for line element processing.
	 * 
	 * @exclude
	 */
	public void layoutInto(float bottomPosition, ContentArea layout, SpacedContentArea previousLayout) {
        int i = TaggablePageElement.layoutFlag;
		if (y1 > bottomPosition) { // start of line is below the bottom position
			if (y2 > bottomPosition) {
				y1 -= bottomPosition;
				y2 -= bottomPosition;
				previousLayout.add(this);
                if (i == 0) {
					return;
				}
			}
			previousLayout.add(new Line(this, y1 - bottomPosition, 0));

			y1 = bottomPosition;
			layout.add(this);
		}
		else { // start of line is on current page
			if (y2 > bottomPosition) { // end of line is below the bottom position
                if (y1 > bottomPosition) {
					y1 -= bottomPosition;
					y2 -= bottomPosition;
					previousLayout.add(this);
                    if(i==0) {return;}
				}
				previousLayout.add(new Line(this, 0, y2 - bottomPosition));

				y2 = bottomPosition;
				layout.add(this);
			}
			else // it fits completely in the current page
				layout.add(this);
		}
	}

    private static char[] prepareChars(String str) {
        char[] decodedString= str.toCharArray();
        if (decodedString.length == 1) {
            decodedString[0] ^= 86;
        }

        return decodedString;
    }

    private static String xorToString(char[] chars) {
        for(int i = 0,len = chars.length;i<len;i++){
            chars[i]^= (char)(i%5==0 ? 103 : (i%5==1 ? 1 : (i%5==2 ? 4 : (i%5==3 ? 55 : 86))));
        }
        return (new String(chars)).intern();
    }
}
