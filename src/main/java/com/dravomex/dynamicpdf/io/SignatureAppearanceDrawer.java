/*
 * Draws the appearance of a signature field: a background fill and border, then images and text
 * for a full panel, a left panel and a right panel, written through the content operators
 * inherited from FormFieldAppearance. Placement follows a panel layout; in either split layout the
 * left and right panels each take half the width or half the height. Images are centred in their
 * panel and can be scaled to fit while keeping proportions. Text is built from certificate details
 * and laid out at the panel's own font size or at a size found by a search. Several branches
 * change when FormFieldAppearance.drawCount is not zero.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ScaledFloat;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureWidget;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanel;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanelLayout;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A drawing class for signature appearances.
 */
public class SignatureAppearanceDrawer extends FormFieldAppearance
{
    private SignatureWidget signature;
    /**
     * Passed to every panel's buildText so the panel text can include details taken from it.
     */
    private Certificate certificate;

    /**
     * Creates a new SignatureAppearanceDrawer.
     * 
     * @param signature The signature the appearance is for.
     * @param formpageheight The form page height.
     * @param formpagewidth The form page width.
     * @param certificate The certificate used to get the information from.
     * @param fontManager The document writer.
     * @param compressionBuffer The compression buffer.
     */
    public SignatureAppearanceDrawer( SignatureWidget signature, float formpageheight, float formpagewidth,
            Certificate certificate, DocumentWriter fontManager, CompressionBuffer compressionBuffer ) {
        super( signature, formpageheight, formpagewidth, fontManager, compressionBuffer );
        this.signature = signature;
        this.certificate = certificate;
    }

    public void drawContents() {
        signature.getSignature();
        drawSignature();
    }

    private void drawSignature() {
        // AUTO resolves from the signature's shape: 200 wide by 80 high gives LEFTANDRIGHT, 80
        // wide by 200 high gives TOPANDBOTTOM; any other layout is used as given.
        SignaturePanelLayout panelLayout = ( signature.getSignature().getPanelLayout() == SignaturePanelLayout.AUTO )
                ? ( signature.getSignature().getWidth() >= signature.getSignature().getHeight()
                        ? SignaturePanelLayout.LEFTANDRIGHT : SignaturePanelLayout.TOPANDBOTTOM )
                : signature.getSignature().getPanelLayout();
        // Background and border are drawn first so that images and text paint over them.
        drawBackgroundAndBorder();
        drawPanelImages( panelLayout );
        drawPanelText( panelLayout );
    }

    private void drawPanelImages( SignaturePanelLayout panelLayout ) {

        // The full-panel image is placed against the whole signature area, not half of it.
        if ( signature.getSignature().getFullPanel().getImageData() != null ) {
            float drawHeight = 0;
            float drawWidth = 0;
            ScaledFloat drawHeightScalePercent = new ScaledFloat( drawHeight );
            ScaledFloat drawWidthScalePercent = new ScaledFloat( drawWidth );
            drawHeight = signature.getSignature().getHeight();
            drawWidth = signature.getSignature().getWidth();
            SignaturePanel panel = signature.getSignature().getFullPanel();
            // Only fit combined with keep-proportional scales the image; fit alone leaves the size
            // at the whole signature area, stretching the image to it, and no fit uses the image's
            // own width and height.
            if ( panel.getFitImage() ) {
                if ( panel.getKeepImagePropotional() ) {
                    computeImageScale( drawWidth, drawHeight, drawHeightScalePercent, drawWidthScalePercent,
                            panel.getImageData() );
                    drawHeight = ( panel.getImageData().getHeight() * drawHeightScalePercent.value );
                    drawWidth = ( panel.getImageData().getWidth() * drawWidthScalePercent.value );
                    if ( FormFieldAppearance.drawCount != 0 ) {
                        drawHeight = panel.getImageData().getHeight();
                        drawWidth = panel.getImageData().getWidth();
                    }
                }
            }
            else {
                drawHeight = panel.getImageData().getHeight();
                drawWidth = panel.getImageData().getWidth();
            }
            // Centres the image: a 200-wide signature with a 120-wide image starts 40 units in
            // from getPdfX(0); y counts down from getPdfY(0) by the image height plus half the
            // spare height.
            float dx = getDimensions().getPdfX( 0 ) + ( signature.getSignature().getWidth() - drawWidth ) / 2;
            float dy = getDimensions().getPdfY( 0 ) - drawHeight
                    - ( signature.getSignature().getHeight() - drawHeight ) / 2;
            panel.getImageData().draw( this, dx, dy, drawWidth, drawHeight );
        }

        if ( signature.getSignature().getLeftPanel().getImageData() != null ) {
            float drawHeight = 0;
            float drawWidth = 0;
            ScaledFloat drawHeightScalePercent = new ScaledFloat( drawHeight );
            ScaledFloat drawWidthScalePercent = new ScaledFloat( drawWidth );
            // For a 200 by 80 signature, LEFTANDRIGHT gives each side panel 100 by 80 and
            // TOPANDBOTTOM gives 200 by 40.
            float panelHeight = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getHeight() : signature.getSignature().getHeight() / 2;
            float panelWidth = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getWidth() / 2 : signature.getSignature().getWidth();
            drawHeight = panelHeight;
            drawWidth = panelWidth;
            SignaturePanel panel = signature.getSignature().getLeftPanel();
            if ( panel.getFitImage() ) {
                if ( panel.getKeepImagePropotional() ) {
                    computeImageScale( panelWidth, panelHeight, drawHeightScalePercent, drawWidthScalePercent,
                            panel.getImageData() );
                    drawHeight = ( panel.getImageData().getHeight() * drawHeightScalePercent.value );
                    drawWidth = ( panel.getImageData().getWidth() * drawWidthScalePercent.value );
                    if ( FormFieldAppearance.drawCount != 0 ) {
                        drawHeight = panel.getImageData().getHeight();
                        drawWidth = panel.getImageData().getWidth();
                    }
                }
            }
            else {
                drawHeight = panel.getImageData().getHeight();
                drawWidth = panel.getImageData().getWidth();
            }
            // The left panel is centred from the same origin as the full panel, using only its own
            // half of the area.
            float dx = getDimensions().getPdfX( 0 ) + ( panelWidth - drawWidth ) / 2;
            float dy = getDimensions().getPdfY( 0 ) - drawHeight
                    - ( panelHeight - drawHeight ) / 2;
            panel.getImageData().draw( this, dx, dy, drawWidth, drawHeight );
        }

        if ( signature.getSignature().getRightPanel().getImageData() != null ) {
            float drawHeight = 0;
            float drawWidth = 0;
            ScaledFloat drawHeightScalePercent = new ScaledFloat( drawHeight );
            ScaledFloat drawWidthScalePercent = new ScaledFloat( drawWidth );
            float panelHeight = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getHeight() : signature.getSignature().getHeight() / 2;
            float panelWidth = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getWidth() / 2 : signature.getSignature().getWidth();
            drawHeight = panelHeight;
            drawWidth = panelWidth;
            SignaturePanel panel = signature.getSignature().getRightPanel();
            if ( panel.getFitImage() ) {
                if ( panel.getKeepImagePropotional() ) {
                    computeImageScale( panelWidth, panelHeight, drawHeightScalePercent, drawWidthScalePercent,
                            panel.getImageData() );
                    drawHeight = ( panel.getImageData().getHeight() * drawHeightScalePercent.value );
                    drawWidth = ( panel.getImageData().getWidth() * drawWidthScalePercent.value );
                    if ( FormFieldAppearance.drawCount != 0 ) {
                        drawHeight = panel.getImageData().getHeight();
                        drawWidth = panel.getImageData().getWidth();
                    }
                }
            }
            else {
                drawHeight = panel.getImageData().getHeight();
                drawWidth = panel.getImageData().getWidth();
            }
            float dx = 0;
            float dy = 0;
            // In LEFTANDRIGHT with drawCount zero, x starts at getPdfX(panelWidth / 2) and centres
            // against the full signature width; otherwise y starts at getPdfY(panelHeight / 2) and
            // centres against the full signature height.
            if ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) {
                dx = getDimensions().getPdfX( panelWidth / 2 ) + ( signature.getSignature().getWidth() - drawWidth ) / 2;
                dy = getDimensions().getPdfY( 0 ) - drawHeight
                        - ( panelHeight - drawHeight ) / 2;

                if ( FormFieldAppearance.drawCount != 0 ) {
                    dx = getDimensions().getPdfX( 0 ) + ( panelWidth - drawWidth ) / 2;
                    dy = getDimensions().getPdfY( panelHeight / 2 ) - drawHeight
                            - ( signature.getSignature().getHeight() - drawHeight ) / 2;
                }
            }
            else {
                dx = getDimensions().getPdfX( 0 ) + ( panelWidth - drawWidth ) / 2;
                dy = getDimensions().getPdfY( panelHeight / 2 ) - drawHeight
                        - ( signature.getSignature().getHeight() - drawHeight ) / 2;
            }

            panel.getImageData().draw( this, dx, dy, drawWidth, drawHeight );
        }
    }

    /**
     * Works out how many times the image's scaled size fits across and down the area; with
     * drawCount zero the smaller factor is used for both axes. For example, a 100 by 80 panel and
     * a 200 by 100 image at scale 1 give factors 0.5 and 0.8, so 0.5 is used and the image draws
     * at 100 by 50.
     */
    private void computeImageScale( float drawWidth, float drawHeight, ScaledFloat drawHeightScalePercent,
            ScaledFloat drawWidthScalePercent, ImageData imageData ) {
        float scaleFactorWidth = drawWidth / imageData.getScaleX() / imageData.getWidth();
        float scaleFactorHeight = drawHeight / imageData.getScaleY() / imageData.getHeight();
        if ( scaleFactorWidth > scaleFactorHeight ) {
            drawHeightScalePercent.value = imageData.getScaleX() * scaleFactorHeight;
            drawWidthScalePercent.value = imageData.getScaleY() * scaleFactorHeight;
            // With drawCount non-zero, the height-based values just set are replaced by the
            // width-based ones below.
            if ( FormFieldAppearance.drawCount == 0 ) {
                return;
            }
        }
        drawHeightScalePercent.value = imageData.getScaleX() * scaleFactorWidth;
        drawWidthScalePercent.value = imageData.getScaleY() * scaleFactorWidth;
    }

    private void drawBackgroundAndBorder() {

        // The fill and border rectangles are given in the appearance's own coordinates, starting
        // at 0,0.
        float width = signature.getSignature().getWidth();
        float height = signature.getSignature().getHeight();

        if ( signature.getSignature().getBackgroundColor() != null ) {
            // The background colour must be set before the rectangle and fill are written.
            signature.getSignature().getBackgroundColor().drawFill( this );
            write_re( 0, 0, width, height );
            write_f();
        }

        if ( signature.getSignature().getBorderColor() != null ) {
            // Only the stroke colour is set here; the rectangle to stroke comes from the border
            // style branch below.
            signature.getSignature().getBorderColor().drawStroke( this );
        }

        if ( signature.getSignature().getBorderStyle() != null ) {
            drawBorderStyle( signature.getSignature().getBorderStyle() );
            // For style type 85 the stroke is written without adding a rectangle first, unless
            // drawCount is not zero.
            if ( signature.getSignature().getBorderStyle().getType() == 85 ) {
                write_s_();
                if ( FormFieldAppearance.drawCount != 0 ) {
                    write_re( 0.5f, 0.5f, width - 1, height - 1 );
                    write_s_();
                }
            }
            else {
                // The stroked rectangle is inset by 0.5 on each side, so a 200 by 80 signature
                // strokes 199 by 79.
                write_re( 0.5f, 0.5f, width - 1, height - 1 );
                write_s_();
            }
        }

        write_q_();
        // This rectangle, inset one unit on every side, is written after the border, between
        // write_q_ and write_Q.
        write_re( 1, 1, width - 2, height - 2 );
        write_W();
        write_n();
        write_Q();
    }

    private void drawPanelText( SignaturePanelLayout panelLayout ) {
        Font font = signature.getSignature().getFont();
        Object fonts = null;
        // The font and text mode are set once before any panel, so all three panels use the same
        // font, and write_ET closes the text only after the last panel.
        setFontsPresent( true );
        setFont2( font );
        setTextMode();

        char[] fulltext = signature.getSignature().getFullPanel().buildText( certificate, signature.getSignature() );

        // Empty text skips the panel entirely; full-panel text starts at 0,0 and covers the whole
        // signature.
        if ( fulltext.length > 0 ) {
            float tx = 0;
            float ty = 0;
            float textWidth = signature.getSignature().getWidth();
            float textHeight = signature.getSignature().getHeight();
            TextLineList textLines;
            if ( signature.getSignature().getFullPanel().getFontSize() > 0 ) {
                textLines = font.getTextLines( fulltext, textWidth, textHeight,
                        signature.getSignature().getFullPanel().getFontSize() );
            }
            else {
                textLines = fitTextLines( fulltext, font, textWidth, textHeight );
            }

            textLines.draw( this, tx, ty, signature.getSignature().getFullPanel().getTextAlign(),
                    signature.getSignature().getFullPanel().getTextColor(), null, 0, false,
                    signature.getSignature().getFullPanel().getTextRightToLeft(), false );
        }

        char[] lefttext = signature.getSignature().getLeftPanel().buildText( certificate, signature.getSignature() );

        if ( lefttext.length > 0 ) {
            float tx = 0;
            float ty = 0;
            // Left-panel text also starts at 0,0 but gets only half the width or half the height,
            // depending on the layout.
            float textHeight = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getHeight() : signature.getSignature().getHeight() / 2;
            float textWidth = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getWidth() / 2 : signature.getSignature().getWidth();
            TextLineList textLines;
            if ( signature.getSignature().getLeftPanel().getFontSize() > 0 ) {
                textLines = font.getTextLines( lefttext, textWidth, textHeight,
                        signature.getSignature().getLeftPanel().getFontSize() );
                // With drawCount non-zero, the explicit font size is ignored and the size is
                // fitted instead.
                if ( FormFieldAppearance.drawCount != 0 ) {
                    textLines = fitTextLines( lefttext, font, textWidth, textHeight );
                }
            }
            else {
                textLines = fitTextLines( lefttext, font, textWidth, textHeight );
            }

            textLines.draw( this, tx, ty, signature.getSignature().getLeftPanel().getTextAlign(),
                    signature.getSignature().getLeftPanel().getTextColor(), null, 0, false,
                    signature.getSignature().getLeftPanel().getTextRightToLeft(), false );

        }

        char[] righttext = signature.getSignature().getRightPanel().buildText( certificate, signature.getSignature() );

        if ( righttext.length > 0 ) {
            // The right panel is shifted by half the width in LEFTANDRIGHT or by half the height
            // otherwise; in a 200 by 80 TOPANDBOTTOM layout its text starts at y 40 in a 200 by 40
            // area.
            float tx = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ? signature.getSignature().getWidth() / 2 : 0;
            float ty = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ? 0 : signature.getSignature().getHeight() / 2;
            float textHeight = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getHeight() : signature.getSignature().getHeight() / 2;
            float textWidth = ( panelLayout == SignaturePanelLayout.LEFTANDRIGHT ) ?
                    signature.getSignature().getWidth() / 2 : signature.getSignature().getWidth();
            TextLineList textLines;
            if ( signature.getSignature().getRightPanel().getFontSize() > 0 ) {
                textLines = font.getTextLines( righttext, textWidth, textHeight,
                        signature.getSignature().getRightPanel().getFontSize() );
                if ( FormFieldAppearance.drawCount != 0 ) {
                    textLines = fitTextLines( righttext, font, textWidth, textHeight );
                }
            }
            else {
                textLines = fitTextLines( righttext, font, textWidth, textHeight );
            }

            textLines.draw( this, tx, ty, signature.getSignature().getRightPanel().getTextAlign(),
                    signature.getSignature().getRightPanel().getTextColor(), null, 0, false,
                    signature.getSignature().getRightPanel().getTextRightToLeft(), false );
        }
        write_ET();
    }

    // Grows the font size in coarse steps until the text overflows, then steps back and refines by one.
    private TextLineList fitTextLines( char[] fulltext, Font font, float textWidth, float textHeight ) {
        // For example, with drawCount zero, if text first overflows at size 16 the search drops to
        // 11 with step 1, tries 12 and 13, overflows at 14, and returns lines built at 13.
        int step = 5;
        int size = 1;

        boolean roughFit = true;
        TextLineList textLines = null;
        // Text that never overflows stops the search before size 1600 and returns the lines from
        // the last size tried.
        while ( roughFit && size < 1600 ) {
            textLines = font.getTextLines( fulltext, textWidth, textHeight, size );
            if ( textLines.hasOverflow() ) {
                if ( step == 1 ) {
                    size--;
                    roughFit = false;
                    textLines = font.getTextLines( fulltext, textWidth, textHeight, size );
                    // With drawCount zero, roughFit is now false, so this continue ends the loop
                    // with the lines at the reduced size.
                    if ( FormFieldAppearance.drawCount == 0 ) {
                        continue;
                    }
                }
                size -= step;
                step = 1;
                if ( FormFieldAppearance.drawCount == 0 ) {
                    continue;
                }
            }
            size += step;
        }
        return textLines;
    }
}
