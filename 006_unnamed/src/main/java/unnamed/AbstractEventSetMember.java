package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;

/**
 * Ties an event set's add and remove listener operations to one listener field of the declaring
 * class and generates or checks their bodies.
 */
public abstract class AbstractEventSetMember extends RwiMemberBase implements
        RwiElementEx {

    /**
     * Read once per instance and used to break lines in generated bodies; the trailing newline
     * after a listener call is always "\n".
     */
    public final String lineSeparator = System.getProperty("line.separator");

    public abstract boolean canCutDefault();

    public abstract boolean canDeleteDefault();

    /**
     * Checks if the add and remove operation bodies may be replaced with the
     * generated listener registration code. Returns false if no field is given.
     *
     * @param propertyChangeSupportField The attribute of the declaring class that
     * holds the listener(s).
     * @return true if both bodies can be set, false otherwise
     */
    public boolean canSetListenerBodies(SciAttribute propertyChangeSupportField) {
        if (propertyChangeSupportField == null) return false;
        return canSetListenerBody(propertyChangeSupportField, true) &&
                canSetListenerBody(propertyChangeSupportField, false);
    }

    /**
     * Builds the same body setListenerBody would set and asks the operation whether it would
     * accept it, so the check and the write cannot disagree.
     */
    private boolean canSetListenerBody(SciAttribute propertyChangeSupportField, boolean isAddingCode) {
        SciFunction f = (SciFunction) (isAddingCode ?
                getAddOperation() :
                getRemoveOperation());
        String bodyString = isAddingCode ?
                buildAddCode(propertyChangeSupportField) :
                buildRemoveCode(propertyChangeSupportField);
        SciCodeBlock block = null;
        try {
            block = BeanUtil.genericFactory().newCodeBlock(bodyString);
        } catch (SciGenericFactoryException e) {
            // Body text the factory cannot parse counts as not settable rather than failing.
            return false;
        }
        if (!f.canSetBody(block)) return false;
        return true;
    }

    /**
     * Four shapes of add body, chosen by unicast and by whether the field is the matching change
     * support type. The listener name comes from the first parameter of the add operation.
     */
    private String buildAddCode(SciAttribute propertyChangeSupportField) {
        String arg = BeanUtil.singleParameterOf(this.getAddOperation()).getName();
        //    propertyChange -> PropertyChangeSupport
        //    vetoableChange -> VetoableChangeSupport
        if (hasProperty("$eventSetUnicast")) {
            // The event set name and the field type suffix must both match; a
            // PropertyChangeSupport field for a vetoableChange set takes the plain field or list
            // branch.
            if ("propertyChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("PropertyChangeSupport") ||
                    "vetoableChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("VetoableChangeSupport")) {
                // unicast support object: refuse a second listener, then register
                StringBuffer buf = new StringBuffer("if (");
                // Unicast support object: a registered listener means the set is full, so
                // TooManyListenersException is thrown before a second add.
                buf.append(propertyChangeSupportField.getName());
                buf.append(".hasListeners(null)")
                        .append(") { ")
                        .append(this.lineSeparator)
                        .append("throw new java.util.TooManyListenersException"
                                + "(); ")
                        .append(this.lineSeparator)
                        .append("}")
                        .append(this.lineSeparator)
                        .append(propertyChangeSupportField.getName())
                        .append(".add")
                        .append(BeanUtil.capitalize(this.getEventSetName()))
                        .append("Listener(")
                        .append(arg)
                        .append(");")
                        .append("\n");
                return buf.toString();
            } else {
                // Unicast plain field: the field holds the single listener itself, so any non-null
                // value means it is already taken.
                StringBuffer buf = new StringBuffer("if (");
                buf.append(propertyChangeSupportField.getName())
                        .append(" != null ) { ")
                        .append(this.lineSeparator)
                        .append("throw new java.util.TooManyListeners"
                                + "Exception(); ")
                        .append(this.lineSeparator)
                        .append("} ")
                        .append(this.lineSeparator)
                        .append(propertyChangeSupportField.getName())
                        .append(" = ")
                        .append(arg)
                        .append(";");
                return buf.toString();
            }
        } else {
            if ("propertyChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("PropertyChangeSupport") ||
                    "vetoableChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("VetoableChangeSupport")) {
                // support object: delegate registration
                StringBuffer buf = new StringBuffer(String.valueOf(propertyChangeSupportField.getName()))
                        .append(".add")
                        .append(BeanUtil.capitalize(this.getEventSetName()))
                        .append("Listener(")
                        .append(arg)
                        .append(");")
                        .append("\n");
                return buf.toString();
            } else {
                // anything else: create the list lazily and add to it
                StringBuffer buf = new StringBuffer("if (");
                buf.append(propertyChangeSupportField.getName())
                        .append(" == null ) { ")
                        .append(this.lineSeparator)
                        .append(propertyChangeSupportField.getName())
                        .append(" = new java.util.ArrayList(); ")
                        .append(this.lineSeparator)
                        .append("}")
                        .append(this.lineSeparator)
                        .append(propertyChangeSupportField.getName())
                        .append(".add(")
                        .append(arg)
                        .append(");");
                return buf.toString();
            }
        }
    }

    /**
     * The argument name is taken from the remove operation, so the remove body uses the remove
     * operation's parameter name.
     */
    private String buildRemoveCode(SciAttribute propertyChangeSupportField) {
        String arg = BeanUtil.singleParameterOf(this.getRemoveOperation()).getName();
        //    propertyChange -> PropertyChangeSupport
        //    vetoableChange -> VetoableChangeSupport
        if (hasProperty("$eventSetUnicast")) {
            if ("propertyChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("PropertyChangeSupport") ||
                    "vetoableChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("VetoableChangeSupport")) {
                String bodyString =
                        new StringBuffer(String.valueOf(propertyChangeSupportField.getName()))
                                .append(".remove")
                                .append(BeanUtil.capitalize(this.getEventSetName()))
                                .append("Listener(")
                                .append(arg)
                                .append(");\n").toString();
                return bodyString;
            } else {
                // Unicast plain field: removing clears the slot whatever listener is passed.
                StringBuffer buf = new StringBuffer(String.valueOf(propertyChangeSupportField.getName()));
                buf.append(" = null;");
                return buf.toString();
            }
        } else {
            if ("propertyChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("PropertyChangeSupport") ||
                    "vetoableChange".equals(this.getEventSetName()) &&
                    (((SciVariable) propertyChangeSupportField).getType())
                            .getText().endsWith("VetoableChangeSupport")) {
                // support object: delegate removal
                StringBuffer buf = new StringBuffer(String.valueOf(propertyChangeSupportField.getName()));
                buf.append(".remove")
                        .append(BeanUtil.capitalize(this.getEventSetName()))
                        .append("Listener(")
                        .append(arg)
                        .append(");")
                        .append("\n");
                return buf.toString();
            } else {
                // anything else: remove from the list if it exists
                StringBuffer buf = new StringBuffer("if (");
                buf.append(propertyChangeSupportField.getName());
                buf.append(" != null ) { ")
                        .append(this.lineSeparator)
                        .append(propertyChangeSupportField.getName())
                        .append(".remove")
                        .append("(")
                        .append(arg)
                        .append(");")
                        .append(this.lineSeparator)
                        .append("}");
                return buf.toString();
            }
        }
    }

    public abstract RwiElement copyDefault();

    /**
     * Adds a new attribute to the containing class to be used as the listener field.
     * For propertyChange and vetoableChange event sets a change support field is added.
     *
     * @param addField If true, the field has the listener type and is named
     * {eventSetName}Listener, else it is a java.util.ArrayList named {eventSetName}ListenerList
     * @return The inserted attribute
     */
    public SciAttribute createListenerField(boolean addField) {
        // Change support event sets always get a change support field and ignore addField.
        SciAttribute attribute = null;
        SciClass sc = ((SciMember) this.getAddOperation()).getContainingClass();
        SciVariable param = null;
        if ("propertyChange".equals(this.getEventSetName())) {
            return JavaBeanHelper.addAttribute(sc, "java.beans.PropertyChangeSupport", true);
        } else if ("vetoableChange".equals(this.getEventSetName())) {
            return JavaBeanHelper.addAttribute(sc, "java.beans.VetoableChangeSupport", true);
        } else {
            if (addField) {
                // find the listener's type
                param = BeanUtil.singleParameterOf(this.getAddOperation());
                // Assumes the first parameter's type is a reference; the field takes that type's
                // qualified name.
                String listenerType = ((SciReference) param.getType()).getReferencedElement().getQualifiedName();
                attribute = JavaBeanHelper.addAttribute(sc, listenerType, false);
                attribute.setName(this.getEventSetName() + "Listener");
            } else {
                String listType = "java.util.ArrayList";
                attribute = JavaBeanHelper.addAttribute(sc, listType, false);
                attribute.setName(this.getEventSetName() + "ListenerList");
            }
            return attribute;
        }
    }

    public abstract RwiElement cutDefault();

    public abstract void deleteDefault();

    /**
     * Searches the containing class for an attribute that may be used as the
     * listener field of this event set. Apart from change support fields, the
     * attribute name must start with the event set name.
     *
     * @return the matching attribute, null if there is none
     */
    public SciAttribute findListenerField() {
        // traverse the fields of the declaring class
        SciClass sc = ((SciMember) getAddOperation()).getContainingClass();
        // A member outside any class has no fields to search.
        if (sc == null)
            return null;
        SciAttributeEnumeration atts = sc.attributes();
        while (atts.hasMoreElements()) {
            SciAttribute currentAtt = atts.nextSciAttribute();
            // Attributes with no type cannot be matched and are skipped.
            if (((SciVariable) currentAtt).getType() == null)
                continue;
            String attType = ((SciObject) ((SciVariable) currentAtt).getType()).getText();
            // The support field is returned before the name check, so for these two sets any field
            // of the matching support type qualifies whatever its name.
            if ("propertyChange".equals(this.getEventSetName()) &&
                    attType.endsWith("PropertyChangeSupport"))
                return currentAtt;
            if ("vetoableChange".equals(this.getEventSetName()) &&
                    attType.endsWith("VetoableChangeSupport"))
                return currentAtt;
            // the field name must start with the event set name
            if (!(currentAtt).getName().startsWith(this.getEventSetName()))
                continue;
            // Unicast fields must have a type ending in Listener, multicast fields one ending in
            // ArrayList, the shapes that createListenerField makes.
            if (hasProperty("$eventSetUnicast")) {
                if (attType.endsWith("Listener"))
                    return currentAtt;
            } else {
                if (attType.endsWith("ArrayList"))
                    return currentAtt;
            }
        }
        return null;
    }

    /* -----
    Must return the add listener operation of this member
    ----- */
    public abstract SciOperation getAddOperation();

    /**
     * @return The class referenced by the type of the first parameter of the
     * first operation of the class returned by getEventClass()
     */
    public SciClass getListenerClass() {
        SciClass eventClass = getEventClass();
        if (eventClass == null)
            return null;
        // Only the first declared operation is looked at; a class with no operations yields null.
        SciOperationEnumeration ops = eventClass.operations();
        if (ops.hasMoreElements() == false)
            return null;
        SciVariable param1 = BeanUtil.singleParameterOf(ops.nextSciOperation());
        if (param1 == null)
            return null;
        // Cast assumes the parameter's type refers to a class.
        return (SciClass) (((SciReference) param1.getType()).getReferencedElement());
    }

    /**
     * @return The class referenced by the type of the first parameter of the
     * add operation.
     */
    public SciClass getEventClass() {
        SciVariable param0 = BeanUtil.singleParameterOf(getAddOperation());
        if (param0 == null)
            return null;
        return (SciClass) (((SciReference) param0.getType()).getReferencedElement());
    }

    /* -----
    Must return the event set name of this member.
    ----- */
    public abstract String getEventSetName();

    /* -----
    Must return the remove listener operation of this member
    ----- */
    public abstract SciOperation getRemoveOperation();

    /* -----
    Must return the RwiElement associated to this object.
    ----- */
    public abstract RwiElement getRwiElement();

    /**
     * Checks if both the add operation and the remove operation bodies contain
     * the corresponding calls on the listener field.
     *
     * @return true if valid, else false
     */
    public boolean hasAddAndRemoveCalls(SciAttribute listenerField) {
        return hasListenerCall(listenerField, true) &&
                hasListenerCall(listenerField, false);
    }

    private boolean hasListenerCall(SciAttribute listenerField, boolean hasAddMode) {
        SciFunction op = (SciFunction) (hasAddMode ? getAddOperation() : getRemoveOperation());
        // The visitor only searches, passing false, for an add or remove call on the field; the 14
        // is a fixed argument to visitStatements.
        StatementRemovalVisitor visitor =
                new StatementRemovalVisitor(listenerField, false,
                hasAddMode ? "add" : "remove");
        ((SciScope) op.getBody()).visitStatements(visitor, 14);
        if (visitor.hasFound() == false)
            return false;
        return true;
    }

    /**
     * Replaces the add and remove operation bodies with the generated listener
     * registration code. Nothing is done if the bodies can't be set.
     *
     * @param propertyChangeSupportField The attribute of the declaring class that
     * holds the listener(s).
     */
    public void setListenerBodies(SciAttribute propertyChangeSupportField) {
        // Both bodies are checked before either is set, so a failure leaves neither operation
        // changed.
        if (!canSetListenerBodies(propertyChangeSupportField))
            return;
        setListenerBody(propertyChangeSupportField, true);
        setListenerBody(propertyChangeSupportField, false);
    }

    private void setListenerBody(SciAttribute listenerField, boolean isAddingCode) {
        // first build the code
        SciFunction f = (SciFunction) (isAddingCode ?
                getAddOperation() :
                getRemoveOperation());
        String bodyString = isAddingCode ?
                buildAddCode(listenerField) :
                buildRemoveCode(listenerField);
        SciCodeBlock block = null;
        try {
            block = BeanUtil.genericFactory().newCodeBlock(bodyString);
        } catch (SciGenericFactoryException e) {
            // Parse failure leaves the operation body as it was.
            return;
        }
        f.setBody(block);
    }

    public String toString() {
        // String.valueOf keeps a null text from throwing; the remove text is appended as is.
        StringBuffer sb = new StringBuffer(String.valueOf(((SciObject) this.getAddOperation()).getText()));
        sb.append("\r\n");
        sb.append(((SciObject) this.getRemoveOperation()).getText());
        sb.append("\r\n");
        return sb.toString();
    }

}

 // class AbstractEventSetMember
