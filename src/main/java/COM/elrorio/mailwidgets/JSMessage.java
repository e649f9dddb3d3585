/*
 * Models one mail message: header values keyed by lower-case name, raw header text, body text,
 * attachments as filename-to-data strings with a parallel filename-to-"type;encoding" table, and
 * MIME boundary strings. Header accessors all go through getHeaderElement and setHeaderElement,
 * and address lists are split and joined with stringToVector and vectorToString. Attachments are
 * read by a 1-based index counted along Hashtable enumeration order. A transient encoder and
 * decoder turn attachment data into Base64 or UU text and are rebuilt on demand from encoderType
 * and decoderType.
 */
package COM.elrorio.mailwidgets;

import COM.elrorio.io.JSFileHandler;
import COM.elrorio.util.encoder.JSBase64Decoder;
import COM.elrorio.util.encoder.JSBase64Encoder;
import COM.elrorio.util.encoder.JSEncoderDecoderInterface;
import COM.elrorio.util.encoder.JSUUDecoder;
import COM.elrorio.util.encoder.JSUUEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
The jsmessage class is the class that sets content type and allows access
to a mail message's properties.
*/
public class JSMessage
implements Cloneable, Serializable
{
    /**mime and base 64*/
    public static final int MIME   = 1;
    /** mime and base 64*/
    public static final int BASE64 = 1;
    /** uu encoding*/
    public static final int UU     = 2;
    /** mac binhex encoding*/
    public static final int BINHEX = 3;

    /**
     * Header values keyed by lower-case header name; setHeader can replace the table outright,
     * which is why the accessors recreate it when null.
     */
    private Hashtable header = new Hashtable();

    /**
     * Maps each attachment filename to its data as a String; as a Hashtable it takes no null key
     * or value, and it enumerates in table order, not insertion order.
     */
    private Hashtable attachments = new Hashtable();

    // MIME
    private Hashtable attachmentContent = new Hashtable();

    /** core message part */
    private String messageText = ""; // original message part
    /** original headers in raw form */
    private String rawHeaders = ""; // original headers in raw form
    /**
     * Transient, so after deserialization these are null and the encode and decode methods build a
     * default from encoderType or decoderType.
     */
    private transient JSEncoderDecoderInterface encoder;
    private transient JSEncoderDecoderInterface decoder;
    private String MIMEBoundary = "====MailWidgets====";
    private String altBoundary;

    /**
     * Written by every encoder and decoder setter, so it reflects whichever of them ran last.
     */
    boolean MIMEEncoding = true;

    /**
     * MIME and BASE64 share the value 1, so both defaults mean Base64.
     */
    private int decoderType = MIME;
    private int encoderType = BASE64;

    /**
     * Lowers the key before lookup, so "Subject" and "subject" find the same entry; returns the
     * stored value trimmed, or null when the header is absent.
     */
    public String getHeaderElement(String header_section)
    {
        header_section =
        header_section.toLowerCase(); // header keys are stored in lower case

        // The table can be null after setHeader(null); it is recreated empty rather than failing.
        if (header == null) {
            header = new Hashtable();
        }

        if (header.containsKey(header_section)) {
        return ((String)header.get(header_section)).trim();
        }
        else {
        return null;
        }
    }


    public void setHeaderElement(String header_section, String header_value)
    {
        header_section =
        header_section.toLowerCase(); // header keys are stored in lower case

        if (header == null) {
            header = new Hashtable();
        }

        if (header.containsKey(header_section)) {
            header.remove(header_section);
        }

        // The value goes straight into a Hashtable, so a null header_value makes put throw
        // NullPointerException; the value is stored untrimmed and only trimmed when read.
        header.put(header_section, header_value);
    }


    /**
     * Keeps the caller's table by reference; since lookups lower-case their key, entries in it
     * with upper-case names cannot be found by getHeaderElement.
     */
    public void setHeader(Hashtable header)
    {
        this.header = header;
    }


    public Hashtable getHeader()
    {
        return header;
    }


    /*** get from address */
    public String getFromAddress()
    {
    return getHeaderElement("from");
    }


    /*** get subject */
    public String getSubject()
    {
    return getHeaderElement("subject");
    }


    /*** get date. */
    public String getDate()
    {
        return getHeaderElement("date");
    }


    public String getToAddress()
    {
    return getHeaderElement("to");
    }


    public String getReplyToAddress()
    {
    return getHeaderElement("reply-to");
    }


    public String getCCAddress()
    {
    return getHeaderElement("cc");
    }


    public String getBCCAddress()
    {
    return getHeaderElement("bcc");
    }


    public java.util.Vector getToAddressVector()
    {
        // Splits on commas, semicolons, CR, LF and tab while keeping quoted display names whole;
        // returns null when there is no To header.
        return stringToVector(getHeaderElement("to"), ",;\r\n\t");
    }

    public java.util.Vector getReplyToAddressVector()
    {
        return stringToVector(getHeaderElement("reply-to"), ",;\r\n\t");
    }

    public java.util.Vector getCCAddressVector()
    {
        return stringToVector(getHeaderElement("cc"), ",;\r\n\t");
    }


    public java.util.Vector getBCCAddressVector()
    {
        return stringToVector(getHeaderElement("bcc"), ",;\r\n\t");
    }


    public void setFromAddress(String fromAddress)
    {
    setHeaderElement("from", fromAddress);
    }


    public void setSubject(String subject)
    {
    setHeaderElement("subject", subject);
    }


    public void setDate()
    {
        setHeaderElement("date", (new Date()).toGMTString());
    }

    public void setDate(String date)
    {
        setHeaderElement("date", date);
    }

    public void setToAddress(String address)
    {
    setHeaderElement("to", address);
    }


    public void setReplyToAddress(String address)
    {
    setHeaderElement("reply-to", address);
    }


    public void setCCAddress(String address)
    {
    setHeaderElement("cc", address);
    }


    public void setBCCAddress(String address)
    {
    setHeaderElement("bcc", address);
    }


    public void setToAddress(Vector address)
    {
        // Joins the list with ", " between entries, so ["a@x", "b@y"] becomes "a@x, b@y"; a null
        // Vector yields null, which setHeaderElement cannot store.
        setHeaderElement("to",vectorToString(address,","));
    }

    public void setReplyToAddress(Vector address)
    {
        setHeaderElement("reply-to",vectorToString(address,","));
    }

    public void setCCAddress(Vector address)
    {
        setHeaderElement("cc",vectorToString(address,","));
    }

    public void setBCCAddress(Vector address)
    {
        setHeaderElement("bcc",vectorToString(address,","));
    }


    public String getRawHeaders()
    {
        // Null is turned into an empty string and stored, so callers never get null back.
        if (rawHeaders == null) {
            rawHeaders = "";
        }
        return rawHeaders;
    }


    public void setRawHeaders(String inString)
    {
        if (rawHeaders == null) {
            rawHeaders = new String();
        }
        rawHeaders = inString;
    }


    /** append string to rawHeaders */
    public void appendRawHeaders(String inString)
    {
        if (rawHeaders == null) {
            rawHeaders = new String(inString);
        }
        else {
            rawHeaders = rawHeaders + inString;
        }
    }


    public String getMessageText()
    {
        if (messageText == null) {
            messageText = "";
        }
        return messageText;
    }

    public void setMessageText(String inString)
    {
        if (messageText == null) {
            messageText = new String();
        }
        messageText = inString;
    }

    /** append string to messageText */
    public void appendMessageText(String inString)
    {
        if (messageText == null) {
            messageText = new String(inString);
        }
        else {
            messageText = messageText + inString;
        }
    }


    public Enumeration getAttachmentFilename()
    {
        if (attachments == null) {
            return null;
        }
        else {
            return attachments.keys();
        }
    }


    public Enumeration getAttachmentFileData()
    {
        if (attachments == null) {
            return null;
        }
        else {
            return attachments.elements(); // hashtable
        }
    }


    // get size of attachment given its index

    public int getAttachmentFileSize(int attachmentNumber)
    {
        String attachmentData;
        // Size is the length of the stored String in characters, and 0 when the index finds no
        // attachment.
        if ((attachmentData = getAttachmentFileData(attachmentNumber)) == null) {
            return 0;
        }
        return attachmentData.length();
    }


    // get attachment given its index
    public String getAttachmentFilename(int attachmentNumber)
    {
        String name;
        // attachmentNumber is 1-based: the walk starts at the first key with j = 1 and steps
        // forward until j reaches the number, so 3 returns the third name in enumeration order;
        // any number above the count gives null.
        if (attachmentNumber <= getNumberOfAttachments()) {
            // no attachments presumably
            if (attachments == null) {
                return null;
            }
            else {
                Enumeration ptrAttachments = attachments.keys();
                name = (String)ptrAttachments.nextElement();
                int j = 1;
                while (j < attachmentNumber &&
                ptrAttachments.hasMoreElements()) {
                    name = (String)ptrAttachments.nextElement();
                    j++;
                }
            }
        }
        else {
            name = null;
        }
        return name;
    }


    public String getAttachmentFileData(int attachmentNumber)
    {
        String data;
        // Walks the data values the same 1-based way as getAttachmentFilename(int), so index 1 is
        // the first value the table enumerates.
        if (attachmentNumber <= getNumberOfAttachments()) {
            // no attachments presumably
            if (attachments == null) {
                return null;
            }
            else {
                Enumeration ptrAttachments = attachments.elements();
                data = (String)ptrAttachments.nextElement();
                int j = 1;
                while (j < attachmentNumber &&
                ptrAttachments.hasMoreElements()) {
                    data = (String)ptrAttachments.nextElement();
                    j++;
                }
            }
        }
        else {
            data = null;
        }
        return data;
    }


    public void setAttachment(String filename, String content)
    {
        // remove all attachments
        if (filename == null && content == null) {
            // Both tables are replaced, so content types recorded with setAttachmentContent are
            // dropped too.
            attachments = new Hashtable();
            attachmentContent = new Hashtable();
            return;
        }

        if (attachments == null) {
            attachments = new Hashtable();
        }
        // Putting the same filename again replaces its data rather than adding a second
        // attachment; a null filename or content alone makes Hashtable.put throw
        // NullPointerException.
        attachments.put(filename, content);
    }


    public void setAttachmentContent(String filename, String type, String encoding)
    {
        if (attachmentContent == null) {
            attachmentContent = new Hashtable();
        }

        if (type == null || type.equals("")) {
            type = "application/octet-stream";
        }
        if (encoding == null || encoding.equals("")) {
            encoding = "base64"; // default
        }

        // Type and encoding are packed into one string, e.g. ("a.png", "image/png", null) stores
        // "image/png;base64".
        attachmentContent.put(filename, type+";"+encoding);
    }


    public String getAttachmentContentType(String filename)
    {
        String content = getContent(filename);
        if (content == null) {
            return null;
        }
        // The type is token 1 of the packed string, so "image/png;base64" yields "image/png"; null
        // when nothing was recorded for the filename.
        return getToken(content, ";", 1);
    }


    public String getAttachmentContentEncoding(String filename)
    {
        String content = getContent(filename);
        if (content == null) {
            return null;
        }
        // Token 2 is the encoding, "base64" in the example above.
        return getToken(content, ";", 2);
    }


    private String getContent(String filename)
    {
        if (attachmentContent.containsKey(filename)) {
            return (String)attachmentContent.get(filename);
        }
        return null;
    }


    public int getNumberOfAttachments()
    {
        // no attachments presumably
        if (attachments == null) {
            return 0;
        }
        // get size of attachments table
        else {
            return attachments.size();
        }
    }

// need to clear attachmentContent as well
    public void clearAttachments()
    {
        attachments.clear();
        attachmentContent.clear();
    }


    /**
     * Returns the tokenNumber-th token counting from 1, trimmed; with fewer tokens the last one is
     * returned, and with no tokens or a tokenNumber below 1 the result is "". For example
     * getToken("a; b; c", ";", 2) gives "b", and asking for token 5 gives "c".
     */
    public static String getToken(String stringToTokenize, String delimiters, int tokenNumber)
    {
        if (stringToTokenize == null) {
            return null;
        }
            
        int i = 0;
        String returnString = "";

        java.util.StringTokenizer tokenizer =
        new java.util.StringTokenizer(stringToTokenize, delimiters);

        while (tokenizer.hasMoreTokens() && i < tokenNumber) {
            returnString = tokenizer.nextToken();
            i++;
        }
        return returnString.trim();
    }


    /**
     * Rejoins tokens that a delimiter split inside a quoted display name by counting double quotes
     * in the address built so far.
     */
    public static java.util.Vector stringToVector(String addressesString, String delimiters)
    {
        if (addressesString == null) {
            return null;
        }
            
        Vector addressList = new Vector();

        java.util.StringTokenizer tokens = new java.util.StringTokenizer(addressesString, delimiters);
        String address = "";
        boolean inQuotes = false;
        int quoteCount = 0;

        // Trace with "Doe, Jane" <j@x>, bob@y: the first token "Doe has one quote, so inQuotes
        // turns on and ", " is appended; the next token brings the count to two while inQuotes, so
        // "Doe,  Jane" <j@x> is added with a doubled space and the flag clears; " bob@y" has no
        // quotes and is added with its leading space, since tokens are never trimmed.
        while (tokens.hasMoreTokens()) {
            quoteCount = 0;
            address = address + tokens.nextToken();
            quoteCount = countCharOccurrence(address,'\"');
            if ((quoteCount == 0 || quoteCount == 2) && !inQuotes) {
                addressList.addElement(address);
                address = "";
                continue;
            }
            else if (quoteCount == 2 && inQuotes) {
                inQuotes = false;
                addressList.addElement(address);
                address = "";
                continue;
            }
            // delimiter inside a quoted name, keep collecting
            inQuotes = true;
            // The comma put back here replaces whichever delimiter split the name, so a semicolon
            // or tab inside quotes returns as a comma; text still collecting when the tokens run
            // out is not added to the list.
            address = address + ", ";
        }
        return addressList;
    }


    public static int countCharOccurrence(String inputString, char inputChar)
    {
        int countChar = 0;

        for (int i=0; i < inputString.length(); i++) {
            if (inputString.charAt(i) == inputChar) {
                countChar++;
            }
        }
        return countChar;
    }


    /**
     * Joins elements with the delimiter plus a space, e.g. ["a","b","c"] with "," gives "a, b, c";
     * an empty Vector gives "" and null gives null. Every element must be a String because of the
     * cast.
     */
    public static String vectorToString(Vector addressesVector, String delimiter)
    {
        if (addressesVector == null) {
            return null;
        }
            
        String addresses = "";

        if (addressesVector.size() > 0) {
            addresses = (String)addressesVector.elementAt(0);
        }
        for (int i=1; i < addressesVector.size(); i++) {
            addresses +=(delimiter + " " + (String)addressesVector.elementAt(i));
        }
        return addresses;
    }



    /**
     * sets the decoder, used for attached data
     */
    public void setDecoder(JSEncoderDecoderInterface dec)
    {
        // Any decoder that is not a JSBase64Decoder is classed as UU, and MIMEEncoding follows the
        // decoder choice.
        decoder = dec;


        // set type based on instance of decoder
        if (dec instanceof JSBase64Decoder) {
            decoderType = MIME;
            MIMEEncoding = true;
        }
        else {
            decoderType = UU;
            MIMEEncoding = false;
        }
    }

    // set decoder type


    /**
     * public setDecoderType(int) method for user setting transmission encoding type (MIME or UU)
     */
    public void setDecoderType(int dec)
    {
        // Only UU selects UU decoding; every other value, including MIME, BASE64 and BINHEX, falls
        // to Base64.
        switch (dec) {
            case(UU):		MIMEEncoding = false;
            decoder = new JSUUDecoder();
            decoderType = UU;
            break;

            default:		MIMEEncoding = true;
            decoder = new JSBase64Decoder();
            decoderType = MIME;
            break;
        }
    }


    // set encoder type
    /**
     * public setEncoderType(int) method for user setting either transmission encoding type (MIME or UU)
     */

    public void setEncoderType(int enc)
    {
        // As with setDecoderType, any value but UU gives a Base64 encoder.
        switch (enc) {
            case(UU):		MIMEEncoding = false;
            encoder = new JSUUEncoder();
            encoderType = UU;
            break;

            default:		MIMEEncoding = true;
            encoder = new JSBase64Encoder();
            encoderType = MIME;
            break;
        }
    }


    /**
     *public setEncoder() method implemented, though this should not be used for setting type (MIME or UU), use setEncoderType()
     * method instead.
     */
    public void setEncoder(JSEncoderDecoderInterface enc)
    {
        // An encoder set here counts as UU unless it is a JSBase64Encoder, and MIMEEncoding is
        // overwritten to match.
        encoder = enc;
        // set type based on instance of encoder
        if (enc instanceof JSBase64Encoder) {
            MIMEEncoding = true;
            encoderType = MIME;
        }
        else {
            encoderType = UU;
            MIMEEncoding = false;
        }
    }


    public JSEncoderDecoderInterface getDecoder()
    {
        return decoder;
    }


    public JSEncoderDecoderInterface getEncoder()
    {
        return encoder;
    }


    /**
     * get decoder type (UU or MIME)
     */
    public int getDecoderType()
    {
        return decoderType;
    }


    public int getEncoderType()
    {
        return encoderType;
    }


    public void setMIMEBoundary(String boundary)
    {
        MIMEBoundary = boundary;
    }


    /**
     *public getMIMEBoundary() method implemented, though it is maintained privately.
     */

    public String getMIMEBoundary()
    {
        return MIMEBoundary;
    }

    /**
     * Second MIME Boundary
     */

    public void setAltMIMEBoundary(String boundary)
    {
        altBoundary = boundary;
    }


    public String getAltMIMEBoundary()
    {
        return altBoundary;
    }


    /**
     * encodes attachmnent and places it in byte stream so that it may be sent to the server as MIME or UU. assumes header information (MIME/UU) already written,
     * base64 encoding normally does not use a header.
     */


    public void encodeAttachment(InputStream in, OutputStream out, String filename)
    throws IOException
    {
        // user provided Encoder
        if (encoder == null) {
            // default encoder

            if (encoderType == UU) {
                // A missing encoder, e.g. after deserialization, is built from encoderType and
                // kept for later calls.
                encoder = new JSUUEncoder();
            }
            else {
                encoder = new JSBase64Encoder();
            }
        }
        // Only the last path element is passed on, so with "/" as the file separator
        // "/tmp/docs/a.txt" is named "a.txt".
        encoder.setFilename(JSFileHandler.getFilenameFromPath(filename));
        // The encoder reads the whole attachment to the end of in.
        encoder.processData(in, out);
    }

    /** 
     * Converts attachment data into a format readable for forwarding
     **/
    public void encodeAttachmentForward(PrintStream out, int i)
    throws IOException
    {

        // user provided Encoder
        if (encoder == null) {
            // default encoder
            if (encoderType == UU) {
                encoder = new JSUUEncoder();
            }
            else {
                encoder = new JSBase64Encoder();
            }
        }

        // Index i is 1-based as in getAttachmentFilename(int); the stored data String is encoded
        // whole in memory and printed without a trailing line break.
        encoder.setFilename(getAttachmentFilename(i));

        String data = encoder.processData(getAttachmentFileData(i));

        out.print(data);
    }


    /**
     * decodes an attachment after reading it into memory at runtime. written for application of JSBase64Decoder/JSUUDecoder class
     */
    public String decodeAttachment(String header)
    throws IOException
    {
        // The decoder is created from decoderType only when absent and reused afterwards; the
        // whole given text is decoded in memory.
        if (decoder == null) {
            if (decoderType == UU) {
                decoder = new JSUUDecoder();
            }
            else {
                decoder = new JSBase64Decoder();
            }
        }
        return decoder.processData(header);
    }


    /**
     * true if attachments are being encoded as MIME (or base64),
     * false for UU encoding, etc.
     */
    public boolean getMIMEEncoding()
    {
        return MIMEEncoding;
    }

    /**
     * sets MIME Encoding based on boolean value, setting both encoder and decoder type to MIME if true and to UU if false.
     * The default is true.
     */
    public void setMIMEEncoding(boolean useMIME) 
    {
	    // Setting the encoder type and then the decoder type leaves both, and the shared flag,
	    // agreeing with useMIME.
	    if (useMIME)
	    {
		setEncoderType(MIME);
		setDecoderType(MIME);
	    }
	    else
        {
            setEncoderType(UU);
            setDecoderType(UU);
        }
    }
} // JSMessage
