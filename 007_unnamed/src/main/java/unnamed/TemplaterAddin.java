/*
 * Add-in whose startup only constructs a CodeTemplateManager and keeps no reference to it.
 */
package unnamed;

public class TemplaterAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.editor.templates.TemplaterAddin";

  public void startup()
  {
    new CodeTemplateManager();
  }
}
