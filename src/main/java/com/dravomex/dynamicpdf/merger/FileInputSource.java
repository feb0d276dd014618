/*
 * Adapts a FileInputStream to the RandomAccessSource operations, reading the current offset from
 * the stream's channel. Each method catches IOException, prints its stack trace to standard error
 * and returns a fallback instead of throwing. That fallback is -1 from read() and 0 from the other
 * methods that return an int.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.FileInputStream;

/**
 * This Class is implementation of a RandomAccesSource, reading from a local file.
 */
public class FileInputSource extends RandomAccessSource {
    private FileInputStream stream = null;
    private int position = 0;

    public FileInputSource(FileInputStream stream) {
        this.stream = stream;
    }

    public int read() {
		try {
			return stream.read();
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return -1;
    }

    public int getFilePointer() {
        int filePointer = 0;
		try {
			filePointer = (int) stream.getChannel().position();
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return filePointer;
	}

    public void seek(int pos) {
		try {
            stream.skip(-stream.getChannel().position());
            stream.skip(pos);
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
	}

    public int skip(int offset) {
        int skipCount = 0;
		try {
            skipCount = (int) stream.skip(offset);
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return skipCount;
	}

    /**
     * Total size is the current offset plus the bytes still available, so offset 100 with 900
     * available gives 1000.
     */
    public int length() {
		int length = 0;
		try {
            length = getFilePointer() + stream.available();
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return length;
	}

    public int available() {
        int availableOut = 0;
		try {
            availableOut = stream.available();
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return availableOut;
    }

    /**
     * Returns the stream's own count, which is -1 at end of file, or 0 if an IOException occurred.
     */
    public int read(byte[] b, int off, int len) {
        int readLength = 0;
		try {
            readLength = stream.read(b, off, len);
        } catch (java.io.IOException e) {
            e.printStackTrace(System.err);
        }
        return readLength;
    }

    public void close() {
		try {
			stream.close();
		} catch(java.io.IOException e) {
            e.printStackTrace(System.err);
        }
    }
}
