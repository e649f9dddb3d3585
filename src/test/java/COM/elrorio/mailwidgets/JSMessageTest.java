/*
 * Exercises JSMessage: case-insensitive trimmed headers, address lists split and joined, 1-based
 * attachment lookup, the static token and list helpers, attachment content defaults, and the
 * switch between MIME and UU coding.
 */
package COM.elrorio.mailwidgets;

import static org.junit.Assert.*;

import COM.elrorio.util.encoder.JSBase64Encoder;
import COM.elrorio.util.encoder.JSUUDecoder;
import COM.elrorio.util.encoder.JSUUEncoder;

import java.util.Vector;

import org.junit.Test;

/**
 * Composing and reading a JSMessage.
 */
public class JSMessageTest
{
    @Test
    public void composesAndReadsAMessage()
    {
        JSMessage msg = new JSMessage();
        msg.setHeaderElement("Subject", "Hi ");
        // Header names match regardless of case, and values come back trimmed, so "Hi " is read as
        // "Hi".
        assertEquals("Hi", msg.getHeaderElement("SUBJECT"));
        assertEquals("Hi", msg.getSubject());

        Vector to = new Vector();
        to.addElement("\"Doe, J\" <j@y>");
        to.addElement("b@y");
        msg.setToAddress(to);
        // Entries are joined with ", ", and the comma inside the quoted "Doe, J" survives the
        // split back into two entries.
        assertEquals("\"Doe, J\" <j@y>, b@y", msg.getToAddress());
        Vector back = msg.getToAddressVector();
        assertEquals(2, back.size());
        // The entry is checked by its two ends and the next one trimmed, so the test does not fix
        // the spaces the split keeps.
        assertTrue(((String) back.elementAt(0)).startsWith("\"Doe,"));
        assertTrue(((String) back.elementAt(0)).endsWith("J\" <j@y>"));
        assertEquals("b@y", ((String) back.elementAt(1)).trim());

        msg.setAttachment("a.txt", "abc");
        msg.setAttachment("b.txt", "hello");
        assertEquals(2, msg.getNumberOfAttachments());
        // Attachment indexes start at 1, and their order is not assumed, so each name selects its
        // own expected data.
        for (int i = 1; i <= 2; i++) {
            String name = msg.getAttachmentFilename(i);
            String data = name.equals("a.txt") ? "abc" : "hello";
            assertEquals(data, msg.getAttachmentFileData(i));
            assertEquals(data.length(), msg.getAttachmentFileSize(i));
        }
        assertFalse(msg.getAttachmentFilename(1).equals(msg.getAttachmentFilename(2)));
        // An index past the count gives a null name and a size of 0.
        assertNull(msg.getAttachmentFilename(3));
        assertEquals(0, msg.getAttachmentFileSize(3));
    }

    @Test
    public void listsAndTokensFollowTheirRules()
    {
        // Tokens are trimmed and counted from 1; an index past the end (5) still gives the last
        // token, and 0 gives "".
        assertEquals("b", JSMessage.getToken("a; b", ";", 2));
        assertEquals("b", JSMessage.getToken("a; b", ";", 5));
        assertEquals("", JSMessage.getToken("a; b", ";", 0));
        assertNull(JSMessage.getToken(null, ";", 1));
        assertNull(JSMessage.stringToVector(null, ","));
        assertNull(JSMessage.vectorToString(null, ","));
        assertEquals("", JSMessage.vectorToString(new Vector(), ","));
        // Runs of delimiters such as "\r\n\t" yield no empty entries: three addresses, three
        // elements.
        assertEquals(3, JSMessage.stringToVector("a@x;b@x\r\n\tc@x", ",;\r\n\t").size());
        // With no CC set the vector is null, not empty.
        assertNull(new JSMessage().getCCAddressVector());
    }

    @Test
    public void attachmentContentDefaultsAndClearing()
    {
        JSMessage msg = new JSMessage();
        msg.setAttachment("a.bin", "x");
        // An empty type and a null encoding fall back to application/octet-stream and base64.
        msg.setAttachmentContent("a.bin", "", null);
        assertEquals("application/octet-stream", msg.getAttachmentContentType("a.bin"));
        assertEquals("base64", msg.getAttachmentContentEncoding("a.bin"));
        msg.setAttachmentContent("a.bin", "text/plain", "7bit");
        assertEquals("text/plain", msg.getAttachmentContentType("a.bin"));
        assertEquals("7bit", msg.getAttachmentContentEncoding("a.bin"));

        // A null name and null data clear every attachment together with its content settings.
        msg.setAttachment(null, null);
        assertEquals(0, msg.getNumberOfAttachments());
        assertNull(msg.getAttachmentContentType("a.bin"));
    }

    @Test
    public void mimeEncodingSwitchesEncoderAndDecoder()
    {
        JSMessage msg = new JSMessage();
        assertTrue(msg.getMIMEEncoding());
        // Turning MIME off moves both encoder and decoder to UU; turning it back on restores
        // base64 and the MIME type.
        msg.setMIMEEncoding(false);
        assertFalse(msg.getMIMEEncoding());
        assertTrue(msg.getEncoder() instanceof JSUUEncoder);
        assertTrue(msg.getDecoder() instanceof JSUUDecoder);
        assertEquals(JSMessage.UU, msg.getEncoderType());
        assertEquals(JSMessage.UU, msg.getDecoderType());
        msg.setMIMEEncoding(true);
        assertTrue(msg.getEncoder() instanceof JSBase64Encoder);
        assertEquals(JSMessage.MIME, msg.getDecoderType());
    }
}
