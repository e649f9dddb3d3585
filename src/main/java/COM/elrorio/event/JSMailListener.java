package COM.elrorio.event;

import java.util.EventListener;

/**
 * JSMail Listener when data is received from mailReceiver
 */
public interface JSMailListener extends EventListener{
    /** update that mail was sent*/
    public void updateMailSent(JSMailEvent e);
    /** udate that mail was received fro mthe server */
    public void updateMailReceived(JSMailEvent e);
}
