package unnamed;

import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLLink;
import com.cyrenia.openapi.uml.UMLObject;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLiferectEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

/**
 * Node wrapper for an object on a diagram; the class and the liferect are worked out on first use
 * and kept in public fields.
 */
public class ObjectInstance extends UmlNodeWrapper implements UMLObject {

    public RwiLiferect liferect = null;
    public boolean hasMessages = false;
    public UMLClass instanceClass = null;
    public boolean classResolved = false;

    public ObjectInstance( Object p_diagramElement  )
    {
        super( p_diagramElement );
    }


    // implementation of UMLElement

    // visitor
    public void accept(UMLVisitor v)
    {
        v.visitObject( this );
    }


    // implementation of UMLObject

    /**
     * Returns the attributes of this object.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>Enumeration of UMLAttribute objects, always empty.</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLAttributeEnumeration attributes()
    {
        return new AttributeEnumeration( EmptyEnumeration.getInstance() );
    }

    /**
     * Returns a class of this object, if it is defined by a dependency arrow to a class.
     *<P>
     * @return<P>
     *		<TABLE WIDTH="100%">
     *		<TR>
     *		<TD WIDTH="70"><B><I>Result</I></B></TD>
     *		<TD>UMLClass or null if not defined.</TD>
     *		</TR>
     *		</TABLE>
     */
    public UMLClass getClassOfInstance()
    {
        // The lookup runs only once, since classResolved is set before the search; later calls
        // return the cached result even when it was null.
        if (!classResolved) {
            classResolved = true;
            UMLLinkEnumeration ule =
                outgoingLinksByKind("Dependency");
            // No dependency links means no class; instanceClass stays null for good because
            // classResolved is already true.
            if (!ule.hasMoreElements())
                return null;
            while(ule.hasMoreElements()) {
                UMLLink link = ule.nextUMLLink();
                UMLElement dest = link.getLinkDestination();
                // Only the first dependency whose destination is a UMLClass counts; links to other
                // kinds of element are passed over.
                if (dest instanceof UMLClass) {
                    instanceClass = (UMLClass)dest;
                    break;
                }
            }
        }
        return instanceClass;
    }

    public String getKindName()
    {
        return "Object";
    }

    /**
     * Returns a liferect holding all the messages going out from this object.
     * <P>
     * @return <P>
     *	<TABLE WIDTH="100%">
     *	<TR>
     *	<TD WIDTH="70"><B><I>Result</I></B></TD>
     *	<TD><CODE>UMLLiferectEnumeration</CODE> object, empty if there are no
     *	outgoing messages.</TD>
     *	</TR>
     *	</TABLE>
     */
    public UMLLiferectEnumeration liferects()
    {
        // The liferect is built once and reused; hasMessages is fixed at that moment, so messages
        // added later do not change what this returns.
        if (liferect == null) {
            liferect = new RwiLiferect(getRwiElement());
            liferect.setOwner(this);

            hasMessages = ((UMLElementEnumeration)liferect.outgoingMessages()).hasMoreElements();
        }
        // Yields exactly one liferect when it has outgoing messages and none otherwise.
        return new LiferectEnumeration(hasMessages
                                           ? (Enumeration)new SingleEnumeration(liferect)
                                           : EmptyEnumeration.getInstance());
    }

    /**
     * Returns all the messages going out from this object.
     * <P>
     * @return <P>
     *	<TABLE WIDTH="100%">
     *	<TR>
     *	<TD WIDTH="70"><B><I>Result</I></B></TD>
     *	<TD>UMLMessageEnumeration object.</TD>
     *	</TR>
     *	</TABLE>
     */
    public UMLMessageEnumeration outgoingMessages()
    {
        // Outgoing messages are the outgoing links of kind "Message", wrapped as UMLMessage
        // objects.
        UMLLinkEnumeration ule =
            outgoingLinksByKind("Message");

        return new MessageEnumeration( ule );
    }
}
