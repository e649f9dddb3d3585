/*
 * Holds the host name, user name and password for opening a mailbox connection as plain mutable
 * fields with getters and setters; the fields start as empty strings rather than null.
 */
package COM.elrorio.mailwidgets;

import java.io.Serializable;
import java.net.InetAddress;

/** 
The jsconnection class allows a successful connection to be
established
*/
public class JSConnection
implements Serializable
{

    String hostName = "";
    String userName = "";
    String password = "";

    public JSConnection()
    {
        this("",    // host
            "",     // user
            "");    // password
    }


    public JSConnection(String inHostName)
    {
        this(inHostName, "", "");
    }


    public JSConnection(String inHostName, String inUserName, String inPassword)	
    {
        // Values are stored as given, so a null argument stays null.
        hostName = inHostName;
        userName = inUserName;
        password = inPassword;
    }


    public JSConnection(InetAddress inInetAddress, String inUserName, String inPassword)
    {
        // Only the host name is kept, so the address is turned into a name here, and
        // InetAddress.getHostName may do a reverse lookup.
        hostName = inInetAddress.getHostName();
        userName = inUserName;
        password = inPassword;
    }


    public void setHostName(String inHostName)
    {
        hostName = inHostName;
    }


    public String getHostName()
    {
        return hostName;
    }


    public void setUserName(String inUserName)
    {
        userName = inUserName;
    }


    public String getUserName()
    {
        return userName;
    }


    public void setPassword(String inPassword)
    {
        password = inPassword;
    }


    public String getPassword()
    {
        return password;
    }
}
