package COM.elrorio.mailwidgets;

import COM.elrorio.event.JSEvent;
import COM.elrorio.event.JSMailEvent;
import COM.elrorio.event.JSMailListener;
import COM.elrorio.io.JSFileHandler;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

 /**
  * JSSMTPMailbox is a class to manage the sending of Mail.
  * <br><br>
  * Typically, the JSSMTPMailbox component is used to send mail.
  * The following methods are used to send mail<br>
  * <ul type=disc>
  *<li>connect(String)</li>
  *<li>sendMail(JSMessage)</li>
  *</ul>
  * The following methods/features are not supported.<br>
  * <ul type=disc>
  * <li>Fetching Mail.</li>
  * <li>Deleting Mail.</li>
  * <li>Listing of available emails.</li>
  * <li>Command input readback and echo.</li>
  * <li>No use of JSConnection object for - 
  * <ul type=circle>
  * <li>Port.</li>
  * <li>Password or LoginString.</li>
  * <li>Account/Folder information.</li>
  * <li>Network type.</li>
  * <li>Proxy Settings.</li>
  * </ul></li>
  * </ul>
  *
  * @see COM.elrorio.mailwidgets.JSSMTPMailbox#connect(String)
  * @see COM.elrorio.mailwidgets.JSSMTPMailbox#sendMail(JSMessage)
  */
public class JSSMTPMailbox implements JSSMTPMailboxInterface, Serializable {

   /**
	* The Session Object to handle the various subcomponents of sendMail.
	*/
	private JSSMTPSessionInterface session;
   /**
	* Receipt condition of outgoing email.
	*/
	private int receipt = DEFAULT;
	/**
	 * Receipt Type of Returned Headers.
	 */
	 private int receiptType = FULL;
   /**
	* Mail Host of current connection or "" is not connected.
	*/
	private String hostName = "";
	/**
	 * UserName/Address of current connection or "" is not connected.
	 */
	 private String userName = "";
	 /**
	  * Boolean flag, set if connected to remote Mail Server.
	  */
	  private boolean connected = false;
   /**
	* Specifies the Encoding method of attachments.
	*/
	public int encoderType = DEFAULT;
	// Debug Mode
	private boolean debug = false;
	
	/**
	 * Transient, so listeners are lost when the mailbox is serialized. Every listener method
	 * creates the Vector again when it finds it null.
	 */
	private transient Vector dataListeners;

   /**
	* Empty Constructor.
	*/
	public JSSMTPMailbox() {
	}

   /**
	* Parameterized constructor, which calls connect(JSConnection);
	*/
	public JSSMTPMailbox(JSConnection conn) throws IOException {
		this.session = new JSSMTPSession();
		// The user name is stored only after the host connection succeeds. A connection failure
		// propagates out of this constructor.
		this.connect(conn);
	}

/**
 * Sends a JSMessage via SMTP. If any attachments are
 * present in the JSMessage, sendMail will send the files
 * as part of the mail message.
 *
 * @param msg the JSMessage to send.
 *
 * @exception java.io.IOException there is a problem communicating with a remote system.
 */
	public synchronized int sendMail(JSMessage msg) throws IOException {
		// checkConnection probes with NOOP and reconnects once to the stored hostName. If that
		// fails it returns ERROR, so this path reports failure by return value instead of
		// throwing.
		if (checkConnection() == JSSessionInterface.ERROR) return JSSessionInterface.ERROR;
		// AttachNum is also the loop counter below. Attachments go out as indices AttachNum down
		// to 1, the highest index first.
		int AttachNum = msg.getNumberOfAttachments();
		
		boolean bAttachments = false;
		// One boundary value opens every part and closes the multipart body, so it is read once
		// here.
		String MIMEBoundary = msg.getMIMEBoundary();
		// The mailbox encoder type overrides the message's only when it is not DEFAULT and the
		// message has attachments.
		if (AttachNum > 0) {
			if (this.getEncoderType() != JSSMTPMailbox.DEFAULT)
				msg.setEncoderType(this.getEncoderType());
			bAttachments = true;
		}
		try {
			String str = msg.getFromAddress().trim();
			// Send Mail Command.
			if (str == null) throw new JSServerCommandException("null fromAddress parameter");
			// A CR or LF would end the MAIL FROM line early and start a further SMTP command, so
			// such an address is refused.
			if (containsLineBreak(str)) throw new JSServerCommandException("invalid fromAddress parameter");
			// An address missing either angle bracket is wrapped whole, e.g. "a@b" becomes
			// "<a@b>".
			if ((!(str.startsWith("<")) || !(str.endsWith(">")))) str = new StringBuffer("<").append(str).append(">").toString();

			// RET is added only when the server announced DSN and a receipt condition other than
			// DEFAULT is set. Otherwise a plain MAIL FROM is sent.
			if ((!this.session.retrieveReceiptFlag()) || (this.receipt == DEFAULT))
				this.sendServerLine(new StringBuffer("MAIL FROM: ").append(str).toString());
			else this.sendServerLine(new StringBuffer("MAIL FROM: ").append(str).append(" RET=").append(this.retrieveReceiptTypeString()).toString());

			// Check for Valid Response.
			if (this.readValidatedServerLine(250) == null) throw new IOException();
			// RCPT TO Command.
			// Iterate through Each of the To:lines.
			if (containsLineBreak(msg.getToAddress())) throw new JSServerCommandException("invalid toAddress parameter");
			// Each recipient must be answered with 250. The first refusal throws into the catch
			// below, so DATA is never sent to part of the list.
			for (int i = 0; i < msg.getToAddressVector().size(); i++) {
				str = ((String) msg.getToAddressVector().elementAt(i)).trim();
				if (str == null) throw new JSServerCommandException("null toAddress parameter");
				// Recipients go through recipientPath, so "Name <a@b>" is sent as "<a@b>".
				if ((!(str.startsWith("<")) || !(str.endsWith(">")))) str = recipientPath(str);
				
				if ((!this.session.retrieveReceiptFlag()) || (this.receipt == DEFAULT))
					this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).toString());
				else this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).append(" NOTIFY=").append(this.retrieveReceiptString()).toString());
				
				if (this.readValidatedServerLine(250) == null) throw new IOException();
			}

			// Iterate through Each of the RCPT TO:lines for CCAddressVector.
			if (msg.getCCAddressVector() != null) {
				for (int i = 0; i < msg.getCCAddressVector().size(); i++) {
					str = ((String) msg.getCCAddressVector().elementAt(i)).trim();
					if (str == null) throw new JSServerCommandException("null CCAddress parameter");
					if (containsLineBreak(str)) throw new JSServerCommandException("invalid CCAddress parameter");
					if ((!(str.startsWith("<")) || !(str.endsWith(">")))) str = recipientPath(str);
					
					if ((!this.session.retrieveReceiptFlag()) || (this.receipt == DEFAULT))
						this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).toString());
					else this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).append(" NOTIFY=").append(this.retrieveReceiptString()).toString());
					
					if (this.readValidatedServerLine(250) == null) throw new IOException();
				}
			}

			// Iterate through each of the RCPT TO:lines for BCCAddressVector.
			if (msg.getBCCAddressVector() != null) {
				// BCC addresses are named only in RCPT TO. The header loop below never writes a
				// BCC header.
				for (int i = 0; i < msg.getBCCAddressVector().size(); i++) {
					str = ((String) msg.getBCCAddressVector().elementAt(i)).trim();
					if (str == null) throw new JSServerCommandException("null BCCAddress parameter");
					if (containsLineBreak(str)) throw new JSServerCommandException("invalid BCCAddress parameter");
					if ((!(str.startsWith("<")) || !(str.endsWith(">")))) str = recipientPath(str);
					
					if ((!this.session.retrieveReceiptFlag()) || (this.receipt == DEFAULT))
						this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).toString());
					else this.sendServerLine(new StringBuffer("RCPT TO: ").append(str).append(" NOTIFY=").append(this.retrieveReceiptString()).toString());
						
					if (this.readValidatedServerLine(250) == null) throw new IOException();
				}
			}

			// Data Command.
			this.sendServerLine("DATA");
			// Validate Server Response.
			if (this.readValidatedServerLine(354) == null) 
				throw new IOException();

			String headerName;
			// Attach Header Data.
			// Set User Headers.
			Enumeration enumKeys = msg.getHeader().keys();
			// Keys and values are walked in step. This relies on both enumerations of the header
			// table giving entries in the same order.
			Enumeration enumElements = msg.getHeader().elements();
			while (enumKeys.hasMoreElements()) {
				headerName = (String) enumKeys.nextElement();
				// The skipped BCC value must still be consumed, or every later header would get
				// the wrong value.
				if (headerName.equalsIgnoreCase("BCC")) {
					enumElements.nextElement();
					continue;
				}
				// Line breaks are removed so a value cannot start an extra header or end the
				// header block.
				this.sendServerLine(removeLineBreaks(new StringBuffer(headerName).append(": ").append(enumElements.nextElement()).toString()));

			}
			// MIME framing is written only with attachments and MIME encoding both on. Otherwise
			// the text is a plain body and attachments follow unframed.
			if (bAttachments && msg.getMIMEEncoding()) {
				// A missing version is stored into the message itself, so it stays set for later
				// sends of the same message.
				if (msg.getHeaderElement("mime-version") == null) 
					msg.setHeaderElement("mime-version", "1.0");
				this.sendServerLine(removeLineBreaks(new StringBuffer("MIME-version: ").append(msg.getHeaderElement("mime-version")).toString()));
				
				this.sendServerLine(new StringBuffer("Content-Type: multipart/mixed; boundary=\"").append(MIMEBoundary).append("\"").toString());
				
				// The leading CRLF gives the blank line that ends the header block before the
				// first boundary.
				this.sendServerLine(new StringBuffer("\r\n--").append(MIMEBoundary).toString());
				this.sendServerLine("Content-Type: text/plain; charset=us-ascii");
			}
			// The leading CRLF ends the headers when no MIME part precedes the text. Doubling a
			// dot after each line feed keeps a line holding only "." from ending DATA early.
			this.sendServerLine(new StringBuffer("\r\n").append(msg.getMessageText()).toString().replace("\n.", "\n.."));
			// Send Attachments.
			while(AttachNum > 0) {
				// Set the MIME Content-Type Header.
				String RawFileType = msg.getAttachmentContentType(msg.getAttachmentFilename(AttachNum));
				// A null encoding becomes base64 below. An empty one means no
				// Content-Transfer-Encoding header is sent.
				String encoding = msg.getAttachmentContentEncoding(msg.getAttachmentFilename(AttachNum));
				if (msg.getMIMEEncoding()) {
					if ((RawFileType == null) || (RawFileType.equals(""))) 
						RawFileType = "application/octet-stream";
					if (encoding == null) encoding = "base64";
					this.sendServerLine(new StringBuffer("\r\n--").append(MIMEBoundary).toString());
					this.sendServerLine(removeLineBreaks(new StringBuffer("Content-Disposition: attachment;filename=\"").append(JSFileHandler.getFilenameFromPath(msg.getAttachmentFilename(AttachNum))).append("\"").toString()));
					this.sendServerLine(removeLineBreaks(new StringBuffer("Content-Type: ").append(RawFileType).append(";name=\"").append(JSFileHandler.getFilenameFromPath(msg.getAttachmentFilename(AttachNum))).append("\"").toString()));
					// The trailing CRLF supplies the blank line that ends the part headers.
					if (!encoding.equals(""))
						this.sendServerLine(new StringBuffer("Content-Transfer-Encoding: ").append(removeLineBreaks(encoding)).append("\r\n").toString());
				}
				try {
					// Data held in the message is sent from memory. Otherwise the attachment is
					// read from its file path.
					if ((!(msg.getAttachmentFileData(AttachNum).equals(""))) && (msg.getAttachmentFileData(AttachNum) != null)) {
						// Without MIME the && stops before encoding is read, which may be null
						// then. Raw bytes are sent only for an explicit non-base64 encoding under
						// MIME.
						if ((msg.getMIMEEncoding()) && (!(encoding.toLowerCase().equals("base64")))) {
							session.encodeAttachmentForward(false, msg, AttachNum);
						}
						else {
							session.encodeAttachmentForward(true, msg, AttachNum);
						}
					}
					else {
						if ((msg.getMIMEEncoding()) && (!(encoding.toLowerCase().equals("base64")))) {
							session.encodeAttachment(false, msg, msg.getAttachmentFilename(AttachNum));
						}
						else {
							session.encodeAttachment(true, msg, msg.getAttachmentFilename(AttachNum));
						}
					}
				}
				catch (IOException ioe) {
					System.out.println(ioe);
					// The server drops mail data only with the connection; the next sendMail reconnects.
					this.session.retrieveOutputStream().close();
					throw ioe;
				}
				// Insure that the last line of the Fileencoding is sent properly
				this.sendServerLine("");
				AttachNum--;
			}
			if (bAttachments && msg.getMIMEEncoding()) {
				// The closing boundary ends in "--" and must follow the last part.
				this.sendServerLine(new StringBuffer("\r\n--").append(MIMEBoundary).append("--").toString());
			}
			// Send the Go ahead to the server.
			this.sendServerLine("\r\n.");
			// Validate Response.
			if (this.readValidatedServerLine(250) == null) throw new IOException();
		} catch (Exception ioe) {
			// End the transaction, so that the next mail can start.
			this.sendServerLine("RSET");
			// The RSET reply is read so replies stay in step with commands. Its code is not
			// checked.
			this.readServerLine();
			throw new IOException();
		}
		// Listeners hear of the mail only after the server accepted the final dot with 250.
		this.dispatchEvent(new JSMailEvent(this, JSMailEvent.DATA_SENT, msg));
		return JSSessionInterface.OK;
	}

	/**
	 * Angle-brackets a recipient; an entry "Name <a@b>" is sent as its address alone.
	 */
	private static String recipientPath(String s) {
		// lastIndexOf takes the final '<', so "A <x> <a@b>" gives "<a@b>". Without a closing '>'
		// the whole entry is wrapped, e.g. "<a@b" becomes "<<a@b>".
		int start = s.lastIndexOf('<');
		if ((start >= 0) && s.endsWith(">")) return s.substring(start);
		return new StringBuffer("<").append(s).append(">").toString();
	}

	/**
	 * Used to refuse values whose CR or LF would end an SMTP line early.
	 */
	private static boolean containsLineBreak(String s) {
		return (s.indexOf('\r') >= 0) || (s.indexOf('\n') >= 0);
	}

	/**
	 * Null passes through unchanged. Unlike containsLineBreak, CR and LF are dropped here rather
	 * than refused.
	 */
	private static String removeLineBreaks(String s) {
		if (s == null) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c != '\r') && (c != '\n')) sb.append(c);
		}
		return sb.toString();
	}

	private int checkConnection() {
		// Any reply line counts as a live link. The reply code is not checked.
		this.session.sendServerLine("NOOP");
		// Validate Response.
		if (this.session.readServerLine() == null) {
			// Reconnect.
			try { this.connect(this.hostName); }
			catch (Exception e) { return JSSessionInterface.ERROR; }
			// After a reconnect a second NOOP must get a reply, or ERROR is returned.
			this.session.sendServerLine("NOOP");
			// Validate Response.
			if (this.session.readServerLine() == null) 
				return JSSessionInterface.ERROR;
		}
		if (this.debug) System.out.println("CONNECTION IS OK");
		return JSSessionInterface.OK;
	}

	/**
	 * Connects to an SMTP Server using a JSConnection object.
	 *
	 * @param jsc a configured JSConnection object.
	 *
	 * @exception java.io.IOException there is a problem with network communication.
	 */
	public int connect(JSConnection jsc) throws IOException {
		// userName is set only once connect has returned without throwing.
		this.connect(jsc.hostName);
		this.userName = jsc.getUserName();
		return JSSessionInterface.OK;
	}

	/**
	 * Connects to an SMTP server given a hostname.
	 *
	 * @param hostName a hostname as string or IP address in dotted decimal format.
	 *
	 * @exception java.io.IOException there is a problem with network communication.
	 */
	public int connect(String hostName) throws IOException {
		// An existing session is reused, so a reconnect replaces the socket inside the same object
		// and keeps its debug mode.
		if (this.session == null) this.session = new JSSMTPSession();
		this.session.connect(hostName);
		// connected and hostName change only after the session handshake succeeded.
		this.connected = true;
		this.hostName = hostName;
		return JSSessionInterface.OK;
	}

	/**
	 * Connects to an SMTP server given a InetAddress object.
	 *
	 * @param ad an InetAddress object of the SMTP server.
	 *
	 * @exception java.io.IOException there is a problem with network communication.
	 */
	public int connect(InetAddress ad) throws IOException {
		// getHostName may do a reverse lookup, and the server is then reached by that name.
		return this.connect(ad.getHostName());
	}

	/**
	 * Disconnects from an SMTP Mail Server.
	 *
	 * @exception java.io.IOException there is a problem with network communication.
	 */
	public int disconnect() throws IOException {
		// If the QUIT exchange throws, connected stays true.
		this.session.disconnect();
		this.connected = false;
		return JSSessionInterface.OK;
	}

	/**
	 * Sends a single line of text to the SMTP server and flush the output stream.
	 *
	 * @param line text to send to SMTP server.
	 * 
	 * @return JSSessionInterface.OK Line sent to server.
	 */
	public int sendServerLine(String line) {
		if (this.debug) System.out.println(line);
		// The session's return code is dropped, so this always returns OK.
		this.session.sendServerLine(line);
		return JSSessionInterface.OK;
	}

	/**
	 * Reads one line of text from the SMTP server.
	 *
	 * @return the line read from the SMTP Server or null if none could be read.
	 */
	public String readServerLine() {
		String line = this.session.readServerLine();
		if (this.debug) {
			if (line != null) System.out.println(line);
			else System.out.println("Null server response");
		}
		return line;
	}

	/**
	 * Reads one line of text from the SMTP server.
	 *
	 * @param checkCode expected server response code.
	 *
	 * @return textual response from the SMTP Server or null if the response code doesn't matched what was expected.
	 */
	public String readValidatedServerLine(int checkCode) {
		String line = this.session.readValidatedServerLine(checkCode);
		if (this.debug) {
			if (line != null) System.out.println(line);
			else System.out.println("Null server response");
		}
		return line;
	}

	/**
	 * Sets the SMTP Session object's receipt condition setting.
	 */
	public void setReceiptCondition(int i) {
		// Values outside 0..15 fall back to DEFAULT. 15 is NEVER + DELAY + FAILURE + SUCCESS.
		if ((i < JSSMTPMailboxInterface.minRECEIPT) || (i > JSSMTPMailboxInterface.maxRECEIPT)) i = DEFAULT;
		this.receipt = i;
	}

	/**
	 * Retrieves the SMTP Session object's Receipt condition setting.
	 */
	public int getReceiptCondition() {
		return this.receipt;
	}

	/**
	 * Sets the SMTP Session object's Receipt Type for Delivery Status Notification. Full or Header.
	 */
	public void setReceiptType(int i) {
		// Any value other than FULL (0) or HEADER (1) becomes FULL.
		if ((i == FULL) || (i == HEADER))
			this.receiptType = i;
		else this.receiptType = FULL;
	}

	/**
	 * Retrieves the SMTP Session object's Receipt Type for Delivery Status Notification. Full or Header.
	 */
	public int getReceiptType() {
		return this.receiptType;
	}

   /**
	* Converts/translates Receipt Conditions into corresponding Text.
	*/
	private String retrieveReceiptString() {
		// receipt is a sum of NEVER 1, SUCCESS 2, FAILURE 4 and DELAY 8. Any sum holding NEVER
		// yields "NEVER" alone, e.g. 1 + 4 = 5 gives "NEVER".
		switch(this.receipt) {
			case NEVER:
			case NEVER + SUCCESS:
			case NEVER + FAILURE:
			case NEVER + FAILURE + SUCCESS:
			case NEVER + DELAY:
			case NEVER + DELAY + SUCCESS:
			case NEVER + DELAY + FAILURE:
				return "NEVER";
			case SUCCESS:
				return "SUCCESS";
			case FAILURE:
				return "FAILURE";
			case FAILURE + SUCCESS:
				return "FAILURE,SUCCESS";
			case DELAY:
				return "DELAY";
			case DELAY + SUCCESS:
				return "DELAY,SUCCESS";
			case DELAY + FAILURE:
				return "DELAY,FAILURE";
			case DELAY + FAILURE + SUCCESS:
				return "DELAY,FAILURE,SUCCESS";
			case NEVER + DELAY + FAILURE + SUCCESS:
				return "NEVER";
			// Only DEFAULT (0) reaches here, because the setter limits values to 0..15. sendMail
			// never asks for the string in that case.
			default:
				return "FAILURE";
		}
	}

   /**
	* Converts/translates ReceiptType Conditions into correspoding Text.
	*/
	private String retrieveReceiptTypeString() {
		// HEADER maps to "HDRS". Every other value, FULL included, maps to "FULL".
		switch(this.receiptType) {
			case HEADER:
				return "HDRS";
			default:
				return "FULL";
		}
	}

	/**
	 * Sets Debug Mode for this object & the SMTPSession object used by this class.
	 */
	public void setDebugMode(boolean db) {
		// Without a session, one created later by connect starts with debug off.
		this.debug = db;
		if (this.session != null)
			this.session.setDebugMode(db);
	}

	/**
	 * Retrieves the Debug Mode state.
	 */
	public boolean getDebugMode() {
		return this.debug;
	}

	/**
	 * Gets the hostName property (String) value.
	 *
	 * @return The hostName property value.
	 * @see #setHostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Sets the hostName property (String) value.
	 *
	 * @param value The new value for the property.
	 * @see #getHostName
	 */
	public void setHostName(String value) {
		this.hostName = value;
	}

	/**
	 * Gets the userName property (String) value.
	 *
	 * @return The userName property value.
	 * @see #setUserName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the userName property (String) value.
	 *
	 * @param value The new value for the property.
	 * @see #getUserName
	 */
	public void setUserName(String value) {
		this.userName = value;
	}

	/**
	 * Connects and disconnects from the Mail Server.
	 */
	public void setConnected(boolean bCond) {
		try {
			if (bCond) {
				if ((this.hostName != null) && (this.hostName != "")) {
					if (this.connected) 
						this.disconnect();
					// When already connected, QUIT is sent first, so the server gets a fresh
					// greeting and EHLO.
					this.connect(this.hostName);
				}
			}
			else {
				if (this.connected) this.disconnect();
			}
		}
		catch (Exception e) {
			// Failures are only printed. Callers must check getConnected to learn the outcome.
			System.out.println(e);
		}
	}

	/**
	 * Retrieves status of Mail Server Connection.
	 */
	public boolean getConnected() {
		return this.connected;
	}

	/**
	 * Sets the Encoding/Decoding state of Attachments.
	 */
	public void setEncoderType(int i) { 
		// Values outside 0..3 fall back to DEFAULT. 3 is BINHEX.
		if ((i < JSSMTPMailboxInterface.minENCODE) || (i > JSSMTPMailboxInterface.maxENCODE)) i = DEFAULT;
		this.encoderType = i;
	}

	/**
	 * Retrieves the Encoding/Decoding state of Attachments.
	 */
	public int getEncoderType() { 
		return this.encoderType;
	}

   /**
	* Retrieves the list of Extended Commands Sent from the SMTP Server.
	*
	* @see COM.elrorio.mailwidgets.JSSMTPSession#retrieveExtendedCommands()
	*/
	public Vector retrieveExtendedCommands() {
		// Null when the server answered only HELO.
		return this.session.retrieveExtendedCommands();
	}

   /**
	* Returns flag indicating implementation of Enhanced mail by the Remote Server.
	*
	* @see COM.elrorio.mailwidgets.JSSMTPSession#retrieveESMTPflag()
	*/
	public boolean retrieveESMTPflag() {
		return this.session.retrieveESMTPflag();
	}
	/**
	 * Returns boolean indicating Receipt support by SMTP Server. 
	 *
	 * @see COM.elrorio.mailwidgets.JSSMTPSession#retrieveReceiptFlag()
	 */
	public boolean retrieveReceiptFlag() { 
		return this.session.retrieveReceiptFlag();
	}

	/**
	 * Sends a JSEvent to any registered listeners.
	 */
	public void dispatchEvent(JSEvent event) {
		if (event instanceof JSMailEvent) processJSMailEvent((JSMailEvent)event);
	}

	/**
	 * Sends the get JSMailEvent to any registered listeners.
	 */
	public void processJSMailEvent(JSMailEvent event) {
		notifyJSMailListeners(event);
	}

	/**
	 * Adds the argument to the internal Vector of JSMailListeners used for event dispatching.
	 */
	public void addJSMailListener(JSMailListener listener) {
		if (dataListeners == null) {
			dataListeners = new Vector();
		}
		dataListeners.addElement(listener);
	}

  	/**
  	 * Removes the argument to the internal Vector of JSMailListeners used for event dispatching.
  	 */
	public void removeJSMailListener(JSMailListener listener) {
		if (dataListeners == null) {
			dataListeners = new Vector();
		}
		dataListeners.removeElement(listener);
	}

	/**
	 * Dispatches get mail events to each JSMailListener in the internal Vector of JSMailListeners.
	 */
	public void notifyJSMailListeners(JSMailEvent event) {
		if (dataListeners == null) {
			dataListeners = new Vector();
		}
		// The loop runs over a copy, so a listener may add or remove listeners during dispatch.
		Vector targets = (Vector) dataListeners.clone();
		for (int i=0; i<targets.size(); i++) {
			JSMailListener target = (JSMailListener) targets.elementAt(i);
			target.updateMailSent(event);
		}
	}

}
