/*
 * Statement visitor that looks for assignments to an element of a property's indexed storage,
 * reached either through its getter or through its attribute, and can delete them. It checks each
 * expression statement whose expression is an assignment. A match is recorded and then either
 * deleted or tested for whether it can be deleted. Results are read afterwards through the
 * accessors.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciAssignmentExpression;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitorAdapter;

public class SetterStatementFinder extends SciStatementVisitorAdapter {

    public boolean deleteMatches;
    public AbstractPropertyMember property;
    /**
     * Only the last matching statement and its left side are kept; each new match overwrites the
     * earlier one.
     */
    public SciStatement matchedStatement;
    public SciExpression matchedLValue;
    /**
     * Stays true until a match is seen without deleting; then it is false if any matched statement
     * cannot be deleted.
     */
    public boolean canDelete = true;
    public boolean modified;

    public SetterStatementFinder(AbstractPropertyMember getterSetterProperty, boolean deleteMatches) {
        this.property = getterSetterProperty;
        this.deleteMatches = deleteMatches;
    }

    public boolean isDeletable() {
        return canDelete;
    }

    public SciExpression getMatchedLValue() {
        return matchedLValue;
    }

    public SciStatement getMatchedStatement() {
        return matchedStatement;
    }

    public boolean hasMatch() {
        return matchedStatement != null;
    }

    public Object visitExpressionStatement(SciExpressionStatement node) {
        if (node.getExpression() instanceof SciAssignmentExpression) {
            SciAssignmentExpression assignment = (SciAssignmentExpression) node.getExpression();
            SciExpression lValue = assignment.getLValue();
            String lValStr = ((SciObject) lValue).getText();

            // Matching is by a text prefix of the left side. With getter getItems, getItems()[i]
            // matches. With attribute items, this.items[i] matches but items[i] does not.
            if ((property.getGetter() != null && lValStr.startsWith(((SciElement) property.getGetter()).getName() + "()[")) ||
                    (property.getAttribute() != null && lValStr.startsWith("this." + ((SciElement) property.getAttribute()).getName() + "["))) {
                matchedStatement = node;
                matchedLValue = lValue;

                if (deleteMatches) {
                    ((SciObject) node).delete();
                } else {
                    canDelete = canDelete && ((SciObject) node).canDelete();
                }
            }
        }
        return null;
    }
}
