package com.dravomex.dynamicpdf.io;

/**
 * <code>ObjectOrder</code> is a table of object order constants.
 */
public class ObjectOrder {

    /**
     * The minimum possible order.
     */
    static final int MIN_ORDER = -2147483648;

    /**
     * The lowest reserved order.
     */
    static final int LOW_RESERVED_ORDER = 2147483544;

    /**
     * Order of objects not associated with a page.
     */
    public static final int UNASSOCIATED_OBJECTSORDER = 2147483645;

    /**
     * Page sentinel order.
     */
    static final int PAGE_SENTINEL_ORDER = 2147483646;

    /**
     * First page.
     */
    public static final int FIRST_PAGEORDER = 2147483647;
};
