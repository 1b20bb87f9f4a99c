/*
 * Wraps a parent query context for one IDE command and records whether that command came from a
 * keyboard shortcut. Type queries answer with this object when the requested class is a supertype
 * of its own class; otherwise they pass the question to the parent context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;

// Context that answers for itself before delegating to its parent context.
public class ActionBuilderContext extends DefaultContext {

  public Context parentContext;
  public boolean invokedByShortcut;
  public static final String CLASS_NAME = "com.cyrenia.together.impl.customObject.actionModel.ActionBuilderContext";

  static {
    // Runs once, when the class is first initialised, before any instance can exist.
    IsInvokedByShortcutQuery.register();
  }

  public ActionBuilderContext(Context context,
                              IdeCommandEvent ideCommandEvent) {
    parentContext = context;
    invokedByShortcut = ideCommandEvent.isInvokedByShortcut();
  }

  /**
   * Any class or interface this object's class extends or implements returns this. Anything else
   * goes to parentContext, which must not be null or the call throws.
   */
  public Object getInstanceOf(Class cls) {
    Object o = null;

    if (cls.isAssignableFrom(getClass())) {
      return this;
    }
    o = parentContext.getInstanceOf(cls);

    return o;
  }

  public boolean isInstanceOf(Class cls) {
    boolean b = false;

    if (cls.isAssignableFrom(getClass())) {
      return true;
    }
    b = parentContext.isInstanceOf(cls);

    return b;
  }

  public boolean isInvokedByShortcut() {
    return invokedByShortcut;
  }

}
