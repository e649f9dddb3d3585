package COM.elrorio.mailwidgets;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class handles SMTP Commands for SMTP Sessions.
 */
public class JSSMTPSession implements JSSMTPSessionInterface, Serializable  { 

		/**
		 * The Socket used for sending/receiving data.
		 */
		private transient Socket s;
		
		/**
		 * Transient. After deserialization readObject rebuilds it by reconnecting.
		 */
		private transient DataInputStream streamIn;   // Input stream.
	
		private transient PrintStream streamOut;       // Output stream.
		
		/**
		 * Flag indicates if the mail server supports Enhanced SMTP.
		 */
		private boolean ESMTPflag = false; 
	
		/**
		 * Extended Commands Supported by the SMTP Server.
		 */
		private Vector extendedCommands;
		
		/**
		 * Flag indicating Support for Return Receipts.
		 */
		private boolean receiptFlag = false;
		
		/**
		 * The hostName of the server.
		 */
		private String hostName;	
	 
		private boolean debug = false;
	
		// Use to read in socket input.
		private String line;     
		/**
		 * Empty Constructor
		 */
		public JSSMTPSession() {
		}
	
		/**
		 * Parameterized constructor.
		 */
		public JSSMTPSession(JSConnection jsc) throws IOException {
			this.connect(jsc);
		}

		/**
		 * The socket and streams are not serialized. They are rebuilt by reconnecting to the
		 * stored host, and a failed connect makes deserialization fail.
		 */
		private void readObject(ObjectInputStream ois) throws Exception {
			ois.defaultReadObject();
			if (this.hostName != null)
				this.connect(hostName);
		}
		
		/**
		 * Connection with a JSConnection object.
		 */
		public int connect(JSConnection jsc) throws IOException {
			this.connect(jsc.getHostName());
			return JSSessionInterface.OK;
		}
				
		/**
		 * Connection.
		 */
		public int connect(String hostName) throws IOException {
			// Connect to SMTP Server.
			this.s = new Socket(hostName, JSSMTPSessionInterface.SMTPport);
			// Retrieve Server Input and Output Streams.
			this.streamIn = new DataInputStream(this.s.getInputStream());
			// PrintStream does not throw on a write failure. Such errors are visible only through
			// checkError.
			this.streamOut = new PrintStream(this.s.getOutputStream());
			// Validate server response.
			if (this.readValidatedServerLine(220) == null) { this.s.close(); throw new IOException(); }
			// EHLO Command.
			String name = "";
			// If the local name cannot be resolved, a fixed name still gives EHLO and HELO an
			// argument.
			try {
				name = InetAddress.getLocalHost().getHostName();
			}
			catch (Exception e) { // Fall back to a fixed name.
				name = "hello.there.mailserver";
			}
			this.sendServerLine(new StringBuffer("EHLO ").append(name).toString());
			// Retrieve Server Response.
			this.extendedCommands = this.readServerLines();
			// readServerLines returns null if any read fails.
			if (this.extendedCommands == null) { this.s.close(); throw new IOException(); }
			// Validate Server Response.
			if (((String) this.extendedCommands.elementAt(0)).startsWith("250") || ((String) this.extendedCommands.elementAt(0)).startsWith("220")) { // Implements ESMTP
				while (((String)this.extendedCommands.elementAt(0)).startsWith("220")) // banner line, ignore
					this.extendedCommands.removeElementAt(0);
				// With banners gone, the first line is the EHLO greeting. The remaining lines list
				// extensions.
				this.extendedCommands.removeElementAt(0); // Gets rid of the greeting line of the EHLO reply
				for (int i = 0; i < this.extendedCommands.size(); i++) {
					// Keep only the extension keyword (second token) of each reply line.
					String keyword = retrieveToken((String) this.extendedCommands.elementAt(i), " -", 2);
					keyword = keyword.toUpperCase(); //convert keyword to uppercase
					this.extendedCommands.setElementAt(keyword, i);
					// Only DSN sets receiptFlag, which gates RET and NOTIFY in sendMail.
					if (keyword.equals("DSN")) {
						this.receiptFlag = true;
					}
				} 	
				this.ESMTPflag = true;
			}
			else {
				// A null list marks a server that answered HELO only.
				this.extendedCommands = null;
				this.sendServerLine(new StringBuffer("HELO ").append(name).toString());
				if (this.readValidatedServerLine(250) == null) { this.s.close(); throw new IOException(); }
			}
			// Stored only after a full handshake, so readObject reconnects only to a host that was
			// once reached.
			this.hostName = hostName;
			return JSSessionInterface.OK;
		}
				
		/**
		 * Connection with an InetAddress Object.
		 */
		public int connect(InetAddress ad) throws IOException {
			return this.connect(ad.getHostName());
		}
		
		/**
		 * Disconnects from a Mail Server.
		 */
		public int disconnect() throws IOException {
			this.sendServerLine("QUIT");
			// On a reply other than 221 the socket is still closed before the exception.
			if (this.readValidatedServerLine(221) == null) { this.s.close(); throw new IOException(); }
			
			try {
				this.s.close();
			}
			catch (IOException e) {
				System.out.println(e);
				throw new IOException();
			}
			return JSSessionInterface.OK;
		}
	
		/**
		 * Sends a server command to the remote mail server via the outputstream.
		 */
		public int sendServerLine(String serverLine) {
			if (this.debug) System.out.println(serverLine);
			try {
				// String.valueOf turns null into the text "null". CRLF is the SMTP line ending.
				serverLine = new StringBuffer(String.valueOf(serverLine)).append("\r\n").toString();
				this.streamOut.print(serverLine);
				this.streamOut.flush();
				return JSSessionInterface.OK;
			} 
			catch (Exception e) { 
				System.out.println(e);
				return JSSessionInterface.ERROR;
			} 
		}
			
		/**
		 * Retrieves a Single line from a mail server.
		 */
		public String readServerLine() {
			try {
				// readLine returns null at end of stream. This method also returns null on any
				// exception.
				this.line = this.streamIn.readLine();
				if (this.debug) System.out.println(this.line);
				return this.line;
			}
			catch (Exception e) {
				System.out.println(new StringBuffer("ERROR ").append(e).toString());
				return null;
			}
		}
	
		/**
		 * Reads a single line from the remote server.
		 */
		public String readValidatedServerLine(int checkCode) {
			// Receive Response from Server.
			if ((this.line = this.readServerLine()) != null) { 
				// Validate Server Command.
				if (!this.line.startsWith(String.valueOf(checkCode))) return null;
				return line;
			}
			else return null;
		}
		
		/**
		 * Reads multiple lines from the remote server.
		 */
		public Vector readServerLines() {
			Vector ext = new Vector();
			try {
				this.line = this.readServerLine();
				ext.addElement(line);
				// A '-' at index 3 marks a continuation, as in "250-PIPELINING". A null line
				// throws here, so the method returns null.
				while ((this.line.startsWith("-", 3)) || (this.line.startsWith("220"))) {
					this.line = this.readServerLine();
					ext.addElement(line);
				}
				return ext;
			}
			catch (Exception e) {
				System.out.println(e);
				return null;
			}
		}
		
		/**
		 * Encodes an Attachment with Base64, BinHex, or UUencoding.
		 */
		public void encodeAttachment(boolean bEncode, JSMessage jsm, String filePath) throws IOException { 
			// Create Input Stream for Attachment.
			FileInputStream fis = new FileInputStream(filePath);
			try {
				// The filter doubles a leading dot in attachment data. Closing this stream would
				// close the socket stream, so it is only flushed.
				PrintStream data = new PrintStream(new DotStuffingStream(this.streamOut));
				if (!bEncode)
					while (fis.available() > 0) 
						data.write(fis.read());
				else 
					jsm.encodeAttachment(fis, data, filePath);
				// Without this flush, bytes could remain in the filter's buffer.
				data.flush();
			}
			finally {
				fis.close();
			}
		}
		
		/**
		 * Encodes an Attachment with Base64, BinHex, or UUencoding.
		 */
		public void encodeAttachmentForward(boolean bEncode, JSMessage jsm, int index) throws IOException { 
			PrintStream data = new PrintStream(new DotStuffingStream(this.streamOut));
			if (!bEncode)
				data.print(jsm.getAttachmentFileData(index));
			else
			jsm.encodeAttachmentForward(data, index);
			data.flush();
		}

		/**
		 * Sends a '.' that starts a line of mail data as "..", as the server takes the first '.' off again.
		 */
		private static class DotStuffingStream extends FilterOutputStream {
			/**
			 * Starting at '\n' treats the first byte as a line start, so a leading dot is doubled
			 * too.
			 */
			private int last = '\n';

			DotStuffingStream(OutputStream out) {
				// The buffer collects the byte-by-byte writes until the caller flushes.
				super(new BufferedOutputStream(out));
			}

			public void write(int b) throws IOException {
				// Bytes "a\n.b" go out as "a\n..b".
				if ((b == '.') && (this.last == '\n')) this.out.write('.');
				this.out.write(this.last = b);
			}
		}
			
		/**
		 * Retrieves the token at the given position, using the given delimiter characters.
		 */
		public String retrieveToken(String line, String delimiters, int number) {
			String text = "";
			StringTokenizer tokenizer = new StringTokenizer(line, delimiters);
			int i = 0;
			// With fewer tokens than number, the last token found is returned. An empty line gives
			// "". For example, retrieveToken("250-DSN", " -", 2) is "DSN".
			while (tokenizer.hasMoreTokens() && (i < number)) {
				text = tokenizer.nextToken();
				i++;
			}
			return text;
		}
			
		/**
		 * Retrieves the list of extensions supported by the remote mail server.
		 */
		public Vector retrieveExtendedCommands() {
			return this.extendedCommands;
		}
		
		/**
		 * Returns boolean flag indicating support for Extended Mail.
		 */
		public boolean retrieveESMTPflag() {
			return this.ESMTPflag;
		}
		
		/**
		 * Specifies whether the remote Mail Server supports Return Receipts.
		 */
		public boolean retrieveReceiptFlag() {
			return this.receiptFlag;
		}
		
		/**
		 * Retrieves the InputStream Used by this object for data IO.
		 */
		public InputStream retrieveInputStream() {
			return this.streamIn;
		}
		
		/**
		 * Retieves the OutputStream used by this object for data IO.
		 */
		public OutputStream retrieveOutputStream() {
			return this.streamOut;
		}
		
		/**
		 * Sets the debug mode for this object.
		 */
		public void setDebugMode(boolean b) {
			this.debug = b;
		}
		
		/**
		 * Retrieves the current debug mode.
		 */
		public boolean getDebugMode() {
			return this.debug;
		}
	}
