/*
 * Stand-in for com.klg.jclass.field.validate.JCIPAddressValidator of the JClass Field library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCIPAddress;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ListModel;

/**
 * Validates IP addresses (JCIPAddress): each of the four parts has its own range (a
 * JCIntegerValidator); spinning steps the last part.
 */
public class JCIPAddressValidator extends AbstractValidator {

    protected JCIntegerValidator[] validators = new JCIntegerValidator[4];
    protected Integer increment;

    public JCIPAddressValidator() {
        this(null, null, null, null, null, null, null, null, null, null, false, new Integer(1), false,
             new JCIPAddress("0.0.0.0"));
    }

    public JCIPAddressValidator(Locale locale, Number min1, Number max1, Number min2, Number max2,
                                Number min3, Number max3, Number min4, Number max4,
                                ListModel pickList, boolean matchPickList, Number increment,
                                boolean allowNull, JCIPAddress defaultValue) {
        super(locale, allowNull, defaultValue);
        Number[] mins = {min1, min2, min3, min4};
        Number[] maxs = {max1, max2, max3, max4};
        for (int i = 0; i < 4; i++) {
            validators[i] = new JCIntegerValidator(locale,
                mins[i] == null ? new Integer(JCIPAddress.MIN_VALUE) : mins[i],
                maxs[i] == null ? new Integer(JCIPAddress.MAX_VALUE) : maxs[i],
                null, false, null, new Integer(1), "", false, false, false, null, new Integer(0));
        }
        this.pickList = pickList;
        this.matchPickList = matchPickList;
        this.increment = increment == null ? null : new Integer(increment.intValue());
    }

    protected Object parseText(String text) {
        StringTokenizer st = new StringTokenizer(text, ".");
        if (st.countTokens() != 4) {
            throw new IllegalArgumentException("not an IP address: " + text);
        }
        int[] a = new int[4];
        for (int i = 0; i < 4; i++) {
            a[i] = ((Number) validators[i].parse(st.nextToken())).intValue();
        }
        return new JCIPAddress(a);
    }

    protected String formatValue(Object value) {
        return value.toString();
    }

    protected boolean inRange(Object value) {
        if (!(value instanceof JCIPAddress)) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (!validators[i].isValid(new Integer(((JCIPAddress) value).getAddress(i)))) {
                return false;
            }
        }
        return true;
    }

    public Object add(Object value, int steps) {
        if (pickList != null && pickList.getSize() > 0) {
            return super.add(value, steps);
        }
        int[] a = value instanceof JCIPAddress ? ((JCIPAddress) value).getAddress() : new int[4];
        a[3] = ((Number) validators[3].add(new Integer(a[3]),
            steps * (increment == null ? 1 : increment.intValue()))).intValue();
        return new JCIPAddress(a);
    }

    public JCIntegerValidator[] getValidators() {
        return validators;
    }

    public Integer getIncrement() {
        return increment;
    }
}
