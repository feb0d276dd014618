package com.dravomex.dynamicpdf.pageelements;

/**
 * The SpacedContentArea class represents a content area whose elements are
 * adjusted by a spacing function.
 */

public class SpacedContentArea extends ContentArea {

	private StepFunction spacing;

	/**
	 * The constructor of the spacedContentArea .
	 */

	public SpacedContentArea(float x, float y, float width, float height) {
		super(x, y, width, height);
		this.spacing = null;

	}

	/**
	 * Returns the spacing settings.
	 */
	public StepFunction getSpacing() {
		if (spacing == null) {
			spacing = new StepFunction();
		}
		return spacing;
	}

	/**
	 * Applies the spacing to the content elements and grows the area by the
	 * last spacing value.
	 */
	public void applySpacing() {

		if (spacing != null && spacing.hasBreakpoints()) {
			int index = 0;
			boolean checkBounds = TaggablePageElement.layoutFlag == 0;
			while (true) {
				if (checkBounds) {
					if (index >= size()) {
						setHeight(getHeight() + spacing.getLastValue());
						return;
					}
					checkBounds = false;
					continue;
				}
				getPageElement(index).acceptVisitor(spacing);
				index++;
				checkBounds = true;
			}
		}
	}
}
