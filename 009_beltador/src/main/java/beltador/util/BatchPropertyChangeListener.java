/*
 * Property change listener that is also told when a batch of changes begins and ends.
 */
package beltador.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public interface BatchPropertyChangeListener extends PropertyChangeListener
{
	void batchModeEntered(PropertyChangeEvent evt);

	void batchModeLeft(PropertyChangeEvent evt);
}
