/*
 * Event that carries an enumeration, wrapped in an EnumerationCopy when the event is built.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EnumerationCopy;

import java.util.Enumeration;
import java.util.EventObject;

public class EnumerationEvent extends EventObject
		implements EnumerationSource
{
	public Enumeration enumeration;

	public EnumerationEvent(Object source, Enumeration enumeration)
	{
		super(source);
		// getEnumeration returns this wrapper, not the enumeration passed in.
		this.enumeration = new EnumerationCopy(enumeration);
	}

	public Enumeration getEnumeration()
	{
		return enumeration;
	}
}
