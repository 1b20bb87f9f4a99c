package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLNote;
import com.cyrenia.openapi.uml.UMLVisitor;

/**
 * Node wrapper for a diagram note; its text is kept in the "text" property of the underlying
 * element.
 */
public class NoteElement extends UmlNodeWrapper implements UMLNote {

    // property keys
    public final static String textKey = "text";

    public NoteElement( Object diagramElement ) {
        super( diagramElement );
    }

    /**
     * Establishes the relationship between an Element and a Visitor. The
     * Visitor formally has access to the Element.
     *
     * @param v	The visitor to initialize.
     */
    public void accept( UMLVisitor v ) {
        v.visitNote( this );
    }

    public String getKindName() {
        return "Note";
    }

    public String getText() {
        // Assumes the wrapped element is a property map; a note with no text property gives
        // whatever getProperty returns for a missing key.
        RwiPropertyMap p = (RwiPropertyMap) getRwiElement();
        return p.getProperty( textKey );
    }

}
