/*
 * Collects the vertical ranges of content laid out around a desired split point and chooses where
 * the content can be cut. Each add method shifts its inputs by the current offset, flags content
 * that straddles the split point, stores the range and updates the running extent in lastEnd and
 * maxEnd. addRange and addRangeWithBreak also record break positions before the split point in
 * maxSplit. computeSplitPoint combines these values with the furthest end of the ranges that start
 * near the topmost start, so ranges are expected to be added before it is called.
 */
package com.dravomex.dynamicpdf.pageelements;

public class SplitPointTracker {
	/**
	 * Ranges starting no more than this far after the smallest start count as starting together in
	 * findSplitCandidate.
	 */
	private static float tolerance = 2.0f;
	private float splitPoint;
	private float offset = 0.0f;
	private float maxEnd;
	private float maxSplit;
	private float minStart = Float.MAX_VALUE;
	private float lastEnd;
	private SplitRange[] ranges;
	private boolean spansSplit;
	private int rangeCount;

	public SplitPointTracker(float splitPoint) {
		maxEnd = 0.0f;
		maxSplit = 0.0f;
		lastEnd = 0.0f;
		this.ranges = new SplitRange[8];
		spansSplit = false;
		rangeCount = 0;
		this.splitPoint = splitPoint;
	}

	public float getDesiredSplitPoint() {
		return splitPoint + offset;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	/**
	 * Only the range is shifted by offset, not splitPoint. A range ending before splitPoint offers
	 * its end as a break; one that starts before splitPoint and reaches it offers its start.
	 */
	public void addRange(float yAlpha, float yOmega) {
		if (offset != 0.0f) {
			yAlpha += offset;
			yOmega += offset;
		}

		if (splitPoint > yAlpha && splitPoint < yOmega)
			spansSplit = true;

		storeRange(yAlpha, yOmega);

		if (yOmega < splitPoint) {
			recordSplit(yOmega);
			if (TaggablePageElement.layoutFlag == 0) {
				updateExtent(yAlpha, yOmega);
				return;
			}
		}

		if (yAlpha < splitPoint)
			recordSplit(yAlpha);

		updateExtent(yAlpha, yOmega);
	}

	/**
	 * The caller supplies its own break position, recorded only when it lies before the tracker's
	 * split point; straddling and extent use the content bounds, while the stored range keeps
	 * yAlpha and yOmega.
	 */
	public void addRangeWithBreak(float yAlpha, float yOmega, float splitPoint,
			float contentStart, float contentEnd) {
		if (offset != 0.0f) {
			yAlpha += offset;
			yOmega += offset;
			splitPoint += offset;
			contentStart += offset;
			contentEnd += offset;
		}

		if (this.splitPoint > yAlpha && this.splitPoint < contentEnd)
			spansSplit = true;

		storeRange(yAlpha, yOmega);

		if (splitPoint < this.splitPoint)
			recordSplit(splitPoint);

		updateExtent(contentStart, contentEnd);
	}

	/**
	 * Like addRangeWithBreak but without a break position, so maxSplit is unchanged.
	 */
	public void addRangeSplit(float yAlpha, float yOmega, float contentStart,
			float contentEnd) {
		if (offset != 0.0f) {
			yAlpha += offset;
			yOmega += offset;
			contentStart += offset;
			contentEnd += offset;
		}

		if (splitPoint > yAlpha && splitPoint < contentEnd)
			spansSplit = true;

		storeRange(yAlpha, yOmega);

		updateExtent(contentStart, contentEnd);
	}

	private void storeRange(float yAlpha, float yOmega) {
		if (yAlpha < minStart)
			minStart = yAlpha;

		// Capacity starts at 8 and doubles when full.
		if (rangeCount == ranges.length) {
			SplitRange[] tmp = new SplitRange[rangeCount * 2];
			System.arraycopy(ranges, 0, tmp, 0, ranges.length);
			ranges = tmp;
		}
		ranges[rangeCount++] = new SplitRange(this, yAlpha, yOmega);
	}

	private void recordSplit(float splitPoint) {
		if (splitPoint > maxSplit)
			maxSplit = splitPoint;
	}

	/**
	 * With layoutFlag at 0, lastEnd keeps the furthest end seen. A range reaching past lastEnd
	 * sets maxEnd to its start if that start is beyond lastEnd, otherwise to the old lastEnd; a
	 * range inside lastEnd can only raise maxEnd to its start. For example, (0,10) then (10,20)
	 * leaves maxEnd at 10 and lastEnd at 20, and adding (12,15) raises maxEnd to 12.
	 */
	private void updateExtent(float yAlpha, float yOmega) {
		if (yOmega > lastEnd) {
			if (yAlpha > lastEnd) {
				maxEnd = yAlpha;
				lastEnd = yOmega;
				if (TaggablePageElement.layoutFlag == 0)
					return;
			}

			maxEnd = lastEnd;
			lastEnd = yOmega;
			if (TaggablePageElement.layoutFlag == 0)
				return;
		}

		if (yAlpha > maxEnd)
			maxEnd = yAlpha;
	}

	// Only called with at least one stored range
	private float findSplitCandidate() {
		// Returns the largest end among ranges starting within tolerance of minStart; for ranges
		// (0,10), (1,15) and (5,30), only the first two qualify, so 15 is returned.
		float finalEnd = Float.MIN_VALUE;
		float maxStart = minStart + tolerance;
		int rangeIndex = 0;

		do {
			if (ranges[rangeIndex].start <= maxStart
					&& ranges[rangeIndex].end > finalEnd)
				finalEnd = ranges[rangeIndex].end;
			rangeIndex++;
		} while (rangeIndex < rangeCount);

		return finalEnd;
	}

	public float computeSplitPoint(boolean force) {
		float splitPointAdjustment = 0.0f;

		// findSplitCandidate reads ranges[0] without a check, so the empty case returns the split
		// point first.
		if (rangeCount == 0)
			return splitPoint;

		float splitCandidate = findSplitCandidate();

		// Content straddles the split point. If a recorded break reaches the candidate, the
		// smaller of maxSplit and maxEnd is returned. Otherwise a non-forced call returns 0, and a
		// forced call returns the candidate, maxEnd, 0 or Float.MAX_VALUE, depending on how maxEnd
		// and the split point compare with the candidate.
		if (spansSplit) {
			if (maxSplit < splitCandidate) {
				if (force) {
					if (maxEnd >= splitCandidate) {
						if (splitPoint <= splitCandidate)
							splitPointAdjustment = splitCandidate;
						else if (maxEnd <= splitPoint)
							splitPointAdjustment = maxEnd;
						else
							splitPointAdjustment = 0.0f;
					} else
						splitPointAdjustment = Float.MAX_VALUE;
				} else
					splitPointAdjustment = 0.0f;
			} else if (maxSplit > maxEnd)
				splitPointAdjustment = maxEnd;
			else
				splitPointAdjustment = maxSplit;
		} else if (splitPoint < splitCandidate) {
			// Nothing straddles, but the first-starting ranges end past the split point: only a
			// forced call takes their end, and otherwise 0 is returned. When they end before it,
			// the smaller of splitPoint and maxEnd is returned.
			if (force) {
				splitPointAdjustment = splitCandidate;
			} else
				splitPointAdjustment = 0.0f;
		} else if (splitPoint < maxEnd)
			splitPointAdjustment = splitPoint;
		else
			splitPointAdjustment = maxEnd;
		return splitPointAdjustment;
	}
}
