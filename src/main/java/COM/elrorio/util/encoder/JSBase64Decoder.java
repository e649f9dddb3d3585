package COM.elrorio.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes MIME base64, with LF or CRLF line ends. Base64 lines carry no count, so each line is
 * taken as the 57 bytes of a full line; processPackage skips the line breaks and stops at the
 * padding. There is no prefix or suffix to read.
 */
public class JSBase64Decoder extends JSDecoderThreeInFour
{

  public JSBase64Decoder()
  {
    // The decoder must use the encoder's alphabet, or characters decode to other values.
    characterTable = JSBase64Encoder.CHARACTERS;
    // Four characters make one group of three bytes.
    decodeData = new byte[4];
  }

  /**
   * 57 bytes is 19 groups of three, which is the 76 characters of a full encoded line.
   */
  public int getLineLength()
  {return 57;}

  /** nothing is written when decoding */
  public void setDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {}

  public String getDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {return "";}

  /**
   * The decoder has no line prefix to read, so nothing is consumed or written.
   */
  public void setLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {}

  /** the decoded bytes of a full line */
  public String getLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {return String.valueOf(getLineLength());}

  public void setLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {}

  public String getLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "";}

  public void setDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {}

  public String getDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {return "";}
}
