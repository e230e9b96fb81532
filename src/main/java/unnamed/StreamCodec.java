/*
 * Transforms a byte stream by repeatedly asking for a segment length and emitting that segment in
 * pieces of at most chunkSize bytes. Subclasses override the start, emit, endSegment and finish
 * hooks. The loop in transform ends only when a hook throws CEStreamExhausted, and that catch is
 * where finish runs. The byte, text and ByteBuffer variants all pass through transform into a
 * ByteArrayOutputStream.
 */
package unnamed;

import Decoder.CEStreamExhausted;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

public abstract class StreamCodec
{
  public abstract int chunkSize();

  /**
   * Hooks receive a PushbackInputStream, so they may unread bytes. Example with chunkSize 3: a
   * segment of 8 is emitted as pieces of 3, 3 and 2, and a segment of 6 as 3 and 3. Any exception
   * other than CEStreamExhausted leaves without calling finish.
   */
  public void transform(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    PushbackInputStream localPushbackInputStream = new PushbackInputStream(paramInputStream);
    start(localPushbackInputStream, paramOutputStream);
    try
    {
      // segments are read until emit() signals the end of the input
      while (true)
      {
        int i = segmentLength(localPushbackInputStream, paramOutputStream);
        int j;
        for (j = 0; chunkSize() + j < i; j += chunkSize())
        {
          emit(localPushbackInputStream, paramOutputStream, chunkSize());
          chunkSize();
        }
        if (chunkSize() + j == i)
        {
          emit(localPushbackInputStream, paramOutputStream, chunkSize());
          chunkSize();
        }
        else
          emit(localPushbackInputStream, paramOutputStream, i - j);
        endSegment(localPushbackInputStream, paramOutputStream);
      }
    }
    catch (CEStreamExhausted localCEStreamExhausted)
    {
      finish(localPushbackInputStream, paramOutputStream);
      return;
    }
  }

  public byte[] transformBytes(InputStream paramInputStream)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    transform(paramInputStream, localByteArrayOutputStream);
    return localByteArrayOutputStream.toByteArray();
  }

  @SuppressWarnings("deprecation")
public byte[] transformText(String paramString)
    throws IOException
  {
    // The deprecated getBytes overload keeps only the low 8 bits of each char, so characters above
    // 255 lose their high byte.
    byte[] bytes = new byte[paramString.length()];
    paramString.getBytes(0, paramString.length(), bytes, 0);
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(bytes);
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    transform(localByteArrayInputStream, localByteArrayOutputStream);
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Reads one byte at a time. Returns -1 if the stream ends before any byte is read, the count
   * read if it ends partway (for example 2 of a requested 4), and length otherwise.
   */
  public int readInto(InputStream in, byte[] buffer, int offset, int length)
    throws IOException
  {
    for (int i = 0; i < length; i++)
    {
      int j = in.read();
      if (j == -1)
        return i == 0 ? -1 : i;
      buffer[(i + offset)] = (byte)j;
    }
    return length;
  }

  public ByteBuffer transformToBuffer(InputStream paramInputStream)
    throws IOException
  {
    byte[] arrayOfByte = transformBytes(paramInputStream);
    return ByteBuffer.wrap(arrayOfByte);
  }

  public ByteBuffer transformTextToBuffer(String paramString)
    throws IOException
  {
    byte[] arrayOfByte = transformText(paramString);
    return ByteBuffer.wrap(arrayOfByte);
  }

  public void start(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {
  }

  /**
   * The default ends the stream immediately, so a subclass that does not override emit writes
   * nothing beyond what start and finish write.
   */
  public void emit(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    throw new CEStreamExhausted();
  }

  public abstract int maxSegmentSize();

  public void finish(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {
  }

  /**
   * Each segment defaults to maxSegmentSize.
   */
  public int segmentLength(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {
    return maxSegmentSize();
  }

  public void endSegment(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
  {
  }
}
