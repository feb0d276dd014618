package com.dravomex.dynamicpdf.pageelements;

/**
 * A class that provides information about the padding of a cell.
 */
public class CellPadding
{
   private float top;
   private float bottom;
   private float left;
   private float right;
   private float value;
   private TableLayout context;
   
   CellPadding(TableLayout context)
   {
      this.context = context;
      this.right = Float.MIN_VALUE;
      this.left = Float.MIN_VALUE;
      this.bottom = Float.MIN_VALUE;
      this.top = Float.MIN_VALUE;
      this.value = Float.MIN_VALUE;
   }
   
   CellPadding(CellPadding cp, CellPadding defaultCP)
   {
      boolean keepDefault = true;
      if(TaggablePageElement.layoutFlag != 0)
      {
         keepDefault = false;
      }
      else
      {
         ;
      }
      if(cp.getValue() == Float.MIN_VALUE)
      {
         this.value = defaultCP.getValue();
         if(keepDefault == false)
         {
            this.value = cp.getValue();
         }
         else
         {
            ;
         }
      }
      else
      {
         this.value = cp.getValue();
      }
      
      if(cp.getTop() == Float.MIN_VALUE)
      {
         this.top = defaultCP.getTop();
         if(keepDefault == false)
         {
            this.top = cp.getTop();
         }
         else
         {
            ;
         }
      }
      else
      {
         this.top = cp.getTop();
      }
      
      if(cp.getBottom() == Float.MIN_VALUE)
      {
         this.bottom = defaultCP.getBottom();
         if(keepDefault == false)
         {
            this.bottom = cp.getBottom();
         }
         else
         {
            ;
         }
      }
      else
      {
         this.bottom = cp.getBottom();
      }
      
      if(cp.getLeft() == Float.MIN_VALUE)
      {
         this.left = defaultCP.getLeft();
         if(keepDefault == false)
         {
            this.left = cp.getLeft();
         }
         else
         {
            ;
         }
      }
      else
      {
         this.left = cp.getLeft();
      }
      
      if(cp.getRight() == Float.MIN_VALUE)
      {
         this.right = defaultCP.getRight();
         if(keepDefault == false)
         {
            this.right = cp.getRight();
         }
         else
         {
            ;
         }
      }
      else
      {
         this.right = cp.getRight();
      }
   }
   
   /**
    * Instantiates a new CellPadding
    * @param value The padding value to use for all sides of the cell 
    * (padding is in points, 1 inch = 72 points)
    */
   public CellPadding(float value)
   {
      this.value = value;
      this.right = Float.MIN_VALUE;
      this.left = Float.MIN_VALUE;
      this.bottom = Float.MIN_VALUE;
      this.top = Float.MIN_VALUE;
   }
   
   void setContext(TableLayout context)
   {
      this.context = context;
   }
   
   /**
    * Gets the padding for all four sides of the cell.  Changing the value of the padding 
    * will reset any side specific padding (top, bottom, left, right).  To change all
    * four sides at the same time please use the setValue method.
    */
   public float getValue()
   {
      return this.value;
   }
   
   public void setValue(float value)
   {
      this.value = value;
      this.right = Float.MIN_VALUE;
      this.left = Float.MIN_VALUE;
      this.bottom = Float.MIN_VALUE;
      this.top = Float.MIN_VALUE;
   }
   
   /**
    * Gets the top padding to be used by the the Cell.  If the top 
    * has a default value of Float.MIN_VALUE the value will be used. 
    */
   public float getTop()
   {
      if(this.top == Float.MIN_VALUE)
      {
         return this.value;
      }
      else
      {
         ;
      }
      return this.top;
   }
   
   public void setTop(float value)
   {
      this.top = value;
   }
   
   /**
    * Gets the bottom padding to be used by the the Cell.  If the bottom 
    * has a default value of Float.MIN_VALUE the value will be used. 
    */
   public float getBottom()
   {
      if(this.bottom == Float.MIN_VALUE)
      {
         return this.value;
      }
      else
      {
         ;
      }
      return this.bottom;
   }
   
   public void setBottom(float value)
   {
      this.bottom = value;
   }
   
   /**
    * Gets the left padding to be used by the the Cell.  If the left 
    * has a default value of Float.MIN_VALUE the value will be used. 
    */
   public float getLeft()
   {
      if(this.left == Float.MIN_VALUE)
      {
         return this.value;
      }
      else
      {
         ;
      }
      return this.left;
   }
   
   public void setLeft(float value)
   {
      this.left = value;
   }
   
   /**
    * Gets the right padding to be used by the the Cell.  If the right 
    * has a default value of Float.MIN_VALUE the value will be used. 
    */
   public float getRight()
   {
      if(this.right == Float.MIN_VALUE)
      {
         return this.value;
      }
      else
      {
         ;
      }
      return this.right;
   }
   
   public void setRight(float value)
   {
      this.right = value;
   }
   
   /**
    * Gets a value indicating whether the cell padding has the same padding on 
    * all four sides.
    * @return boolean True if all of the four sides have the same padding, false if not.
    */
   public boolean isUniform()
   {
      boolean value = false;
      if(this.getTop() == this.getBottom())
      {
         if(this.getBottom() == this.getLeft())
         {
            if(this.getLeft() == this.getRight())
            {
               value = true;
            }
            else
            {
               value = false;
            }
         }
         else
         {
            value = false;
         }
      }
      else
      {
         value = false;
      }
      return value;
   }
   
   // An unset value becomes a padding of 2 when setDefault is true.
   CellPadding copyWithDefault(boolean setDefault)
   {
      boolean keepDefault = true;
      if(TaggablePageElement.layoutFlag != 0)
      {
         keepDefault = false;
      }
      else
      {
         ;
      }
      com.dravomex.dynamicpdf.pageelements.CellPadding cp = new com.dravomex.dynamicpdf.pageelements.CellPadding(this.context);
      if(this.value == Float.MIN_VALUE && setDefault == true)
      {
         cp.value = 2.0f;
         if(keepDefault == false)
         {
            cp.value = this.value;
         }
         else
         {
            ;
         }
      }
      else
      {
         cp.value = this.value;
      }
      
      cp.top = this.top;
      cp.bottom = this.bottom;
      cp.left = this.left;
      cp.right = this.right;
      return cp;
   }
   
   void mergeDefaults(CellPadding defaultPadding)
   {
      if(this.value == Float.MIN_VALUE)
      {
         this.value = defaultPadding.value;
      }
      else
      {
         ;
      }
      if(this.top == Float.MIN_VALUE)
      {
         this.top = defaultPadding.top;
      }
      else
      {
         ;
      }
      if(this.bottom == Float.MIN_VALUE)
      {
         this.bottom = defaultPadding.bottom;
      }
      else
      {
         ;
      }
      if(this.left == Float.MIN_VALUE)
      {
         this.left = defaultPadding.left;
      }
      else
      {
         ;
      }
      if(this.right == Float.MIN_VALUE)
      {
         this.right = defaultPadding.right;
      }
      else
      {
         ;
      }
   }
   
   public float getRightOrZero()
   {
      if(this.getRight() == Float.MIN_VALUE)
      {
         return 0;
      }
      else
      {
         ;
      }
      return this.getRight();
   }
   
   public float getLeftOrZero()
   {
      if(this.getLeft() == Float.MIN_VALUE)
      {
         return 0;
      }
      else
      {
         ;
      }
      return this.getLeft();
   }
   
   public float getTopOrZero()
   {
      if(this.getTop() == Float.MIN_VALUE)
      {
         return 0;
      }
      else
      {
         ;
      }
      return this.getTop();
   }
   
   public float getBottomOrZero()
   {
      if(this.getBottom() == Float.MIN_VALUE)
      {
         return 0;
      }
      else
      {
         ;
      }
      return this.getBottom();
   }
   
}
