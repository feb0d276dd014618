package com.dravomex.dynamicpdf.merger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler used while parsing XMP metadata of a source document: warnings are ignored,
 * errors and fatal errors stop the parse.
 */
public class XmlErrorHandler implements ErrorHandler
{
    public void warning(SAXParseException exception) throws SAXException
    {
    }

    public void error(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }
}
