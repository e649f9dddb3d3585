package COM.elrorio.mailwidgets;

import static org.junit.Assert.*;

import COM.elrorio.event.JSMailEvent;
import COM.elrorio.event.JSMailListener;
import COM.elrorio.util.encoder.JSUUDecoder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sends mail through JSSMTPMailbox to GreenMail on 127.0.0.1 port 25.
 */
public class JSSMTPMailboxTest
{
    GreenMail greenMail;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** in-memory attachment data: one char a byte */
    static final String NOTES = "line one\r\n.line ]]] two\r\n\u0000\u00ff";

    @Before
    public void restartServer()
    {
        if (greenMail != null) {
            greenMail.stop();
        }
        greenMail = new GreenMail(new ServerSetup(JSSMTPSessionInterface.SMTPport, "127.0.0.1",
            ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    @After
    public void stopServer()
    {
        greenMail.stop();
    }

    MimeMessage[] receivedBy(String email)
    {
        return greenMail.findReceivedMessages(u -> u.getEmail().equals(email), m -> true)
            .toArray(MimeMessage[]::new);
    }

    static JSMessage message(String to)
    {
        JSMessage msg = new JSMessage();
        msg.setFromAddress("a@x");
        msg.setToAddress(to);
        msg.setSubject("Hello");
        msg.setDate();
        msg.setMessageText("Some text");
        return msg;
    }

    void assertDelivered(String email, int count) throws Exception
    {
        MimeMessage[] got = receivedBy(email);
        assertEquals(email, count, got.length);
        for (int i = 0; i < got.length; i++) {
            assertEquals("Hello", got[i].getSubject());
            assertEquals("Some text", ((String) got[i].getContent()).trim());
        }
    }

    @Test
    public void sendsToEveryRecipientWithoutBccHeader() throws Exception
    {
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        assertEquals(JSSessionInterface.OK, mailbox.connect("127.0.0.1"));
        JSMessage msg = message("b@y, \"Doe, J\" <j@y>");
        msg.setCCAddress("c@y");
        msg.setBCCAddress("d@y");
        assertEquals(JSSessionInterface.OK, mailbox.sendMail(msg));
        mailbox.disconnect();

        String[] all = {"b@y", "j@y", "c@y", "d@y"};
        for (int i = 0; i < all.length; i++) {
            assertDelivered(all[i], 1);
            assertNull(receivedBy(all[i])[0].getHeader("Bcc"));
        }
    }

    @Test
    public void lineBreakInFromOrToThrowsAndSendsNothing() throws Exception
    {
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.connect("127.0.0.1");
        JSMessage msg = message("b@y");
        msg.setFromAddress("a@x\r\nRCPT TO: <e@y>");
        try {
            mailbox.sendMail(msg);
            fail("From with a line break was sent");
        }
        catch (IOException expected) {
        }
        // none of it reached the server, so the next mail goes out
        mailbox.sendMail(message("b@y"));
        try {
            mailbox.sendMail(message("b@y\r\nRCPT TO: <e@y>"));
            fail("To with a line break was sent");
        }
        catch (IOException expected) {
        }
        assertEquals(1, greenMail.getReceivedMessages().length);
        assertDelivered("b@y", 1);
    }

    @Test
    public void reconnectsBySetConnectedAndAfterTheServerDropped() throws Exception
    {
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.connect("127.0.0.1");
        mailbox.setConnected(false);
        mailbox.setConnected(true);
        mailbox.sendServerLine("NOOP");
        assertTrue(mailbox.readServerLine().startsWith("250"));

        restartServer();
        mailbox.sendMail(message("b@y"));
        assertDelivered("b@y", 1);
    }

    @Test
    public void serializedMailboxConnectsAgainAndSends() throws Exception
    {
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.connect("127.0.0.1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(mailbox);
        out.close();
        mailbox.disconnect();

        JSSMTPMailbox copy = (JSSMTPMailbox) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.sendServerLine("NOOP");
        assertTrue(copy.readServerLine().startsWith("250"));
        copy.sendMail(message("b@y"));
        assertDelivered("b@y", 1);
    }

    @Test
    public void listenerHearsDataSentUntilRemoved() throws Exception
    {
        final Vector heard = new Vector();
        JSMailListener listener = new JSMailListener() {
            public void updateMailSent(JSMailEvent e)
            {
                heard.addElement(e);
            }

            public void updateMailReceived(JSMailEvent e)
            {
                heard.addElement(e);
            }
        };
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.addJSMailListener(listener);
        mailbox.connect("127.0.0.1");
        JSMessage msg = message("b@y");
        mailbox.sendMail(msg);
        assertEquals(1, heard.size());
        JSMailEvent event = (JSMailEvent) heard.elementAt(0);
        assertEquals(JSMailEvent.DATA_SENT, event.getID());
        assertSame(msg, event.getData());
        assertTrue(event.toString().startsWith("ID: DATA_SENT"));

        mailbox.removeJSMailListener(listener);
        mailbox.sendMail(msg);
        assertEquals(1, heard.size());
    }

    /** a message with a file read when sent and in-memory notes */
    JSMessage messageWithAttachments(byte[] fileData) throws Exception
    {
        new Random(7).nextBytes(fileData);
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), fileData);
        JSMessage msg = message("b@y");
        msg.setAttachment(file.getPath(), "");
        msg.setAttachment("notes.txt", NOTES);
        return msg;
    }

    /** a send left waiting on a stalled connection fails here; GreenMail drops one only after 30 s */
    @Test(timeout = 20000)
    public void attachesFilesAsMimeBase64() throws Exception
    {
        byte[] fileData = new byte[200];
        JSMessage msg = messageWithAttachments(fileData);
        msg.setAttachmentContent("notes.txt", "text/plain", null);
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.connect("127.0.0.1");
        mailbox.sendMail(msg);

        MimeMessage got = receivedBy("b@y")[0];
        assertTrue(got.getContentType().startsWith("multipart/mixed"));
        MimeMultipart parts = (MimeMultipart) got.getContent();
        assertEquals(3, parts.getCount());
        assertEquals("Some text", ((String) parts.getBodyPart(0).getContent()).trim());
        for (int i = 1; i < 3; i++) {
            BodyPart part = parts.getBodyPart(i);
            byte[] data = part.getInputStream().readAllBytes();
            if (part.getFileName().equals("data.bin")) {
                assertTrue(part.getContentType().startsWith("application/octet-stream"));
                assertArrayEquals(fileData, data);
            }
            else {
                assertEquals("notes.txt", part.getFileName());
                assertTrue(part.getContentType().startsWith("text/plain"));
                assertEquals(NOTES, new String(data, "ISO-8859-1"));
            }
        }

        // a file that can't be read fails the send and delivers nothing; the next mail goes out
        msg.setAttachment(new File(folder.getRoot(), "gone.bin").getPath(), "");
        try {
            mailbox.sendMail(msg);
            fail("mail without its attachment was sent");
        }
        catch (IOException expected) {
        }
        mailbox.sendMail(message("b@y"));
        assertEquals(2, greenMail.getReceivedMessages().length);
    }

    /** decodes the uuencoded block of the named file in the body */
    static byte[] uudecode(String body, String name) throws IOException
    {
        int begin = body.indexOf("begin 644 " + name + "\r\n");
        assertTrue(name, begin >= 0);
        int end = body.indexOf("\r\nend\r\n", begin) + 7;
        JSUUDecoder decoder = new JSUUDecoder();
        byte[] data = decoder.processData(body.substring(begin, end).getBytes("ISO-8859-1"));
        assertEquals(name, decoder.getFilename());
        return data;
    }

    @Test
    public void attachesFilesUuencoded() throws Exception
    {
        // 45 + 14 bytes: the last UU line's count character is '.', and '8' encodes as '.' after it;
        // GreenMail takes off only a doubled '.'
        byte[] fileData = new byte[59];
        JSMessage dotted = messageWithAttachments(fileData);
        fileData[45] = '8';
        Files.write(new File(folder.getRoot(), "data.bin").toPath(), fileData);
        dotted.setMessageText("Some text\r\n.\r\n..two dots");
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.setEncoderType(JSSMTPMailbox.UU);
        mailbox.connect("127.0.0.1");
        mailbox.sendMail(dotted);
        JSMessage msg = message("c@y");
        msg.setAttachment("notes.txt", NOTES);
        msg.setMIMEEncoding(false);
        mailbox.setEncoderType(JSSMTPMailbox.DEFAULT);
        mailbox.sendMail(msg);

        MimeMessage got = receivedBy("b@y")[0];
        assertNull(got.getHeader("MIME-Version"));
        assertNull(got.getHeader("Content-Type"));
        String body = new String(got.getRawInputStream().readAllBytes(), "ISO-8859-1");
        assertTrue(body.startsWith("Some text\r\n.\r\n..two dots\r\n"));
        assertFalse(body.contains("Content-"));
        assertArrayEquals(fileData, uudecode(body, "data.bin"));
        assertEquals(NOTES, new String(uudecode(body, "notes.txt"), "ISO-8859-1"));
        body = new String(receivedBy("c@y")[0].getRawInputStream().readAllBytes(), "ISO-8859-1");
        assertEquals(NOTES, new String(uudecode(body, "notes.txt"), "ISO-8859-1"));
    }
}
