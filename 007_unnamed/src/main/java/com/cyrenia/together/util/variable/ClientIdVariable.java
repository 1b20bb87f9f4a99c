package com.cyrenia.together.util.variable;

import com.cyrenia.component.update.Variable;

/**
 * The {@link ClientIdVariable} interface is a {@link Variable} that keeps information about the
 * client short name of a software component.
 *
 */
public interface ClientIdVariable extends Variable {
	/**
	 * This method retrieve client short name of the softwware component using it.
	 * 
	 * @return		Client short name of the software component using this interface. This interface does not provide
	 *				other guaranties that name of the string can uniquly identify some software component.
	 */
	String getClientId();
}
