/*
 * Add-in whose startup only asks HtmlSyntax to register its schemes.
 */
package unnamed;

public class HtmlLangAddin
  implements Addin
{
  public String className = "com.cyrenia.together.impl.editor.langs.html.LangAddinHtml";

  public void startup()
  {
    HtmlSyntax.registerSchemes();
  }
}
