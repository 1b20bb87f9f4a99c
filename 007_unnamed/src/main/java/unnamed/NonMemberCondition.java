package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.util.function.UnaryCondition;

// accepts everything except the selector's own element and members
public final class NonMemberCondition implements UnaryCondition {
    public final ElementSelector$2 owner;

    public NonMemberCondition(ElementSelector$2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean execute(Object o) {
        // Rejects the element of the owning selector and every RwiMember.
        return o != ElementSelector.elementOf(ElementSelector$2.selectorOf(owner)) && !(o instanceof RwiMember);
    }
}
