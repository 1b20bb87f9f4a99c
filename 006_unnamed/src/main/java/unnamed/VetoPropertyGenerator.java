/*
 * Specializes the veto generator for JavaBeans properties: it wraps the setter and indexed setter
 * bodies with fireVetoableChange calls and java.beans.PropertyVetoException handling. Its
 * can-checks add conditions on adding or deleting the throws clause, and on deleting top-level try
 * and catch statements, before deferring to the base checks. The add methods put the throws clause
 * on before the base class replaces the body. The fire-call methods let the base insert the calls,
 * then delete the throws clause and, for the indexed setter, every top-level try and catch
 * statement. buildSetterCode and buildGetterCode build the new body by splitting the existing text
 * around a found statement and splicing the fire call in.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTryStatement;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

public class VetoPropertyGenerator extends AbstractVetoGenerator {

    public AbstractPropertyMember property;
    /**
     * Returned by getFireMethodName and also written into the generated calls, so the visitors and
     * the generated text use one name.
     */
    public static final String FIRE_METHOD_NAME = "fireVetoableChange";

    public VetoPropertyGenerator(AbstractPropertyMember property) {
        this.property = property;
    }

    /**
     * Rejects an indexed setter that cannot take a PropertyVetoException throws clause before the
     * base body check runs.
     */
    public boolean canVetoSetter(SciAttribute attribute) {
        if (!JavaBeanHelper.canAddThrows(property.getIndexedSetter(), "java.beans.PropertyVetoException")) {
            return false;
        }
        return super.canVetoSetter(attribute);
    }

    public boolean canVetoGetter(SciAttribute attribute) {
        if (!JavaBeanHelper.canAddThrows(property.getSetter(), "java.beans.PropertyVetoException")) {
            return false;
        }
        return super.canVetoGetter(attribute);
    }

    public boolean canAddSetterVeto(SciAttribute attribute) {
        if (!super.canAddSetterVeto(attribute)) {
            return false;
        }

        // hasSetterVariable is true when no matching declaration exists or when the one found is
        // deletable.
        if (!this.hasSetterVariable(property)) {
            return false;
        }

        if (!JavaBeanHelper.findThrowSpecifier(property.getIndexedSetter(), "java.beans.PropertyVetoException").canDelete()) {
            return false;
        }

        // make sure there are no try then catches
        SciStatementEnumeration enum2 = (property.getIndexedSetter().getBody()).statements();
        // Only the body's direct statements are scanned. Any try or catch among them that cannot
        // be deleted blocks the operation, because addSetterFireCall deletes all of them.
        while (enum2.hasMoreElements()) {
            SciStatement statement = enum2.nextSciStatement();
            if ((statement instanceof SciTryStatement) && !statement.canDelete()) {
                return false;
            } else if ((statement instanceof SciCatchBlockStatement) && !statement.canDelete()) {
                return false;
            }
        }

        return true;
    }

    public boolean canAddGetterVeto(SciAttribute attribute) {
        if (!super.canAddGetterVeto(attribute)) {
            return false;
        }

        if (!JavaBeanHelper.findThrowSpecifier(property.getSetter(), "java.beans.PropertyVetoException").canDelete()) {
            return false;
        }

        return true;
    }

    public void addSetterVeto(SciAttribute attribute) {
        if (!this.canVetoSetter(attribute)) {
            return;
        }

        // The throws clause is added before the body is replaced, because the generated catch
        // block rethrows PropertyVetoException.
        JavaBeanHelper.addThrows(this.property.getIndexedSetter(), "java.beans.PropertyVetoException");
        super.addSetterVeto(attribute);
    }

    public void addGetterVeto(SciAttribute attribute) {
        if (!this.canVetoGetter(attribute)) {
            return;
        }

        JavaBeanHelper.addThrows(this.property.getSetter(), "java.beans.PropertyVetoException");
        super.addGetterVeto(attribute);
    }

    public void addSetterFireCall(SciAttribute attribute) {
        if (!this.canAddSetterVeto(attribute)) {
            return;
        }

        // Deletes the matching declaration from the indexed setter before the base class inserts
        // the fire call.
        this.insertSetterFireCallOnly(property);
        super.addSetterFireCall(attribute);

        // Cleanup happens only after the base edits: first the throws clause, then each top-level
        // try and catch statement of the indexed setter body.
        JavaBeanHelper.findThrowSpecifier(this.property.getIndexedSetter(), "java.beans.PropertyVetoException").delete();

        SciStatementEnumeration enum2 = (property.getIndexedSetter().getBody()).statements();
        while (enum2.hasMoreElements()) {
            SciStatement statement = enum2.nextSciStatement();
            if (statement instanceof SciTryStatement) {
                statement.delete();
            }
            if (statement instanceof SciCatchBlockStatement) {
                statement.delete();
            }
        }
    }

    public void addGetterFireCall(SciAttribute attribute) {
        if (!this.canAddGetterVeto(attribute)) {
            return;
        }

        super.addGetterFireCall(attribute);

        JavaBeanHelper.findThrowSpecifier(this.property.getSetter(), "java.beans.PropertyVetoException").delete();
    }

    /**
     * Builds the indexed setter's new body. It takes the first parameter's name, finds or creates
     * the old-value name, splits the body after the statement SetterStatementFinder matches, and
     * inserts a try/catch around the fire call.
     */
    public String buildSetterCode(SciAttribute attribute) {
        SciFunction setterOperation = this.property.getIndexedSetter();
        String propertyName = this.property.getPropertyName();
        BeanUtil.stripArrayBrackets(this.property.getProperty(""));
        String setterBody = ((SciObject) setterOperation.getBody()).getText();
// setter parameter name
        SciParameterEnumeration enum2 = setterOperation.getParameterList().parameters();
        // A setter without parameters yields null instead of body text.
        if (!enum2.hasMoreElements()) {
            return null;
        }
        String valueName = ((SciElement) enum2.nextSciParameter()).getName();

// Find the variable if it exists

// variable name
        VariableDeclarationFinder variableFinder = new VariableDeclarationFinder(this.property, false);
        SciScope bodyScope = (SciScope) setterOperation.getBody();
        bodyScope.visitStatements(variableFinder, 13);

        String variableCode;

        // A matching declaration supplies the old-value name. Otherwise, read code built from the
        // parameter is prepended to the body, and the name comes from makeOldName, or becomes the
        // literal null when the property has neither an indexed setter nor an attribute.
        if (variableFinder.hasVariable()) {
            variableCode = ((SciElement) variableFinder.getVariable()).getName();
            ((SciObject) variableFinder.getStatement()).getText();
        } else {
            variableCode = JavaBeanHelper.buildIndexedReadCode(property, valueName);
            setterBody = variableCode + "\n" + setterBody;
// old name
            variableCode = JavaBeanHelper.makeOldName(this.property.getPropertyName());
            if ((this.property.getIndexedSetter() == null) && (this.property.getAttribute() == null)) {
                variableCode = "null";
            }
        }

        String prevCode = setterBody, postCode = "", returnCode = "";

// strip off the old set stuff
        SetterStatementFinder setFinder = new SetterStatementFinder(this.property, false);
        bodyScope = (SciScope) setterOperation.getBody();
        bodyScope.visitStatements(setFinder, 14);

        // For body "a=v;\n\nb();" and matched statement "a=v;": stBlockEnd is 4, prevCode is
        // "a=v;\n" and postCode is "b();". One character after the statement is kept and a second
        // is skipped.
        if (setFinder.hasMatch()) {
// split the code up

            String setCode = ((SciObject) setFinder.getMatchedStatement()).getText();
// cut out sub string into three pieces
            int stBlockEnd = setterBody.indexOf(setCode) +
                    setCode.length();

            prevCode = setterBody.substring(0, stBlockEnd + 1);

            if (setterBody.length() > (stBlockEnd + 2)) {
                postCode = setterBody.substring(stBlockEnd + 2);
            }

            // returnCode assigns the old value back to the matched target. It goes into the catch
            // block, so a veto restores the previous value before the exception is rethrown.
            returnCode = ((SciObject) setFinder.getMatchedLValue()).getText() + " = " + variableCode + ";";

        }
// leave the body alone if it already fires the event
        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, false, FIRE_METHOD_NAME);
        bodyScope = (SciScope) setterOperation.getBody();
        bodyScope.visitStatements(visitor, 14);

        // An existing fire call leaves the body as is, including any read code prepended above.
        if (visitor.hasFound()) {
            return setterBody;
        }

        String fireCode;

        String classOf = "";
        if (attribute != null) {
            classOf = ((SciElement) attribute).getName() + ".";
        }

        // variableCode is reused to hold the call text. Old and new values are both null here;
        // with an attribute named support and property size the call is
        // support.fireVetoableChange("size", null, null );.
        variableCode = classOf + FIRE_METHOD_NAME + "(\"" + propertyName + "\", null, null );";
        fireCode = "try {\n" + variableCode + "\n" +
                "}" + "\n" +
                "catch(java.beans.PropertyVetoException vetoException ) {" +
                "\n" + returnCode + "\n" +
                "  throw vetoException;" +
                "\n" + "}" + "\n";

        // The original text up to the split point comes first, then the try/catch, then the rest
        // of the original body. With no matched statement, prevCode is the whole body and postCode
        // is empty.
        setterBody = prevCode + "\n" + fireCode + "\n" + postCode;

        return setterBody;
    }

    /**
     * Works on the property's setter, taking its single parameter as the new value and a matching
     * declaration, or generated read code, as the old value.
     */
    public String buildGetterCode(SciAttribute attribute) {
        SciOperation getterOperation = this.property.getSetter();
// property name
        String propertyName = this.property.getPropertyName();
        String propertyType = property.getProperty("$type");
// get the parameter name
        String paramName = ((SciElement) BeanUtil.singleParameterOf(getterOperation)).getName();
// get the get body
        String getterBody = ((SciObject) ((SciFunction) getterOperation).getBody()).getText();
// find the variable declaration
        VariableDeclarationFinder finder = new VariableDeclarationFinder(this.property, false);
        SciScope bodyScope = (SciScope) (((SciFunction) getterOperation).getBody());
        bodyScope.visitStatements(finder, 13);


// pick out the get construct code
        String valueAsString;
        String prevCode, postCode;

        // With a declaration, prevCode runs through that statement plus one character and postCode
        // starts two characters past it. Without one, generated read code becomes prevCode and the
        // whole original body becomes postCode.
        if (finder.hasVariable()) {
            valueAsString = ((SciElement) finder.getVariable()).getName();
            prevCode = ((SciObject) finder.getStatement()).getText();
            int stBlockEnd = getterBody.indexOf(prevCode) +
                    prevCode.length();

            prevCode = getterBody.substring(0, stBlockEnd + 1);

            postCode = getterBody.substring(stBlockEnd + 2);
        } else {
            prevCode = JavaBeanHelper.buildReadCode(this.property);
            valueAsString = JavaBeanHelper.makeOldName(this.property.getPropertyName());
            if ((this.property.getIndexedGetter() == null) && (this.property.getAttribute() == null)) {
                valueAsString = "null";
            }

            postCode = getterBody;
        }

        String code = "";

// a property without a name gets an empty indexed getter body
        if (propertyName.equals(new String(new byte[]{})) && (this.property.getIndexedGetter() != null)) {
            ((SciFunction) this.property.getIndexedGetter()).setBody(JavaBeanHelper.createCodeBlock(""));
        }

// leave the body alone if it already fires the event
        StatementRemovalVisitor visitor = new StatementRemovalVisitor(attribute, false, FIRE_METHOD_NAME);
        bodyScope = (SciScope) (((SciFunction) getterOperation).getBody());
        bodyScope.visitStatements(visitor, 14);

        // As in buildSetterCode, a body that already fires the event is returned unchanged.
        if (visitor.hasFound()) {
            return getterBody;
        }

        // Both values are wrapped according to the property's type before being passed to the fire
        // call.
        String oldValue = JavaBeanHelper.wrapInConstructor(propertyType, valueAsString);
        String newValue = JavaBeanHelper.wrapInConstructor(propertyType, paramName);

        String classOf = (attribute != null) ? ((SciElement) attribute).getName() + "." : "";

// method call
        code = classOf + FIRE_METHOD_NAME + "(\"" + propertyName + "\", " + oldValue + ", " + newValue + ");";




        // The fire call sits between the declaration (or read code) and the rest of the body, so
        // the old value is available before the call.
        code = prevCode + '\n' + code + '\n' + postCode;

        return code;
    }

    public AbstractPropertyMember getProperty() {
        return property;
    }

    public String getFireMethodName() {
        return FIRE_METHOD_NAME;
    }
}
