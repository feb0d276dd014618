package com.dravomex.dynamicpdf;

/**
 Represents an alias for a standard type of tag used to describe an element of a tagged PDF document.*/
public class NamedTagType extends TagType{
  private String name=null;
  
  private StandardTagType tagType=null;
  
  /**
   Initializes a new instance of the NamedTagType class.
   
   @param name Name of this custom tag.
   @param tagType Standard tag type which this tag type maps to.*/
  public NamedTagType(String name,StandardTagType tagType){
    this.name=name;
    this.tagType=tagType;
    }
  
  /**
   Returns this object’s name.
   
   @return This object’s name.*/
  public String getName(){
    return name;
    }
  
  /**
   Sets this object’s name.
   
   @param name This object’s new name.*/
  void setName(String name){
    this.name=name;
    }
  
  /**
   Returns the standard tag type which this custom tag maps to.
   
   @return Returns the standard tag type which this custom tag maps to.*/
  public StandardTagType getTagType(){
    return tagType;
    }
  
  /**
   Returns the string representation of this object.
   
   @return Returns the string representation of this object.*/ 
  public String toString(){
    return name;
    }
  
  boolean isCustom(){
    return true;
    }
  }
