/*
 * Holds a document's viewer-preference settings, which start at defaults, and writes them through
 * DocumentWriter as one dictionary entry. Every setter and loadPreferences set the modified flag,
 * and draw writes nothing until it is true. Once it is true, draw writes only the settings that
 * differ from their defaults, then the entries of any loaded source dictionary. loadPreferences
 * walks an existing dictionary and matches each entry by the hash of its key. It copies recognised
 * values into the fields and hides those entries. The three parse helpers map name hashes to enum
 * constants, and writePageBoundary maps enum values back to name bytes for output.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ObjectContext;
import com.dravomex.dynamicpdf.merger.ObjectEntry;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfBooleanObject;
import com.dravomex.dynamicpdf.merger.PdfDictionaryObject;
import com.dravomex.dynamicpdf.merger.PdfNameObject;
import com.dravomex.dynamicpdf.merger.NumberObject;

/**
 * This class allows viewing preferences to be specified for a Document.
 * 
 */
public class ViewerPreferences
{
   /**
    * Dictionary given to loadPreferences, or null until then; draw appends its entries after the
    * ones it writes from the fields.
    */
   private PdfDictionaryObject sourceDictionary = null;
   /**
    * Set by every setter and by loadPreferences; while it is false, draw emits nothing, so an
    * untouched instance adds no entry at all.
    */
   private boolean modified = false;

   /**
    * Each field starts at the value draw treats as default and skips: false for the flags, CROPBOX
    * for the four boundaries, SHOW_NONE, Duplex.NONE, VIEWERDEFAULT, one copy and a null page
    * range.
    */
   private boolean hideToolbar = false;
   private boolean hideMenubar = false;
   private boolean hideWindowUI = false;
   private boolean fitWindow = false;
   private boolean centerWindow = false;
   private boolean displayDocTitle = false;
   private NonFullScreenPageMode nonFullScreenPageMode = NonFullScreenPageMode.SHOW_NONE;
   private boolean rightToLeft = false;
   private PageBoundary viewArea = PageBoundary.CROPBOX;
   private PageBoundary viewClip = PageBoundary.CROPBOX;
   private PageBoundary printArea = PageBoundary.CROPBOX;
   private PageBoundary printClip = PageBoundary.CROPBOX;
   private boolean noPrintScaling = false;
   private Duplex duplex = Duplex.NONE;
   private PickTrayByPdfSize pickTrayByPdfSize = PickTrayByPdfSize.VIEWERDEFAULT;
   /**
    * Written only when it is not 1; any other value, including 0 or a negative count, is written
    * as given.
    */
   private int numberOfCopies = 1;
   /**
    * Flat list of page numbers written in order as one array; null means no range entry is
    * written.
    */
   private int[] printPageRange = null;

   /**
    * Name bytes that draw writes for keys and values; each is a static array shared by all
    * instances.
    */
   private static byte[] viewerPreferencesKey = {};
   private static byte[] hideToolbarKey = {};
   private static byte[] hideMenubarKey = {};
   private static byte[] hideWindowUIKey = {};
   private static byte[] fitWindowKey = {};
   private static byte[] centerWindowKey = {};
   private static byte[] displayDocTitleKey = {};
   private static byte[] nonFullScreenPageModeKey = {};

   private static byte[] nonFullScreenValueOne = {};
   private static byte[] nonFullScreenValueTwo = {};
   private static byte[] nonFullScreenValueThree = {};

   private static byte[] rightToLeftKey = {};
   private static byte[] rightToLeftValue = {};
   private static byte[] viewAreaKey = {};
   private static byte[] viewClipKey = {};
   private static byte[] printAreaKey = {};
   private static byte[] printClipKey = {};
   private static byte[] noPrintScalingKey = {};

   private static byte[] boundaryNameZero = {};
   private static byte[] boundaryNameTwo = {};
   private static byte[] boundaryNameThree = {};
   private static byte[] boundaryNameFour = {};
   private static byte[] noPrintScalingValue = {};
   private static byte[] duplexKey = {};
   private static byte[] duplexValueTwo = {};
   private static byte[] duplexValueThree = {};
   private static byte[] duplexValueFour = {};
   private static byte[] pickTrayKey = {};
   private static byte[] printPageRangeKey = {};
   private static byte[] numberOfCopiesKey = {};

   /**
    * Constructor for ViewerPreference.
    */
   ViewerPreferences()
   {
   }

   /**
    * Draws viewer preferences.
    * 
    * @param documentWriter
    *       DocumentWriter.
    */
   public void draw(DocumentWriter documentWriter)
   {
      if (modified)
      {
         // draw writes a key followed by a dictionary value, so the caller must already be inside
         // an open dictionary.
         documentWriter.writeName(viewerPreferencesKey);
         // The dictionary opened here is closed at the end; every entry written in between is a
         // name key followed by its value.
         documentWriter.writeDictionaryOpen();

         // Boolean flags are written only when true, so a false flag produces no entry instead of
         // an explicit false.
         if (hideToolbar)
         {
            documentWriter.writeName(hideToolbarKey);
            documentWriter.writeBoolean(hideToolbar);
         }

         if (hideMenubar)
         {
            documentWriter.writeName(hideMenubarKey);
            documentWriter.writeBoolean(hideMenubar);
         }

         if (hideWindowUI)
         {
            documentWriter.writeName(hideWindowUIKey);
            documentWriter.writeBoolean(hideWindowUI);
         }

         if (fitWindow)
         {
            documentWriter.writeName(fitWindowKey);
            documentWriter.writeBoolean(fitWindow);
         }

         if (centerWindow)
         {
            documentWriter.writeName(centerWindowKey);
            documentWriter.writeBoolean(centerWindow);
         }

         if (displayDocTitle)
         {
            documentWriter.writeName(displayDocTitleKey);
            documentWriter.writeBoolean(displayDocTitle);
         }

         // The non-full-screen mode is written only when the document's initial page mode is
         // FULLSCREEN and the mode is not SHOW_NONE; otherwise the stored value is kept but left
         // out of the output.
         if (documentWriter.getDocument().getInitialPageMode() == PageMode.FULLSCREEN)
         {
            if (!(nonFullScreenPageMode == NonFullScreenPageMode.SHOW_NONE))
            {
               documentWriter.writeName(nonFullScreenPageModeKey);
               // The enum's numeric value picks its name bytes; each of the values 1 to 3 has its
               // own name.
               switch (nonFullScreenPageMode.getValue())
               {
                  case 1:
                     documentWriter.writeName(nonFullScreenValueOne);
                     break;
                  case 2:
                     documentWriter.writeName(nonFullScreenValueTwo);
                     break;
                  case 3:
                     documentWriter.writeName(nonFullScreenValueThree);
                     break;
               }
            }
         }

         // A true flag is written as a fixed name value rather than as a boolean.
         if (rightToLeft)
         {
            documentWriter.writeName(rightToLeftKey);
            documentWriter.writeName(rightToLeftValue);
         }

         // Each of the four boundaries is written only when it differs from CROPBOX, and
         // writePageBoundary supplies the value name.
         if (!(viewArea == PageBoundary.CROPBOX))
         {
            documentWriter.writeName(viewAreaKey);
            writePageBoundary(viewArea, documentWriter);
         }

         if (!(viewClip == PageBoundary.CROPBOX))
         {
            documentWriter.writeName(viewClipKey);
            writePageBoundary(viewClip, documentWriter);
         }

         if (!(printArea == PageBoundary.CROPBOX))
         {
            documentWriter.writeName(printAreaKey);
            writePageBoundary(printArea, documentWriter);
         }

         if (!(printClip == PageBoundary.CROPBOX))
         {
            documentWriter.writeName(printClipKey);
            writePageBoundary(printClip, documentWriter);
         }

         // Like rightToLeft, this flag is written as a fixed name value, not as a boolean.
         if (noPrintScaling)
         {
            documentWriter.writeName(noPrintScalingKey);
            documentWriter.writeName(noPrintScalingValue);
         }

         // Duplex.NONE suppresses the key; other modes pick their name bytes by numeric value 2, 3
         // or 4.
         if (!(duplex == Duplex.NONE))
         {
            documentWriter.writeName(duplexKey);
            switch (duplex.getValue())
            {
               case 3:
                  documentWriter.writeName(duplexValueThree);
                  break;
               case 2:
                  documentWriter.writeName(duplexValueTwo);
                  break;
               case 4:
                  documentWriter.writeName(duplexValueFour);
                  break;
            }
         }

         // Three states: VIEWERDEFAULT omits the key, YES writes true and NO writes false.
         if (!(pickTrayByPdfSize == PickTrayByPdfSize.VIEWERDEFAULT))
         {
            documentWriter.writeName(pickTrayKey);
            documentWriter.writeBoolean(pickTrayByPdfSize.equals(PickTrayByPdfSize.YES));
         }

         // Numbers are written one by one in array order; an empty array still yields the key
         // followed by an empty array.
         if (printPageRange != null)
         {
            documentWriter.writeName(printPageRangeKey);
            documentWriter.writeArrayOpen();
            for (int i = 0; i < printPageRange.length; i++)
            {
               documentWriter.writeNumber(printPageRange[i]);
            }
            documentWriter.writeArrayClose();
         }

         // A loaded count goes through the same test, so a source value of 1 is hidden by
         // loadPreferences and then not written here.
         if (numberOfCopies != 1)
         {
            documentWriter.writeName(numberOfCopiesKey);
            documentWriter.writeNumber(numberOfCopies);
         }

         // Appends the loaded dictionary's entries; loadPreferences called setVisible(false) on
         // each entry it copied into a field above.
         if (sourceDictionary != null)
         {
            sourceDictionary.drawEntries(documentWriter);
         }

         documentWriter.writeDictionaryClose();
      }

   }

   /**
    * Writer PageBoundary.
    * 
    * @param pageBoundary
    *       PageBoundary
    * @param pdfWriter
    *       DocumentWriter
    */
   private void writePageBoundary(PageBoundary pageBoundary, DocumentWriter pdfWriter)
   {
      // Picks the name bytes by the boundary's numeric value.
      switch (pageBoundary.getValue())
      {
         case 4:
            pdfWriter.writeName(boundaryNameFour);
            break;
         case 3:
            pdfWriter.writeName(boundaryNameThree);
            break;
         case 2:
            pdfWriter.writeName(boundaryNameTwo);
            break;
         case 0:
            pdfWriter.writeName(boundaryNameZero);
            break;
      }
   }

   /**
    * Loads an existing set of preferences from PDF Document dictionar.
    * 
    * @param preferences
    *       PdfDictionaryObject.
    * @param context
    *       ObjectContetxt.
    */
   public void loadPreferences(PdfDictionaryObject preferences, ObjectContext context)
   {
      // Keeps the dictionary so draw can append its entries, and sets modified so the dictionary
      // is written even when no key is recognised.
      this.sourceDictionary = preferences;
      modified = true;
      // Walks the entries as a linked list; each recognised key hash sets one field and hides its
      // entry, while unknown keys stay visible.
      ObjectEntry entry = preferences.getFirstEntry();
      while (entry != null)
      {
         // Keys are matched by a precomputed hash of the name rather than by comparing bytes; each
         // cast assumes the value type for that key and throws ClassCastException if the entry
         // holds another type.
         switch (entry.getHeader().getHash())
         {
            case 81201949:
               entry.setVisible(false);
               this.duplex = parseDuplex((PdfNameObject) entry.getValue());
               break;
            case 537781927:
               entry.setVisible(false);
               this.nonFullScreenPageMode =
                  parseNonFullScreenPageMode((PdfNameObject) entry.getValue());
               break;
            case 281916117:
               entry.setVisible(false);
               this.printArea = parsePageBoundary((PdfNameObject) entry.getValue());
               break;
            case 236210588:
               entry.setVisible(false);
               this.numberOfCopies = ((NumberObject) entry.getValue()).getIntValue();
               break;
            case 54823738:
               entry.setVisible(false);
               // The flag becomes true only when the value name's hash equals this one constant;
               // any other name leaves it false, and the hidden entry is not written back.
               this.noPrintScaling = (((PdfNameObject) entry.getValue()).getHash() == 3865509);
               break;
            case 837041386:
               entry.setVisible(false);
               this.displayDocTitle = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
            case 835222902:
               entry.setVisible(false);
               this.centerWindow = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
            case 379942048:
               entry.setVisible(false);
               this.viewArea = parsePageBoundary((PdfNameObject) entry.getValue());
               break;
            case 102567454:
               entry.setVisible(false);
               this.fitWindow = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
            case 555485161:
               entry.setVisible(false);
               this.hideWindowUI = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
            case 281301444:
               entry.setVisible(false);
               this.printClip = parsePageBoundary((PdfNameObject) entry.getValue());
               break;
            case 13241091:
               entry.setVisible(false);
               PdfArray printRangeArray;
               // The array may be stored indirectly, so a reference object is first resolved
               // through the context before the cast to PdfArray.
               if (entry.getValue().getType() == ObjectType.REFERENCEOBJECT)
               {
                  printRangeArray = (PdfArray) entry.getValue().resolve(context);
               }
               else
               {
                  printRangeArray = (PdfArray) entry.getValue();
               }
               // Copies every item into a new int array of the same size; each item must be a
               // NumberObject, and a two-item array such as [1 3] yields {1, 3}.
               this.printPageRange = new int[printRangeArray.size()];
               for (int i = 0; i < printRangeArray.size(); i++)
               {
                  this.printPageRange[i] = ((NumberObject) printRangeArray.getItem(i)).getIntValue();
               }
               break;
            case 379885491:
               entry.setVisible(false);
               this.viewClip = parsePageBoundary((PdfNameObject) entry.getValue());
               break;
            case 74822285:
               entry.setVisible(false);
               // Same pattern as noPrintScaling: true only for the one name whose hash matches,
               // false for any other name.
               this.rightToLeft = (((PdfNameObject) entry.getValue()).getHash() == 76940);
               break;
            case 655917511:
               entry.setVisible(false);
               this.hideToolbar = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
            case 842121249:
               entry.setVisible(false);
               // Any boolean in the source picks YES or NO, so a loaded entry never leaves
               // VIEWERDEFAULT and draw always writes the key back.
               this.pickTrayByPdfSize = (((PdfBooleanObject) entry.getValue()).getValue())
                  ? PickTrayByPdfSize.YES : PickTrayByPdfSize.NO;
               break;
            case 756879838:
               entry.setVisible(false);
               this.hideMenubar = ((PdfBooleanObject) entry.getValue()).getValue();
               break;
         }
         // Advances after known and unknown keys alike; the loop ends when getNext returns null.
         entry = entry.getNext();
      }
   }

   /**
    * Parses Page boundary name to get the page boundary information.
    * 
    * @param pageBoundaryName
    *       name token.
    * @return PageBoundary.
    */
   private PageBoundary parsePageBoundary(PdfNameObject pageBoundaryName)
   {
      // Unrecognised hashes fall back to CROPBOX, which draw omits; because loadPreferences has
      // already hidden the source entry, such a boundary drops out of the output.
      switch (pageBoundaryName.getHash())
      {
         case 227959193:
            return PageBoundary.MEDIABOX;
         case 63633402:
            return PageBoundary.CROPBOX;
         case 45249180:
            return PageBoundary.BLEEDBOX;
         case 348819642:
            return PageBoundary.TRIMBOX;
         case 30097559:
            return PageBoundary.ARTBOX;
         default:
            return PageBoundary.CROPBOX;
      }
   }

   /**
    * Parses nonfullscreenpagemode to get nonfullscreenpagemode.
    * 
    * @param nonFullScreenPageMode
    *       name token
    * @return NonFullScreenPageMode.
    */
   private NonFullScreenPageMode parseNonFullScreenPageMode(PdfNameObject nonFullScreenPageMode)
   {
      // Unknown names map to SHOW_NONE, which draw never writes.
      switch (nonFullScreenPageMode.getHash())
      {
         case 353930651:
            return NonFullScreenPageMode.SHOW_THUMBNAILS;
         case 561825891:
            return NonFullScreenPageMode.SHOW_OUTLINES;
         case 365844490:
            return NonFullScreenPageMode.SHOW_NONE;
         case 365843395:
            return NonFullScreenPageMode.SHOW_OPTIONALCONTENT;
         default:
            return NonFullScreenPageMode.SHOW_NONE;
      }
   }

   /**
    * Parses duplex type name to get Duplex object.
    * 
    * @param duplexName
    *       name token.
    * @return Duplex.
    */
   private Duplex parseDuplex(PdfNameObject duplexName)
   {
      // Unknown names map to Duplex.NONE, so draw then omits the duplex key.
      switch (duplexName.getHash())
      {
         case 329700692:
            return Duplex.SIMPLEX;
         case 796488708:
            return Duplex.DUPLEXFLIPSHORTEDGE;
         case 812736885:
            return Duplex.DUPLEXFLIPLONGEDGE;
         default:
            return Duplex.NONE;
      }
   }

   /**
    * Set hide toolbar.
    * 
    * @param value
    *       boolean.
    */
   public void setHideToolbar(boolean value)
   {
      // Every setter marks the preferences modified even when the value equals the default. For
      // example, setHideToolbar(false) alone still makes draw write the key and an empty
      // dictionary.
      modified = true;
      hideToolbar = value;
   }

   /**
    * Gets hide toolbar.
    * 
    * @return boolean
    */
   public boolean getHideToolbar()
   {
      return hideToolbar;
   }

   /**
    * Sets hide manu bar.
    * 
    * @param value
    *       boolean.
    */
   public void setHideMenubar(boolean value)
   {
      modified = true;
      hideMenubar = value;
   }

   /**
    * Gets hide menu bar.
    * 
    * @return boolean
    */
   public boolean getHideMenubar()
   {
      return hideMenubar;
   }

   /**
    * Sets hide window UI.
    * 
    * @param value
    *       boolean.
    */
   public void setHideWindowUI(boolean value)
   {
      modified = true;
      hideWindowUI = value;
   }

   /**
    * Gets hide window UI.
    * 
    * @return boolean
    */
   public boolean getHideWindowUI()
   {
      return hideWindowUI;
   }

   /**
    * Sets fit window.
    * 
    * @param value
    *       boolean.
    */
   public void setFitWindow(boolean value)
   {
      modified = true;
      fitWindow = value;
   }

   /**
    * Gets fit window.
    * 
    * @return boolean.
    */
   public boolean getFitWindow()
   {
      return fitWindow;
   }

   /**
    * Sets center window.
    * 
    * @param value
    *       boolean
    */
   public void setCenterWindow(boolean value)
   {
      modified = true;
      centerWindow = value;
   }

   /**
    * Gets center window.
    * 
    * @return boolean.
    */
   public boolean getCenterWindow()
   {
      return centerWindow;
   }

   /**
    * Sets display doc title.
    * 
    * @param value
    *       value
    */
   public void setDisplayDocTitle(boolean value)
   {
      modified = true;
      displayDocTitle = value;
   }

   /**
    * Gets display doc title.
    * 
    * @return boolean.
    */
   public boolean getDisplayDocTitle()
   {
      return displayDocTitle;
   }

   /**
    * Gets non full screen page mode.
    * 
    * @return NonFullScreenPageMode.
    */
   public NonFullScreenPageMode getNonFullScreenPageMode()
   {
      return nonFullScreenPageMode;
   }

   /**
    * Sets non full screen page mode.
    * 
    * @param value
    *       NonFullScreenPageMode.
    */
   public void setNonFullScreenPageMode(NonFullScreenPageMode value)
   {
      modified = true;
      nonFullScreenPageMode = value;
   }

   /**
    * Gets right to left.
    * 
    * @return boolean.
    */
   public boolean getRightToLeft()
   {
      return rightToLeft;
   }

   /**
    * Sets right to left.
    * 
    * @param value
    *       boolean
    */
   public void setRightToLeft(boolean value)
   {
      modified = true;
      rightToLeft = value;
   }

   /**
    * Gets view area.
    * 
    * @return PageBoundary.
    */
   public PageBoundary getViewArea()
   {
      return viewArea;
   }

   /**
    * Sets view area.
    * 
    * @param value
    *       PageBoundary.
    */
   public void setViewArea(PageBoundary value)
   {
      modified = true;
      viewArea = value;
   }

   /**
    * Gets view clip.
    * 
    * @return PageBoundary.
    */
   public PageBoundary getViewClip()
   {
      return viewClip;
   }

   /**
    * Sets view clip.
    * 
    * @param value
    *       PageBoundary.
    */
   public void setViewClip(PageBoundary value)
   {
      modified = true;
      viewClip = value;
   }

   /**
    * Gets print area.
    * 
    * @return PageBoundary.
    */
   public PageBoundary getPrintArea()
   {
      return printArea;
   }

   /**
    * Sets print area.
    * 
    * @param value
    *       PageBoundary.
    */
   public void setPrintArea(PageBoundary value)
   {
      modified = true;
      printArea = value;
   }

   /**
    * Gets print clip.
    * 
    * @return PageBoundary.
    */
   public PageBoundary getPrintClip()
   {
      return printClip;
   }

   /**
    * Sets print clip.
    * 
    * @param value
    *       PageBoundary.
    */
   public void setPrintClip(PageBoundary value)
   {
      modified = true;
      printClip = value;
   }

   /**
    * Gets no print scaling.
    * 
    * @return boolean
    */
   public boolean getNoPrintScaling()
   {
      return noPrintScaling;
   }

   /**
    * Sets no print scaling.
    * 
    * @param value
    *       boolean.
    */
   public void setNoPrintScaling(boolean value)
   {
      modified = true;
      noPrintScaling = value;
   }

   /**
    * Gets duplex.
    * 
    * @return Duplex.
    */
   public Duplex getDuplex()
   {
      return duplex;
   }

   /**
    * Sets duplex.
    * 
    * @param value
    *       Duplex.
    */
   public void setDuplex(Duplex value)
   {
      modified = true;
      duplex = value;
   }

   /**
    * Gets print page range.
    * 
    * @return int[].
    */
   public int[] getPrintPageRange()
   {
      return printPageRange;
   }

   /**
    * Sets print page range.
    * 
    * @param value
    *       int[].
    */
   public void setPrintPageRange(int[] value)
   {
      // The caller's array is stored itself, not copied, so later changes to it appear in the next
      // draw; passing null removes the range entry.
      modified = true;
      printPageRange = value;
   }

   /**
    * Gets pick tray by pdf size.
    * 
    * @return PickTrayByPdfSize.
    */
   public PickTrayByPdfSize getPickTrayByPdfSize()
   {
      return pickTrayByPdfSize;
   }

   /**
    * Sets pick tray by pdf size.
    * 
    * @param value
    *       PickTrayByPdfSize.
    */
   public void setPickTrayByPdfSize(PickTrayByPdfSize value)
   {
      modified = true;
      pickTrayByPdfSize = value;
   }

   /**
    * Gets number of copies.
    * 
    * @return int.
    */
   public int getNumberOfCOpies()
   {
      return numberOfCopies;
   }

   /**
    * Sets number of copies.
    * 
    * @param value
    *       int
    */
   public void setNumberOfCOpies(int value)
   {
      // No range check is made; draw writes any value other than 1.
      modified = true;
      numberOfCopies = value;
   }
}
