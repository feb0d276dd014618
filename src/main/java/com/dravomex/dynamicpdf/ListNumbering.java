package com.dravomex.dynamicpdf;

/**
 Defines different formats of list numbering.*/
public class ListNumbering extends Enums{

   public static final int  VAR_NONE=0;
   
   public static final int  VAR_DISC=1;
   
   public static final int  VAR_CIRCLE=2;
   
   public static final int  VAR_SQUARE=3;
   
   public static final int  VAR_DECIMAL=4;
   
   public static final int  VAR_UPPERROMAN=5;
   
   public static final int  VAR_LOWERROMAN=6;
   
   public static final int  VAR_UPPERALPHA=7;
   
   public static final int  VAR_LOWERALPHA=8;
   
   
   
   /**
    No numbering used.
    */
   
   public static final ListNumbering  NONE=new ListNumbering(VAR_NONE);
   
   
   /**
    Discs used for numbering.
    */
   
   public static final ListNumbering  DISC=new ListNumbering(VAR_DISC);
   
   
   /**
    Circles used for numbering.
    */
   
   public static final ListNumbering  CIRCLE=new ListNumbering(VAR_CIRCLE);
   
   
   /**
    Squares used for numbering.
    */
   
   public static final ListNumbering  SQUARE=new ListNumbering(VAR_SQUARE);
   
   
   /**
    Numbers used for numbering.
    */
   
   public static final ListNumbering  DECIMAL=new ListNumbering(VAR_DECIMAL);
   
   
   /**
    Uppercase roman numerals used for numbering.
    */
   
   public static final ListNumbering  UPPERROMAN=new ListNumbering(VAR_UPPERROMAN);
   
   
   /**
    Lowercase roman numerals used for numbering.
    */
   
   public static final ListNumbering  LOWERROMAN=new ListNumbering(VAR_LOWERROMAN);
   
   
   /**
    Uppercase letters used for numbering.
    */
   
   public static final ListNumbering  UPPERALPHA=new ListNumbering(VAR_UPPERALPHA);
   
   
   /**
    Lowercase letters used for numbering.
    */
   
   public static final ListNumbering  LOWERALPHA=new ListNumbering(VAR_LOWERALPHA);
   
   
   
   private ListNumbering(int value){
     super(value);
     }
   
   /**
    Returns the name of the numbering value.
    
    @return The name of the  object.*/
   public String getName(){
     
     switch(super.getValue()){
      
       case VAR_NONE:
        return labels[3];
        
       case VAR_DISC:
        return labels[5];
        
       case VAR_CIRCLE:
        return labels[2];
        
       case VAR_SQUARE:
        return labels[1];
        
       case VAR_DECIMAL:
        return labels[6];
        
       case VAR_UPPERROMAN:
        return labels[4];
        
       case VAR_LOWERROMAN:
        return labels[7];
        
       case VAR_UPPERALPHA:
        return labels[0];
        
       case VAR_LOWERALPHA:
        return labels[8];
        
       default:
        return String.valueOf(super.getValue());
      
       }
     }
   
   public boolean equals(Object o){
     if(o instanceof ListNumbering)return((ListNumbering)o).getValue()==super.getValue();
     return false;
     }
   
   /**
    Returns the string representation of this object.
    
    @return A String that represents the value of this object.*/
   public String toString(){
     return getName();
     }
   
   private static char[] decodeChars(String s){
     char[] c=s.toCharArray();
     if (c.length==1)c[0]^=0x68;
     return c;
     }
   
   // Decodes an obfuscated label with a repeating five-value XOR key.
   private static String decodeString(char[] c){
     for(int i=0;i<c.length;++i){
       int key;
       switch(i%5){
         case 0:
          key=87;
          break;
         case 1:
          key=64;
          break;
         case 2:
          key=25;
          break;
         case 3:
          key=62;
          break;
         default:
          key=104;
          break;
         }
       c[i]^=key;
       }
     return new String(c).intern();
     }
   
   
   
   
   private static String [] labels = {
    
     decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
     decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
     decodeString(decodeChars("")), decodeString(decodeChars(""))
    
      };
   
   
   }
