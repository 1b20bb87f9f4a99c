package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;

/**
 * An abstract encapsulation class to be used for accessing JavaBeans properties in source code.
 * It generates default bodies for the accessor operations and checks them for change event calls.
 */
public abstract class AbstractPropertyMember extends RwiMemberBase implements RwiElementEx {
    public abstract boolean canCutDefault();

    public abstract boolean canDeleteDefault();

    /**
     * Gets the Set operation corresponding to this property
     *
     * @return The operation corresponding to the Set method, null if no operation was specified
     */
    public abstract SciOperation getSetter();

    /**
     * Gets the Get operation corresponding to this property
     *
     * @return The operation corresponding to the Get method, null if no operation was specified
     */
    public abstract SciOperation getGetter();

    /**
     * Gets the indexed Get operation corresponding to this property.
     *
     * @return The operation corresponding to the indexed Get method, null if no operation was specified
     */
    public abstract SciOperation getIndexedGetter();

    /**
     * @return The property name which corresponds to this member
     */
    public abstract String getPropertyName();

    /**
     * Gets the attribute that is accessed by the accessor methods of this property
     *
     * @return The attribute corresponding to this property
     */
    public abstract SciAttribute getAttribute();

    /**
     * @return true if this property is "constrained"
     */
    public abstract boolean isConstrainedProperty();

    /**
     * Sets the owner of this property.
     *
     * @param owner The owning member
     */
    public abstract void setOwner(SciMember owner);

    /**
     * Checks if the given member matches (or may match) with this property.
     *
     * @param other The member to test
     * @return true if the member may be associated to this property
     */
    public abstract boolean matchesMember(SciMember other);

    /**
     * @return true if this property is "bound"
     */
    public abstract boolean isBoundProperty();

    /**
     * Checks if the given body may be set on the Add operation.
     *
     * @param addBody The body to check
     * @return false if there is no Add operation or no body, else whether the body can be set
     */
    public boolean canSetAddBody(SciCodeBlock addBody) {
        // Null operation or null body gives false, never an exception.
        return canSetOperationBody(getIndexedSetter(), addBody);
    }

    /**
     * Checks if the given body may be set on the Set operation.
     *
     * @param removeBody The body to check
     * @return false if there is no Set operation or no body, else whether the body can be set
     */
    public boolean canSetRemoveBody(SciCodeBlock removeBody) {
        // Despite the name this checks the Set operation, not the remove operation; setRemoveBody
        // writes to the same one.
        return canSetOperationBody(getSetter(), removeBody);
    }

    /**
     * Checks if the Set and Add operation bodies contain a firePropertyChange call.
     *
     * @param propertyChangeSupportField The attribute member of the declaring class
     * that should represent a java.beans.PropertyChangeSupport object.
     * @return true if the property may be bound, false otherwise
     */
    public boolean firesPropertyChange(SciAttribute propertyChangeSupportField) {
        return checkFireCalls(propertyChangeSupportField, "firePropertyChange");
    }

    /**
     * True only when every present operation among the setter and the add operation contains the
     * call; with neither present, false.
     */
    private boolean checkFireCalls(SciAttribute propertyChangeSupportField, String callName) {
        if ((getSetter() == null && getIndexedSetter() == null))
            return false;
        boolean fires = true;
        if (getSetter() != null) {
            StatementRemovalVisitor visitor =
                    new StatementRemovalVisitor(propertyChangeSupportField, false, callName);
            ((SciScope) ((SciFunction) getSetter()).getBody()).visitStatements(visitor, 14);
            // Each operation gets its own visitor so one body's match does not count for the
            // other.
            fires = fires && visitor.hasFound();
        }
        if (getIndexedSetter() != null) {
            StatementRemovalVisitor visitor =
                    new StatementRemovalVisitor(propertyChangeSupportField, false, callName);
            ((SciScope) ((SciFunction) getIndexedSetter()).getBody()).visitStatements(visitor, 14);
            fires = fires && visitor.hasFound();
        }
        return fires;
    }

    /**
     * Checks if the Set and Add operation bodies contain a fireVetoableChange call.
     *
     * @param vetoableSupportField The attribute member of the declaring class
     * that should represent a java.beans.VetoableChangeSupport object.
     * @return true if the property is constrained, false otherwise
     */
    public boolean firesVetoableChange(SciAttribute vetoableSupportField) {
        return checkFireCalls(vetoableSupportField, "fireVetoableChange");
    }

    /**
     * Checks if the Set and Add operations declare the specified exception.
     *
     * @param exceptionClassName The name of the exception
     * @return true if all the present operations have this throw specification,
     * false otherwise
     */
    public boolean hasAccessorNamed(String exceptionClassName) {
        // With neither operation present the answer is false, not vacuously true.
        if (getSetter() == null && getIndexedSetter() == null)
            return false;
        boolean r = true;
        if (getSetter() != null) {
            // Both operations must declare the exception; one without it makes the result false.
            r = r && JavaBeanHelper.findThrowSpecifier(getSetter(), exceptionClassName) != null;
        }
        if (getIndexedSetter() != null) {
            r = r && JavaBeanHelper.findThrowSpecifier(getIndexedSetter(), exceptionClassName) != null;
        }
        return r;
    }

    /**
     * @return The result of the copy action
     */
    public abstract RwiElement copyDefault();

    /**
     * @return The result of the cut action
     */
    public abstract RwiElement cutDefault();

    public abstract void deleteDefault();

    public abstract RwiElement getRwiElement();

    /**
     * The body for the Get operation for this property. It returns the
     * attribute or a default value if no attribute is present.
     */
    public void generateGetter() {
        if (getGetter() == null)
            return;
        String bodyString = null;
        if (getAttribute() != null)
            bodyString = new StringBuffer("return ").append(((SciElement) getAttribute()).getName()).
                    append(";").toString();
        else {
            // With no backing attribute the getter returns a default value for the property's
            // $type.
            bodyString = BeanCodeGenerator.defaultReturn(this.getProperty("$type"));
        }
        SciCodeBlock block = JavaBeanHelper.createCodeBlock(bodyString);
        if (((SciFunction) getGetter()).canSetBody(block))
            ((SciFunction) getGetter()).setBody(block);
    }

    /**
     * The body for the Set operation for this property. It assigns the parameter
     * of the same name to the attribute, or is empty if there's no attribute.
     */
    public void generateSetter() {
        if (getSetter() == null)
            return;
        // With no attribute the setter body is empty; it still replaces any existing body if
        // allowed.
        String formalName = "";
        if (getAttribute() == null)
            formalName = "";
        else {
            String attName = ((SciElement) getAttribute()).getName();
            // For attribute "size" this builds "this.size = size;", assuming the parameter has the
            // attribute's name.
            formalName = new StringBuffer("this").append(BeanUtil.memberAccessOperator()).append(attName).
                    append(" = ").append(attName).append(";").toString();
        }
        SciCodeBlock block = JavaBeanHelper.createCodeBlock(formalName);
        if (((SciFunction) getSetter()).canSetBody(block))
            ((SciFunction) getSetter()).setBody(block);
    }

    private boolean canSetOperationBody(SciOperation op, SciCodeBlock block) {
        if (op == null || block == null)
            return false;
        return ((SciFunction) op).canSetBody(block);
    }

    private void setOperationBody(SciOperation op, SciCodeBlock block) {
        if (!canSetOperationBody(op, block))
            return;
        ((SciFunction) op).setBody(block);
    }

    /**
     * Generates the bodies of all present accessor operations.
     */
    public void generateAllBodies() {
        // Each step returns early when its operation is missing, so only the present accessors are
        // written.
        refreshGetter();
        generateSetter2();
        generateIndexedGetter();
        generateIndexedSetter();
    }

    /**
     * Generates the Get body if there is a Get operation.
     */
    public void refreshGetter() {
        if (getGetter() == null)
            return;
        generateGetter();
    }

    /**
     * The body for the indexed Get operation. It returns the indexed element of
     * the attribute or a default value if no attribute is present.
     */
    public void generateIndexedGetter() {
        if (getIndexedGetter() == null)
            return;
        String bodyString = null;
        if (getAttribute() != null)
            bodyString = new StringBuffer("return ").append(((SciElement) getAttribute()).getName()).
                    append("[").append(((SciElement) BeanUtil.singleParameterOf(getIndexedGetter())).getName()).append("];").
                    toString();
        else {
            // The default value uses the element type of $type, since one element is returned.
            bodyString = BeanCodeGenerator.defaultReturn(BeanUtil.stripArrayBrackets(this.getProperty("$type")));
        }
        SciCodeBlock block = JavaBeanHelper.createCodeBlock(bodyString);
        if (((SciFunction) getIndexedGetter()).canSetBody(block))
            ((SciFunction) getIndexedGetter()).setBody(block);
    }

    /**
     * The body for the Add operation: assigns its second parameter to the
     * attribute element indexed by its first parameter.
     */
    public void generateIndexedSetter() {
        // The attribute is null-checked here, so the empty-body branch below is never taken.
        SciFunction op = (SciFunction) getIndexedSetter();
        SciElement attribute = (SciElement) getAttribute();
        if (op == null || attribute == null)
            return;
        SciParameterEnumeration pe = op.getParameterList().parameters();
        // Needs index and value parameters; with fewer the body is left untouched.
        if (!pe.hasMoreElements())
            return;
        String formalIndex = ((SciElement) pe.nextSciParameter()).getName();
        if (!pe.hasMoreElements())
            return;
        String formalValue = ((SciElement) pe.nextSciParameter()).getName();
        String formalName = "";
        if (getAttribute() == null) {
            formalName = "";
        } else {
            // For attribute "items" with parameters i and v this builds "this.items[i] = v;".
            formalName = new StringBuffer("this.").append(attribute.getName()).append("[").
                    append(formalIndex).append("] = ").append(formalValue).append(";").toString();
        }
        SciCodeBlock block = JavaBeanHelper.createCodeBlock(formalName);
        if (op.canSetBody(block))
            op.setBody(block);
    }

    /**
     * Generates the Set body if there is a Set operation.
     */
    public void generateSetter2() {
        if (getSetter() == null)
            return;
        generateSetter();
    }

    /**
     * Sets the body for the corresponding Add method of this property.
     *
     * @param block The body of the Add operation
     */
    public void setAddBody(SciCodeBlock block) {
        setOperationBody(getIndexedSetter(), block);
    }

    /**
     * @return The Add operation, null if no operation was specified
     */
    public abstract SciOperation getIndexedSetter();

    public abstract SciOperation getFirstMember();

    /**
     * Sets the body for the Set operation of this property.
     *
     * @param block The body of the Set operation
     */
    public void setRemoveBody(SciCodeBlock block) {
        // Writes to the Set operation, the one canSetRemoveBody checks.
        setOperationBody(getSetter(), block);
    }

    /**
     * Lists the text of each present accessor and the attribute, each followed by CRLF; absent
     * parts are left out.
     */
    public String toString() {
        String s = "";
        if (getGetter() != null)
            s = s + ((SciObject) getGetter()).getText() + "\r\n";
        if (getSetter() != null)
            s = s + ((SciObject) getSetter()).getText() + "\r\n";
        if (getIndexedGetter() != null)
            s = s + ((SciObject) getIndexedGetter()).getText() + "\r\n";
        if (getIndexedSetter() != null)
            s = s + ((SciObject) getIndexedSetter()).getText() + "\r\n";
        if (getAttribute() != null)
            s = s + ((SciObject) getAttribute()).getText() + "\r\n";
        return s;
    }
}
