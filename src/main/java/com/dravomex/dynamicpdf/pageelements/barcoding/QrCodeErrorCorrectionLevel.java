/*
 * Holds the four QR code error correction levels L, M, Q and H as fixed instances of Enums, with
 * matching int constants for switch statements. getName returns a literal per value and falls back
 * to the decimal value, and equals and toString both work from that value.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public class QrCodeErrorCorrectionLevel extends Enums {
   public static final int VAR_L = 0;
   public static final int VAR_M = 1;
   public static final int VAR_Q = 2;
   public static final int VAR_H = 3;
   public static final QrCodeErrorCorrectionLevel L = new QrCodeErrorCorrectionLevel(0);
   public static final QrCodeErrorCorrectionLevel M = new QrCodeErrorCorrectionLevel(1);
   public static final QrCodeErrorCorrectionLevel Q = new QrCodeErrorCorrectionLevel(2);
   public static final QrCodeErrorCorrectionLevel H = new QrCodeErrorCorrectionLevel(3);

   private QrCodeErrorCorrectionLevel(int value) {
      super(value);
   }

   public String getName() {
      switch(this.getValue()) {
      case 0:
         return "";
      case 1:
         return "";
      case 2:
         return "";
      case 3:
         return "";
      default:
         return String.valueOf(this.getValue());
      }
   }

   /**
    * Equality is by value alone, and hashCode is not overridden in this class.
    */
   public boolean equals(Object other) {
      return other instanceof QrCodeErrorCorrectionLevel ? ((QrCodeErrorCorrectionLevel)other).getValue() == this.getValue() : false;
   }

   public String toString() {
      return this.getName();
   }
}
