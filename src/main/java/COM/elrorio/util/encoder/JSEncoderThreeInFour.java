/*
 * Encodes bytes three at a time into four characters picked from characterTable, and pads a short
 * last group with '='. The stream overload buffers all input and writes the data prefix. It then
 * writes lines sized by getLineLength() input bytes, each wrapped in the subclass's line prefix
 * and suffix, and ends with the data suffix. The byte-array and String overloads wrap their input
 * in in-memory streams and return what was written. Subclasses must fill characterTable with 64
 * entries and give encodeData room for three bytes.
 */
package COM.elrorio.util.encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class JSEncoderThreeInFour implements
  JSEncoderDecoderInterface, Serializable
{
  protected char[] characterTable;
  /**
   * Holds the bytes of the current group; processPackage reads packageLength bytes into it, so it
   * needs at least three entries.
   */
  protected byte[] encodeData;
  protected String filename = "";
  /**
   * Every processData overload is synchronized and sets both stream fields; the byte-array
   * overload reads its result back from streamOut.
   */
  private OutputStream streamOut;
  private InputStream streamIn;

  public JSEncoderThreeInFour()
  {}

  public int getEncodedPackageLength()
  {return 4;}

  public int getDecodedPackageLength()
  {return 3;}

  public abstract int getLineLength();


  public void processPackage(InputStream input, OutputStream output,
    int packageLength)
    throws IOException

  {
    for (int i = 0; i < packageLength; i++ )
    {
      encodeData[i] = (byte) input.read();
    }

    // For input bytes 77, 97, 110 the indices are 77>>>2=19, then (77&3)<<4 plus 97>>>4 = 16+6 =
    // 22, then (97&15)<<2 plus 110>>>6 = 4+1 = 5, and last 110&63 = 46.
    switch (packageLength)
    {
      case 1:
      {
        // The byte is sign-extended into an int, but every index below masks after shifting, so
        // only the byte's own bits reach the table.
        int a = encodeData[0];
        int c = 0;
        // With one byte, the second character takes the byte's low two bits over four zero bits
        // and two literal '=' follow, so each group of one to three bytes still yields four
        // characters.
        output.write(characterTable[(a >>> 2) & 0x3f]);
        output.write(characterTable[((a << 4) & 0x30) + ((c >>> 4) & 0xf)]);
        output.write('=');
        output.write('=');
        break;
      }
      case 2:
      {
        int a = encodeData[0];
        int b = encodeData[1];
        int c = 0;
        output.write(characterTable[(a >>> 2) & 0x3f]);
        output.write(characterTable[((a << 4) & 0x30) + ((b >>> 4) & 0xf)]);
        output.write(characterTable[((b << 2) & 0x3c) + ((c >>> 6) & 0x3)]);
        output.write('=');
        break;
      }

      case 3:
      {
        int a = encodeData[0];
        int b = encodeData[1];
        int c = encodeData[2];
        output.write(characterTable[(a >>> 2) & 0x3f]);
        output.write(characterTable[((a << 4) & 0x30) + ((b >>> 4) & 0xf)]);
        output.write(characterTable[((b << 2) & 0x3c) + ((c >>> 6) & 0x3)]);
        output.write(characterTable[c & 0x3f]);
        break;
      }

      default:
       break;

    }
    return;
  }

  public synchronized void processData(InputStream input, OutputStream output)
    throws IOException
  {
    // Reads the whole input first: a socket or pipe may report nothing available before its end,
    // and the loops below and the line prefixes count the bytes left with available().
    input = new ByteArrayInputStream(input.readAllBytes());
    this.streamIn = input;
    this.streamOut = output;

    int lineLength = getLineLength();
    int packageLength = getDecodedPackageLength();

    setDataPrefix(input, output);
    while (input.available() > 0)
    {
       setLinePrefix(input, output);
       int numLinePacks = 0;

       while ((input.available() > 0) && (numLinePacks < lineLength))
       {
         if (numLinePacks + packageLength <= lineLength)
         {
           // Near the end of the input fewer than three bytes may remain, so the group shrinks and
           // gets padded; with five input bytes the second group is min(3, 2) = 2 bytes, written
           // as three characters and one '='.
           processPackage(input, output, Math.min(packageLength, input.available()));
         }
         else
         {
           processPackage(input,output,(numLinePacks + packageLength) - lineLength);
         }
         // The count grows by three even when a shorter group was written, and the available()
         // test then ends the loop at the end of the input.
         numLinePacks+=packageLength;
      }
      setLineSuffix(input,output);
    }
    setDataSuffix(input,output);
  }

  public synchronized byte[] processData(byte[]inBytes)
  throws IOException
  {
    // In-memory streams let the encoded result be read back from streamOut after the stream
    // overload has written to it.
    this.streamOut = new ByteArrayOutputStream();
    this.streamIn = new ByteArrayInputStream(inBytes);
    this.processData(streamIn,streamOut);
    return ((ByteArrayOutputStream) streamOut).toByteArray();
  }

  public synchronized String processData(String inString)
    throws IOException
  {
    // Each char is cut to its low eight bits, so a character above 255 loses its high byte.
    byte[] inBytes=new byte[inString.length()];
    for (int cnt=0;cnt<inString.length();cnt++)
    {
      inBytes[cnt]=(byte) inString.charAt(cnt);
    }

    byte[] outBytes= processData(inBytes);
    // The constructor with high byte 0 turns each output byte into the char of the same value,
    // from 0 to 255.
    String outString=new String(outBytes, 0);

    return outString;
  }

  public void setFilename(String newFilename)
  {
    this.filename=newFilename;
  }

  public String getFilename()
  {
    return filename;
  }

  public abstract void setDataPrefix(InputStream in, OutputStream out)
     throws IOException;

  public abstract String getDataPrefix(InputStream in, OutputStream out)
     throws IOException;

  /** set the current line prefix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public abstract void setLinePrefix(InputStream in, OutputStream out)
     throws IOException;

  public abstract String getLinePrefix(InputStream in, OutputStream out)
     throws IOException;

  public abstract void setLineSuffix(InputStream in, OutputStream out)
     throws IOException;

  public abstract String getLineSuffix(InputStream in, OutputStream out)
     throws IOException;

  /** set the current suffix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public abstract void setDataSuffix(InputStream in, OutputStream out)
     throws IOException;

  public abstract String getDataSuffix(InputStream in, OutputStream out)
     throws IOException;
}
