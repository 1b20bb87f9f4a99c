/*
 * Undoable command that writes a chosen operation name into the "$messageOperationName" property
 * of the target menu's link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.command.UndoNormalCommand;

public final class SetOperationNameCommand
extends UndoNormalCommand
{
	public final String      operationName;
	public final MessageLinkOperationMenu target;
	
	

	public SetOperationNameCommand(String value, MessageLinkOperationMenu target)
	{
		this.operationName = value;
		this.target = target;
	}

	public Object execute()
	{
		final RwiPropertyMap link = target.getLink();
		// When the menu has no link nothing is written; execute returns null either way.
		if (link != null) {
			link.setProperty("$messageOperationName", operationName);
		}
		return null;
	}

	public String getName()
	{
		return "Choose Message's Operation";
	}
	
	
}
