package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.HashMap;

/**
 *  The AttributeClass class encapsulates one or several attribute objects under a name.
 */

public class AttributeClass
{
    private String name = null;
    private AttributeTypeList objects = new AttributeTypeList(1);

    /**
     * @param name The name of the attribute class.
     */

    public AttributeClass(String name) {
        this.name = name;
    }

    public void setAttributeObjects(AttributeTypeList objects){
    	this.objects = objects;
    }
    public AttributeTypeList getAttributeObjects(){
    	return this.objects;
    }    
    
    /**
     * @return Gets the name of this AttributeClass.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name Sets the name of this AttributeClass.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the attribute objects; a single object is written directly, several as an array.
     * @param writer The writer to write to.
     */
    public void writeTo(DocumentWriter writer) {
        boolean debug = Enums.debug;
        writer.writeBeginObject();
    	if (objects.size()==1) {
    		objects.getAttributeType(0).writeTo(writer);
    		if (!debug) {
    	    	writer.writeEndObject();
    	    	return;
    		}
    	}
    	writer.writeArrayOpen();
    	for (int i=0; i<objects.size(); i++) {
    		objects.getAttributeType(i).writeTo(writer);
    		writer.writeByte((byte) 10);
    	}
    	writer.writeArrayClose();
        writer.writeEndObject();
    }

    public AttributeClass resolve(HashMap map) {
        AttributeClass ac = new AttributeClass(name + "");
        for (int i = 0; i < objects.size(); ++i) {
            if (objects.getAttributeType(i).getOwner().getValue() != AttributeOwner.VAR_USERPROPERTIES) {
                AttributeObject ao = ((AttributeObject)objects.getAttributeType(i)).copyFiltered(map);
                if (ao != null) {
                    ac.objects.add(ao);
                }
            }
        }
        return ac.objects.size() != 0 ? ac : null;
    }

    public AttributeClass copy() {
        AttributeClass ac = new AttributeClass(name);
        for (int i = 0; i < this.getAttributeObjects().size(); ++i) {
            AttributeType ao = this.getAttributeObjects().getAttributeType(i);
            if (this.getAttributeObjects().getAttributeType(i).getOwner().getValue() != AttributeOwner.VAR_USERPROPERTIES) {
                ao = ((AttributeObject)ao).copy();
            }
            ac.getAttributeObjects().add(ao);
        }
        return ac;
    }
}
