package COM.elrorio.mailwidgets;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

/**
 * Delivery receipts, and a server refusing a recipient or a mail. GreenMail does
 * not advertise DSN and takes every mail, so a ServerSocket on port 25 answers as an ESMTP server
 * and records the commands it is sent.
 */
public class ReceiptTest
{
    /**
     * Written by the server thread and read by the test thread; it holds each client line in
     * order, plus the text of any exception the server hits.
     */
    final Vector commands = new Vector();

    /**
     * serves one session; the EHLO reply lists DSN, or EHLO is refused; the recipient <no@y> and
     * the text "refuse" are refused
     */
    Thread serve(final String ehloReply) throws Exception
    {
        final ServerSocket server = new ServerSocket();
        // Must be set before bind, so the port left in TIME_WAIT by the previous test's session
        // can be bound again.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
            JSSMTPSessionInterface.SMTPport));
        Thread thread = new Thread() {
            public void run()
            {
                try {
                    Socket s = server.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    PrintStream out = new PrintStream(s.getOutputStream(), true);
                    // The client waits for this 220 greeting before sending EHLO.
                    out.print("220 test ESMTP\r\n");
                    String line;
                    while ((line = in.readLine()) != null) {
                        commands.addElement(line);
                        // ehloReply may span lines, as "250-" continuation lines ended by a "250 "
                        // line.
                        if (line.startsWith("EHLO")) out.print(ehloReply);
                        else if (line.equals("DATA")) {
                            out.print("354 go on\r\n");
                            boolean refuse = false;
                            // Data lines are read up to the lone "."; any line equal to "refuse"
                            // turns the final reply from 250 into 554.
                            while (!(line = in.readLine()).equals(".")) {
                                refuse |= line.equals("refuse");
                            }
                            out.print(refuse ? "554 refused\r\n" : "250 queued\r\n");
                        }
                        else if (line.endsWith("<no@y>")) out.print("550 no such user\r\n");
                        else if (line.equals("QUIT")) {
                            out.print("221 bye\r\n");
                            break;
                        }
                        else out.print("250 ok\r\n");
                    }
                    // The server closes after one session, so each test calls serve() anew.
                    s.close();
                    server.close();
                }
                catch (Exception e) {
                    // A failure shows up as an extra entry that the command assertions can expose.
                    commands.addElement(e.toString());
                }
            }
        };
        thread.start();
        return thread;
    }

    /**
     * Receipt condition and type are set before connect; the join waits up to 5 s for QUIT and the
     * socket close.
     */
    JSSMTPMailbox send(int condition, String ehloReply) throws Exception
    {
        Thread thread = serve(ehloReply);
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.setReceiptCondition(condition);
        mailbox.setReceiptType(JSSMTPMailbox.HEADER);
        mailbox.connect("127.0.0.1");
        JSMessage msg = new JSMessage();
        msg.setFromAddress("a@x");
        msg.setToAddress("b@y");
        msg.setMessageText("text");
        mailbox.sendMail(msg);
        mailbox.disconnect();
        thread.join(5000);
        return mailbox;
    }

    /**
     * Greeting line, then SIZE with its parameter, then DSN; the mailbox reports only the keywords
     * SIZE and DSN.
     */
    static final String DSN_REPLY = "250-test greets you\r\n250-SIZE 1000\r\n250 DSN\r\n";

    @Test
    public void dsnServerIsAskedForReceipts() throws Exception
    {
        // The flags are summed; FAILURE + SUCCESS gives NOTIFY=FAILURE,SUCCESS, and the HEADER
        // type gives RET=HDRS.
        JSSMTPMailbox mailbox = send(JSSMTPMailbox.FAILURE + JSSMTPMailbox.SUCCESS, DSN_REPLY);
        assertTrue(commands.contains("MAIL FROM: <a@x> RET=HDRS"));
        assertTrue(commands.contains("RCPT TO: <b@y> NOTIFY=FAILURE,SUCCESS"));
        assertTrue(mailbox.retrieveESMTPflag());
        assertTrue(mailbox.retrieveReceiptFlag());
        Vector keywords = mailbox.retrieveExtendedCommands();
        assertEquals(2, keywords.size());
        assertTrue(keywords.contains("SIZE") && keywords.contains("DSN"));
    }

    @Test
    public void conditionOutOfRangeAsksForNoReceipt() throws Exception
    {
        // One past maxRECEIPT is out of range, so neither RET nor NOTIFY is added, even with DSN
        // offered.
        send(JSSMTPMailbox.maxRECEIPT + 1, DSN_REPLY);
        assertTrue(commands.contains("MAIL FROM: <a@x>"));
        assertTrue(commands.contains("RCPT TO: <b@y>"));
    }

    @Test
    public void serverRefusingEhloGetsHelo() throws Exception
    {
        JSSMTPMailbox mailbox = send(JSSMTPMailbox.FAILURE, "500 unknown command\r\n");
        // Element 0 is the refused EHLO; the next command is the HELO fallback, and no DSN
        // parameters follow.
        assertTrue(((String) commands.elementAt(1)).startsWith("HELO "));
        assertTrue(commands.contains("RCPT TO: <b@y>"));
        assertFalse(mailbox.retrieveESMTPflag());
        assertFalse(mailbox.retrieveReceiptFlag());
    }

    @Test
    public void refusedRecipientOrMailFailsTheSend() throws Exception
    {
        Thread thread = serve(DSN_REPLY);
        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        mailbox.connect("127.0.0.1");
        // The second recipient gets 550, so the send throws before DATA and the session is reset
        // with RSET.
        JSMessage msg = JSSMTPMailboxTest.message("b@y, no@y");
        try {
            mailbox.sendMail(msg);
            fail("mail to a refused recipient was reported sent");
        }
        catch (IOException expected) {
        }
        assertFalse(commands.contains("DATA"));
        assertEquals("RSET", commands.lastElement());

        // Same connection after the RSET: the recipient is accepted, but the body "refuse" draws
        // 554 after DATA, which also throws.
        msg.setToAddress("b@y");
        msg.setMessageText("refuse");
        try {
            mailbox.sendMail(msg);
            fail("refused mail was reported sent");
        }
        catch (IOException expected) {
        }
        mailbox.disconnect();
        thread.join(5000);
    }
}
