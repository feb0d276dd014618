package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfDocumentWriter;

/**
 Represents a basic item in the navigation tree.*/
public class Outline{
  
  private boolean expanded=true;
  
  private OutlineList childOutlines=null;
  
  private OutlineList parent=null;
  
  private int index;
  
  private TextStyle style=TextStyle.REGULAR;
  
  private RgbColor color=null;
  
  private Action action=null;
  
  private String text;
  
  private int objectId=0;
  
  private int descendantCount=0;
  
  private boolean descendantCountCached=false;
  
  private static byte [] keyParent={};
  private static byte [] keyPrev={};
  private static byte [] keyNext={};
  private static byte [] keyFirst={};
  private static byte [] keyLast={};
  private static byte [] keyCount={};
  
  /**
   Initializes a new instance of the Outline class.
   
   @param text Text to display in the navigation tree for this object.
   @param action Action to perform when this object is selected.*/
  Outline(String text,Action action){
    this.text=text;
    this.action=action;
    }
  
  protected Outline(boolean expanded,TextStyle style,Action action){
    text="";
    this.expanded=expanded;
    this.style=style;
    this.action=action;
    }

  /**
   Sets the text to display in the navigation tree for this object.
   
   @param text The text to display in the navigation tree for this object.*/
  public void setText(String text){
    this.text=text;
    }
  
  /**
   Returns the text to display in the navigation tree for this object.
   
   @return The text to display in the navigation tree for this object.*/
  public String getText(){
    return text;
    }
  
  public void setStyle(TextStyle style){
    this.style=style;
    }
  
  public TextStyle getStyle(){
    return style;
    }
  
  /**
   Sets the color of the outline’s text.
   
   @param color Color of the outline’s text.*/
  public void setColor(RgbColor color){
    this.color=color;
    }
  
  /**
   Returns the color of the outline’s text.
   
   @return The color of the outline’s text.
   @footnote The color is of the form of <b>RgbColor</b> object.*/
  public RgbColor getColor(){
    return color;
    }
  
  public OutlineList getParent(){
    return parent;
    }
  
  public OutlineList getChildOutlines(){
    if(childOutlines==null)childOutlines=new OutlineList(this);
    return childOutlines;
    }
  
  public void setIsExpanded(boolean value){
   expanded=value;
    }
  
  public boolean getIsExpanded(){
    return expanded;
    }
  
  public int getObjectId(){
    return objectId;
    }
  
  int getIndex(){
    return index;
    }
  
  protected void drawTitle(DocumentWriter writer){
    writer.writeName(text_Title);
    writer.writeText(text);
    }

  protected static final byte[] text_Title={};
  
  protected void drawColor(DocumentWriter writer){
    if(color!=null){
      writer.writeName((byte)67);
      color.drawArray(writer);
      }
    }
  
  void writeObject(DocumentWriter writer){
		boolean flag=Enums.flag;
    writer.writeBeginObject();
    writer.writeDictionaryOpen();
    drawTitle(writer);
    drawColor(writer);
    if(style.getValue()!=0){
      writer.writeName((byte)70);
      writer.writeNumber(style.getValue());
      }
    writer.writeName(keyParent);
    writer.writeReference(parent.getObjectId());
    if(index!=0){
      writer.writeName(keyPrev);
      writer.writeReference(parent.getOutline(index-1).getObjectId());
      }
    if(index!=parent.size()-1){
      writer.writeName(keyNext);
      writer.writeReference(parent.getOutline(index+1).getObjectId());
      }
    countEntry:{
      if(childOutlines!=null && childOutlines.size()>0) {
        writer.writeName(keyFirst);
        writer.writeReference(childOutlines.getOutline(0).getObjectId());
        writer.writeName(keyLast);
        writer.writeReference(childOutlines.getOutline(childOutlines.size()-1).getObjectId());
        
        // A negative count marks the outline as collapsed.
        if(expanded){
          writer.writeName(keyCount);
          writer.writeNumber(countDescendants());
          if(!flag)break countEntry;
        	}
        writer.writeName(keyCount);
        writer.writeNumber(-countDescendants());
    	  if(flag){
    	    writer.writeName(keyCount);
    	    writer.writeNumber0();
    	    }
        }
      else{
        writer.writeName(keyCount);
        writer.writeNumber0();
        }
      }
    if(action!=null)action.draw(writer);
    writer.writeDictionaryClose();
    writer.writeEndObject();
    if(childOutlines!=null)childOutlines.writeObjects(writer);
    }
  
  public void assignIds(OffsetCursor currentId){
    objectId=++currentId.value;
    if(childOutlines!=null){
      childOutlines.assignIds(currentId);
      }
    }
  
  public void writeXrefEntries(PdfDocumentWriter writer){
    writer.getObjectTable().getObject(objectId).setPriority((byte)(writer.getObjectTable().getObject(objectId).getPriority()-1));
    if(expanded && childOutlines!=null)childOutlines.writeXrefEntries(writer);
    }
  
  protected void init(OutlineList parent,int index){
		this.parent=parent;
		this.index=index;
		}
  
  int countDescendants(){
    
    if(childOutlines==null) return 0;
    
    if(!descendantCountCached){
      descendantCount=childOutlines.size()+childOutlines.countDescendants();
      descendantCountCached=true;
      }
    return descendantCount;
    }
  }
