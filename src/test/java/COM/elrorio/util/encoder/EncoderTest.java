/*
 * Exercises the base64 and UU encoders and decoders on strings, byte arrays and streams, and the
 * attachment methods of JSMessage that use them. Each test encodes, decodes or both, and compares
 * the result with known text or with the original bytes. The checks cover padding, 76-character
 * CRLF lines, LF line ends, the UU begin and end lines, the stored filename, input that arrives in
 * parts, and UU characters that look like padding.
 */
package COM.elrorio.util.encoder;

import static org.junit.Assert.*;

import COM.elrorio.mailwidgets.JSMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Random;

import org.junit.Test;

/**
 * The base64 and UU encoders and decoders.
 */
public class EncoderTest
{
    @Test
    public void base64EncodesAndPadsGroupsOfThree() throws Exception
    {
        // Three bytes make four characters with no padding, two bytes need one '=' and one byte
        // needs two.
        String[] plain = {"Man", "Ma", "M"};
        String[] coded = {"TWFu", "TWE=", "TQ=="};
        for (int i = 0; i < plain.length; i++) {
            // The encoder ends its output with CRLF, but the decoder is given the bare four
            // characters.
            assertEquals(coded[i] + "\r\n", new JSBase64Encoder().processData(plain[i]));
            assertEquals(plain[i], new JSBase64Decoder().processData(coded[i]));
        }
    }

    static byte[] randomBytes(int length)
    {
        byte[] data = new byte[length];
        // Seeding with the length makes the bytes the same on every run for a given length.
        new Random(length).nextBytes(data);
        return data;
    }

    @Test
    public void bytesOverSeveralLinesComeBackWhole() throws Exception
    {
        byte[] data = randomBytes(500);
        byte[] base64 = new JSBase64Encoder().processData(data);
        String text = new String(base64, "ISO-8859-1");
        // 500 bytes make 668 base64 characters, so a break at index 76 shows that lines hold 76
        // characters.
        assertEquals(76, text.indexOf("\r\n"));
        assertArrayEquals(data, new JSBase64Decoder().processData(base64));
        // ordinary base64 with LF line ends
        byte[] lf = text.replace("\r\n", "\n").getBytes("ISO-8859-1");
        assertArrayEquals(data, new JSBase64Decoder().processData(lf));

        JSUUEncoder encoder = new JSUUEncoder();
        encoder.setFilename("data.bin");
        ByteArrayOutputStream uu = new ByteArrayOutputStream();
        encoder.processData(new ByteArrayInputStream(data), uu);
        // In UU, 'M' is the length character for a full 45-byte line, so the first data line is
        // full.
        assertTrue(uu.toString("ISO-8859-1").startsWith("begin 644 data.bin\r\nM"));
        // A backquote line stands for a zero-length line and must come before "end".
        assertTrue(uu.toString("ISO-8859-1").endsWith("\r\n`\r\nend\r\n"));
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        JSUUDecoder decoder = new JSUUDecoder();
        decoder.processData(new ByteArrayInputStream(uu.toByteArray()), back);
        assertArrayEquals(data, back.toByteArray());
        assertEquals("data.bin", decoder.getFilename());
    }

    /** reports nothing available where the first part ends, as a socket or pipe may */
    static InputStream twoParts(String first, String second)
    {
        return new SequenceInputStream(new ByteArrayInputStream(first.getBytes()),
            new ByteArrayInputStream(second.getBytes()));
    }

    @Test
    public void streamsAreReadToTheirEnd() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // "Ma" and "n" arrive separately and must still make one group, so the encoder has to read
        // past the empty point between the parts.
        new JSBase64Encoder().processData(twoParts("Ma", "n"), out);
        assertEquals("TWFu\r\n", out.toString());
        out.reset();
        new JSBase64Decoder().processData(twoParts("TWFu", "TWFu"), out);
        assertEquals("ManMan", out.toString());
        out.reset();
        new JSMessage().encodeAttachment(twoParts("Ma", "n"), out, "m");
        assertEquals("TWFu\r\n", out.toString());
    }

    @Test
    public void uuKeepsTableCharactersThatLookLikePadding() throws Exception
    {
        // ']' encodes to '=' in the third and fourth places of a group
        for (int length = 1; length <= 6; length++) {
            // Lengths 1 to 6 cover groups of one, two and three bytes and then a second group.
            String data = "]]]abc".substring(0, length);
            assertEquals(data, new JSUUDecoder().processData(new JSUUEncoder().processData(data)));
        }
    }

    @Test
    public void messageDecodesAttachmentsOfTheTypeSet() throws Exception
    {
        JSMessage msg = new JSMessage();
        msg.setDecoderType(JSMessage.MIME);
        assertEquals("Man", msg.decodeAttachment("TWFu"));
        msg.setDecoderType(JSMessage.UU);
        // '#' gives a line length of 3, and this input uses LF rather than CRLF.
        assertEquals("Man", msg.decodeAttachment("begin 644 m\n#36%N\n`\nend\n"));
    }
}
