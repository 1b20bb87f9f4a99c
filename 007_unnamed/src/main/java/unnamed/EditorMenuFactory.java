/*
 * Supplies the parameters for building a text editor's menu from configuration: one shared editor
 * context for any single element, the config store, the "menu" key, and the config types that
 * choose which entries apply. The types pair "textEditor", or "textEditorTab" in tab mode, with
 * the category of the current file.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.editor.query.IdeEditorContext;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.tools.ClassMap;

public class EditorMenuFactory
  implements ActionBuilderParameters
{
  public IdeEditorContext editorContext = new EditorContextImpl();
  public boolean tabMode = false;

  public EditorMenuFactory() {
    this(false);
  }

  public EditorMenuFactory(boolean tabMode)
  {
    this.tabMode = tabMode;
  }

  /**
   * The element is ignored, and every call returns the same context instance.
   */
  public Context createContext(Object element)
  {
    return this.editorContext;
  }

  public Context createContextForMultiple(Object[] elements)
  {
    // A selection of several elements gets no context.
    return null;
  }

  public ConfigCore getConfig() {
    return ConfigAccess.getConfigCore();
  }

  public String getConfigKey() {
    return "menu";
  }

  public String[] getConfigTypes(Object element)
  {
    String category = null;
    if (this.editorContext.getFile() != null)
    {
      category = ((IdeResourceManagerEx)IdeAccess.getResourceManager()).getFileCategory(this.editorContext.getFile());
    }
    // When no file is open or no category is found, "*" is used, giving for example {"textEditor",
    // "*"}.
    if (category == null) category = "*";
    if (this.tabMode) {
      return new String[] { "textEditorTab", category };
    }
    return new String[] { "textEditor", category };
  }

  public Class[] getContextTypes(String[] types)
  {
    return new Class[] { ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext") };
  }

  public Class[] getContextTypesForMultiple(String[] types)
  {
    return null;
  }
}
