package COM.elrorio.mailwidgets;

 /**
 * Interface for mailboxes that send mail over SMTP.
 */

public interface JSSMTPMailboxInterface extends JSOutgoingMailboxInterface { 
	// Receipt options constants.
	/**
	 * Sets receipt condition to use servers defaults.
	 */
	public static final int DEFAULT = 0;

	/**
	 * Sets receipt condition to never provide receipt.
	 */
	public static final int NEVER = 1; 

	/**
	 * Sets Receipt condition to SUCCESS.
	 */
	public static final int SUCCESS = 2;
	
	/**
	 * Sets Receipt condition to FAILURE.
	 */
	public static final int FAILURE = 4;
	
	/**
	 * Sets Receipt condition to DELAY.
	 */
	public static final int DELAY = 8;
	
	// Encoder Options Constants.
	/**
	 * Specifies MIME Base64 Encoding.
	 */
	public static final int BASE64 = 1;

	/**
	 * Specifies MIME Base64 Encoding.
	 */
	public static final int MIME = 1;
	
	/**
	 * Specifies Unix to Unix Encoding.
	 */
	public static final int UU = 2;
   
	/**
	 * Specifies BinHex encoding.
	 */
	public static final int BINHEX = 3;
	
	/**
	 * Specifies Upper bound for encoding options.
	 */
	public static final int maxENCODE = BINHEX;
	
	/**
	 * Specifies Lower bound for encoding options.
	 */
	public static final int minENCODE = DEFAULT;
	
	/**
	 * Specifies Upper bound for Receipt Notifications.
	 */
	public static final int maxRECEIPT = NEVER + DELAY + FAILURE + SUCCESS;
	
	/**
	 * Specifies Lower bound for Receipt Notifications.
	 */
	public static final int minRECEIPT = DEFAULT;

	// Notification Options Constants
	/**
	 * Sets the returned headers option to the full message.
	 */
	public static final int FULL = DEFAULT;
	
	/**
	 * Sets the returned headers option to be Header only.
	 */
	public static final int HEADER = JSSMTPMailboxInterface.NEVER;
	
	/**
	 * Sets the receipt condition that is returned to the user.
	 */
	public void setReceiptCondition(int condition);

	/**
	 * Retrieves the value of the Receipt condition that is
	 * returned to the user.
	 *
	 * @return the receipt condition.
	 */
	public int getReceiptCondition();

	/**
	 * Sets the receipt type (full or header only) that is returned to the user.
	 */
	public void setReceiptType(int ReceiptType);

	/**
	 * Retrieves the value of the receipt type (full or header only) 
	 * that is returned to the user.
	 *
	 * @return receipt type.
	 */
	public int getReceiptType();

	/**
	 * Reads a single line of text from the SMTP server and compares its response code to the expected one.
	 *
	 * @param checkCode expected SMTP response code.
	 *
	 * @return the SMTP response line or NULL if the response code doesn't match what was expected.
	 */
	public String readValidatedServerLine(int checkCode);

	/**
	 * Specifies how the attachments should be encoded.
	 */
	public void setEncoderType(int encoderType);

	/**
	 * Retrieves the current method of outgoing attachment encoding.
	 */
	public int getEncoderType();
}
