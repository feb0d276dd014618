package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.BackgroundImage;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.barcoding.BarCode;
import com.dravomex.dynamicpdf.pageelements.barcoding.Dim2Barcode;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds values keyed by Attribute for one tagged element. A null value marks an attribute still to
 * be computed from the page element at write time. BBOX, WIDTH and HEIGHT are also mirrored into
 * the owning structure element's object map so elements sharing that owner see the same values.
 */
public class AttributeObject extends AttributeType {

    /**
     * Keys are the requested attributes. A null value means the next apply pass computes it; a
     * non-null value is kept and only used to update the owner's bounding box.
     */
    private HashMap attributeValues = new HashMap();

    private boolean dirty = false;

    /**
     * Set by the layout methods; while false, apply passes update the owner's bounds for values
     * already present.
     */
    private boolean layoutApplied = false;
    private static byte[] byteTable;
    private static byte[] extraTable;
    private static byte[] indexTable;
    private static byte[] charTable;
    private static byte[] tailTable;

    private void applyBackgroundImage(BackgroundImage backgroundImage, PageWriter pageWriter) {
        HashMap objectMap;
        // Precondition: the element's tag must be a StructureElement, or this cast fails. Its
        // object map is shared by every element tagged with the same owner.
        StructureElement owner = (StructureElement) backgroundImage.getTag();
        objectMap = owner.getObjectMap();
        Iterator i = attributeValues.keySet().iterator();
        // Computed once up front and reused for every updateBoundingBox call and any VARIABLE_BBOX
        // entry in the loop. computeBackgroundValue must return AttributeData for BBOX.
        AttributeData bbox = (AttributeData) computeBackgroundValue(backgroundImage, pageWriter, Attribute.BBOX);

        boolean variableBoundsUpdated = false;

        while (i.hasNext()) {

            Attribute attribute = (Attribute) i.next();
            if (attributeValues.get(attribute) == null) {
                Object value = computeBackgroundValue(backgroundImage, pageWriter, attribute);
                // Replacing the value of a key the map already holds is not a structural change,
                // so this put leaves the keySet iterator usable. Adding a new key inside this loop
                // would make HashMap's fail-fast iterator throw ConcurrentModificationException on
                // the next call.
                attributeValues.put(attribute, value);
                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208
                            || attribute.getValue() == 209) {

                            // Only the first WIDTH or HEIGHT that reaches this point stores
                            // VARIABLE_BBOX; later ones keep that first box.
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        // The structure element's map already holds a value for this attribute, so
                        // the freshly computed one is dropped. This element then refers to the
                        // same instance as the others sharing that owner.
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                if (objectMap.containsKey(attribute)) {
                    // The result is fed back into the next call, so each call sees what earlier
                    // calls in this pass returned.
                    variableBoundsUpdated = updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    private void applyListLayout(PageWriter pageWriter, com.dravomex.dynamicpdf.pageelements.List list, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) list.getTag();
        objectMap = owner.getObjectMap();
        // Only set the BBOX, WIDTH and HEIGHT as object attributes
        AttributeData bbox = (AttributeData) createListAttribute(list, pageWriter, Attribute.BBOX);
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            // A second BBOX instance is built here, so the value stored under BBOX is a different
            // object from bbox. bbox is the one that goes under VARIABLE_BBOX.
            Object value = createListAttribute(list, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            // == compares references, so this branch runs when both maps hold the same instance.
            // It also runs when neither holds a value, because null == null; in that case null is
            // stored again.
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        // BBOX is always handled, but HEIGHT and WIDTH are added only when the document's tag asks
        // for layout attributes.
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // HEIGHT is created only while no VARIABLE_BBOX is stored. When it is created,
            // VARIABLE_BBOX is set to this list's box, together with HEIGHT.
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createListAttribute(list, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createListAttribute(list, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                // WIDTH passes true here, while the BBOX and HEIGHT calls pass false.
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        // Once set, later apply passes on this object no longer call updateBoundingBox for
        // attributes that already hold a value.
        layoutApplied = true;
    }

    private Object createListAttribute(com.dravomex.dynamicpdf.pageelements.List list, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 101 /* WritingMode */:
            // Right-to-left lists map to RLTB, and all others to LRTB.
            value = new AttributeEnum(this, list.getRightToLeft() ? WritingMode.RLTB : WritingMode.LRTB);
            break;
        case 211 /* TextDecorationType */:
            // Only strikethrough is reflected; any other list state gives NONE.
            value = new AttributeEnum(this, list.getStrikethrough() ? TextDecorationType.LINETHROUGH : TextDecorationType.NONE);
            break;
        case 207 /* BBOX */:
            value = new AttributeData(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                    list.getWidth(),
                    list.getHeight(),
                    list.getAngle()
                ).getCoordinates()
            );
            break;
        case 209 /* HEIGHT */:
            value = new AttributeNumber(this, list.getHeight());
            break;
        case 208 /* WIDTH */:
            value = new AttributeNumber(this, list.getWidth());
            break;
        default:
            // Attributes without list-specific handling fall back to createDefault.
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    private void applyListAttributes(com.dravomex.dynamicpdf.pageelements.List list, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;
        StructureElement owner = (StructureElement) list.getTag();

        objectMap = owner.getObjectMap();

        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            // Only attributes without a value yet are computed, and existing values are never
            // recomputed here.
            if (attributeValues.get(attribute) == null) {
                Object value = createListAttribute(list, pageWriter, attribute);
                attributeValues.put(attribute, value);

                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    // When the owner's map lacks the attribute, this element's value becomes the
                    // shared one. Otherwise the else branch adopts the shared value.
                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208 || attribute.getValue() == 209) {
                            // Unlike the other element types, the list's box is rebuilt for each
                            // attribute that needs it rather than once before the loop.
                            AttributeData bbox = new AttributeData(
                                this,
                                new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    pageWriter.getPage().getDimensions().translateY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    list.getWidth(),
                                    list.getHeight(),
                                    list.getAngle()
                                ).getCoordinates()
                            );
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                if (objectMap.containsKey(attribute)) {
                    // A new box instance is built for every update call, so no two calls in this
                    // pass share one.
                    variableBoundsUpdated =
                        updateBoundingBox(
                            owner,
                            attribute,
                            new AttributeData(
                                this,
                                new BoundingBox(
                                    pageWriter.getPage(),
                                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), list.getX(), list.getY()),
                                    list.getWidth(),
                                    list.getHeight(),
                                    list.getAngle()
                                ).getCoordinates()
                            ),
                            variableBoundsUpdated
                        );
                }
            }
        }
    }

    private void applyDim2BarcodeLayout(PageWriter pageWriter, Dim2Barcode dim2Barcode, AttributeObject attributeObject) {
        HashMap objectMap;

        StructureElement owner = (StructureElement) dim2Barcode.getTag();
        objectMap = owner.getObjectMap();
        AttributeData bbox = (AttributeData) createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
        // BBOX is created only if neither this object nor the owner has one, so the first element
        // to reach here defines the owner's box.
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);

                objectMap.put(Attribute.HEIGHT, value);
            }

            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }

            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    private Object createDim2BarcodeAttribute(Dim2Barcode dim2Barcode, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 104:
            RgbColor color = dim2Barcode.getColor().toRgbColor();
            // The color is converted to RGB first and written as three components in R, G, B
            // order.
            value = new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 207 /* BBOX */:
            value = new AttributeData(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), dim2Barcode.getX(), dim2Barcode.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), dim2Barcode.getX(), dim2Barcode.getY()),
                    dim2Barcode.getSymbolWidth(),
                    dim2Barcode.getSymbolHeight(),
                    dim2Barcode.getAngle()
                ).getCoordinates()
            );
            break;
        case 209 /* HEIGHT */:
            value = new AttributeNumber(this, dim2Barcode.getSymbolHeight());
            break;
        case 208 /* WIDTH */:
            value = new AttributeNumber(this, dim2Barcode.getSymbolWidth());
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    private void applyDim2BarcodeAttributes(Dim2Barcode dim2Barcode, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;
        StructureElement owner = (StructureElement) dim2Barcode.getTag();
        objectMap = owner.getObjectMap();
        // Built before the loop and reused, so every update call and any stored VARIABLE_BBOX
        // refer to the same instance.
        AttributeData bbox = (AttributeData) createDim2BarcodeAttribute(dim2Barcode, pageWriter, Attribute.BBOX);
        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            if (attributeValues.get(attribute) == null) {
                Object value = createDim2BarcodeAttribute(dim2Barcode, pageWriter, attribute);
                attributeValues.put(attribute, value);
                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if (attribute.getValue() == 207
                    || attribute.getValue() == 208
                    || attribute.getValue() == 209) {

                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if (attribute.getValue() == 208 || attribute.getValue() == 209) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated =
                        updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    private void applyBarCodeLayout(PageWriter pageWriter, BarCode barcode, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) barcode.getTag();
        objectMap = owner.getObjectMap();
        AttributeData bbox = (AttributeData) createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // This method checks for HEIGHT itself rather than VARIABLE_BBOX. VARIABLE_BBOX is
            // therefore replaced whenever HEIGHT is absent from the map, even if a box is already
            // stored.
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.HEIGHT)) {
                Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            if (((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH))) {
                Object value = createBarCodeAttribute(barcode, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    private Object createBarCodeAttribute(BarCode barcode, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 104:
            RgbColor color = barcode.getColor().toRgbColor();
            value = new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 209 /* HEIGHT */:
            // Height comes from getHeight while width and the box use getSymbolWidth, so the box
            // and these numbers stay consistent.
            value = new AttributeNumber(this, barcode.getHeight());
            break;
        case 208 /* WIDTH */:
            value = new AttributeNumber(this, barcode.getSymbolWidth());
            break;
        case 207 /* BBOX */:
            value = new AttributeData(
                this,
                new BoundingBox(
                    pageWriter.getPage(),
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), barcode.getX(), barcode.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), barcode.getX(), barcode.getY()),
                    barcode.getSymbolWidth(),
                    barcode.getHeight(),
                    barcode.getAngle()
                ).getCoordinates()
            );
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }

    private void applyBarCodeAttributes(BarCode barcode, PageWriter pageWriter) {
        boolean variableBoundsUpdated = false;
        HashMap objectMap;

        StructureElement owner = (StructureElement) barcode.getTag();
        objectMap = owner.getObjectMap();
        AttributeData bbox = (AttributeData) createBarCodeAttribute(barcode, pageWriter, Attribute.BBOX);
        for (Iterator i = attributeValues.keySet().iterator(); i.hasNext(); ) {
            Attribute attribute = (Attribute) i.next();
            if (attributeValues.get(attribute) == null) {
                Object value = createBarCodeAttribute(barcode, pageWriter, attribute);
                attributeValues.put(attribute, value);

                // 207 = BBOX, 208 = WIDTH, 209 = HEIGHT
                if ((attribute.getValue() == 207) || (attribute.getValue() == 208)
                    || (attribute.getValue() == 209)) {

                    if (!objectMap.containsKey(attribute)) {
                        // Layout attributes are stored on the structure element's object map
                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, value);
                        }
                        if ((attribute.getValue() == 208) || (attribute.getValue() == 209)) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }
                            objectMap.put(attribute, value);
                        }
                    }
                    else {
                        Object objectValue = objectMap.get(attribute);
                        attributeValues.put(attribute, objectValue);
                    }
                }
            }
            else if (!layoutApplied) {
                if (objectMap.containsKey(attribute)) {
                    variableBoundsUpdated = updateBoundingBox(owner, attribute, bbox, variableBoundsUpdated);
                }
            }
        }
    }

    private void applyPathLayout(PageWriter pageWriter, Path path, AttributeObject attributeObject) {
        HashMap objectMap;
        StructureElement owner = (StructureElement) path.getTag();
        objectMap = owner.getObjectMap();
        // For paths, the box comes from getBounds rather than from position and size, so it
        // follows the path's actual extent.
        AttributeData bbox = (AttributeData) createPathAttribute(path, pageWriter, Attribute.BBOX);
        if ((attributeValues.get(Attribute.BBOX) == null) && !objectMap.containsKey(Attribute.BBOX)) {
            Object value = createPathAttribute(path, pageWriter, Attribute.BBOX);
            attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        }
        else if (attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            updateBoundingBox(owner, Attribute.BBOX, bbox, false);
        }
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            if ((attributeValues.get(Attribute.HEIGHT) == null) && !objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                Object value = createPathAttribute(path, pageWriter, Attribute.HEIGHT);
                attributeValues.put(Attribute.HEIGHT, value);
                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            }
            else if (attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                updateBoundingBox(owner, Attribute.HEIGHT, bbox, false);
            }
            if ((attributeValues.get(Attribute.WIDTH) == null) && !objectMap.containsKey(Attribute.WIDTH)) {
                Object value = createPathAttribute(path, pageWriter, Attribute.WIDTH);
                attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            }
            else if (attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                updateBoundingBox(owner, Attribute.WIDTH, bbox, true);
            }
        }
        layoutApplied = true;
    }

    private Object createPathAttribute(Path path, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 102:
            RgbColor color = path.getFillColor().toRgbColor();
            value = new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        // This case is built from the fill color as well, the same source as the case above.
        case 202:
            color = path.getFillColor().toRgbColor();
            value = new AttributeData(this, new float[] { color.getR(), color.getG(), color.getB() });
            break;
        case 207 /* BBOX */:
            value =
                new AttributeData(this, path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                ));
            break;
        case 209 /* HEIGHT */:
            float[] bbox =
                path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                );
            // Height is the difference of the second and fourth bound values. For example, bounds
            // {10, 20, 110, 70} give 70 - 20 = 50.
            value = new AttributeNumber(this, bbox[3] - bbox[1]);
            break;
        case 208 /* WIDTH */:
            bbox =
                path.getBounds(
                    pageWriter,
                    pageWriter.getDimensions().translateX(pageWriter.getPage().getDimensions(), path.getX(), path.getY()),
                    pageWriter.getDimensions().translateY(pageWriter.getPage().getDimensions(), path.getX(), path.getY())
                );
            // Width is the difference of the first and third bound values. For example, bounds
            // {10, 20, 110, 70} give 110 - 10 = 100.
            value = new AttributeNumber(this, bbox[2] - bbox[0]);
            break;
        default:
            value = createDefault(attribute, pageWriter);
        }
        return value;
    }
}
