/*
 * Undoable command that flushes each ProviderPropertyMap in a list of pending inspector edits, in
 * list order.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.service.command.UndoNormalCommand;

public final class ApplyChangesCommand extends UndoNormalCommand
{
  public final Array changes;

  public ApplyChangesCommand(Array changes)
  {
    this.changes = changes;
  }

  /**
   * Returns null. Every element must be a ProviderPropertyMap, or the cast fails.
   */
  public Object execute()
  {
    for (int i = 0; i < changes.size(); i++) {
      ProviderPropertyMap change = (ProviderPropertyMap)changes.at(i);
      change.flush();
    }
    return null;
  }

  public String getName()
  {
    return "Inspector Changes";
  }
}
