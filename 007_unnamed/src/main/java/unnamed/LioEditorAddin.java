/*
 * Add-in whose startup only calls LioEditorSupport.initialize().
 */
package unnamed;

public class LioEditorAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.ide.editor.LioEditorAddin";

  public void startup()
  {
    LioEditorSupport.initialize();
  }
}
