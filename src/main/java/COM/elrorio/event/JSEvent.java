/*
 * Carries an event's source, an integer id and an optional data object; the shorter constructors
 * fill in -1 and null, and subclasses read the protected fields directly.
 */
package COM.elrorio.event;

import java.io.Serializable;
import java.util.EventObject;

/**
 * A superclass for the mail widget event classes
 */


public class JSEvent 
extends EventObject 
implements  Serializable, JSEventObject{

    protected int id; // protected access

    protected Object data;

    public JSEvent(Object source) throws IllegalArgumentException
    {
    this(source, -1, null);
    }


    public JSEvent(Object source, int id) throws IllegalArgumentException
    {
    this(source, id, null);
    }


    public JSEvent(Object source, int id, Object data) throws IllegalArgumentException
    {
    super(source);

    this.id = id;
    setData(data);
    }


    public Object getData()
    {
    return data;
    }


    protected void setData(Object data)
    {
    this.data = data;
    } // setData metod


    public int getID()
    {
    return id;
    }

    public void setID(int id)
    {
    this.id = id;
    }


    public String paramString()
    {
    // Gives a debugging string, for example id 5 with data "x" yields ID [5] Data [x]; null data
    // prints as null.
    return ("ID [" + id + "] Data [" + data + "]");
    }
}
