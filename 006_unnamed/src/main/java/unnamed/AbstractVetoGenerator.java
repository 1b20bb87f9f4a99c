/*
 * Decides whether a property's generated operations can be reworked to fire a vetoable change,
 * applies that rework, and inserts fire calls by walking bodies with statement visitors.
 * Subclasses supply the property, the fire method name and the new body text through
 * buildSetterCode and buildGetterCode. The "setter" side works on the property's indexed setter
 * and its add body, while the "getter" side works on its setter and its remove body. Each add or
 * insert method first runs its matching can-check and returns silently when it fails, and the
 * property-level methods combine both sides.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciScope;

public abstract class AbstractVetoGenerator {

    public AbstractVetoGenerator() {
    }

    /**
     * Returns true only when the property has an indexed setter and canSetAddBody accepts the code
     * block built from buildSetterCode. The code is built here only for the check and is built
     * again in addSetterVeto.
     */
    public boolean canVetoSetter(SciAttribute attribute) {
        if (this.getProperty().getIndexedSetter() == null) {
            return false;
        }
        String reworkedSetter = buildSetterCode(attribute);
        if (!this.getProperty().canSetAddBody(JavaBeanHelper.createCodeBlock(reworkedSetter))) {
            return false;
        }

        return true;
    }

    /**
     * Mirrors canVetoSetter for the setter operation, testing the text from buildGetterCode
     * against canSetRemoveBody.
     */
    public boolean canVetoGetter(SciAttribute attribute) {
        if (getProperty().getSetter() == null) {
            return false;
        }

        String reworkedGetter = buildGetterCode(attribute);

        if (!getProperty().canSetRemoveBody(JavaBeanHelper.createCodeBlock(reworkedGetter))) {
            return false;
        }
        return true;
    }

    /**
     * Starts at true, so a property with neither a setter nor an indexed setter counts as
     * vetoable. Each operation that exists must then pass its own check, and && skips the indexed
     * setter check once an earlier check has failed.
     */
    public boolean canVetoProperty(SciAttribute attribute) {
        boolean canVetoIt = true;

        if (getProperty().getSetter() != null) {
            canVetoIt = canVetoIt && this.canVetoGetter(attribute);
        }

        if (getProperty().getIndexedSetter() != null) {
            canVetoIt = canVetoIt && this.canVetoSetter(attribute);
        }

        return canVetoIt;
    }

    /**
     * The result is whatever the non-deleting StatementRemovalVisitor reports about the indexed
     * setter body.
     */
    public boolean canAddSetterVeto(SciAttribute attribute) {
        return this.hasSetterVeto(getProperty(), attribute, this.getFireMethodName());
    }

    public boolean canAddGetterVeto(SciAttribute attribute) {
        // Fails when the setter is missing or when VariableDeclarationFinder matches a declaration
        // that cannot be deleted. With no matching declaration, deletable stays true and the check
        // passes.
        if (!this.hasGetterVariable(getProperty())) {
            return false;
        }

        return this.hasGetterVeto(getProperty(), attribute, this.getFireMethodName());
    }

    /**
     * Same pattern as canVetoProperty: true by default, narrowed by the check of each operation
     * that exists.
     */
    public boolean canAddPropertyVeto(SciAttribute attribute) {
        boolean canVetoIt = true;

        if (getProperty().getSetter() != null) {
            canVetoIt = canVetoIt && this.canAddGetterVeto(attribute);
        }

        if (getProperty().getIndexedSetter() != null) {
            canVetoIt = canVetoIt && this.canAddSetterVeto(attribute);
        }

        return canVetoIt;
    }

    public boolean hasSetterVeto(AbstractPropertyMember property, SciAttribute attribute, String fireMethodName) {
        if (property.getIndexedSetter() == null) {
            return false;
        }

        // Passes false for the visitor's second argument, whereas insertSetterFireCall passes true
        // with otherwise identical arguments.
        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, false, fireMethodName);
        SciScope bodyScope = (SciScope) property.getIndexedSetter().getBody();
        bodyScope.visitStatements(visitor, 14);
        return visitor.getRemovable();
    }

    public boolean hasGetterVeto(AbstractPropertyMember property, SciAttribute attribute, String fireMethodName) {
        if (property.getSetter() == null) {
            return false;
        }

        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, false, fireMethodName);
        SciScope bodyScope = (SciScope) property.getSetter().getBody();
        bodyScope.visitStatements(visitor, 14);
        return visitor.getRemovable();
    }

    public boolean hasSetterVariable(AbstractPropertyMember property) {
        if (property.getIndexedSetter() == null) {
            return false;
        }

        // The third argument makes the finder compare against the property type with array
        // brackets stripped, which the indexed setter uses; the setter-side variant leaves it off.
        VariableDeclarationFinder finder = new VariableDeclarationFinder(property, false, true);
        SciScope bodyScope = (SciScope) property.getIndexedSetter().getBody();
        bodyScope.visitStatements(finder, 13);
        // True also when nothing matched, because deletable starts true and only a matched
        // declaration changes it.
        return finder.canDelete2();
    }

    public boolean hasGetterVariable(AbstractPropertyMember property) {
        if (property.getSetter() == null) {
            return false;
        }

        VariableDeclarationFinder finder = new VariableDeclarationFinder(property, false);
        SciScope bodyScope = (SciScope) property.getSetter().getBody();
        bodyScope.visitStatements(finder, 13);
        return finder.canDelete2();
    }

    public void addSetterVeto(SciAttribute attribute) {
        if (!this.canVetoSetter(attribute)) {
            return;
        }

        // The indexed setter is generated before buildSetterCode runs, because that method reads
        // the operation's current body and parameter.
        this.getProperty().generateIndexedSetter();

        String reworkedSetter = buildSetterCode(attribute);
        this.getProperty().setAddBody(JavaBeanHelper.createCodeBlock(reworkedSetter));

    }

    public void addGetterVeto(SciAttribute attribute) {
        if (!this.canVetoGetter(attribute)) {
            return;
        }
        this.getProperty().generateSetter();
        String getAttribute = buildGetterCode(attribute);
        getProperty().setRemoveBody(JavaBeanHelper.createCodeBlock(getAttribute));
    }

    public void addPropertyVeto(SciAttribute attribute) {
        // Both sides are checked before either is edited, so a refusal on one side leaves the
        // other unchanged.
        if (!this.canVetoProperty(attribute)) {
            return;
        }

        this.addGetterVeto(attribute);
        this.addSetterVeto(attribute);
    }

    public void addSetterFireCall(SciAttribute attribute) {
        if (!this.canAddSetterVeto(attribute)) {
            return;
        }

        this.insertSetterFireCall(getProperty(), attribute, this.getFireMethodName());

    }

    public void addGetterFireCall(SciAttribute attribute) {
        if (!this.canAddGetterVeto(attribute)) {
            return;
        }

        // The setter body is scanned again after insertion, so the variable lookup sees the edited
        // body.
        this.insertGetterFireCall(getProperty(), attribute, this.getFireMethodName());

        VariableDeclarationFinder finder = new VariableDeclarationFinder(getProperty(), false);
        SciScope bodyScope = (SciScope) getProperty().getSetter().getBody();
        bodyScope.visitStatements(finder, 13);

        // When the setter still declares the matching variable and nothing in its body references
        // it, insertGetterFireCallOnly reruns the finder in deleting mode to remove that
        // declaration.
        if (finder.hasVariable() && !BeanUtil.hasReferencesIn(getProperty().getSetter().getBody(), finder.getVariable())) {
            this.insertGetterFireCallOnly(getProperty());
        }
    }

    public void addPropertyFireCalls(SciAttribute attribute) {
        if (!this.canAddPropertyVeto(attribute)) {
            return;
        }

        // The setter is handled before the indexed setter, the same order addPropertyVeto uses.
        this.addGetterFireCall(attribute);
        this.addSetterFireCall(attribute);
    }

    public abstract String buildSetterCode(SciAttribute attribute);

    public abstract String buildGetterCode(SciAttribute attribute);

    public void insertSetterFireCall(AbstractPropertyMember property, SciAttribute attribute, String fireMethodName) {
        if (property.getIndexedSetter() == null) {
            return;
        }

        // Uses the same visitor setup as hasSetterVeto except that the flag is true; nothing is
        // returned to the caller.
        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, true, fireMethodName);
        SciScope bodyScope = (SciScope) property.getIndexedSetter().getBody();
        bodyScope.visitStatements(visitor, 14);

    }

    public void insertGetterFireCall(AbstractPropertyMember property, SciAttribute attribute, String fireMethodName) {
        if (property.getSetter() == null) {
            return;
        }

        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, true, fireMethodName);
        SciScope bodyScope = (SciScope) property.getSetter().getBody();
        bodyScope.visitStatements(visitor, 14);

    }

    public void insertSetterFireCallOnly(AbstractPropertyMember property) {
        if (property.getIndexedSetter() == null) {
            return;
        }

        // Runs the finder in deleting mode with field-type comparison, so a matching declaration
        // in the indexed setter body is deleted as it is visited.
        VariableDeclarationFinder finder = new VariableDeclarationFinder(property, true, true);
        SciScope bodyScope = (SciScope) property.getIndexedSetter().getBody();
        bodyScope.visitStatements(finder, 13);
    }

    public void insertGetterFireCallOnly(AbstractPropertyMember property) {
        if (property.getSetter() == null) {
            return;
        }

        VariableDeclarationFinder finder = new VariableDeclarationFinder(property, true);
        SciScope bodyScope = (SciScope) property.getSetter().getBody();
        bodyScope.visitStatements(finder, 13);
    }

    public abstract AbstractPropertyMember getProperty();

    public abstract String getFireMethodName();
}
