/*
 * Checks the three member-creation modes of CreateMemberQuery without creating anything, reporting
 * the outcome as a ValidationException code. A missing owner or a non-node element gives 1. In the
 * pattern-choosing mode, a design-language node gives 1 and a read-only node gives 2. A failed
 * canCreateMember or canCreateMemberByPattern check gives 2, and passing every check gives 3.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class ValidateMemberQuery extends RwiElementQuery {
    public int      mode;
    public Query    ownerQuery;
    public Query    nameQuery;
    public Query    positionQuery;

    public ValidateMemberQuery(int mode, Query ownerQuery, Query nameQuery,
            Query positionQuery) {
        this.mode = mode;
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
        this.positionQuery = positionQuery;
    }

    // The validation result is always reported by throwing a ValidationException.
    public Object execute(Context context) {
        String name = null;
        if (nameQuery != null) {
            name = (String)nameQuery.execute(context);
        }
        
        // Runs after the name subquery, so the name is computed even when the owner check then
        // fails.
        RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute(context);
        if (owner == null)
            throw new ValidationException(1);
        // As in CreateMemberQuery, the owner must also implement RwiElementService.
        RwiPropertyMap element = ((RwiElementService)owner).getRwiElement();
        if (!(element instanceof RwiNode))
            throw new ValidationException(1);

        if (mode == CreateMemberQuery.CHOOSE_PATTERN_AND_CREATE_MEMBER) {
            // The constant is on the left, so a missing $language property counts as not design.
            if ("design".equals(element.getProperty("$language"))) {
                throw new ValidationException(1);
            }
            // The presence of $readOnly is enough, whatever its value.
            if (element.hasProperty("$readOnly")) {
                throw new ValidationException(2);
            }
        }

        if (element instanceof RwiNode) {
            if (mode == CreateMemberQuery.CREATE_MEMBER) {
                if (!((RwiNode)element).canCreateMember(name))
                    throw new ValidationException(2);
            } else if (mode == CreateMemberQuery.CREATE_MEMBER_BY_PATTERN) {
                if (!((RwiNode)element).canCreateMemberByPattern(name))
                    throw new ValidationException(2);
            }
            // Reached when the creation check passes, and for the pattern-choosing mode once its
            // own checks pass.
            throw new ValidationException(3);
        }
        throw new ValidationException(1);
    }
}
