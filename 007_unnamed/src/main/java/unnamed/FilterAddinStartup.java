/*
 * Startup hook whose only work is calling RwiFilterInstaller.install().
 */
package unnamed;

public class FilterAddinStartup implements Addin {

    public String addinClassName = "com.cyrenia.together.addin.FilterAddin";

    public void startup() {
        RwiFilterInstaller.install();
    }
}
