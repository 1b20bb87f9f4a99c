/*
 * Builds source text for bound-property accessor bodies that include a firePropertyChange call.
 * Each build method reads the current body text of one of the property's methods and runs a
 * StatementRemovalVisitor over that body. It appends a fire call only when the visitor reports no
 * match, so a body that already contains one is returned without a second call. The optional field
 * argument supplies a receiver prefix for the call.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciScope;

public class PropertyChangeCodeGenerator extends AbstractVetoGenerator {

    public AbstractPropertyMember property;

    public static final String FIRE_PROPERTY_CHANGE = "firePropertyChange";

    public PropertyChangeCodeGenerator(AbstractPropertyMember property) {
        this.property = property;
    }

    /**
     * Works on the property's indexed setter, and the fire call passes null for both values.
     * Example: with field support and property size, the method appends
     * support.firePropertyChange("size", null, null); on a new line.
     */
    public String buildSetterCode(SciAttribute field) {
        SciFunction op = property.getIndexedSetter();

        String name = property.getPropertyName();

        String setterCode = ((SciObject) op.getBody()).getText();

        StatementRemovalVisitor removalVisitor = new StatementRemovalVisitor(field, false, FIRE_PROPERTY_CHANGE);

        ((SciScope) op.getBody()).visitStatements(removalVisitor, 14);

        if (!removalVisitor.hasFound()) {
            String fieldName = (field != null) ? field.getName() + "." : "";
            String removePropCode = new StringBuffer(fieldName).append(FIRE_PROPERTY_CHANGE).append("(\"").append(name).append("\", null, null);").toString();
            setterCode = new StringBuffer(String.valueOf(setterCode)).append("\n").append(removePropCode).toString();
        }

        return setterCode;
    }

    public String buildGetterCode(SciAttribute field) {
        SciOperation getter = property.getSetter();
        String name = property.getPropertyName();
        String type = ((RwiMemberBase) property).getProperty("$type");

        // single parameter of the method
        String param = ((SciElement) BeanUtil.singleParameterOf(getter)).getName();

        String getterCode = ((SciObject) ((SciFunction) getter).getBody()).getText();

        String oldValueLocal = null;
        // The old value is a local that the finder detects in the body. Otherwise, read code is
        // prepended and the name comes from makeOldName. When the property has neither a getter
        // nor an attribute, the literal null is used instead.
        VariableDeclarationFinder varFinder = new VariableDeclarationFinder(property, false);
        ((SciScope) ((SciFunction) getter).getBody()).visitStatements(varFinder, 13);

        if (varFinder.hasVariable()) {
            oldValueLocal = ((SciElement) varFinder.getVariable()).getName();
        } else {
            String readCode = JavaBeanHelper.buildReadCode(property);
            getterCode = new StringBuffer(String.valueOf(readCode)).append("\n").append(getterCode).toString();

            oldValueLocal = JavaBeanHelper.makeOldName(property.getPropertyName());
            if (property.getGetter() == null && property.getAttribute() == null) {
                oldValueLocal = "null";
            }
        }
        StatementRemovalVisitor removalVisitor = new StatementRemovalVisitor(field, false, FIRE_PROPERTY_CHANGE);
        ((SciScope) ((SciFunction) getter).getBody()).visitStatements(removalVisitor, 14);

        if (!removalVisitor.hasFound()) {
            // Old and new values are both passed through wrapInConstructor with the property's
            // $type; the new value is the name of the method's single parameter.
            String oldVal = JavaBeanHelper.wrapInConstructor(type, oldValueLocal);
            String newVal = JavaBeanHelper.wrapInConstructor(type, param);
            String fieldName = (field != null) ? field.getName() + "." : "";
            String removePropCode = new StringBuffer(fieldName).append(FIRE_PROPERTY_CHANGE).append("(\"").append(name).append("\", ").append(oldVal).append(", ").append(newVal).append(");").toString();
            getterCode = new StringBuffer(String.valueOf(getterCode)).append("\n").append(removePropCode).toString();
        }

        return getterCode;
    }

    public AbstractPropertyMember getProperty() {
        return property;
    }

    public String getFireMethodName() {
        return FIRE_PROPERTY_CHANGE;
    }

}
