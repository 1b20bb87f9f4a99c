/*
 * Startup hook that first calls DiagramViewMap.getInstance() and then registers the PARClipboard.
 */
package unnamed;

import com.cyrenia.together.impl.viewmap.DiagramViewMap;
import com.cyrenia.util.nativepack.PARClipboard;

public class DiagramViewMapAddinStartup
        implements Addin {

    public String addinClassName = "com.cyrenia.together.addin.DiagramViewMapAddin";

    public void startup() {
        DiagramViewMap.getInstance();
        PARClipboard.register();
    }

}
