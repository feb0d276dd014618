package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Circle;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.Rectangle;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds one attribute set for a page element and shares its values with the element's structure
 * tag. Values start as null keys in attributeValues and are filled in lazily from the element's
 * geometry and colors.
 */
public class AttributeObject extends AttributeType {

    private static byte[] nameBytes;
    private static byte[] prefixBytes;
    private static byte[] keyBytes;
    private static byte[] valueBytes;
    private static byte[] suffixBytes;

    /**
     * Attribute Map
     */
    private HashMap attributeValues = new HashMap();

    private boolean dirty = false;

    private boolean layoutApplied = false;

    /**
     * Fills every null entry in attributeValues from the path, then lets entries that already have
     * values adjust the tag's bounding box. This only happens while no merge*Layout call has run
     * on this object.
     */
    private void applyPath(Path path, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) path.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) createPathAttribute(path, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        // The loop only calls put for keys that the key set already holds. That leaves the map's
        // structure unchanged, so the iterator stays valid. Putting a new key here would throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.createPathAttribute(path, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            // VARIABLE_BBOX is written only once. An entry already on the tag is
                            // kept, even if the element's box has changed since.
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        // When the tag already has a value, that instance replaces the freshly
                        // computed one. Both maps then hold the same object.
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    // The flag returned by each updateBoundingBox call is passed into the next
                    // call, so later attributes see whether an earlier one already updated the
                    // container.
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /*
     * 
     * Line
     */
    /**
     * Merges the line tags and layout attributes.
     * 
     * @param pageWriter
     * @param line
     */
    private void mergeLineLayout(PageWriter pageWriter, Line line, AttributeObject parent) {
        StructureElement tag = (StructureElement) line.getTag();
        HashMap objectMap = tag.getObjectMap();

        // This instance is only used for VARIABLE_BBOX and bounding-box updates. The value stored
        // under BBOX below is a second, separate instance.
        FloatArrayValue bbox = (FloatArrayValue) this.computeLineValue(line, pageWriter, Attribute.BBOX);

        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeLineValue(line, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        // HEIGHT and WIDTH are added only when the document's tag asks for layout attributes. BBOX
        // is handled regardless.
        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            // Whether HEIGHT is computed depends on VARIABLE_BBOX being absent from the tag, not
            // HEIGHT. VARIABLE_BBOX is then stored along with it.
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeLineValue(line, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeLineValue(line, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        // Once set, later apply passes no longer call updateBoundingBox for entries that already
        // have values.
        this.layoutApplied = true;
    }

    /**
     * Maps an attribute code to a value for a line. Codes without a case fall through to
     * createDefault.
     */
    private Object computeLineValue(Line line, PageWriter pageWriter, Attribute attribute) {
        Object value;
        switch (attribute.getValue()) {
        case 102: {
            // A line has only getColor, so the same RGB triple is used for cases 102, 104 and 202.
            RgbColor stroke = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
        }
            break;
        case 104: {
            RgbColor stroke = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
        }
            break;
        case 202: {
            RgbColor fill = line.getColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
        }
            break;
        case 203: {

            // Styles are compared by reference, so only the instances returned by
            // LineStyle.getSolid and getDots match. Any other style, including null, becomes
            // DASHED.
            if (line.getStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);
            }

            else if (line.getStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            }

            else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
        }
            break;
        case 207: {

            // Converts to page space: x is left margin plus toPageX, and y is flipped as page
            // height minus top margin minus toPageY. The entries are x1, y of point 2, x2, y of
            // point 1, unsorted. A line drawn right-to-left gives a left value larger than the
            // right.
            value = new FloatArrayValue(this, new float[] {
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().toPageX(pageWriter.getPage().getDimensions(), line.getX1(), line.getY1()),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().toPageY(pageWriter.getPage().getDimensions(), line.getX2(), line.getY2()),
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().toPageX(pageWriter.getPage().getDimensions(), line.getX2(), line.getY2()),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().toPageY(pageWriter.getPage().getDimensions(), line.getX1(), line.getY1()) });
        }
            break;
        case 208: {
            // No absolute value is taken. With Y1 = 10 and Y2 = 40 this is 30, and with the points
            // swapped it is -30.
            value = new FloatValue(this, line.getY2() - line.getY1());
        }
            break;
        case 209: {
            value = new FloatValue(this, line.getX2() - line.getX1());
        }
            break;

        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }

        return value;
    }

    /**
     * Same pass as applyPath, with values taken from the line.
     */
    private void applyLine(Line line, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) line.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeLineValue(line, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeLineValue(line, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /*
     * 
     * Circle
     */

    private void mergeCircleLayout(PageWriter pageWriter, Circle circle, AttributeObject parent) {
        StructureElement tag = (StructureElement) circle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeCircleValue(circle, pageWriter, Attribute.BBOX);

        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeCircleValue(circle, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeCircleValue(circle, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeCircleValue(circle, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        this.layoutApplied = true;
    }

    private Object computeCircleValue(Circle circle, PageWriter pageWriter, Attribute attribute) {
        Object value;

        switch (attribute.getValue()) {
        case 102: // border color
            RgbColor stroke = circle.getBorderColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
            break;
        // Unlike a line, a circle has a separate border width, fill color and border color.
        case 103: // border width
            value = new FloatValue(this, circle.getBorderWidth());
            break;
        case 202: // fill
            RgbColor fill = circle.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
            break;
        case 203: // line style
            if (circle.getBorderStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);

            }

            else if (circle.getBorderStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            } else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
            break;
        // The box is centered on the converted center point and extends by each radius. Example:
        // left margin 36, toPageX 100 and radiusX 20 give x from 116 to 156. Page height 792, top
        // margin 36, toPageY 100 and radiusY 20 give y = 656 - 20 = 636 and 656 + 20 = 676.
        case 207: // bbox

            value = new FloatArrayValue(this, new float[] {
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().toPageX(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            - circle.getRadiusX(),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().toPageY(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            - circle.getRadiusY(),
                    pageWriter.getPage().getDimensions().getLeftMargin()
                            + pageWriter.getDimensions().toPageX(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            + circle.getRadiusX(),
                    pageWriter.getPage().getDimensions().getHeight() - pageWriter.getPage().getDimensions().getTopMargin()
                            - pageWriter.getDimensions().toPageY(pageWriter.getPage().getDimensions(), circle.getX(), circle.getY())
                            + circle.getRadiusY() });

            break;
        case 208:
            // The radius is doubled, so radiusX 15 gives 30.
            value = new FloatValue(this, circle.getRadiusX() * 2f);
            break;
        case 209:
            value = new FloatValue(this, circle.getRadiusY() * 2f);
            break;
        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }
        return value;
    }

    /**
     * Same pass as applyPath, with values taken from the circle.
     */
    private void applyCircle(Circle circle, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) circle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeCircleValue(circle, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeCircleValue(circle, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

    /**
     * Same merge as mergeLineLayout, with values taken from the rectangle.
     */
    private void mergeRectangleLayout(PageWriter pageWriter, Rectangle rectangle, AttributeObject parent) {
        StructureElement tag = (StructureElement) rectangle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);

        if (this.attributeValues.get(Attribute.BBOX) == null && objectMap.containsKey(Attribute.BBOX) == false) {
            Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);
            this.attributeValues.put(Attribute.BBOX, value);
            objectMap.put(Attribute.BBOX, value);
        } else if (this.attributeValues.get(Attribute.BBOX) == objectMap.get(Attribute.BBOX)) {
            this.attributeValues.put(Attribute.BBOX, objectMap.get(Attribute.BBOX));
            this.updateBoundingBox(tag, Attribute.BBOX, bbox, false);
        }

        if (pageWriter.getDocument().getTag().getIncludeLayoutAttributes()) {
            if (this.attributeValues.get(Attribute.HEIGHT) == null && objectMap.containsKey(Attribute.VARIABLE_BBOX) == false) {
                Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.HEIGHT);
                this.attributeValues.put(Attribute.HEIGHT, value);

                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                objectMap.put(Attribute.HEIGHT, value);
            } else if (this.attributeValues.get(Attribute.HEIGHT) == objectMap.get(Attribute.HEIGHT)) {
                this.attributeValues.put(Attribute.HEIGHT, objectMap.get(Attribute.HEIGHT));
                this.updateBoundingBox(tag, Attribute.HEIGHT, bbox, false);
            }

            if (this.attributeValues.get(Attribute.WIDTH) == null && objectMap.containsKey(Attribute.WIDTH) == false) {
                Object value = this.computeRectangleValue(rectangle, pageWriter, Attribute.WIDTH);
                this.attributeValues.put(Attribute.WIDTH, value);
                objectMap.put(Attribute.WIDTH, value);
            } else if (this.attributeValues.get(Attribute.WIDTH) == objectMap.get(Attribute.WIDTH)) {
                this.attributeValues.put(Attribute.WIDTH, objectMap.get(Attribute.WIDTH));
                this.updateBoundingBox(tag, Attribute.WIDTH, bbox, true);
            }
        }

        this.layoutApplied = true;
    }

    private Object computeRectangleValue(Rectangle rectangle, PageWriter pageWriter, Attribute attribute) {
        Object value;

        switch (attribute.getValue()) {
        case 102: // border color
            RgbColor stroke = rectangle.getBorderColor().toRgb();
            value = new FloatArrayValue(this, new float[] { stroke.getR(), stroke.getG(), stroke.getB() });
            break;
        case 103: // border width
            value = new FloatValue(this, rectangle.getBorderWidth());
            break;
        case 202: // fill
            RgbColor fill = rectangle.getFillColor().toRgb();
            value = new FloatArrayValue(this, new float[] { fill.getR(), fill.getG(), fill.getB() });
            break;
        case 203: // line style
            if (rectangle.getBorderStyle() == LineStyle.getSolid()) {
                value = new NameObject(this, BorderStyleAttribute.SOLID);
            }

            else if (rectangle.getBorderStyle() == LineStyle.getDots()) {
                value = new NameObject(this, BorderStyleAttribute.DOTTED);
            }

            else {
                value = new NameObject(this, BorderStyleAttribute.DASHED);
            }
            break;
        // The rotation angle is passed with the size, so the stored coordinates come from
        // BoundingBox rather than from the plain corner values.
        case 207: // bbox

            value = new FloatArrayValue(this, new BoundingBox(pageWriter.getPage(),
                    pageWriter.getDimensions().toPageX(pageWriter.getPage().getDimensions(), rectangle.getX(), rectangle.getY()),
                    pageWriter.getDimensions().toPageY(pageWriter.getPage().getDimensions(), rectangle.getX(), rectangle.getY()),
                    rectangle.getWidth(), rectangle.getHeight(), rectangle.getAngle()).getCoordinates());

            break;
        case 208:
            value = new FloatValue(this, rectangle.getWidth());
            break;
        case 209:
            value = new FloatValue(this, rectangle.getHeight());
            break;
        default:
            value = this.createDefault(attribute, pageWriter);
            break;
        }

        return value;
    }

    /**
     * Same pass as applyPath, with values taken from the rectangle.
     */
    private void applyRectangle(Rectangle rectangle, PageWriter pageWriter) {
        StructureElement tag = (StructureElement) rectangle.getTag();
        HashMap objectMap = tag.getObjectMap();
        FloatArrayValue bbox = (FloatArrayValue) this.computeRectangleValue(rectangle, pageWriter, Attribute.BBOX);

        Iterator iterator = this.attributeValues.keySet().iterator();
        boolean containerUpdated = false;

        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            if (this.attributeValues.get(attribute) == null) {
                Object attributeValue = this.computeRectangleValue(rectangle, pageWriter, attribute);
                this.attributeValues.put(attribute, attributeValue);

                if (attribute.getValue() == 207 || attribute.getValue() == 208 || attribute.getValue() == 209) {
                    if (!objectMap.containsKey(attribute)) {

                        if (attribute.getValue() == 207) {
                            objectMap.put(attribute, attributeValue);
                        }

                        if (attribute.getValue() == 209 || attribute.getValue() == 208) {
                            if (!objectMap.containsKey(Attribute.VARIABLE_BBOX)) {
                                objectMap.put(Attribute.VARIABLE_BBOX, bbox);
                            }

                            objectMap.put(attribute, attributeValue);
                        }
                    } else {
                        this.attributeValues.put(attribute, objectMap.get(attribute));
                    }
                }
                // a freshly computed value is not propagated to the tag in this pass
                continue;
            }

            if (this.layoutApplied == false) {
                if (objectMap.containsKey(attribute)) {
                    containerUpdated = this.updateBoundingBox(tag, attribute, bbox, containerUpdated);
                }
            }
        }

    }

}
