package COM.elrorio.mailwidgets;

import COM.elrorio.event.JSMailListener;

import java.io.IOException;
import java.net.InetAddress;

/** Common interface of the mailbox connections*/
public interface JSMailboxInterface
{
    /** constant representing error in connection*/
    public static final int ERROR = -1;
    /** constant representing everything is fine*/
    public static final int OK    = 1;

    /** connect to a host with given hostInfo*/
    public int connect(JSConnection hostInfo)
    throws IOException;
    /** connect to a host*/
    public int connect(String hostName)	throws IOException;
    /** connect to a host with an InetAddress*/
    public int connect(InetAddress hostInet)	throws IOException;
    /** disconnects from the host*/
    public int disconnect() throws IOException;

    /** sends a mailbox specific command*/
    public int sendServerLine(String serverLine);

    /** receives a mailbox Specific command*/
    public String readServerLine();

    /** Gets the hostname*/
    public String getHostName();
    /** sets the host name*/
    public void setHostName(String hostName);

    /** sets the connecion status as true/false depending on  whether connected or not*/
    public void setConnected(boolean connected);

    /** gets the connection status*/
    public boolean getConnected();

    /** gets the username*/
    public String getUserName();
    /** sets the username*/
    public void setUserName(String userName);

    /** set the connection's debug mode, which sets to true or false depending on whether that connectio is in debug mode or not*/
    public void setDebugMode(boolean debugMode);

    /** gets whefther that connection is in debug mode or not*/
    public boolean getDebugMode();

    /** adds a given JSMailListener to the listener list*/
    public void addJSMailListener(JSMailListener listener);

    /** removes a given JSMailListener from the current list of listeners*/
    public void removeJSMailListener(JSMailListener listener);

}
