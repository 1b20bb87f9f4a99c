/*
 * A StateElement variant whose kind name is always SyncBar, whose isSyncbar() answers true, and
 * whose visitor dispatch goes to visitSyncbar; the superclass constructor still classifies it by
 * shape type.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSyncbar;
import com.cyrenia.openapi.uml.UMLVisitor;

public class SyncbarElement extends StateElement
    implements UMLSyncbar {


    public SyncbarElement( Object p_diagramElement  )
    {
        super( p_diagramElement );
    }

    // implementation of UMLElement

    public void accept(UMLVisitor v)
    {
        v.visitSyncbar( this );
    }

    public
    String getKindName()
    {
        return "SyncBar";
    }

    // implementation of UMLSyncbar
    public boolean isSyncbar()
    {
        return true;
    }
}
