/*
 * Holds and writes a bounding rectangle in PDF page space as left, bottom, right, top. The
 * rectangle is supplied directly, computed at construction from a rotated box on a page, or, when
 * none is stored, derived at write time from a page element, a table row or a cell. rotatedBounds
 * is the shared step: it rotates the box's corners, takes their extremes on each axis, and flips y
 * from top-margin-relative layout space to bottom-up page space. writeBBox then emits a name
 * followed by the four values as an array through the PageWriter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.Circle;
import com.dravomex.dynamicpdf.pageelements.FormattedTextArea;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.pageelements.Note;
import com.dravomex.dynamicpdf.pageelements.Path;
import com.dravomex.dynamicpdf.pageelements.Rectangle;
import com.dravomex.dynamicpdf.pageelements.Row;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.Table;
import com.dravomex.dynamicpdf.pageelements.Table2DrawContext;
import com.dravomex.dynamicpdf.pageelements.TableDrawContext;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.barcoding.BarCode;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;

import java.util.Arrays;

public class BoundingBox {

	/**
	 * Order is left, bottom, right, top. When this is null, writeBBox derives the rectangle each
	 * time it is called. The array is held by reference, so getCoordinates and setCoordinates
	 * share it with the caller.
	 */
	private float[] coordinates;

	/**
	 * Name written ahead of the array by both writeBBox overloads.
	 */
	private static byte[] bboxKey = { };

	/**
	 * Leaves coordinates null, so the bounds are worked out at write time from whatever is passed
	 * to writeBBox.
	 */
	BoundingBox() {
	}

	public BoundingBox(float left, float bottom, float right, float top) {
		coordinates = new float[] {left, bottom, right, top};
	}

	/**
	 * Reads the page's dimensions once here, so the stored rectangle reflects the margins at
	 * construction time.
	 */
	public BoundingBox(Page page, float left, float top, float width, float height, float angle) {	
		coordinates = rotatedBounds(page.getDimensions(), left, top, width, height, angle);
	}

	/**
	 * The angle is in degrees and turns the box about its top-left corner (x, y). The four corners
	 * are that origin, the end of the width edge, the far corner and the end of the height edge.
	 * Sorting each axis puts the minimum at index 0 and the maximum at index 3. For example, x 10,
	 * y 20, width 30, height 5 at 90 degrees gives xs from about 5 to 10 and ys from 20 to 50.
	 * With left margin 36, page height 792 and top margin 36, the result is about 41, 706, 46,
	 * 736.
	 */
	private float[] rotatedBounds(PageDimensions dimensions, float x, float y, float width, float height, float angle) {

		float angleInRadians = angle / 180 * (float)Math.PI;

		float[] x1 = new float[4];
		float[] y1 = new float[4];
		
		x1[0] = x;
		y1[0] = y;

		x1[1] = x + width * (float)Math.cos(angleInRadians);
		y1[1] = y + width * (float)Math.sin(angleInRadians);

		x1[2] = x + width * (float)Math.cos(angleInRadians) - height * (float)Math.sin(angleInRadians);
		y1[2] = y + width * (float)Math.sin(angleInRadians) + height * (float)Math.cos(angleInRadians);

		x1[3] = x -	height * (float)Math.sin(angleInRadians);
		y1[3] = y +	height * (float)Math.cos(angleInRadians);
		
		Arrays.sort(x1);
		Arrays.sort(y1);

		float irLeft = dimensions.getLeftMargin() + x1[0];
		// Layout y grows downward from the top margin, so the largest y becomes the bottom and the
		// smallest y becomes the top.
		float irBottom = dimensions.getHeight() - dimensions.getTopMargin() - y1[3];
		float irRight = dimensions.getLeftMargin() + x1[3];		
		float irTop = dimensions.getHeight() - dimensions.getTopMargin() - y1[0];

		return new float[] { irLeft, irBottom, irRight, irTop };
	}

	public void setBBox(float left, float bottom, float right, float top) {
		coordinates = new float[] {left, bottom, right, top};
	}

	public float[] getCoordinates() {
		return coordinates;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show up in the next writeBBox.
	 */
	public void setCoordinates(float[] value) {
		coordinates = value;
	}

	/**
	 * Stored coordinates take priority. Otherwise a non-null element is used before a row, and
	 * with neither set the cell branch runs.
	 */
	public void writeBBox(PageWriter pageWriter, TaggablePageElement pageElement, Row row, Cell cell, TableDrawContext tableDrawContext) {

		float[] coords = coordinates;

		if (coordinates == null) {
			if (pageElement != null) {
				coords = elementBounds(pageWriter, pageElement);
			} else if (row != null) {
				coords = rowBounds(pageWriter, row, tableDrawContext);
			} else {
				coords = cellBounds(pageWriter, cell, tableDrawContext);
			}
		}
		
		// Writes the key, then the four values separated by spaces inside array brackets, in left,
		// bottom, right, top order.
		pageWriter.writeName(bboxKey);
		pageWriter.writeArrayStart();
		pageWriter.writeFloatValue(coords[0]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[1]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[2]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[3]);
		pageWriter.writeArrayEnd();
	}

	/**
	 * Same flow as the Table overload, but for Row2, Cell2 and Table2DrawContext.
	 */
	public void writeBBox(PageWriter pageWriter, TaggablePageElement pageElement, Row2 row, Cell2 cell, Table2DrawContext table2DrawContext) {

		float[] coords = coordinates;

		if (coordinates == null) {
			if (pageElement != null) {
				coords = elementBounds(pageWriter, pageElement);
			} else if (row != null) {
				coords = rowBounds(pageWriter, row, table2DrawContext);
			} else {
				coords = cellBounds(pageWriter, cell, table2DrawContext);
			}
		}
		
		pageWriter.writeName(bboxKey);
		pageWriter.writeArrayStart();
		pageWriter.writeFloatValue(coords[0]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[1]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[2]);
		pageWriter.writeSpace();
		pageWriter.writeFloatValue(coords[3]);
		pageWriter.writeArrayEnd();
	}

	/**
	 * Casts by the element's kind code, so each code must belong to the class its case casts to. A
	 * code with no case leaves the result null.
	 */
	private float[] elementBounds(PageWriter pageWriter, TaggablePageElement pageElement) {
		
		float[] coords = null;
		
		// dispatch on the element's kind code
		switch (pageElement.getKind()) {
			case 55: {
				Image image = (Image)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), image.getX(), image.getY(), image.getWidth(), image.getHeight(), image.getAngle());
				break;
			}
			case 50: {
				Path path = (Path)pageElement;
				coords = path.getBounds(pageWriter, path.getX(), path.getY());
				break;
			}
			case 32: {
				BarCode bc = (BarCode)pageElement;
				// Uses the bar code's symbol width in place of a general element width.
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), bc.getX(), bc.getY(), bc.getSymbolWidth(), bc.getHeight(), bc.getAngle());
				break;
			}
			case 66: {
				Label label = (Label)pageElement;
				// Height is the number of text lines times the leading; for example, 3 lines at
				// leading 12 give 36.
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), label.getX(), label.getY(), label.getWidth(), label.getTextLines().size() * label.getTextLines().getLeading(), label.getAngle());
				break;
			}
			case 49: {
				Rectangle rectangle = (Rectangle)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), rectangle.getAngle());
				break;
			}
			case 48: {
				Table table = (Table)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), table.getX(), table.getY(), table.getVisibleWidth(), table.getVisibleHeight(), table.getAngle());
				break;
			}
			case 56: {
				Circle circle = (Circle)pageElement;
				// The circle's angle is not applied: the bounds are the center plus or minus each
				// radius, with y flipped as in rotatedBounds.
				coords = new float[] { pageWriter.getDimensions().getLeftMargin() + circle.getX() - circle.getRadiusX(),
							pageWriter.getDimensions().getHeight() - pageWriter.getDimensions().getTopMargin() - circle.getY() - circle.getRadiusY(),
							pageWriter.getDimensions().getLeftMargin() + circle.getX() + circle.getRadiusX(),
							pageWriter.getDimensions().getHeight() - pageWriter.getDimensions().getTopMargin() - circle.getY() + circle.getRadiusY() };
				break;
			}
			case 68: {
				Chart chart = (Chart)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), chart.getX(), chart.getY(), chart.getWidth(), chart.getHeight(), chart.getAngle());
				break;
			}
			case 65: {
				TextArea textArea = (TextArea)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), textArea.getX(), textArea.getY(), textArea.getWidth(), textArea.getTextLineList().size() * textArea.getLeading(), textArea.getAngle());
				break;
			}
			case 54: {
				Line line = (Line)pageElement;
				// Taken straight from the end points without sorting: x1 sets left and x2 right,
				// while y2 sets bottom and y1 top.
				coords = new float[] { pageWriter.getDimensions().getLeftMargin() + line.getX1(),
							pageWriter.getDimensions().getHeight() - pageWriter.getDimensions().getTopMargin() - line.getY2(),
							pageWriter.getDimensions().getLeftMargin() + line.getX2(),
							pageWriter.getDimensions().getHeight() - pageWriter.getDimensions().getTopMargin() - line.getY1() };
				break;
			}
			case 53: {
				Link link = (Link)pageElement;
				// Links, form elements and notes are passed angle 0, so their bounds are the
				// unrotated box.
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), link.getX(), link.getY(), link.getWidth(), link.getHeight(), 0);
				break;
			}
			case 64: {
				FormElement formElement = (FormElement)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), formElement.getX(), formElement.getY(), formElement.getWidth(), formElement.getHeight(), 0);
				break;
			}
			case 52: {
				Note note = (Note)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), note.getX(), note.getY(), note.getWidth(), note.getHeight(), 0);
				break;
			}
			case 67: {
				FormattedTextArea formattedTextArea = (FormattedTextArea)pageElement;
				coords = rotatedBounds(pageWriter.getPage().getDimensions(), formattedTextArea.getX(), formattedTextArea.getY(), formattedTextArea.getWidth(), formattedTextArea.getHeight(), formattedTextArea.getAngle());
				break;
			}
		}
		
		return coords;		
	}
	
	/**
	 * A row spans the full table width from the draw context's origin, using the row's actual
	 * height and the table's angle.
	 */
	private float[] rowBounds(PageWriter pageWriter, Row row, TableDrawContext tableDrawContext) {
		return rotatedBounds(pageWriter.getPage().getDimensions(), tableDrawContext.getOriginX(), tableDrawContext.getOriginY(), tableDrawContext.getTable().getWidth(), row.getActualRowHeight(), tableDrawContext.getTable().getAngle());
	}

	/**
	 * Returns the edge rectangle from the page dimensions as given, with no margin offset or y
	 * flip applied here.
	 */
	private float[] cellBounds(PageWriter pageWriter, Cell cell, TableDrawContext tableDrawContext) {
		return new float[] { pageWriter.getDimensions().getEdge().getLeft(), pageWriter.getDimensions().getEdge().getBottom() , pageWriter.getDimensions().getEdge().getRight(), pageWriter.getDimensions().getEdge().getTop() };
	}

	/**
	 * Same as the Row overload, but reads origin, width and angle through Table2DrawContext.
	 */
	private float[] rowBounds(PageWriter pageWriter, Row2 row, Table2DrawContext table2DrawContext) {
		return rotatedBounds(pageWriter.getPage().getDimensions(), table2DrawContext.getOriginX(), table2DrawContext.getOriginY(), table2DrawContext.getTable().getWidth(), row.getActualRowHeight(), table2DrawContext.getTable().getAngle());
	}

	/**
	 * Like the Cell overload, returns the page dimensions' edge rectangle unchanged.
	 */
	private float[] cellBounds(PageWriter pageWriter, Cell2 cell, Table2DrawContext table2DrawContext) {
		return new float[] { pageWriter.getDimensions().getEdge().getLeft(), pageWriter.getDimensions().getEdge().getBottom() , pageWriter.getDimensions().getEdge().getRight(), pageWriter.getDimensions().getEdge().getTop() };
	}
}
