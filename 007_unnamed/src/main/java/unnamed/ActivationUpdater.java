package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Vector;

/**
 * Rebinds the operations of sequence-diagram messages when the class of their target object
 * changes: each message calls the operation of that signature in the new class, or keeps the
 * signature only as text when the class has none (or the object has no class).
 */
public class ActivationUpdater {
    /** The messages (RwiLinks) now go to an object of the class clazz (null: no class). */
    public void updateMessages(Vector messages, RwiNode clazz) {
        for (int i = 0; i < messages.size(); i++)
            update((RwiLink) messages.elementAt(i), clazz);
    }

    public void update(RwiLink link, RwiNode clazz) {
        RwiPropertyMap map = (RwiPropertyMap) link;
        String signature = getSignature(map);
        if (signature == null)
            return;
        RwiMember member = clazz == null ? null : ClassOperationUtil.findMember(clazz, signature);
        map.setProperty("operation", member == null ? null : ((RwiElement) member).getUniqueName());
        map.setProperty("operationNameAsText", "'" + signature + "'");
    }

    /** The signature the message calls: its bound operation's, else the text it keeps; null if none. */
    public static String getSignature(RwiPropertyMap link) {
        String opName = link.getProperty("operation");
        RwiElement op = opName == null ? null : RwiModelAccess.getModel().findElement(opName);
        if (op != null)
            return ((RwiPropertyMap) op).getProperty("$operationDetailedName");
        String text = link.getProperty("operationNameAsText");
        if (text == null)
            return null;
        if (text.startsWith("'") && text.endsWith("'") && text.length() >= 2)
            text = text.substring(1, text.length() - 1);
        return text.length() == 0 ? null : text;
    }
}
