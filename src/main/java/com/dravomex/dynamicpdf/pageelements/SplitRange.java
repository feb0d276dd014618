/*
 * Holds one range's start and end as stored by SplitPointTracker, which reads them in
 * findSplitCandidate.
 */
package com.dravomex.dynamicpdf.pageelements;

class SplitRange {
	private final SplitPointTracker tracker;
	public float start;
	public float end;

	public SplitRange(SplitPointTracker tracker, float yAlpha, float yOmega) {
		this.tracker = tracker;
		start = yAlpha;
		end = yOmega;
	}
}
