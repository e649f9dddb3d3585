package COM.elrorio.mailwidgets;

import java.io.IOException;
import java.util.Vector;

/**
 * Interface for SMTP sessions.
 */

public interface JSSMTPSessionInterface extends JSSessionInterface {

	/**
	 * Every session connects to this fixed port. A JSConnection's port is never used.
	 */
	public static final int SMTPport = 25;
	
	/**
	* Reads a single line of text from the SMTP server and compares its
	* response code to the expected one.
	*
	* @param checkCode expected SMTP response code.
	* @return the SMTP response line or NULL if the response code doesn't
	*		 match what was expected.
	*/
	public String readValidatedServerLine(int checkCode);
	
	/**
	 * Encodes an Attachment with Base64, BinHex, or UUencoding.
	 */
	public void encodeAttachment(boolean bEncode, JSMessage jsm, String filePath) throws IOException;

	/**
	 * Encodes an Attachment with Base64, BinHex, or UUencoding.
	 */
	public void encodeAttachmentForward(boolean bEncode, JSMessage msg, int index) throws IOException;

	/**
	* Retrieves the List of extensions provided by the SMTP Server.
	* @return A Vector contiaining extensions provided.
	*/
	public Vector retrieveExtendedCommands();

	/**
	 * Reads multiple lines from the remote server.
	 * 
	 * @return vector containing lines.
	 */
	public Vector readServerLines();
   
	/**
	 * Flag indicating whether or not the mail server supports
	 * enhanced SMTP services.
	 * @return Flag indicating mail server supports enhanced SMTP commands.
	 */
	public  boolean retrieveESMTPflag();

	/**
	 * Flag indicating receipt services are supported by the mail server.
	 * @return Flag indicating if receipts are supported.
	 */
	public  boolean retrieveReceiptFlag();

	
}
