package COM.elrorio.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes uuencoded data: the "begin 644 filename" line, whose name becomes getFilename(), then
 * lines that each start with the character for their byte count, up to the line of count 0 and the
 * "end" line.
 */
public class JSUUDecoder extends JSDecoderThreeInFour
{

  public JSUUDecoder()
  {
    // The decoder must use the encoder's table, where '`' stands for 0.
    characterTable = JSUUEncoder.CHARACTERS;
    decodeData = new byte[4];
  }

  /**
   * 45 bytes is 15 groups, which is 60 characters after the count character.
   */
  public int getLineLength()
  {return 45;}

  /** reads one line, without its line end */
  private String readLine(InputStream in)
     throws IOException
  {
    // Reads up to '\n' or the end of the stream and drops every '\r', so CRLF and LF lines read
    // alike. At the end of the stream it answers what it has read, or "" if nothing.
    StringBuffer line = new StringBuffer();
    int c = in.read();
    while ((c != -1) && (c != '\n'))
    {
      if (c != '\r')
      {
        line.append((char) c);
      }
      c = in.read();
    }
    return line.toString();
  }

  /** nothing is written when decoding */
  public void setDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {}

  /** reads the begin line and keeps the name that follows its mode */
  public String getDataPrefix(InputStream in, OutputStream out)
     throws IOException
  {
    String line = readLine(in);
    // The name begins after the second space. For "begin 644 a.txt" the spaces are at 5 and 9, so
    // the name is "a.txt"; a name containing spaces stays whole. With fewer than two spaces,
    // nameStart is -1 and the whole line becomes the name.
    int nameStart = line.indexOf(' ', line.indexOf(' ') + 1);
    setFilename(line.substring(nameStart + 1));
    return line;
  }

  public void setLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {}

  /** reads the count character and answers the count in decimal */
  public String getLinePrefix(InputStream in, OutputStream out)
     throws IOException
  {
    // 'M' (77) gives 45. Both '`' (96) and a space give 0, since 64 & 0x3f is 0.
    return String.valueOf((in.read() - 32) & 0x3f);
  }

  public void setLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {}

  public String getLineSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    // Reads the rest of the line, so anything after the encoded characters is skipped.
    return readLine(in);
  }

  public void setDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {}

  /** reads the rest of the line of count 0 and the end line */
  public String getDataSuffix(InputStream in, OutputStream out)
     throws IOException
  {
    // The first read takes what follows the count-0 character; the second answers the "end" line.
    readLine(in);
    return readLine(in);
  }
}
