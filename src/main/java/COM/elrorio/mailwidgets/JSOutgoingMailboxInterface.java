package COM.elrorio.mailwidgets;

import java.io.IOException;

/** 
Interface of a mailbox that sends mail
*/
public interface JSOutgoingMailboxInterface
extends JSMailboxInterface
{
    /** send a mail message*/
    public int sendMail(JSMessage mailMessage)
    throws IOException;
}
