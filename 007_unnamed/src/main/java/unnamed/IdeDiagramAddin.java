/*
 * Addin whose startup only initializes the diagram manager through DiagramManagerSetup.
 */
package unnamed;

public class IdeDiagramAddin
        implements Addin {


    public void startup() {
        DiagramManagerSetup.initDiagramManager();
    }

    public static final String ADDIN_CLASS_NAME = "com.cyrenia.together.addin.IdeDiagramAddin";
}
