package COM.elrorio.mailwidgets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * JSSessionInterface. Defines constants used by mail components.
 * 
 */

public interface JSSessionInterface {

	/**
	 * Status value returned by connect, disconnect and sendServerLine. ERROR is -1, not 0, so
	 * compare against these constants rather than testing for zero.
	 */
	public static final int ERROR = -1;

	/**
	 * OK is 1. The encoder constants BASE64, UU and BINHEX below reuse the values 1 to 3, so
	 * status and encoder values must not be mixed.
	 */
	public static final int OK = 1;

	/**
	 * Specifies MIME Base64 Encoding.
	 */
	public static final int BASE64 = 1;

	/**
	 * Specifies Unix to Unix Encoding.
	 */
	public static final int UU = 2;

	/**
	 * Specifies BinHex encoding.
	 */
	public static final int BINHEX = 3;
      
	/**
	* Connects to a Mail server given a JSConnection Object.
	*
	* @param jsc configured JSConnection Object.
	* @return Integer of 1 if connection is successful,
	* <br>Integer of -1 if connection fails.
	*/
	public int connect(JSConnection jsc) throws IOException;   
      
	/**
	* Connects to a Mail Server given a Server name.
	*
	* @param hostName name of SMTP Server.
	* @return Integer of 1 for successful connection,
	* <br>Integer of -1 for failure to connect.
	*/
	public int connect(String hostName) throws IOException; 
      
	/**
	* Connects to a Mail Server given an Inet Address object.
	*
	* @param ad InetAddress of Mail Server.
	* @return Integer of 1 for successful connection,
	* <br>Integer of -1 for failure to connect.
	*/
	public int connect(InetAddress ad) throws IOException;  
      
	/**
	* Disconnects from Mail Server and closes all This Session Object Its Resources.
	*
	* @return Integer of 1 for successful disconnect.<br>
	* @return Integer of -1 for failure to disconnect.
	*/
	public int disconnect() throws IOException;  

	/**
	* Sends A Server Line to the remote mail server via the OutputStream.
	*
	* @param serverLine SMTP command to send to the Server.
	* @return Integer of 1 for sent line, -1 if unable to send.
	*/
	public int sendServerLine(String serverLine);
      
	/**
	* Retrieves a Single line  from a mail server.
	*
	* @return String containing the next line from the server or 
	* <br>Null pointer if no response is available.
	* @return Null if failure occurs.
	*/
	public String readServerLine();
	
	/**
	* Retrieves the token at the given position, using the given delimiter characters.
	*
	* @param strLine String to parse.
	* @param delimiters characters that separate different tokens in String.
	* @param count number of the token requested.
	* @return String containing the token.
	*/
	public String retrieveToken(String strLine, String delimiters, int count);            

	/**
	 * @return Returns the streamIn.
	 */
	public InputStream retrieveInputStream();

	/**
	 * @return Returns the streamOut.
	 */
	public OutputStream retrieveOutputStream();

	/**
	 * @param b The debug to set.
	 */
	public void setDebugMode(boolean b);

	/**
	 * @return Returns the debug.
	 */
	public boolean getDebugMode();
		
	
   }
