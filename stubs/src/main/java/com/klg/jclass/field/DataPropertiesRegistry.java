/*
 * Stand-in for com.klg.jclass.field.DataPropertiesRegistry of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCByteValidator;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCFloatValidator;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCShortValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Knows, for each value class a field can hold, the validator class that goes with it, and makes
 * value models and validators for those classes.
 */
public class DataPropertiesRegistry implements Serializable {

    protected static Hashtable validators = new Hashtable();

    static {
        register("java.lang.String", JCStringValidator.class);
        register("java.lang.Byte", JCByteValidator.class);
        register("java.lang.Short", JCShortValidator.class);
        register("java.lang.Integer", JCIntegerValidator.class);
        register("java.lang.Long", JCLongValidator.class);
        register("java.lang.Float", JCFloatValidator.class);
        register("java.lang.Double", JCDoubleValidator.class);
        register("java.math.BigDecimal", JCBigDecimalValidator.class);
        register("com.klg.jclass.util.JCIPAddress", JCIPAddressValidator.class);
        register("java.util.Calendar", JCDateTimeValidator.class);
        register("java.util.Date", JCDateTimeValidator.class);
        register("java.sql.Timestamp", JCDateTimeValidator.class);
        register("java.sql.Date", JCDateValidator.class);
        register("java.sql.Time", JCTimeValidator.class);
    }

    public static void register(String valueClass, Class validatorClass) {
        validators.put(valueClass, validatorClass);
    }

    public static boolean isRegistered(Class valueClass) {
        return valueClass != null && validators.containsKey(valueClass.getName());
    }

    /** An empty value model for values of the class. */
    public static JCValueModel createValueModel(Class valueClass) {
        return new ValueModel(valueClass);
    }

    /** A validator with default settings for values of the class, or null. */
    public static JCValidator createValidator(Class valueClass) {
        Class c = valueClass == null ? null : (Class) validators.get(valueClass.getName());
        try {
            return c == null ? null : (JCValidator) c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** A value model holding one value of a class and telling listeners of changes. */
    public static class ValueModel implements JCValueModel, Serializable {

        protected Class valueClass;
        protected Object value;
        protected transient Vector listeners;

        public ValueModel(Class valueClass) {
            this.valueClass = valueClass;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object v) {
            Object old = value;
            value = v;
            if (listeners != null && (old == null ? v != null : !old.equals(v))) {
                Vector l = (Vector) listeners.clone();
                JCValueEvent e = new JCValueEvent(this, old, v);
                for (int i = 0; i < l.size(); i++) {
                    ((JCValueListener) l.elementAt(i)).valueChanged(e);
                }
            }
        }

        public Class getValueClass() {
            return valueClass;
        }

        public synchronized void addValueListener(JCValueListener l) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.addElement(l);
        }

        public synchronized void removeValueListener(JCValueListener l) {
            if (listeners != null) {
                listeners.removeElement(l);
            }
        }
    }
}
