/*
 * Abstract content that writes itself to an OutputStream and reports its length.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

abstract class WritableContent
{
    abstract void writeTo(OutputStream out);

    abstract int getLength();
}
