package COM.elrorio.event;

/** JSMailEvent extends JSEvent, and specifies events that occur dusring MailClient*/
public class JSMailEvent
extends JSEvent
{

    /** Mail was sent to the server*/
    public static final int DATA_SENT     = 18000; // int
    /** Mail was received from the server*/
    public static final int DATA_RECEIVED = 18050;

    /**
     * Constructor calls the constructor of its parent class JSEvent
     */
    public JSMailEvent(Object source, int id, Object data)
    {
        super(source, id, data);
    }

    /**
     * Retrieves a string representing the parameters passed
     */
    public String paramString(){
        // For DATA_SENT and DATA_RECEIVED, data must be non-null because toString is called on it.
        // For other ids a null is printed as the text "null".
        if (id == DATA_SENT) {
            return ("ID: DATA_SENT " + data.toString());
        }
        else if (id == DATA_RECEIVED) {
            return ("ID: DATA_RECEIVED " + data.toString());
        }
        else {
            return ("ID [" + id + "] Data [" + data + "]");
        }
    }

    /**
     * Retrieves a string representing the parameters passed
     */
    public String toString(){
        // Same text as paramString, so logging the event shows the id name.
        return paramString();
    }
}
