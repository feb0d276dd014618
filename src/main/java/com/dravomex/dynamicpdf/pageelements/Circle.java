package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A PageElement that represents a circle or oval shape to be written to the page.
 */
public class Circle extends TaggablePageElement
{
   private final static float BEZIER_KAPPA = 0.5522848f;
   private final static float DEFAULT_LINE_WIDTH = 1f;
   private static Color defaultFillColor = null;
   private static Color defaultBorderColor = Grayscale.getBlack();
   private static LineStyle defaultBorderStyle = LineStyle.getSolid();
   private Color fillColor;
   private Color borderColor;
   private LineStyle borderStyle;
   private float borderWidth;
   private float y;
   private float x;
   private float radiusY;
   private float radiusX;

   protected void ignoreLong(long timeStamp)
   {
   }
      
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    */
   public Circle(float x, float y, float radius)
   {
      this(x, y, radius, radius, defaultBorderColor, defaultFillColor, DEFAULT_LINE_WIDTH, defaultBorderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radiusX The x radius of the Circle.
    * @param radiusY The y radius of the Circle.
    */
   public Circle(float x, float y, float radiusX, float radiusY)
   {
      this(x, y, radiusX, radiusY, defaultBorderColor, defaultFillColor, DEFAULT_LINE_WIDTH, defaultBorderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderColor The border color of the Circle.
    */
   public Circle(float x, float y, float radius, Color borderColor)
   {
      this(x, y, radius, radius, borderColor, defaultFillColor, DEFAULT_LINE_WIDTH, defaultBorderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderWidth The border width of the Circle.
    * @param borderStyle The LineStyle of the Circle.
    */
   public Circle(float x, float y, float radius, float borderWidth, LineStyle borderStyle)
   {
      this(x, y, radius, radius, defaultBorderColor, defaultFillColor, borderWidth, borderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderColor The border color of the Circle.
    * @param borderWidth The border width of the Circle.
    * @param borderStyle The LineStyle of the Circle.
    */
   public Circle(float x, float y, float radius, Color borderColor, float borderWidth, LineStyle borderStyle)
   {
      this(x, y, radius, radius, borderColor, defaultFillColor, borderWidth, borderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderColor The border color of the Circle.
    * @param fillColor The color that will fill the interior of the Circle.
    */
   public Circle(float x, float y, float radius, Color borderColor, Color fillColor)
   {
      this(x, y, radius, radius, borderColor, fillColor, DEFAULT_LINE_WIDTH, defaultBorderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderColor The border color of the Circle.
    * @param fillColor The color that will fill the interior of the Circle.
    * @param borderWidth The border width of the Circle.
    */
   public Circle(float x, float y, float radius, Color borderColor, Color fillColor, float borderWidth)
   {
      this(x, y, radius, radius, borderColor, fillColor, borderWidth, defaultBorderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radius The x and y radius of the Circle.
    * @param borderColor The border color of the Circle.
    * @param fillColor The color that will fill the interior of the Circle.
    * @param borderWidth The border width of the Circle.
    * @param borderStyle The LineStyle of the Circle.
    */
   public Circle(float x, float y, float radius, Color borderColor, Color fillColor, float borderWidth, 
                 LineStyle borderStyle)
   {
      this(x, y, radius, radius, borderColor, fillColor, borderWidth, borderStyle);
   }
   
   /**
    * Instantiates a new circle PageElement to be added to a page.  
    * @param x The x placement of the Circle.
    * @param y The y placement of the Circle.
    * @param radiusX The x radius of the circle.
    * @param radiusY The y radius of the circle.
    * @param borderColor The border color of the Circle.
    * @param fillColor The color that will fill the interior of the Circle.
    * @param borderWidth The border width of the Circle.
    * @param borderStyle The LineStyle of the Circle.
    */
   public Circle(float x, float y, float radiusX, float radiusY, Color borderColor, Color fillColor, float borderWidth, LineStyle borderStyle)
   {
      this.x = x;
      this.y = y;
      this.radiusX = radiusX;
      this.radiusY = radiusY;
      this.fillColor = fillColor;
      this.borderColor = borderColor;
      if(borderWidth <= 0)
      {
         borderWidth = 0;
      }
      else
      {
         ;
      }
      this.borderWidth = borderWidth;
      this.borderStyle = borderStyle;
   }

   /**
    * Sets the LineStyle used by the circle.
    */
   public void setBorderStyle(LineStyle value)
   {
      this.borderStyle = value;
   }
   
   /**
    * Gets the LineStyle of the Circle.
    */
   public LineStyle getBorderStyle()
   {
      return this.borderStyle;
   }
   
   /**
    * Sets the border width of the Circle.
    */
   public void setBorderWidth(float value)
   {
      boolean assign = true;
      if(value <= 0)
      {
         this.borderWidth = 0;
         if(TaggablePageElement.layoutFlag == 0)
         {
            assign = false;
         }
         else
         {
            ;
         }
      }
      else
      {
         ;
      }
      if(assign == true)
      {
         this.borderWidth = value;
      }
      else
      {
         ;
      }
   }

   /**
    * Gets the border width of the Circle.
    */
   public float getBorderWidth()
   {
      return this.borderWidth;
   }

   /**
    * Sets the border Color of the Circle.
    */
   public void setBorderColor(Color value)
   {
      this.borderColor = value;
   }


   /**
    * Gets the border Color of the Circle.
    */
   public Color getBorderColor()
   {
      return this.borderColor;
   }

   /**
    * Sets the Color that fills the interior of the Circle.
    */
   public void setFillColor(Color value)
   {
      this.fillColor = value;
   }

   /**
    * Gets the Color that fills the interior of the circle.
    */
   public Color getFillColor()
   {
      return this.fillColor;
   }

   /**
    * Sets the x coordinate of the circle.
    */
   public void setX(float value)
   {
      this.x = value;
   }

   /**
    * Gets the x placement of the circle.
    */
   public float getX()
   {
      return this.x;
   }

   /**
    * Sets the y coordinate of the circle.
    */
   public void setY(float value)
   {
      this.y = value;
   }

   /**
    * Gets the y placement of the circle.
    */
   public float getY()
   {
      return this.y;
   }
   
   /**
    * Sets the x radius of the circle.
    */
   public void setRadiusX(float value)
   {
      this.radiusX = value;
   }

   /**
    * Gets the x radius of the circle.
    */
   public float getRadiusX()
   {
      return this.radiusX;
   }
   
   /**
    * Sets the y radius of the circle.
    */
   public void setRadiusY(float value)
   {
      this.radiusY = value;
   }

   /**
    * Gets the y radius of the circle.
    */
   public float getRadiusY()
   {
      return this.radiusY;
   }
   
   /**
    * Draws the contents of the circle to the Document.
    * @param writer Object used to write the contents of the PageElement to the document.
    */
   public void draw(PageWriter writer)
   {
      super.draw(writer);      
      
      writer.setGraphicsMode();

      if(writer.getDocument().getTag() != null)
      {
         if(this.getTag() == null)
         {
            this.setTag(new StructureElement(TagType.getFigure(), true));            
            ((StructureElement)this.getTag()).setOrder(this.getTagOrder());
         }
         else
         {
            ;
         }
         this.getTag().writeElement(writer,this);
      }
      else
      {
         ;
      }
      
      boolean drawPath = true;
      boolean hasBorder = false;
      boolean hasFill = false;
      
      // true while no combination of border and fill has been applied to the writer
      boolean pending = true;
      if(this.borderWidth > 0 && this.fillColor != null)
      {
         writer.setLineWidth(this.borderWidth);
         writer.setStrokeColor(this.borderColor);
         writer.setFillColor(this.fillColor);
         writer.setLineStyle(this.borderStyle);
         hasBorder = true;
         hasFill = true;
         if(TaggablePageElement.layoutFlag == 0)
         {
            pending = false;
         }
      }
      else
      {
         ;
      }

      if(pending)
      {
         if(this.borderWidth > 0)
         {
            writer.setLineWidth(this.borderWidth);
            writer.setStrokeColor(this.borderColor);
            writer.setLineStyle(this.borderStyle);
            hasBorder = true;
            hasFill = false;
            if(TaggablePageElement.layoutFlag == 0)
            {
               pending = false;
            }
         }
         else
         {
            ;
         }   
      }
      else
      {
         ;
      }
      if(pending == true)
      {
         if(this.fillColor != null)
         {
            writer.setFillColor(this.fillColor);
            hasFill = true;
            hasBorder = false;
            if(TaggablePageElement.layoutFlag != 0)
            {
               hasBorder = false;
               hasFill = false;
               drawPath = false;
            }
         }
         else
         {
            hasBorder = false;
            hasFill = false;
            drawPath = false;
         }
      }
      else
      {
         ;
      }
      
      if(this.borderStyle == LineStyle.getNone())
      {
         hasBorder = false;
         if(hasFill == false)
         {
            drawPath = false;
         }
      }
      else
      {
         ;
      }

      if(drawPath == true)
      {
         writer.write_m_(this.x, this.y - this.radiusY);
         writer.write_c(
            this.x + this.radiusX * Circle.BEZIER_KAPPA,
            this.y - this.radiusY,
            this.x + this.radiusX, this.y - this.radiusY * Circle.BEZIER_KAPPA,
            this.x + this.radiusX, this.y
         );
         writer.write_c(
            this.x + this.radiusX, this.y +  this.radiusY * Circle.BEZIER_KAPPA,
            this.x + this.radiusX * Circle.BEZIER_KAPPA,  this.y + this.radiusY,
            this.x, this.y + this.radiusY
         );
         writer.write_c(
            this.x - this.radiusX * Circle.BEZIER_KAPPA, this.y + this.radiusY,
            this.x - this.radiusX, this.y + this.radiusY * Circle.BEZIER_KAPPA,
            this.x - this.radiusX, this.y
         );
         writer.write_c(
            this.x - this.radiusX, this.y - this.radiusY * Circle.BEZIER_KAPPA,
            this.x - this.radiusX * Circle.BEZIER_KAPPA, this.y - this.radiusY,
            this.x, this.y - this.radiusY
         );

         
         if(hasFill == true)
         {
            if(hasBorder == true)
            {
               writer.write_b_();
            }
            else
            {
               writer.write_f();
            }
         }
         else
         {
            writer.write_s_();
         }
      }
      else
      {
         ;
      }
      if(writer.getDocument().getTag() != null)
      {
         Tag.finishWriting(writer);
      }
      else
      {
         ;
      }
   }
   
   public byte getKind()
   {
      return 56;
   }
}
