package COM.elrorio.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes data as uuencode: a "begin 644 filename" line, then lines of at most 45 bytes, each
 * starting with the character for its byte count, then a line holding '`' and an "end" line. A
 * value v is written as (char) (v + 32), with '`' for 0. Lines end with CRLF.
 */
public class JSUUEncoder extends JSEncoderThreeInFour
{
  /** value v as (char) (v + 32), with '`' for 0; JSUUDecoder reads the same table */
  static final char[] CHARACTERS = new char[64];

  static
  {
    // Uses '`' instead of a space for 0, so an encoded line never ends in a space.
    CHARACTERS[0] = '`';
    for (int place=1;place<64;place++)
    {
      // Values 1 to 63 map to '!' through '_'.
      CHARACTERS[place] = (char) (place + 32);
    }
  }

  public JSUUEncoder()
  {
    characterTable = CHARACTERS;
    encodeData = new byte[3];
  }

  /**
   * 45 bytes is 15 groups, so 60 characters follow the count character 'M'.
   */
  public int getLineLength()
  {return 45;}

  public void setDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getDataPrefix(in, out).getBytes());
  }

  public String getDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {return "begin 644 " + getFilename() + "\r\n";}

  /** writes the count character of the bytes the line holds, the bytes left up to 45 */
  public void setLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getLinePrefix(in, out).getBytes());
  }

  public String getLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {
    // Assumes available() answers all the bytes left. With 100 bytes left the lines get 'M', 'M',
    // then '*' for 10.
    return String.valueOf(characterTable[Math.min(getLineLength(), in.available())]);
  }

  public void setLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getLineSuffix(in, out).getBytes());
  }

  public String getLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "\r\n";}

  public void setDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getDataSuffix(in, out).getBytes());
  }

  /**
   * The '`' line has a count of 0 and marks the last data line before "end".
   */
  public String getDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "`\r\nend\r\n";}
}
