package com.dravomex.dynamicpdf.merger.forms;

/**
 * Thrown when a form field's font cannot be found while its appearance is written.
 */
public class FontNotFoundException extends RuntimeException
{
    public FontNotFoundException(String message)
    {
        super(message);
    }
}
