package com.tortatix.dfga.sdk.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类与ByteArrayOutputStream类似, 关键点在于缓冲区数据是被加入到一个存储缓冲区byte数组中(chunks)
 * 这些块大小是按照指数级来变化(Chunks are of exponentially increasing size);
 * 存储缓冲区是由ArrayList来维护的。
 */
public final class ChunkedOutputStream extends OutputStream {

    /**
     * Shared zero-length result, returned for every empty stream.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    private final List<byte[]> chunks = new ArrayList<byte[]>();

    /**
     * Counts allocated chunks. After every allocation it equals chunks.size().
     */
    private int chunkIndex;

    /**
     * 当前被写入存储缓冲区所有字节总数 count += buf.length
     */
    private int count;

    /**
     * 当前块之前所有块的字节总数 bytesBeforeChunk = chunk1.length + chunk2.length + ....
     */
    private int bytesBeforeChunk;

    /**
     * 当前块(缓存行)
     */
    private byte[] currentChunk;


    public ChunkedOutputStream() {
        this(1024);
    }

    /**
     * Allocates the first chunk here, so currentChunk is never null when write runs.
     */
    private ChunkedOutputStream(int initialSize) {
        synchronized (this) {
            ensureCapacity(initialSize);
        }
    }

    /**
     * Ensures that the current byte-array can accommodate the number of bytes to be written.
     * If it can't, a new array is allocated.
     */
    private void ensureCapacity(int minCapacity) {
        if (chunkIndex < chunks.size() - 1) { // next one is already allocated
            // 把当前的块变为下一个块
            bytesBeforeChunk += currentChunk.length;
            currentChunk = chunks.get(++chunkIndex);
        } else { // 如果没有块(即第一次)或者已使用满

            int current = currentChunk == null ? 0 : currentChunk.length;
            // Each new chunk is normally twice the previous one. Example: byte-by-byte writes give
            // chunks of 1024, 2048, 4096, so three chunks hold 7168 bytes.
            int newSize = current << 1;

            // The comparison uses the total target. Example: 5000 bytes into an empty stream fill
            // the 1024 chunk, then 2048 < 5000 - 0, so the second chunk is 5000 bytes long.
            if (newSize < minCapacity - bytesBeforeChunk) {
                // 指数计算的大小不够时, 新块至少为 minCapacity - bytesBeforeChunk
                newSize = minCapacity - bytesBeforeChunk;
            }
            // 更新当前块之前所有块的字节数
            bytesBeforeChunk += current;

            // 更改当前块
            currentChunk = new byte[newSize];
            chunks.add(currentChunk);
            chunkIndex++;
        }
    }

    /**
     * 返回当前所典藏的所有字节数组
     */
    public synchronized byte[] toByteArray() {
        // An empty stream allocates nothing and returns the shared empty array.
        if (count == 0) {
            return EMPTY_BYTES;
        }

        byte[] resultBuffer = new byte[count];
        int pos = 0;
        int bytesRemaining = count;

        // 遍历所有的块
        for (byte[] chunk : chunks) {

            // 计算应该从当前缓存行中copy的字节数量
            int c = Math.min(chunk.length, bytesRemaining);

            System.arraycopy(chunk, 0, resultBuffer, pos, c);
            pos += c;
            bytesRemaining -= c;
            // Only the last chunk is partly filled. Stopping at count bytes keeps its unused tail
            // out of the result.
            if (bytesRemaining == 0) {
                break;
            }
        }
        return resultBuffer;
    }

    /**
     * Closing this stream has no effect. The methods in
     * this class can be called after the stream has been closed without
     * generating an {@code IOException}.
     *
     */
    @Override
    public void close() throws IOException {
    }

    @Override public String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }

    @Override public void write(int oneByte) {
        synchronized (this) {
            // 当前已写入字节数 - 其他块(既 该块的下标)
            int offset = count - bytesBeforeChunk;
            // 如果offset与buff的长度相等说明该buff已经使用完毕,应该重新申请新的空间, offset 归0
            if (offset == currentChunk.length) {
                // The current chunk is full. Allocate or move to the next one and write at its
                // start.
                ensureCapacity(count + 1);
                offset = 0;
            }

            currentChunk[offset] = (byte) oneByte;
            count++;
        }
    }

    @Override public void write(byte[] buffer, int offset, int length) {
        // The (offset + length) < 0 test catches int overflow when the sum passes
        // Integer.MAX_VALUE.
        if (offset < 0 || offset > buffer.length || length < 0
                || (offset + length) > buffer.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + length;
            int remaining = length;
            int inPos = offset;
            // Write position inside the current chunk, derived from bytes already counted.
            int outPos = count - bytesBeforeChunk;

            while (remaining > 0) {
                // 计算需要从origin buffer中copy的长度, 保证Math.min(remaining, currentChunk.length - outPos)
                int c = Math.min(remaining, currentChunk.length - outPos);
                System.arraycopy(buffer, inPos, currentChunk, outPos, c);
                // 更新剩余可写的字节数
                remaining -= c;

                // 更新源字节的偏移量, 即下一次begin
                inPos += c;

                // 如果已达到缓存行的上限
                if (remaining > 0) {
                    // What is left does not fit in this chunk. newCount is the total after the
                    // whole write, not the bytes written so far.
                    ensureCapacity(newCount);
                    // 新块从头开始写入
                    outPos = 0;
                }
            }

            // count is updated only once, after the loop, so every ensureCapacity call in the loop
            // sees the same final total.
            count = newCount; // count 最后赋值
        }
    }

}
