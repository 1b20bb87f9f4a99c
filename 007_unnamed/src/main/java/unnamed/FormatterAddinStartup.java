/*
 * Startup hook that registers autoformatting through AutoformatRegistrar.registerAutoformat().
 */
package unnamed;

public class FormatterAddinStartup implements Addin {

    public String addinClassName = "com.cyrenia.together.addin.FormatterAddin";

    public void startup() {
        AutoformatRegistrar.registerAutoformat();
    }

}
