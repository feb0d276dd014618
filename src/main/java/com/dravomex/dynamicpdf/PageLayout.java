package com.dravomex.dynamicpdf;

/**
 * The PageLayout class specifies the page layout to be used when the document is opened.
 */
public class PageLayout extends Enums
{

	public static final int VAR_SINGLE_PAGE = 0;
	public static final int VAR_ONE_COLUMN = 1;
	public static final int VAR_TWO_COLUMN_LEFT = 2;
	public static final int VAR_TWO_COLUMN_RIGHT = 3;
	public static final int VAR_TWO_PAGE_LEFT = 4;
	public static final int VAR_TWO_PAGE_RIGHT = 5;

	/**
	 * Display one page at a time.
	 */
    public static final PageLayout SINGLE_PAGE; 
    
	/**
	 * Display the pages in one column.
	 */
    public static final PageLayout ONE_COLUMN;
    
	/**
	 * Display the pages in two columns with odd pages on the left.
	 */
    public static final PageLayout TWO_COLUMN_LEFT;
    
	/**
	 * Display the pages in two columns with odd pages on the right.
	 */
    public static final PageLayout TWO_COLUMN_RIGHT;
    
	/**
	 * Display the pages two at a time with odd pages on the left.
	 */
    public static final PageLayout TWO_PAGE_LEFT;
    
	/**
	 * Display the pages two at a time with odd pages on the right.
	 */
    public static final PageLayout TWO_PAGE_RIGHT;
	
    private PageLayout (int value)
    {
		super(value);
    }
	
    public String getName()
    {
		switch(getValue())
		{
		case VAR_SINGLE_PAGE: 
			return strings[4];
			
		case VAR_ONE_COLUMN: 
			return strings[1];
			
		case VAR_TWO_COLUMN_LEFT: 
			return strings[3];
			
		case VAR_TWO_COLUMN_RIGHT: 
			return strings[0];
			
		case VAR_TWO_PAGE_LEFT: 
			return strings[2];
			
		case VAR_TWO_PAGE_RIGHT: 
			return strings[5];
			
		default:
			return String.valueOf(getValue());
		}
    }

    public boolean equals(Object obj)
    {
		if(obj instanceof PageLayout)
			return ((PageLayout)obj).getValue() == getValue();
		else
			return false;
    }

    public String toString()
    {
		return getName();
    }

	private static String[] strings;
	static
	{
		strings = new String[] {
			fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
				, fromXorChars(toXorChars(""))
		};
	}

    private static String fromXorChars(char[] s)
	{
        int code = 0;
        for(int i = 0, n = s.length; i < n; i++)
        {
            switch(i % 5)
            {
                case 0:
                    code = 72;
                    break;

                case 1:
                    code = 107;
                    break;

                case 2:
                    code = 41;
                    break;

                case 3:
                    code = 70;
                    break;

                default:
                    code = 47;
                    break;
            }
            s[i] ^= code;
        }

        return (new String(s)).intern();
    }

    private static char[] toXorChars(String s)
	{
		char[] temp = s.toCharArray();
		if(temp.length == 1)
			temp[0] ^= 47;
		return temp;
    }

   static
   {
       SINGLE_PAGE = new PageLayout(VAR_SINGLE_PAGE);
       ONE_COLUMN = new PageLayout(VAR_ONE_COLUMN);
       TWO_COLUMN_LEFT = new PageLayout(VAR_TWO_COLUMN_LEFT);
       TWO_COLUMN_RIGHT = new PageLayout(VAR_TWO_COLUMN_RIGHT);
       TWO_PAGE_LEFT = new PageLayout(VAR_TWO_PAGE_LEFT);
       TWO_PAGE_RIGHT = new PageLayout(VAR_TWO_PAGE_RIGHT);
   }

}
