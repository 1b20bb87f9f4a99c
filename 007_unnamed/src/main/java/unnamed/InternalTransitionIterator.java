/*
 * Collects a state's internal-transition members once, at construction, into a snapshot that is
 * then enumerated. A member qualifies when its $shapeType is InternalTransition and, if a key is
 * given, when it also carries that property. StateElement passes its entry, exit and do keys, or
 * null for all internal transitions. A null node yields an empty enumeration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class InternalTransitionIterator implements Enumeration
{

    public final StateElement state;
    public Enumeration elements;


    public
    InternalTransitionIterator(StateElement state, RwiNode node, String key)
    {
        this.state = state;
        Vector transitions = new Vector();
        if ( node!=null ){
            RwiMemberEnumeration me = node.members();
            while ( me.hasMoreElements() ) {
                RwiPropertyMap p = me.nextRwiMember();
                String s = p.getProperty( "$shapeType" );
                // Members without a shape type are skipped rather than compared.
                if ( s != null ) {
                    if ( s.equals("InternalTransition") ) {
                        // A null key means no extra filter, so every internal transition is
                        // included.
                        if (key==null) {
                            transitions.addElement( new InternalTransition( p ) );
                        }
                        else {
                            if (p.hasProperty( key )) {
                                transitions.addElement( new InternalTransition( p ) );
                            }
                        }
                    }
                }
            }
        }
        elements = transitions.elements();
    }

    /**
     * Returns true if the enumeration contains more elements; false otherwise.
     */
    public boolean hasMoreElements()
    {
        return ( elements.hasMoreElements() );
    }

    /**
     * Returns the next element of this enumeration if this enumeration object
     * has at least one more element to provide.
     */
    public Object nextElement()
    {
        return ( elements.nextElement() );
    }

}
