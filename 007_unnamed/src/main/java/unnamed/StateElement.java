package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLState;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLEventEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInternalTransitionEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTransitionEnumeration;

import java.util.Vector;

/**
 * Wraps a state-like node; the shape type read once in the constructor fixes kind for the life of
 * the object.
 */
public class StateElement
    extends UmlNodeWrapper
    implements UMLState
{

    /**
     * These flags only ever go from false to true; once a history substate is found they stay set,
     * even if it is removed later.
     */
    public boolean historyFound = false;
    public boolean deepHistoryFound = false;


    public static final int KIND_STATE = 1;
    public static final int KIND_ACTIVITY = 2;
    public static final int KIND_SIGNAL_SENDING = 3;
    public static final int KIND_SIGNAL_RECEIPT = 4;
    public static final int KIND_DECISION = 5;

    public int kind = 0;

    public
    StateElement( Object p_diagramElement  )
    {
        super( p_diagramElement );
        // The "$shapeType" property must be present, or equals throws NullPointerException. Any
        // unknown shape, including StartState, EndState and History, falls into KIND_STATE.
        String shape = ((RwiPropertyMap) getRwiElement()).getProperty( "$shapeType" );
        if ( shape.equals( "Decision" ) ) {
            kind = KIND_DECISION;
        }
        else  if ( shape.equals( "SignalReceipt" ) ) {
            kind = KIND_SIGNAL_RECEIPT;
        }
        else if ( shape.equals( "SignalSending" ) ) {
            kind = KIND_SIGNAL_SENDING;
        }
        else if ( shape.equals( "Activity" ) ) {
            kind = KIND_ACTIVITY;
        }
        else {
            kind = KIND_STATE;
        }
    }

    //##############################################################################
    // UMLElement Interface
    //##############################################################################

    /**
     * Establishes the relationship between an Element and a Visitor.
     *<P>
     *
     * @param v		The visitor to initialize.
     *
     */
    public void accept(UMLVisitor v)
    {
        v.visitState(this);
    }

    //##############################################################################
    // UMLState Interface
    //##############################################################################

    /**
     *	Returns an enumeration of deferred trigger events.
     *
     * @return		Enumeration of UMLEvent objects, empty if no deferred
     *		events are defined.
     */
    public
    UMLEventEnumeration deferredEvents()
    {
        // Deferred events are members whose shape type is "DeferredEvent"; every member must carry
        // "$shapeType", or equals throws NullPointerException.
        RwiMemberEnumeration re = getRwiNode().members();
        Vector deferedEvents = new Vector();
        while ( re.hasMoreElements() ) {
            RwiPropertyMap member = re.nextRwiMember();
            String shapeType = member.getProperty( "$shapeType" );
            if ( shapeType.equals( "DeferredEvent" )) {
                deferedEvents.addElement( new RwiEvent( member ) );
            }
        }
        return new EventEnumeration( deferedEvents.elements() );
    }

    /**
     * Returns all the actions performed upon entry to this state.
     *
     * @return		Enumeration of UMLInternalTransition objects, empty if no
     *		entry actions are defined.
     */
    public
    UMLInternalTransitionEnumeration entryActions()
    {
        InternalTransitionIterator ite =
            new InternalTransitionIterator(this, getRwiNode(), ModelPropertyKeys.entryKey );
        return new InternalTransitionEnumeration( ite );
    }

    /**
     * Returns all the actions performed upon exiting this state.
     *
     * @return		Enumeration of UMLInternalTransition objects, empty if no
     *		exit actions are defined.
     */
    public
    UMLInternalTransitionEnumeration exitActions()
    {
        InternalTransitionIterator ite =
            new InternalTransitionIterator(this, getRwiNode(), ModelPropertyKeys.exitKey );
        return new InternalTransitionEnumeration( ite );
    }

    /**
     *  Returns all the activities performed while in this state.
     *
     * @return		Enumeration of UMLInternalTransition objects, empty if no
     *		do actions are defined.
     */
    public
    UMLInternalTransitionEnumeration getDoActions()
    {
        InternalTransitionIterator ite =
            new InternalTransitionIterator(this, getRwiNode(), ModelPropertyKeys.doKey );
        return new InternalTransitionEnumeration( ite );
    }

    public
    String getKindName()
    {
        // End is tested before start, and both before the raw shape type; every other state
        // reports its "$shapeType" value, such as "History".
        if ( isEnd() ){
            return "EndState";
        }
        else if ( isStart() ) {
            return "StartState";
        }
        else {
            return ((RwiPropertyMap) getRwiElement()).getProperty( "$shapeType" );
        }
    }

    /**
     * Returns a superstate, if any.
     *
     * @return		A UMLState containing this state.
     */
    public
    UMLState getSuperstate()
    {
        // Superstate is the destination of the first outgoing generalization link; if that
        // destination is not a state the result is null, even when a later link would match.
        UMLLinkEnumeration ule = outgoingLinksByKind("Generalization");
        // only the first generalization link is considered
        if (ule.hasMoreElements()) {
            UMLElement superstate = ule.nextUMLLink().getLinkDestination();
            if (superstate instanceof UMLState) {
                return (UMLState) superstate;
            }
        }
        return null;
    }

    /**
     * Determines if this state has a deep history subnode.
     *
     * @return		true/false
     */
    public boolean hasDeepHistory()
    {
        // Every substate is cast to StateElement, so substates() must only yield StateElement
        // instances or this throws ClassCastException.
        UMLStateEnumeration ste = substates();
        while ( ste.hasMoreElements() ) {
            StateElement e = (StateElement) (ste.nextUMLState());
            // A deep history is a "History" substate that also has a "deep" property.
            if ( e.getKindName().equals("History"))
                if ( ((RwiPropertyMap) e.getRwiElement()).hasProperty("deep") ) {
                    deepHistoryFound = true;
                }
        }

        return deepHistoryFound;
    }

    /**
     * Determines if this state has a history subnode.
     *
     * @return		true/false
     */
    public boolean hasHistory()
    {

        // Same cast requirement as hasDeepHistory; any substate whose kind name is "History"
        // counts, deep or not.
        UMLStateEnumeration ste = substates();
        while ( ste.hasMoreElements() ) {
            StateElement e = (StateElement) (ste.nextUMLState());
            if ( e.getKindName().equals( "History" ) ) {
                historyFound = true;
            }
        }

        return historyFound;
    }

    /**
     * Returns all the internal transitions defined in this state.
     *
     * @return		Enumeration<CODE>UMLInternalTransition</CODE> objects, empty if no
     *		internal transitions are defined.
     */
    public
    UMLInternalTransitionEnumeration internalTransitions()
    {
        // A null key selects every internal transition, whatever entry, exit or do flag it
        // carries.
        return new InternalTransitionEnumeration
            ( new InternalTransitionIterator(this, getRwiNode(), null ) );
    }

    public boolean isActivity()
    {
        return kind == KIND_ACTIVITY;
    }

    public boolean isDecision()
    {
        return kind == KIND_DECISION;
    }

    public boolean isDeepHistory()
    {
        boolean ret = false;
        if (isHistory()) {
            RwiPropertyMap props = (RwiPropertyMap) getRwiElement();
            if (props.hasProperty("deep")) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean isEnd()
    {
        RwiPropertyMap map = (RwiPropertyMap) getRwiElement();
        if ( map != null ) {
            String shapeType = map.getProperty( "$shapeType" );
            // Unlike the constructor, this checks the map for null, but a missing "$shapeType"
            // still throws NullPointerException.
            if ( shapeType.equals( "EndState" ) ) {
                return true;
            }
        }
        return false;
    }

    public boolean isHistory()
    {
        return getKindName().equals( "History" );
    }

    public boolean isSignalReceipt()
    {
        return kind == KIND_SIGNAL_RECEIPT;
    }

    public boolean isSignalSending()
    {
        return kind == KIND_SIGNAL_SENDING;
    }

    public boolean isStart()
    {
        RwiPropertyMap map = (RwiPropertyMap) getRwiElement();
        if ( map != null ) {
           String shapeType = map.getProperty( "$shapeType" );
           if ( shapeType.equals( "StartState" ) ) {
               return true;
           }
        }
        return false;
    }

    /**
     * Defines if this state is a synchronization bar. In such case a state has
     * one sequence point, and it is the only state source point.
     */
    public boolean isSyncbar()
    {
        // Plain states are never sync bars; SyncbarElement overrides this.
        return false;
    }

    /**
     * Returns all the substates of this state.
     *
     * @return		Enumeration of UMLState objects, empty if no substates are defined.
     */
    public
    UMLStateEnumeration substates()
    {
        Vector substates = new Vector();
        RwiNode node = getRwiNode();
        if ( node != null ) {
            RwiNodeEnumeration re = node.subnodes();
            while ( re.hasMoreElements() ) {
                RwiNode substate = re.nextRwiNode();
                // Only subnodes whose wrapper implements UMLState are kept; all other subnodes are
                // dropped.
                UmlNodeWrapper rwiState = UmlNodeWrapper.wrap( substate );
                if ( rwiState instanceof UMLState ) {
                    substates.addElement( rwiState );
                }
            }
        }
        return new StateEnumeration( substates.elements() );
    }
    /**
     * Returns all the outgoing transitions of this state.
     *
     * @return		UMLTransitionEnumeration object, empty if no transitions are
     *		defined.
     */
    public UMLTransitionEnumeration transitions()
    {
        UMLLinkEnumeration ule = outgoingLinksByKind("Transition");
        TransitionEnumeration transitions = new TransitionEnumeration(ule);

        return transitions;
    }
}
