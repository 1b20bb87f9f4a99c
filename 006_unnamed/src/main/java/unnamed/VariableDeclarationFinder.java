package unnamed;

import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitorAdapter;

public class VariableDeclarationFinder extends SciStatementVisitorAdapter {

    public AbstractPropertyMember property;
    public boolean deleteOnMatch;
    public boolean deletable = true;
    public SciVariable variable;
    public SciStatement statement;
    public boolean useFieldType;

    public VariableDeclarationFinder(AbstractPropertyMember property, boolean deleteIt) {
        this(property, deleteIt, false);
    }

    public VariableDeclarationFinder(AbstractPropertyMember property, boolean deleteIt, boolean fieldType) {
        this.property = property;
        this.deleteOnMatch = deleteIt;
        this.useFieldType = fieldType;
    }

    public boolean canDelete2() {
        return this.deletable;
    }

    public SciVariable getVariable() {
        return this.variable;
    }

    public SciStatement getStatement() {
        return this.statement;
    }

    public boolean hasVariable() {
        return this.variable != null;
    }

    public Object visitDeclarationStatement(SciDeclarationStatement theStatement) {
        SciStatement statement = theStatement;
        SciElementEnumeration enum2 = theStatement.elements();

        if (!enum2.hasMoreElements()) {
            return null;
        }

// check if this is the variable
        SciElement element = enum2.nextSciElement();

        if (enum2.hasMoreElements() || !(element instanceof SciVariable)) {
            return null;
        }

        SciVariable definition = (SciVariable) element;
        if (!definition.getName().equals(JavaBeanHelper.makeOldName(this.property.getPropertyName()))) {
            return null;
        }

// this is the property we are interested in

// compare the var type to the type of the property in question
// (the property type has its array part stripped off when asked)
        String varType = SciModelAccess.getModel().getLanguageHelper("java").getShortClassName(definition.getType().getText());
        String propertyType = this.useFieldType ? BeanUtil.stripArrayBrackets(this.property.getProperty("$type")) : this.property.getProperty("$type");

        if (!varType.equals(propertyType)) {
            return null;
        }

// this is the var we are interested in
// remember it, then delete its declaration or check that it can be deleted
        this.variable = definition;
        this.statement = statement;
        if (this.deleteOnMatch) {
            statement.delete();
        } else {
            this.deletable = statement.canDelete();
        }

        return null;
    }
}
