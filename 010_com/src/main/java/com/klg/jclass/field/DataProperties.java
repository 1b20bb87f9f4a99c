package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

/**
 * This class holds the field DataProperties used in the JClass
 * field components.  This conveniently lumps all the
 * necessary properties into one class.
 * <p>
 * Note that this class <b>only</b> holds the properties.  So if you change
 * them, you must re-set them by calling setDataProperties.
 * <p>
 * See <code>JCField.setDataProperties</code> for details.
 */

public class DataProperties {
    /**
     * Holds references only. Changing the held validator, model or info does not reach a field
     * until setDataProperties is called again.
     */
    protected JCValidator     validator;
    protected JCValueModel    value;
    protected JCInvalidInfo   invalidInfo;

    /**
     * Constructor for the DataProperties object.
     *
     * @param validator    The validator for this field
     * @param value        The value model for this field
     * @param invalidInfo  What to do upon invalid data
     */
    public DataProperties(JCValidator validator, JCValueModel value, JCInvalidInfo invalidInfo) {
        // Nothing is checked, so any argument may be null and the getters return it as given.
        // DataPropertiesEditor.setValue stops early when the value model or invalid info is null.
        this.validator = validator;
        this.value = value;
        this.invalidInfo = invalidInfo;
    }

    /**
     * Gets the invalidInfo.
     *
     * @return  The invalidInfo value
     */
    public JCInvalidInfo getInvalidInfo() {
        return invalidInfo;
    }

    /**
     * Gets the validator.
     *
     * @return  The validator value
     */
    public JCValidator getValidator() {
        return validator;
    }

    /**
     * Gets the valueModel.
     *
     * @return  The valueModel value
     */
    public JCValueModel getValueModel() {
        return value;
    }
}
