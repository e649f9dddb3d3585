package COM.elrorio.util.encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common contract for the line-oriented encoders and decoders, which share prefix, suffix and
 * package hooks.
 */
public interface JSEncoderDecoderInterface
{
  /** get the number of encoded bytes per package */
  public int getEncodedPackageLength();

  /** get the number of decoded bytes per package */
  public int getDecodedPackageLength();

  /** get the number of bytes per line */
  public int getLineLength();

  /** set the default prefix for this encoder
   *
   * @param in        input data stream
   * @param out       output data stream
   */
  public void setDataPrefix(InputStream in, OutputStream out)
     throws java.io.IOException;

  /** get the default prefix for this encoder
   *
   * @param in        input data stream
   * @param out       output data stream
   */
  public String getDataPrefix(InputStream in, OutputStream out)
     throws java.io.IOException;

  /** set the current line prefix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public void setLinePrefix(InputStream in, OutputStream out)
     throws java.io.IOException;

  /** get the current line prefix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public String getLinePrefix(InputStream in, OutputStream out)
     throws java.io.IOException;


  /** set the end of line suffix
   *
   * @param in        input data stream
   * @param out       output data stream
   */
   public void setLineSuffix(InputStream in, OutputStream out)
      throws java.io.IOException;

   /** get the end of line suffix
   *
   * @param in        input data stream
   * @param out       output data stream
   */
   public String getLineSuffix(InputStream in, OutputStream out)
      throws java.io.IOException;


  /** set the current suffix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public void setDataSuffix(InputStream in, OutputStream out)
     throws java.io.IOException;

  /** get the current suffix for this encoder
   * @param in        input data stream
   * @param out       output data stream
   */
  public String getDataSuffix(InputStream in, OutputStream out)
     throws java.io.IOException;

  /**
   * Converts one package. The last argument is the number of decoded bytes the package holds.
   */
  public void processPackage(InputStream in, OutputStream out, int packageLength)
     throws java.io.IOException;

  /**
   * Reads the whole input and writes the converted form, including data and line prefixes and
   * suffixes.
   */
  public void processData(InputStream in, OutputStream out)
     throws java.io.IOException;

  /**
   * Same conversion, done fully in memory.
   */
  public byte[] processData(byte[]inBytes)
     throws java.io.IOException;

  /**
   * Same conversion for a string, treating each char as one byte.
   */
  public String processData(String inStr)
     throws java.io.IOException;

  /**
   * The name stored here is only kept and returned by the classes shown.
   */
  public void setFilename(String newFilename);

  public String getFilename();
}
