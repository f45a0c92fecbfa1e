// Stand-in for com.facebook.imagepipeline.memory.NativeMemoryChunk (Fresco imagepipeline 1.13.0): the served class
// keeps its bytes in native memory through libimagepipeline.so, which a JVM cannot load, and Fresco.initialize(context)
// pools encoded images in it. This one keeps them in a Java array; the rest of the served pipeline is used as is.
// It replaces the served class of the same name: javac writes it over the copy unpacked from the AAR.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements MemoryChunk, Closeable {

    private static final AtomicLong sNextId = new AtomicLong(1);

    private byte[] mBytes;
    private final int mSize;
    private final long mId = sNextId.getAndIncrement();

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be positive");
        }
        mSize = size;
        mBytes = new byte[size];
    }

    public NativeMemoryChunk() {
        mSize = 0;
        mBytes = null;
    }

    @Override
    public synchronized void close() {
        mBytes = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return mBytes == null;
    }

    @Override
    public int getSize() {
        return mSize;
    }

    /** Copies up to count bytes in at memoryOffset; returns how many fitted. */
    @Override
    public synchronized int write(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = Math.min(Math.max(0, mSize - memoryOffset), count);
        checkBounds(memoryOffset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(byteArray, byteArrayOffset, mBytes, memoryOffset, actual);
        return actual;
    }

    @Override
    public synchronized int read(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int actual = Math.min(Math.max(0, mSize - memoryOffset), count);
        checkBounds(memoryOffset, byteArray.length, byteArrayOffset, actual);
        System.arraycopy(mBytes, memoryOffset, byteArray, byteArrayOffset, actual);
        return actual;
    }

    @Override
    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mSize) {
            throw new IllegalArgumentException("offset out of range: " + offset);
        }
        return mBytes[offset];
    }

    @Override
    public void copy(int offset, MemoryChunk other, int otherOffset, int count) {
        if (other.getUniqueId() == getUniqueId()) {
            throw new IllegalArgumentException("copying to the same chunk");
        }
        byte[] buffer = new byte[count];
        int read;
        synchronized (this) {
            read = read(offset, buffer, 0, count);
        }
        other.write(otherOffset, buffer, 0, read);
    }

    @Override
    public long getNativePtr() {
        throw new UnsupportedOperationException("no native memory in this stand-in");
    }

    @Override
    public ByteBuffer getByteBuffer() {
        return null;
    }

    @Override
    public long getUniqueId() {
        return mId;
    }

    private void checkOpen() {
        if (mBytes == null) {
            throw new IllegalStateException("chunk closed");
        }
    }

    private void checkBounds(int memoryOffset, int arrayLength, int arrayOffset, int count) {
        if (count < 0 || memoryOffset < 0 || arrayOffset < 0 || arrayOffset + count > arrayLength
                || memoryOffset + count > mSize) {
            throw new IllegalArgumentException("out of bounds");
        }
    }
}
