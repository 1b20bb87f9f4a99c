/*
 * Stand-in for com.klg.jclass.field.JCFieldComponent of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

/**
 * A component that shows and edits one value through a Field: its validator turns typed text into
 * the value held by its value model.
 */
public interface JCFieldComponent {

    Object getValue();

    void setValue(Object value);

    JCValidator getValidator();

    void setValidator(JCValidator validator);

    JCValueModel getValueModel();

    void setValueModel(JCValueModel valueModel);

    DataProperties getDataProperties();

    void setDataProperties(DataProperties dp);

    JCInvalidInfo getInvalidInfo();

    void setInvalidInfo(JCInvalidInfo invalidInfo);

    /** Field.VALID, Field.EDITING or Field.INVALID. */
    int getState();

    /** Takes the typed text as the new value. */
    void commitEdit();

    void addValueListener(JCValueListener l);

    void removeValueListener(JCValueListener l);
}
