package COM.elrorio.mailwidgets;

import java.io.IOException;

/**
 * Thrown when an method expecting a server reply not meeting a specified 
 * criteria is received.
 */
public class JSServerCommandException extends IOException { 

	/** Constructs a ServerCommandException with a default message.  */
	public JSServerCommandException() {  
		super("Server Command Error");
	}

	/** 
	 * Constructs a ServerCommandException with the specified message.
	 *
	 * @param message the message associated with this exception. 
	 */
	 public JSServerCommandException(String message) {
		 // Every message starts with the same prefix, e.g. "Server Command Error: invalid
		 // fromAddress parameter".
		 super(new StringBuffer("Server Command Error: ").append(message).toString());
	 }	
 
}
