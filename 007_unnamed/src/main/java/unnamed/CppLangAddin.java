/*
 * Add-in whose startup only asks CppLangSupport to register its schemes.
 */
package unnamed;

public class CppLangAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.editor.langs.cpp.LangAddinCpp";

  public void startup()
  {
    CppLangSupport.registerSchemes();
  }
}
