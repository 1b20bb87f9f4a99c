/*
 * On startup, installs a new DiagramNavigatorModelFactoryImpl as the shared factory; a second
 * install attempt throws.
 */
package unnamed;

public class DiagramNavigatorAddinStartup
        extends DiagramNavigatorFactoryHolder
        implements Addin {

    public String addinClassName = "com.cyrenia.together.addin.DiagramNavigatorAddin";

    public void startup() {
        DiagramNavigatorFactoryHolder.setModelFactory(new DiagramNavigatorModelFactoryImpl());
    }
}
