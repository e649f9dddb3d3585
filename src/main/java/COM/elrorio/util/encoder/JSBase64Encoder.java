package COM.elrorio.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes data as MIME base64: 57 bytes a line, 76 characters, each line ended with CRLF. There is
 * no data prefix or suffix.
 */
public class JSBase64Encoder extends JSEncoderThreeInFour
{
  /** the base64 alphabet, value 0 first; JSBase64Decoder reads the same table */
  static final char[] CHARACTERS =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  public JSBase64Encoder()
  {
    // The value of each 6-bit piece indexes this table.
    characterTable = CHARACTERS;
    // Three input bytes are encoded as one group of four characters.
    encodeData = new byte[3];
  }

  /**
   * 57 bytes is 19 groups, so 19 * 4 = 76 characters a line before the CRLF.
   */
  public int getLineLength()
  {return 57;}

  /**
   * Each set method writes what its get method answers, so overriding a get method alone changes
   * the output.
   */
  public void setDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getDataPrefix(in, out).getBytes());
  }

  public String getDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {return "";}

  public void setLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getLinePrefix(in, out).getBytes());
  }

  public String getLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {return "";}

  public void setLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getLineSuffix(in, out).getBytes());
  }

  /**
   * Every encoded line ends with CRLF, the line end mail expects.
   */
  public String getLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "\r\n";}

  public void setDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    out.write(getDataSuffix(in, out).getBytes());
  }

  public String getDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "";}
}
