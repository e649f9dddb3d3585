import COM.elrorio.event.JSMailEvent;
import COM.elrorio.event.JSMailListener;
import COM.elrorio.mailwidgets.JSMessage;
import COM.elrorio.mailwidgets.JSSMTPMailbox;

/**
 * Sends one mail with its attachments through an SMTP server.
 * Run as: java -cp target/classes example/SendMail.java host from to subject text [file ...]
 */
public class SendMail
{
    public static void main(String[] args) throws Exception
    {
        // Host, from, to, subject and text are required; any further arguments are attachment
        // paths.
        if (args.length < 5) {
            System.out.println("usage: SendMail host from to subject text [file ...]");
            System.exit(1);
        }

        JSSMTPMailbox mailbox = new JSSMTPMailbox();
        // The listener is added before connect, so it hears every event from the connection and
        // the send.
        mailbox.addJSMailListener(new JSMailListener() {
            public void updateMailSent(JSMailEvent e)
            {
                System.out.println(e);
            }

            public void updateMailReceived(JSMailEvent e)
            {
                System.out.println(e);
            }
        });
        mailbox.connect(args[0]);

        JSMessage msg = new JSMessage();
        msg.setFromAddress(args[1]);
        msg.setToAddress(args[2]);
        msg.setSubject(args[3]);
        msg.setDate();
        msg.setMessageText(args[4]);
        // Arguments from index 5 on are attachment paths, one attachment each.
        for (int i = 5; i < args.length; i++) {
            // empty data: the file is read when the mail is sent
            msg.setAttachment(args[i], "");
        }

        System.out.println("sendMail returned " + mailbox.sendMail(msg));
        // Disconnects only after sendMail has answered.
        mailbox.disconnect();
    }
}
