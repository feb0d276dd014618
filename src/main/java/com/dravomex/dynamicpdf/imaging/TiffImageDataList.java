/*
 * Gives indexed and iterable access to every image in a multi-image TIFF. The first image is
 * stored at construction. The rest are fetched by following getNextImage from the first image,
 * only once a caller asks for the size, an iterator, or an index above 0.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.TiffReader;

import java.util.ArrayList;
import java.util.Iterator;

public class TiffImageDataList {

    private ArrayList images = new ArrayList();

    private TiffReader stream;

    private boolean fullyLoaded = false;

    private TiffImageData first;

    TiffImageDataList(TiffReader stream, TiffImageData first) {

        this.stream = stream;

        this.first = first;

        images.add(first);
    }

    private void loadRemaining() {

        // The flag makes the walk happen once, and later calls reuse the list that was already
        // filled.
        if (!fullyLoaded) {

            TiffImageData next = first.getNextImage();
            
            while(true) {

                // A null next image ends the chain, so the list then holds the first image and
                // every image that follows it.
                if (next == null) {
                                                           
                    fullyLoaded = true;
                    return;
                }
            
                images.add(next);

                next = next.getNextImage();
            } 
        }
    }

    public int size() {

        loadRemaining();
        return images.size();
    }

    public Iterator getIterator() {

        loadRemaining();
        return images.iterator();
    }

    public TiffImageData getTiffImageData(int index) {
        
        TiffImageData img = null;      
        // Index 0 is always the stored first image, so the chain is not walked for it. A negative
        // index skips loading and fails in get below.
        if (index > 0) {

            loadRemaining();
        }

        try {

            img = (TiffImageData)images.get(index);
        }
        catch(IndexOutOfBoundsException ioobe) {
            
            // Any out-of-range index is rethrown as GeneratorException, with the fixed message
            // text and the original exception's text joined together.
            throw new GeneratorException(messages + ioobe);
        }

        return img;
    }

    private static String messages
        = decode(toKeyedChars(""));
    
    private static char[] toKeyedChars(String s) {
        char[] a = s.toCharArray();
        // Only a single-character input gets this extra XOR with 26 before the cyclic pass in
        // decode.
        if(a.length == 1) {
            a[0] ^= 26;
        }
        return a;
    }
    
    private static String decode(char[] a) {
        int i = 0, len = a.length;
        while(len > i) {
            // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
            // result is interned.
            switch(i % 5) {
                case 0 :
                    a[i] ^= '\t';
                    break;
                case 1 :
                    a[i] ^= 'X';
                    break;
                case 2 :
                    a[i] ^= '(';
                    break;
                case 3 : 
                    a[i] ^= '/';
                    break;
                default : 
                    a[i] ^= 26;
            }
            i++;    
        }
        return new String(a).intern();
    }
}
