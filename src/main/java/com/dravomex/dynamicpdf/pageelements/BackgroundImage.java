package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.ArtifactType;
import com.dravomex.dynamicpdf.BoundingBox;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.FileNotFoundException;

/**
 * Represents an image placed on the background of a page.
 * 
 */
public class BackgroundImage extends TaggablePageElement
{
    private ImageData image;
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;
    private boolean useMargins = false;

    /**
     * Initializes a new instance of the BackgroundImage class
     * with the specified filename.
     * 
     * @param fileName The name of the file from which the image is drawn.
     * @throws FileNotFoundException If the file was not found.
     */
    public BackgroundImage(String fileName) throws FileNotFoundException
    {
        this(ImageData.getImage(fileName));
    }

    /**
     * Initializes a new instance of the BackgroundImage class
     * with the specified byte array.
     * 
     * @param imageData An array of bytes representing a raw image.
     */
    public BackgroundImage(byte[] imageData)
    {
        this(ImageData.getImage(imageData));
    }

    /**
     * Initializes a new instance of the BackgroundImage class
     * with the specified image data.
     * 
     * @param imageData An ImageData object.
     */
    public BackgroundImage(ImageData imageData)
    {
        super();
        image = imageData;
    }

    /**
     * Draws the background image on the specified PageWriter.
     * 
     * @param pw A PageWriter.
     */
    public void draw(PageWriter pw)
    {
        super.draw(pw);
        if (pw.getDocument().getTag() != null)
        {
            if (getTag() == null)
            {
                Artifact artifact = new Artifact();
                artifact.setType(ArtifactType.BACKGROUND);
                Dimensions edge = pw.getDimensions().getEdge();
                artifact.setBoundingBox(new BoundingBox(edge.getLeft(), edge.getBottom(), edge.getRight(), edge.getTop()));
                setTag(artifact);
            }
            getTag().writeElement(pw, this);
        }
        if (useMargins)
        {
            float width = pw.getDimensions().getBody().getWidth() - rightPadding - leftPadding;
            float height = pw.getDimensions().getBody().getHeight() - topPadding - bottomPadding;
            float left = pw.getDimensions().getPdfX(leftPadding);
            float top = pw.getDimensions().getPdfY(height) - topPadding;
            image.draw(pw, left, top, width, height);
            if (TaggablePageElement.layoutFlag != 0)
            {
                Dimensions edge = pw.getDimensions().getEdge();
                width = edge.getWidth() - rightPadding - leftPadding;
                height = edge.getHeight() - topPadding - bottomPadding;
                image.draw(pw, edge.getLeft() + leftPadding, edge.getTop() + topPadding, width, height);
            }
        }
        else
        {
            Dimensions edge = pw.getDimensions().getEdge();
            float width = edge.getWidth() - rightPadding - leftPadding;
            float height = edge.getHeight() - topPadding - bottomPadding;
            image.draw(pw, edge.getLeft() + leftPadding, edge.getTop() + topPadding, width, height);
        }
        if (pw.getDocument().getTag() != null)
            pw.endMarkedContent();
    }
    
    protected void verifyLicense(long key) {}


    /**
     * The image data.
     */
    public ImageData getImageData()
    {
        return image;
    }
    
    /**
     * The left padding.
     */
    public int getLeftPadding()
    {
        return leftPadding;
    }
    
    /**
     * The left padding.
     */
    public void setLeftPadding(int value)
    {
        leftPadding = value;
    }

    /**
     * The right padding.
     */
    public int getRightPadding()
    {
        return rightPadding;
    }
    
    /**
     * The right padding.
     */
    public void setRightPadding(int value)
    {
        rightPadding = value;
    }

    /**
     * The top padding.
     */
    public int getTopPadding()
    {
        return topPadding;
    }
    
    /**
     * The top padding.
     */
    public void setTopPadding(int value)
    {
        topPadding = value;
    }
    
    /**
     * The bottom padding.
     */
    public int getBottomPadding()
    {
        return bottomPadding;
    }
    
    /**
     * The bottom padding.
     */
    public void setBottomPadding(int value)
    {
        bottomPadding = value;
    }
    
    /**
     * If true, then the background image is drawn using the page margins.
     * By default, the background image is drawn with respect to the edge of the page.
     */
    public boolean getUseMargins()
    {
        return useMargins;
    }

    /**
     * If true, then the background image is drawn using the page margins.
     * By default, the background image is drawn with respect to the edge of the page.
     */
    public void setUseMargins(boolean value)
    {
        useMargins = value;
    }
}
