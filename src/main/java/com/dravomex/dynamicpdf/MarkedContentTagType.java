package com.dravomex.dynamicpdf;

/**
 Represents a predefined element of a tagged PDF document.*/
public class MarkedContentTagType extends TagType{
  private String content=null;
  
  /**
   Initializes a new instance of the MarkedContentTagType class.
   
   @param content Content of this marked content tag.*/
  public MarkedContentTagType(String content){
    this.content=content;
    }
   
  
  /**
   Returns the string representation of this object.
   
   @return Returns the string representation of this object.*/
  public String toString(){
    return content;
    }
  }
