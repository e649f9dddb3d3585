package COM.elrorio.event;

/**
 * Obect that occurs during an event
 */



public interface JSEventObject {
    public Object getData();

    public int getID();

    /**
     * JSEvent satisfies this through the getSource it inherits from EventObject.
     */
    public Object getSource();
}
