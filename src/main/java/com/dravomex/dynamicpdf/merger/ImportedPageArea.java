/*
 * Page element that draws a source page's content at a chosen position on another page, with
 * separate X and Y scales, a rotation angle in degrees and an extra offset. draw resets text and
 * line state to defaults inside q/Q, so settings inherited from the page cannot change the
 * imported content. It then writes the placement matrices from writeTransform and paints the
 * shared ImportedPageContents form XObject with Do. getWidth and getHeight are the scales times
 * the clipped content box. setWidth, setHeight, setBounds and setSize work the other way and turn
 * sizes into scales.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.IArea;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;

import java.text.DecimalFormat;

public class ImportedPageArea extends PageElement implements ICoordinate, IArea
{
    private float x;
    private float y;
    /**
     * Zero here only until a constructor runs; every constructor sets both scales from its scale
     * argument (1 when omitted).
     */
    private float scaleX = 0;
    private float scaleY = 0;
    private float angle = 0;
    private ImportedPageContents contents;
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Pattern used to round the scales computed by setWidth and setHeight.
     */
    private static String decimalFormatPattern = ImportedPageArea.decodeXor(ImportedPageArea.toXorChars(""));

    public ImportedPageArea(String fileName, int sourcePageNumber, float x, float y) 
    {
        this(new ImportedPageContents(new PdfDocument(fileName).getPage(sourcePageNumber)), x, y, 1);
    }

    public ImportedPageArea(String fileName, int sourcePageNumber, float x, float y, float scale) 
    {
        this(new ImportedPageContents(new PdfDocument(fileName).getPage(sourcePageNumber)), x, y, scale);
    }
    
    public ImportedPageArea(PdfPage sourcePage, float x, float y) 
    {
        this(new ImportedPageContents(sourcePage), x, y, 1);
    }

    public ImportedPageArea(PdfPage sourcePage, float x, float y, float scale) 
    {
        this(new ImportedPageContents(sourcePage), x, y, scale);
    }

    public ImportedPageArea(ImportedPageContents contents, float x, float y) 
    {
        this(contents, x, y, 1);
    }

    public ImportedPageArea(ImportedPageContents contents, float x, float y, float scale)                    
	{
        this.x = x;
        this.y = y;
        this.contents = contents;
        this.scaleX = this.scaleY = scale;
        // Starts at the source page's level; draw later sets a fixed level instead.
        super.setRequiredLicenseLevel(contents.getSourcePage().resolveVersion());
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float angle)
    {
        this.angle = angle;
    }

    public float getScaleX()
    {
        return scaleX;
    }

    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public float getScaleY()
    {
        return scaleY;
    }

    public void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

    public float getWidth()
    {
        return scaleX * this.contents.getWidth();
    }
    
    public void setWidth(float width)
    {
        DecimalFormat format = new DecimalFormat(ImportedPageArea.decimalFormatPattern);
        // The scale is width over clipped content width plus 0.01, formatted with the pattern and
        // parsed back. Example: 306 over 612 gives 0.51 before formatting.
        scaleX = Float.parseFloat(format.format(width/this.contents.getWidth() + 0.01f));
    }

    public float getHeight()
    {
        return this.scaleY * this.contents.getHeight();
    }

    public float getOffsetX()
    {
        return this.offsetX;
    }

    public void setOffsetX(float offsetX)
    {
        this.offsetX = offsetX;
    }

    public float getOffsetY()
    {
        return this.offsetY;
    }

    public void setOffsetY(float offsetY)
    {
        this.offsetY = offsetY;
    }

    public void setHeight(float height)
    {
        DecimalFormat format = new DecimalFormat(ImportedPageArea.decimalFormatPattern);
        scaleY = Float.parseFloat(format.format(height/this.contents.getHeight() + 0.01f));
    }

    public ImportedPageContents getContents()
    {
        return this.contents;
    }

    public void draw(PageWriter writer)
    {        
        // This is set on each draw, replacing the level the constructor took from the source.
        super.setRequiredLicenseLevel(13);
        writer.write_q_(true);
        writer.setCharacterSpacing(0);
        writer.setWordSpacing(0);
        writer.setHorizontalScaling(100);
        writer.setLeading(0);
        writer.setTextRenderingMode(TextRenderingMode.FILL);
        writer.setTextRise(0);
        writer.setLineWidth(1);
        writer.setLineCap(LineCap.BUTT);
        writer.setLineJoin(LineJoin.MITER);
        writer.setMiterLimit(10);
        writer.setLineStyle(LineStyle.getSolid());
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setFillColor(Grayscale.getBlack());            

        this.writeTransform(writer);
        writer.write_Do(this.contents);
        writer.write_Q(true);
    }

    /**
     * Later cm operators apply to the content first, so content is scaled, then rotated, then
     * translated. The translation maps the content box's left and bottom onto x+offsetX and
     * y+offsetY in PDF coordinates, scaled along with the box. Unrotated pages skip the rotation,
     * and skip the scale when both scales are 1.
     */
    private void writeTransform(PageWriter writer)
    {
        int controlFlag = PdfDocument.controlFlag;

        if (angle == 0)
        {
            writer.write_cm((writer.getDimensions().getEdge().getLeft() - this.contents.getBoxLeft())*scaleX + writer.getDimensions().getPdfX(this.x + this.offsetX), 
                (writer.getDimensions().getEdge().getTop() - this.contents.getBoxBottom())*scaleY + writer.getDimensions().getPdfY(this.y + this.offsetY));

            if (scaleX == 1 && scaleY == 1)
            {
                return;
            }

            writer.write_cm(scaleX, 0f, 0f, scaleY);                    
            if (controlFlag == 0)
            {
                return;
            }
        }

        // The angle is negated before conversion. Example: 90 degrees gives cos 0 and sin -1, so
        // the rotation matrix is (0, -1, 1, 0).
        double radianAngle = -this.angle * (Math.PI/180);
        float cos = (float)Math.cos(radianAngle);
        float sin = (float)Math.sin(radianAngle);
        float I = -sin;
        float J = cos;        

        // The box-origin shift is rotated with the same cos and sin as the content so the rotated
        // box still lands at the requested point.
        writer.write_cm(((writer.getDimensions().getEdge().getLeft() - this.contents.getBoxLeft())*scaleX*cos) + ((this.contents.getBoxBottom() - writer.getDimensions().getEdge().getTop())*scaleY*sin) + writer.getDimensions().getPdfX(this.x + this.offsetX),
            (((this.contents.getBoxLeft() - writer.getDimensions().getEdge().getLeft())*scaleX*I) - (this.contents.getBoxBottom() - writer.getDimensions().getEdge().getTop())*scaleY*J) + writer.getDimensions().getPdfY(this.y + this.offsetY));
        
        writer.write_cm(cos, sin, I, J);            
        if (scaleX != 1 || scaleY != 1)
        {
            writer.write_cm(scaleX, 0f, 0f, scaleY);                
        }        
    }

    /**
     * Fits uniformly inside width by height, using the smaller ratio and the full box rather than
     * the clipped one. Example: 612x792 into 306x300 gives 0.5 and about 0.379, so both scales
     * become about 0.379.
     */
    public void setBounds(float width, float height)       
    {
        int controlFlag = PdfDocument.controlFlag;
        float scaledWidth = width/this.contents.getDimensions().getWidth();
        float scaledHeight = height/this.contents.getDimensions().getHeight();

        if (scaledWidth > scaledHeight)
        {
            scaleX = scaleY = scaledHeight;
            if (controlFlag == 0)
            {
                return;
            }
        }

        scaleX = scaleY = scaledWidth;
    }

    public void setSize(float width, float height)
    {
        // Unlike setBounds, each axis is scaled on its own, so the aspect ratio can change.
        scaleX = width/this.contents.getDimensions().getWidth();
        scaleY = height/this.contents.getDimensions().getHeight();
    }

    // First step of unmasking an embedded string.
    private static char[] toXorChars(String source)
    {
        char[] chars = source.toCharArray();
        int count = chars.length;
        // Only a one-character input is changed here; any other length passes through unchanged.
        if (count == 1)
        {
            chars[0] ^= (char)39;
        }

        return chars;
    }

    // Unmasks the characters with a repeating five-value XOR key.
    private static String decodeXor(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; ++i)
        {
            int mask = 39;
            switch (i % 5)
            {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 99;
                    break;
            }

            chars[i] = (char)(chars[i] ^ mask);
        }

        // The decoded pattern is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
