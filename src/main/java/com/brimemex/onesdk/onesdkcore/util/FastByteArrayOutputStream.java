package com.brimemex.onesdk.onesdkcore.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用内部缓冲区实现ByteArrayOutputStream类效率更高。缓冲区被动态地分配与该类的新实例创建。
 * 输出流的缓冲区会自动地增长，因为数据被写入其中。数据可以用toByteArray()或者toString()获取。
 * 
 */
public class FastByteArrayOutputStream extends OutputStream
{
	/**
	 * 空字节数组
	 */
	private static final byte[] EMPTY_BUFFER = new byte[0];
	/**
	 * 缓存块列表
	 */
	private final List<byte[]> buffers = new ArrayList<byte[]>();

	/**
	 * 当前块索引。
	 */
	private int index;
	/**
	 * 当前缓存块在全部数据中的起始偏移量。
	 */
	private int bufferOffset;
	/**
	 * 当前的缓存块
	 */
	private byte[] currentBuffer;
	/**
	 * 已写入的字节总数
	 */
	private int count;
	
	public FastByteArrayOutputStream()
	{
		this(1024);
	}

	/**
	 * 实例化一个数组字节输出流，以字节数组的size为给定容量。
	 * 
	 * @param size
	 *            容量
	 */
	public FastByteArrayOutputStream(final int size)
	{
		super();
		// Zero is accepted. The first block is then empty, and the first write adds a new block.
		if (size < 0)
		{
			throw new IllegalArgumentException("Negative initial size: " + size);
		}
		// expandBuffer changes fields that the write methods only touch under this instance's
		// lock.
		synchronized (this)
		{
			expandBuffer(size);
		}
	}

	/**
	 * 展开缓存区，调整大小，这样在存放字节将更大。给定缓存大小参数。
	 * 
	 * @param minimumExpansion
	 *            参数是扩大的最小缓冲区大小。
	 */
	private void expandBuffer(final int minimumExpansion)
	{
		if (this.index < this.buffers.size() - 1)
		{
			this.bufferOffset += this.currentBuffer.length;
			this.index++;
			this.currentBuffer = this.buffers.get(this.index);
		} else
		{
			int newBufferSize;
			if (this.currentBuffer == null)
			{
				newBufferSize = minimumExpansion;
				this.bufferOffset = 0;
			} else
			{
				// A new block is at least double the previous one. Example: one 1024-byte block at
				// offset 0 with minimumExpansion 1025 gives max(2048, 1025) = 2048 bytes, starting
				// at offset 1024.
				newBufferSize = Math.max(this.currentBuffer.length << 1, minimumExpansion - this.bufferOffset);
				this.bufferOffset += this.currentBuffer.length;
			}
			this.index++;
			this.currentBuffer = new byte[newBufferSize];
			this.buffers.add(this.currentBuffer);
		}
	}

	@Override
	public void close() throws IOException
	{
		// Do nothing
	}


	/**
	 * Returns the contents of the {@code ByteArrayOutputStream} as a byte
	 * array. Any changes made to the receiver after returning will not be
	 * reflected in the byte array returned to the caller.
	 * 
	 * @return a byte array of the contents written to this {@code
	 *         ByteArrayOutputStream}.
	 */
	public synchronized byte[] toByteArray()
	{
		// Returns the shared empty array when nothing was written; otherwise a new copy.
		if (count == 0)
		{
			return EMPTY_BUFFER;
		}

		byte[] newBuf = new byte[count];
		int pos = 0;
		int restCount = count;
		for (byte[] b : buffers)
		{
			// Blocks fill in order, so only the last block copied can be partly used.
			int c = Math.min(b.length, restCount);
			System.arraycopy(b, 0, newBuf, pos, c);
			pos += c;
			restCount -= c;
			if (restCount == 0)
			{
				break;
			}
		}
		return newBuf;
	}

	/**
	 * Returns the contents of the {@code ByteArrayOutputStream} as a string.
	 * The platform's default character encoding is used to convert bytes into
	 * characters.
	 * 
	 * @return the contents of the stream as a string.
	 */
	@Override
	public String toString()
	{
		// Decodes with the platform default charset.
		return new String(toByteArray());
	}

	@Override
	public synchronized void write(final int b)
	{
		// This is the position inside the current block. When it equals the block length, the
		// block is full.
		int inBufferPos = count - bufferOffset;
		if (inBufferPos == this.currentBuffer.length)
		{
			this.expandBuffer(count + 1);
			inBufferPos = 0;
		}
		this.currentBuffer[inBufferPos] = (byte) b;
		this.count++;
	}

	@Override
	public void write(final byte[] b, final int off, int len)
	{
		// Checked before locking. The off + len < 0 test catches int overflow.
		if ((off < 0) || (off > b.length) || (len < 0)
				|| ((off + len) > b.length) || ((off + len) < 0))
		{
			throw new IndexOutOfBoundsException();
		} else if (len == 0)
		{
			return;
		}

		synchronized (this)
		{
			int newCount = this.count + len;
			int remaining = len;
			int inBufferPos = this.count - bufferOffset;
			while (remaining > 0)
			{
				int part = Math.min(remaining,
						this.currentBuffer.length - inBufferPos);
				// This is the source index of the first byte not yet copied. Example: off 10, len
				// 100, remaining 60 gives 50.
				System.arraycopy(b, off + len - remaining, this.currentBuffer,
						inBufferPos, part);
				remaining -= part;
				if (remaining > 0)
				{
					// Passing newCount makes the new block large enough to hold all remaining
					// bytes.
					expandBuffer(newCount);
					inBufferPos = 0;
				}
			}
			this.count = newCount;
		}
	}
}
