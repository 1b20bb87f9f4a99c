/*
 * Startup hook that creates an ExpertAddinPanel, runs ExpertAddinRegistrar.register(), then
 * creates a NewDiagramQueryBootstrap.
 */
package unnamed;

public class ExpertAddinStartup implements Addin {

    public String addinClassName = "com.cyrenia.together.addin.ExpertAddin";

    public void startup() {
        new ExpertAddinPanel();
        ExpertAddinRegistrar.register();
        new NewDiagramQueryBootstrap();
    }

}
