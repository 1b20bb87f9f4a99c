/*
 * Holds a value and a menu, and on execute hands the value to that menu; its display name is
 * whatever ObjectClassMenu.getMenuTitle gives for the menu.
 */
package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;

/**
 * Command that sets the instantiated class through the menu.
 */
public final class SetValueCommand extends UndoNormalCommand
{
  public SetValueCommand(String value, ObjectClassMenu target)
  {
    this.value  = value;
    this.editor = target;
  }

  public Object execute()
  {
    editor.setInstantiatedClass(value);
    return null;
  }

  public String getName()
  {
    return ObjectClassMenu.getMenuTitle(editor);
  }

  public final String     value;
  public final ObjectClassMenu editor;
}
