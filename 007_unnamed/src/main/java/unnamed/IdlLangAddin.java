/*
 * Add-in whose startup only asks IdlSyntax to register its schemes.
 */
package unnamed;

public class IdlLangAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.editor.langs.idl.LangAddinIdl";

  public void startup()
  {
    IdlSyntax.registerSchemes();
  }
}
