/*
 * Page element that draws a source page's content through a shared ImportedPageContents form
 * XObject. The XObject is centred on the page it is drawn on, then moved by xOffset/yOffset plus
 * offsetX/offsetY. As in ImportedPageArea, draw resets text and line state inside q/Q, writes
 * placement matrices and paints the XObject with Do. Here, though, the translation centres the
 * rotated and scaled box, and the Y offsets are subtracted. The size setters turn sizes into
 * scales against the full box dimensions, ignoring the clip values.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.TextRenderingMode;
import com.dravomex.dynamicpdf.io.PageWriter;

public class ImportedPageData extends PageElement
{
    /**
     * Set from the x and y constructor arguments (0 when omitted) and added to offsetX and offsetY
     * in the transform.
     */
    private float xOffset;
    private float yOffset;
    private float scaleX;
    private float scaleY;
    private float angle = 0f;
    private ImportedPageContents contents;
    private float offsetX = 0f;
    private float offsetY = 0f;

    public ImportedPageData(String fileName, int sourcePageNumber) 
    {
        this(new ImportedPageContents(new PdfDocument(fileName).getPage(sourcePageNumber)), 0f, 0f, 1f);
    }

    public ImportedPageData(String fileName, int sourcePageNumber, float x, float y)
    {
        this(new ImportedPageContents(new PdfDocument(fileName).getPage(sourcePageNumber)), x, y, 1f);
    }

    public ImportedPageData(String fileName, int sourcePageNumber, float x, float y, float scale)
    {
        this(new ImportedPageContents(new PdfDocument(fileName).getPage(sourcePageNumber)), x, y, scale);
    }
   
    public ImportedPageData(PdfPage sourcePage)
    {
        this(new ImportedPageContents(sourcePage), 0f, 0f, 1f);
    }

    public ImportedPageData(PdfPage sourcePage, float x, float y) 
    {
        this(new ImportedPageContents(sourcePage), x, y, 1f);
    }

    public ImportedPageData(PdfPage sourcePage, float x, float y, float scale)
    {
        this(new ImportedPageContents(sourcePage), x, y, scale);
    }

    public ImportedPageData(ImportedPageContents contents) 
    {
        this(contents, 0f, 0f, 1f);
    }

    public ImportedPageData(ImportedPageContents contents, float x, float y)
    {
        this(contents, x, y, 1f);
    }

    public ImportedPageData(ImportedPageContents contents, float x, float y, float scale)
    {
        this.xOffset = x;
        this.yOffset = y;
        this.scaleX = this.scaleY = scale;
        this.contents = contents;
        // Starts at the source page's level; draw then sets a fixed level on every call.
        super.setRequiredLicenseLevel(contents.getSourcePage().resolveVersion());
    }

    public void draw(PageWriter writer)
    {
        super.setRequiredLicenseLevel(13);
        writer.write_q_(true);
        writer.setCharacterSpacing(0f);
        writer.setWordSpacing(0f);
        writer.setHorizontalScaling(100f);
        writer.setLeading(0f);
        writer.setTextRenderingMode(TextRenderingMode.FILL);
        writer.setTextRise(0f);
        writer.setLineWidth(1f);
        writer.setLineCap(LineCap.BUTT);
        writer.setLineJoin(LineJoin.MITER);
        writer.setMiterLimit(10f);
        writer.setLineStyle(LineStyle.getSolid());
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setFillColor(Grayscale.getBlack());
        
        this.writeTransform(writer);
        writer.write_Do(this.contents);
        writer.write_Q(true);	
    }

    /**
     * The translation is half of the space left after the rotated, scaled box, plus the edge
     * position, minus the box origin under the same rotation and scale. Then the offsets are added
     * for X and subtracted for Y. Example: page width 612, content 612 wide at scale 0.5, angle 0,
     * zero edges and offsets: X is (612 - 306) / 2 = 153.
     */
    private void writeTransform(PageWriter writer)
    {
        float cos = 0f;
        float sin = 0f;
        float negativeSin = 0f;

        double radianAngle = -this.angle * (Math.PI/180);
        cos = (float)Math.cos(radianAngle);
        sin = (float)Math.sin(radianAngle);
        negativeSin = -sin;            

        // Horizontal centring uses the page dimensions' width, while vertical centring uses the
        // edge's height.
        writer.write_cm(((writer.getDimensions().getWidth() - this.contents.getDimensions().getWidth()*scaleX*cos + this.contents.getDimensions().getHeight()*scaleY*sin)/2f) + writer.getDimensions().getEdge().getLeft() - (this.contents.getDimensions().getLeft()*cos*scaleX + this.contents.getDimensions().getTop()*negativeSin*scaleY) + (this.xOffset + this.offsetX),
            (((writer.getDimensions().getEdge().getHeight() - this.contents.getDimensions().getHeight()*cos*scaleY + this.contents.getDimensions().getWidth()*negativeSin*scaleX)/2f) + writer.getDimensions().getEdge().getTop()) - (this.contents.getDimensions().getTop()*cos*scaleY + this.contents.getDimensions().getLeft()*sin*scaleX) - (this.yOffset + this.offsetY));
        
        // Skipped only when cos is exactly 1 and sin exactly 0, as at angle 0.
        if (cos != 1 || sin != 0)
        {
            writer.write_cm(cos, sin, negativeSin, cos);                    
        }

        // Applied after the rotation, so content is scaled before it is rotated.
        if (scaleX != 1 || scaleY != 1)
        {
            writer.write_cm(scaleX, 0f, 0f, scaleY);
        }
    }

    public void setXOffset(float xOffset)
    {
        this.xOffset = xOffset;
    }

    public float getXOffset()
    {
        return this.xOffset;
    }

    public void setYOffset(float yOffset)
    {
        this.yOffset = yOffset;
    }

    public float getYOffset()
    {
        return this.yOffset;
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

    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public float getScaleX()
    {
        return this.scaleX;
    }

    public void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

    public float getScaleY()
    {
        return this.scaleY;
    }

    public void setWidth(float width)
    {
        // No rounding here, unlike ImportedPageArea. Example: 306 over a 612-wide box gives scale
        // 0.5.
        this.scaleX = width/this.contents.getDimensions().getWidth();
    }

    public float getWidth()
    {
        return this.scaleX * this.contents.getDimensions().getWidth();
    }

    public void setHeight(float height)
    {
        // Divides by the full box height, so clip values do not affect the result.
        this.scaleY = height/this.contents.getDimensions().getHeight();
    }

    public float getHeight()
    {
        return this.scaleY * this.contents.getDimensions().getHeight();
    }

    public void setAngle(float angle)    
    {
        this.angle = angle;
    }

    public float getAngle()
    {
        return this.angle;
    }

    public ImportedPageContents getContents()
    {
        return this.contents;
    }
}
