package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.util.function.UnaryCondition;

// accepts everything except the element the selector is rooted at and members
public final class NonMemberCondition implements UnaryCondition {
    public final ExistingElementAction owner;

    public NonMemberCondition(ExistingElementAction owner) {
        this.owner = owner;
    }

    @Override
    public boolean execute(Object o) {
        // Rejects the element the owning action's selector is rooted at and every RwiMember.
        return o != ElementLinksNode.getElement(owner.owner) && !(o instanceof RwiMember);
    }
}
