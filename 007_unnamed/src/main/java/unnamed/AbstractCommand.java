/*
 * Base for Command implementations that leaves execute to subclasses: getName is null unless
 * overridden, getLogDescription reuses getName, and commands are undo-transparent, not undo stops.
 */
package unnamed;

import com.cyrenia.together.service.command.Command;

public abstract class AbstractCommand
 implements Command
{

    public AbstractCommand()
    {
    }

	@Override
	public abstract Object execute();

	@Override
	public String getLogDescription()
    {
        return getName();
    }

    @Override
	public String getName()
    {
        return null;
    }

    @Override
	public boolean isUndoStop()
    {
        return false;
    }

    @Override
	public boolean isUndoTransparent()
    {
        return true;
    }
}
