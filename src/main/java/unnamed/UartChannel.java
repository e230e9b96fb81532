/*
 * Drives a serial-port device channel through one shared instance. powerUp routes the UART to the
 * POS side when portIndex is 3 and enables bus power through sysfs writes. open then opens the
 * serial port once at 115200 baud, write sends raw bytes, and read returns one length-prefixed
 * frame. close cancels pending reads and releases the streams and port, and release also removes
 * power. The cancelled flag inherited from DeviceChannel is shared between close and the blocking
 * read loops.
 */
package unnamed;

import android.content.Context;

import android_serialport_newapi.SerialPort;

import com.dspread.xnpos.DeviceChannel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UartChannel extends DeviceChannel
{
  private static UartChannel instance = null;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  private SerialPort serialPort = null;
  /**
   * Fixed at 3 here. It selects the device node in openPort, the sysfs power node, and whether the
   * UART switch is used.
   */
  private static int portIndex = 3;
  /**
   * Set by open and cleared by close, so repeated open calls return the first result without
   * reopening.
   */
  private boolean opened = false;

  private UartChannel()
  {
  }

  /**
   * Port indexes 0 and 1 use one power node and all others use another. Write failures are only
   * printed, and the result is always 0.
   */
  private int disableVbus()
  {
    String str = "";
    if ((portIndex == 1) || (portIndex == 0))
      str = "/sys/power/vbus_acc";
    else
      str = "/sys/power/pos";

    try
    {
      FileWriter localFileWriter = new FileWriter(str);
      BufferedWriter localBufferedWriter = new BufferedWriter(localFileWriter);
      localBufferedWriter.write("disable");
      localBufferedWriter.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return 0;
  }

  /**
   * Opens the device node chosen by portIndex through the su helper at 115200 baud. A
   * SecurityException or IOException gives false.
   */
  private boolean openPort()
  {
    try
    {
      if (portIndex != 1)
      {
        if (portIndex == 0)
          this.serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial2"), 115200, 0);
        else if (portIndex == 2)
          this.serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial1"), 115200, 0);
        else if (portIndex == 3)
          this.serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial0"), 115200, 0);
        else
          this.serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/ttyS2"), 115200, 0);
      }
      this.inputStream = this.serialPort.a();
      this.outputStream = this.serialPort.b();
      return true;
    }
    catch (SecurityException localSecurityException)
    {
      LogUtil.error("UART SerialPort SecurityException");
      localSecurityException.printStackTrace();
      return false;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      LogUtil.error("UART SerialPort IOException");
      return false;
    }
  }

  /**
   * Discards bytes until an 'M' (77) arrives, then takes two length bytes, high byte first, and
   * reads that length plus one. Example: length bytes 0x01 and 0x02 give 1*256+2+1 = 259 body
   * bytes, and a 262-byte frame once the header is copied in front. Cancellation at any point
   * returns an empty array.
   */
  private byte[] readFrame()
    throws IOException
  {
    byte[] header = new byte[3];
    int i = 0;
    while (i < 3)
    {
      if (isCancelled())
        return new byte[0];
      header[i] = readByte(this.inputStream);
      // the header only advances once the first byte is the 'M' marker
      if (header[0] == 77)
        i++;
    }

    // header[2] is widened back to 0–255 here and header[1] by masking, so length bytes above 127
    // do not turn negative.
    int lengthLow = header[2];
    if (lengthLow < 0)
      lengthLow += 256;
    int bodyLength = 1 + (lengthLow + (header[1] & 0xFF) * 256);
    byte[] frame = new byte[3 + bodyLength];
    for (int j = 0; j < bodyLength; j++)
    {
      if (isCancelled())
        return new byte[0];
      frame[j + 3] = readByte(this.inputStream);
    }
    System.arraycopy(header, 0, frame, 0, 3);
    return frame;
  }

  /**
   * Reads again while read returns -1, so it blocks until a byte arrives or the channel is
   * cancelled. On cancellation it returns 0, and the caller's next isCancelled check ends the
   * frame.
   */
  private byte readByte(InputStream paramInputStream)
    throws IOException
  {
    int i = paramInputStream.read();
    if (i == -1)
      do
      {
        if (isCancelled())
          return 0;
        i = paramInputStream.read();
        LogUtil.error("UART readInputStream read -1 -1 -1");
      }
      while (i == -1);
    byte value = (byte)i;
    byte[] arrayOfByte = new byte[1];
    arrayOfByte[0] = value;
    LogUtil.error("r:" + HexUtil.toHexString(arrayOfByte));
    return value;
  }

  /**
   * Creates the instance on the first call; later calls return the same object.
   */
  public static UartChannel getInstance()
  {
    if (instance == null){
      instance = new UartChannel();
    }
    return instance;
  }

  /**
   * Routes the UART to the POS side; powerDown writes DISABLE to the same node.
   */
  private void selectPosUart()
  {
    try
    {
      FileWriter localFileWriter = new FileWriter("/sys/power/uart-switch");
      BufferedWriter localBufferedWriter = new BufferedWriter(localFileWriter);
      localBufferedWriter.write("POS");
      localBufferedWriter.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  private void disableUartSwitch()
  {
    try
    {
      FileWriter localFileWriter = new FileWriter("/sys/power/uart-switch");
      BufferedWriter localBufferedWriter = new BufferedWriter(localFileWriter);
      localBufferedWriter.write("DISABLE");
      localBufferedWriter.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  private int enableVbus()
  {
    String str = "";
    if ((portIndex == 1) || (portIndex == 0))
      str = "/sys/power/vbus_acc";
    else
      str = "/sys/power/pos";

    try
    {
      FileWriter localFileWriter = new FileWriter(str);
      BufferedWriter localBufferedWriter = new BufferedWriter(localFileWriter);
      localBufferedWriter.write("enable");
      localBufferedWriter.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return 0;
  }

  /**
   * open must have succeeded first, because outputStream is only set by openPort. On an
   * IOException the error is logged and the bytes are dropped.
   */
  @Override
  public void write(byte[] paramArrayOfByte)
  {
    try
    {
      this.outputStream.write(paramArrayOfByte);
      this.outputStream.flush();
      LogUtil.info("WRITE: " + HexUtil.toHexString(paramArrayOfByte));
    }
    catch (IOException localIOException)
    {
      LogUtil.error("write IOException");
    }
  }

  @Override
  public boolean init(Context paramContext)
  {
    return true;
  }

  @Override
  public void setAddress(String paramString)
  {
  }

  /**
   * The 200 ms pause follows every first attempt, whether or not it succeeded.
   */
  @Override
  public boolean open()
  {
    if (this.opened)
      return this.opened;
    this.opened = openPort();
    try
    {
      Thread.sleep(200L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    return this.opened;
  }

  /**
   * Setting cancelled lets a read blocked in readFrame or readByte return an empty frame. Close
   * errors are ignored, and a stream whose close throws is left non-null.
   */
  @Override
  public void close()
  {
    this.opened = false;
    setCancelled(true);
    if (this.serialPort != null)
    {
      if (this.outputStream != null)
      {
        try
        {
          this.outputStream.close();
          this.outputStream = null;
        }
        catch (IOException localIOException)
        {
        }
      }
      if (this.inputStream != null)
      {
        try
        {
          this.inputStream.close();
          this.inputStream = null;
        }
        catch (IOException localIOException)
        {
        }
      }
      this.serialPort.close();
      this.serialPort = null;
    }
  }

  /**
   * Returns an empty array when the read is cancelled or an IOException occurs.
   */
  @Override
  public byte[] read()
  {
    byte[] arrayOfByte = new byte[0];
    try
    {
      arrayOfByte = readFrame();
      if (arrayOfByte.length > 0)
        LogUtil.info("READ: " + HexUtil.toHexString(arrayOfByte));
      else
        LogUtil.info("UART read frame failed");
    }
    catch (IOException localIOException)
    {
      LogUtil.error("read IOException");
      localIOException.printStackTrace();
    }
    return arrayOfByte;
  }

  /**
   * Waits 2 seconds after enabling bus power. An interrupt only prints its trace and cuts the wait
   * short.
   */
  public void powerUp()
  {
    if (portIndex == 3)
      selectPosUart();
    enableVbus();
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }

  @Override
  public String getDeviceName()
  {
    return null;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  /**
   * Closes the port before removing power, undoing powerUp and open in reverse order.
   */
  @Override
  public void release()
  {
    close();
    powerDown();
  }

  /**
   * Cuts bus power and, for port 3, disables the UART switch that powerUp set to POS.
   */
  public void powerDown()
  {
    disableVbus();
    if (portIndex == 3)
      disableUartSwitch();
  }
}
