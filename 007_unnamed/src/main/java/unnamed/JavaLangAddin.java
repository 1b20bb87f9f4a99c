/*
 * Add-in whose startup only asks JavaLanguageSupport to register its schemes.
 */
package unnamed;

public class JavaLangAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.editor.langs.java.LangAddinJava";

  public void startup()
  {
    JavaLanguageSupport.registerSchemes();
  }
}
