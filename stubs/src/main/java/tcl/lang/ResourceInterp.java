// Not a replacement: jacl's own interpreter (jacl:jacl, served as it is) reads its start-up script
// tcl/lang/library/init.tcl through java.lang.Class's loader, which from Java 9 on sees only the
// JDK's base module, so "new Interp()" fails there. This subclass reads its resources through the
// loader that loaded jacl; it sits in jacl's package to override that package-private step.
package tcl.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The Tcl interpreter of the IDE's Tcl scripts: jacl's Interp, reading its library scripts from
 * jacl's jar.
 */
public class ResourceInterp extends Interp {

    void evalResource(String resName) throws TclException {
        InputStream stream = Interp.class.getResourceAsStream(resName);
        if (stream == null) {
            throw new TclException(this, "cannot read resource \"" + resName + "\"");
        }
        StringBuffer text = new StringBuffer();
        try {
            Reader reader = new InputStreamReader(stream, "ISO-8859-1");
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0;) {
                text.append(buffer, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            throw new TclException(this, "cannot read resource \"" + resName + "\"");
        }
        eval(text.toString(), 0);
    }
}
