package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a collection of sub-paths within a path.
 */
public class SubPathList
{
    private ArrayList paths;
    private static String errorPrefix = scramble(toScrambledChars(""));

    //------------------------------------------------------------------------------------------------------
    //
    //	Initial class constructor.
    //
    //------------------------------------------------------------------------------------------------------

    /** @exclude */
    public SubPathList()
    {
        this.paths = new ArrayList();
    }

    /**
     * Returns the number of sub-paths.
     *
     * @return The number of sub-paths.
     */
    public int size()
    {
        return this.paths.size();
    }

    //------------------------------------------------------------------------------------------------------
    //
    //	Methods
    //
    //------------------------------------------------------------------------------------------------------

    /**
     * Returns the sub-path at the specified position.
     *
     * @param index The index to the <code>SubPath</code>.
     * @return The <code>SubPath</code> object that corresponds to the index.
     * @throws GeneratorException The index given is out of range.
     */
    public SubPath getSubPath(int index)
    {
        try
        {
            return (SubPath)(this.paths.get(index));
        }
        catch (IndexOutOfBoundsException ex)
        {
            throw new GeneratorException((errorPrefix + ex));
        }
    }

    /**
     * Sets the sub-path at the specified position.
     *
     * @param index The position of the sub-path to replace.
     * @param value The sub-path to put in its place.
     * @throws GeneratorException The given index is out of range.
     */
    public void setSubPath(int index, SubPath value)
    {
        try
        {
            this.paths.set(index, value);
        }
        catch (IndexOutOfBoundsException ex)
        {
            throw new GeneratorException((errorPrefix + ex));
        }
    }

    /**
     * Adds a sub-path to the path.
     *
     * @param value The sub-path to add.
     * @return The index of the added sub-path.
     */
    public int add(SubPath value)
    {
        this.paths.add(value);
        return this.paths.size() - 1;
    }

    void drawAll(PageWriter pageWriter)
    {
        for (int index = 0;index < this.paths.size();index += 1)
        {
            SubPath thisSubPath = null;
            try
            {
                thisSubPath = (SubPath)(this.paths.get(index));
            }
            catch (IndexOutOfBoundsException ex)
            {
                throw new GeneratorException((errorPrefix + ex));
            }
            thisSubPath.draw(pageWriter);
        }
    }

    /**
     * Enumerator for sub-paths.
     *
     * @return The iterator of sub-paths.
     */
    public Iterator getEnumerator()
    {
        return this.paths.iterator();
    }

    private static char[] toScrambledChars(String str)
    {
        char[] c = str.toCharArray();
        if (c.length == 1)
        {
            c[0] = (char)(c[0] ^ (char)78);
        }
        return (c);
    }

    private static String scramble(char[] c)
    {
        for (int i = 0;i < c.length;i += 1)
        {
            char res = (char)0;
            switch(i % 5)
            {
                case 0:
                    res = (char)64;
                    break;
                case 1:
                    res = (char)9;
                    break;
                case 2:
                    res = (char)27;
                    break;
                case 3:
                    res = (char)94;
                    break;
                case 4:
                    res = (char)78;
                    break;
            }
            c[i] = (char)(c[i] ^ res);
        }
        return (new String(c)).intern();
    }
}
