package io;

import java.io.OutputStream;

/** Output stream that discards everything written to it and only counts the bytes. */
final class CountingOutputStream extends OutputStream {
    private long count = 0;

    long getCount() {
        return count;
    }

    @Override
    public void write(int b) {
        count++;
    }

    /**
     * Each call adds the whole array length; a null array throws NullPointerException.
     */
    @Override
    public void write(byte[] b) {
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow, e.g. off = 1 and len = Integer.MAX_VALUE
        // wrap to a negative sum.
        if (off < 0 || off > b.length || len < 0 ||
                off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        
        count += len;
    }
}
