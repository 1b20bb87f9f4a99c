package unnamed;

import java.io.IOException;

/**
 * I/O failure raised for a resource; callers can catch it as IOException.
 */
public class ResourceException extends IOException 
{
	/**
	 * Constructs a ResourceException with no detail message. A detail
	 * message is a String that describes this particular exception.
	 */
	public ResourceException()
	{
		super();
	}

	/**
	 * Constructs a ResourceException with the specified detail message. A detail
	 * message is a String that describes this particular exception.
	 * @param s the String containing a detail message
	 */
	public ResourceException(String s)
	{
		super(s);
	}
}
