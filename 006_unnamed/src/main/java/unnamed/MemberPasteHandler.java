/*
 * Pastes an event-set member into a class as a copied pair of add and remove operations.
 * canPasteMember and pasteMember share doPaste. The first runs it in check-only mode and tests for
 * a non-null result. The second runs it for real and returns the new EventSetPair built from the
 * pasted operations.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciOperation;

/*
 * Allows paste to occur by attempting to properly position event members,
 * and automatically altering names.
 */
public class MemberPasteHandler  {


    public boolean canPasteMember(RwiMember memToPaste,
                                    RwiNode destNode,
                                    RwiElement neighbor,
                                    boolean before) {
        return !( doPaste(memToPaste,destNode,neighbor,before,false)==null);
    }

    public boolean isEventPair(RwiMember mem) {
        return (mem instanceof AbstractEventSetMember);
    }

    public RwiMember pasteMember(RwiMember memToPaste,
                                    RwiNode destNode,
                                    RwiElement neighbor,
                                    boolean before) {

        return (RwiMember) doPaste(memToPaste,destNode,neighbor,before,true);

    }
    
    private Object doPaste(RwiMember memToPaste,
					RwiNode destNode,
					RwiElement neighbor,
					boolean before,
					boolean isreal) {
	
	//make sure its an event set pair
	if (! isEventPair(memToPaste))
		return null;
	// make sure its destination is a class
	if (! (destNode.getCodeElement() instanceof SciClass))
		return null;
	EventSetPair event = (EventSetPair) memToPaste;
	SciClass destClass = (SciClass) destNode.getCodeElement();
	SciOperation nearbyOp = null;

	// if pasting over an existing member, set positions for before the
	// earlier one
	if (neighbor != null && neighbor instanceof AbstractEventSetMember) {
		AbstractEventSetMember esm = (AbstractEventSetMember) neighbor;
		if (esm.getAddOperation().getPositions().getStartOffset() <
			esm.getRemoveOperation().getPositions().getStartOffset())
		   {
			nearbyOp = esm.getAddOperation();
		   }
		else {
			nearbyOp = esm.getRemoveOperation();
		}
		before = true;
	}
	
	EventSetPair newEvent = (EventSetPair) event.copy();
        SciOperation fadd = newEvent.getAddOperation();
        SciOperation frem = newEvent.getRemoveOperation();
	// The copy gets a name unique within the destination class before any paste check runs.
	newEvent.setProperty("$name", BeanUtil.makeNameUnique(destClass,newEvent));
	SciOperation addop = null;
	SciOperation remop = null;

	// start with ability-to-paste check
	if (! destClass.canPaste(fadd,nearbyOp,before)) return null;
	if (! destClass.canPaste(frem,nearbyOp,before)) return null;
	
	// now for the paste code
	if (!isreal) {
	    return Boolean.TRUE;
	}

	if (isreal) {
		// Here nearbyOp is still null, since an event-set neighbor would have forced before to
		// true; remove is pasted before add, the reverse of the other branch.
		if ((!before) && (neighbor !=null)) {
			remop = (SciOperation) destClass.paste(frem,nearbyOp,false);
			addop = (SciOperation) destClass.paste(fadd,nearbyOp,false);
		} else {
			addop = (SciOperation) destClass.paste(fadd,nearbyOp,before);
			remop = (SciOperation) destClass.paste(frem,nearbyOp,before);
		}
	}

	return new EventSetPair(addop,remop);

    }
}
