package COM.elrorio.util.encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Decodes groups of four characters from characterTable into up to three bytes. A character
 * outside the table, such as base64's '=', is padding. Subclasses supply the 64-entry table, a
 * decodeData buffer of at least four, and the prefix and suffix handling.
 */
public abstract class JSDecoderThreeInFour implements JSEncoderDecoderInterface,Serializable
{

  protected String filename = "";
  protected char[] characterTable;
  protected byte[] decodeData;
  InputStream streamIn;
  OutputStream streamOut;

  public int getEncodedPackageLength()
  {return 4;}

  public int getDecodedPackageLength()
  {return 3;}

  public abstract int getLineLength();

  public void processPackage(InputStream input, OutputStream output,
    int expectedPackageLength) throws IOException
  {
    decodeData[0]= (byte) input.read();

    // Line breaks are skipped only before the first character of a package, so a break between
    // packages does not shift the four-character group.
    while ((decodeData[0] == '\n')||(decodeData[0] == '\r'))
    {
      decodeData[0]= (byte) input.read();
    }

    decodeData[1]= (byte) input.read();
    decodeData[2]= (byte) input.read();
    decodeData[3]= (byte) input.read();

    byte one=-1;
    byte two=-1;
    byte three=-1;
    byte four=-1;
    // A character not found in the table leaves its value at -1, which the padding checks below
    // treat as padding.
    for (int place=0;place<64;place++)
    {
      if (decodeData[0]==characterTable[place])
      {
        one=(byte) place;
      }

      if (decodeData[1]==characterTable[place])
      {
        two=(byte) place;
      }

      if (decodeData[2]==characterTable[place])
      {
        three=(byte) place;
      }

      if (decodeData[3]==characterTable[place])
      {
        four=(byte) place;
      }
    }

    // A padding fourth character overrides the caller's length. Two valid characters
    // then give 1 byte, and three give 2.
    if (four==-1)
    {
      if (three==-1)
      {
        //At most one byte to decode
        if ((two == -1) && (one == -1))
        {
          expectedPackageLength = 0;
        }
        else
        {
          expectedPackageLength = 1;
        }
      }
      else
      {
        //Two bytes to decode
        expectedPackageLength = 2;
      }

    }


    switch (expectedPackageLength)
    {
      case 1:
      {
        // Example: one = 16 and two = 16 give (64 & 0xfc) | (1 & 0x3) = 65.
        output.write((byte) (((one << 2) & 0xfc) | ((two >>> 4) & 0x3)));
        break;
      }
      case 2:
      {
        output.write((byte) (((one << 2) & 0xfc) | ((two >>> 4) & 0x3)));
        output.write((byte) (((two << 4) & 0xf0) | ((three >>> 2) & 0xf)));
        break;
      }

      case 3:
      {
        output.write((byte) (((one << 2) & 0xfc) | ((two >>> 4) & 0x3)));
        output.write((byte) (((two << 4) & 0xf0) |((three >>> 2) & 0xf)));
        output.write((byte) (((three << 6) & 0xc0) | (four & 0x3f)));
        break;
      }

      default:
    }
  }

  /**
   * Each line prefix must parse as a decimal count of decoded bytes for that line. Otherwise
   * parseInt throws NumberFormatException.
   */
  public synchronized void processData(InputStream input, OutputStream output)
    throws IOException
  {
    // Reads the whole input first: a socket or pipe may report nothing available before its end,
    // and the loops below count the bytes left with available().
    input = new ByteArrayInputStream(input.readAllBytes());
    this.streamIn = input;
    this.streamOut = output;

    int packageLength = getDecodedPackageLength();
    getDataPrefix(input, output);

    while (input.available() > 0)
    {
      String len =  getLinePrefix(input, output);
      int truelen = Integer.parseInt(len);

      // a line length of zero or less ends the data
      if (truelen <= 0)
      {
        break;
      }

      int location = 0; // how many bytes have we processed

      //Do all full packages
      while ((input.available() > 0)&&(location + packageLength < truelen))
      {
        processPackage(input, output, packageLength);
        location += packageLength;
      }

      //Handle last chunk
      if ((input.available() > 0)&&(location + packageLength == truelen))
      {
        processPackage(input, output, packageLength);
      }
      else if (input.available() > 0)
      {
        processPackage(input, output, truelen-location);
      }

      getLineSuffix(input,output);
    }

    getDataSuffix(input, output);
  }

  public synchronized String processData(String inString)
    throws IOException
  {
    // This deprecated getBytes keeps only the low 8 bits of each char.
    byte[] inBytes=new byte[inString.length()];
    inString.getBytes(0,inString.length(),inBytes,0);

    byte[] outBytes= processData(inBytes);
    String outString=new String(outBytes, 0);

    return outString;
   }

  public synchronized byte[] processData(byte[] inBytes)
  throws IOException
  {
    // Input read from memory makes available() report exactly the bytes left, which the loops
    // above rely on.
    this.streamIn = new ByteArrayInputStream(inBytes);
    this.streamOut = new ByteArrayOutputStream();
    this.processData(streamIn,streamOut);
    return ((ByteArrayOutputStream) streamOut).toByteArray();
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
