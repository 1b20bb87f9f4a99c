package com.klg.jclass.field;

import java.awt.Color;

/**
 * This class holds the data used to determine what occurs when a field
 * is in an invalid state.  This information cannot be nulled.  Each of the
 * field components has an invalidInfo class member.  This holds the
 * settings for what occurs when the field is invalid.  All members are
 * available.
 *
 * <p>
 * When this is passed into the invalidInfo member of this class, the
 * current field parameters are used to fill this instance.
 *
 * <p>
 * <B>See Also:</B>
 * <br>JCField, JCField::setDataProperties
 *
 */
public class JCInvalidInfo {
    /**
     * Policy codes 1 to 4. setInvalidPolicy rejects any other value.
     */
    public final static int  SHOW_INVALID        = 1;
    public final static int  RESTORE_DEFAULT     = 2;
    public final static int  RESTORE_PREVIOUS    = 3;
    public final static int  CLEAR_FIELD         = 4;
    protected boolean        beepOnInvalid;
    protected int            invalidPolicy;
    protected Color          invalidForeground;
    protected Color          invalidBackground;


    /**
     * Constructor for the JCInvalidInfo object.
     */
    public JCInvalidInfo() {
        // Defaults: beep on, SHOW_INVALID, and no invalid colours (null).
        this(true, SHOW_INVALID, null, null);
    }

    /**
     * Constructor for the JCInvalidInfo object.
     *
     * @param invalidPolicy How to respond to invalid data
     */
    public JCInvalidInfo(int invalidPolicy) {
        // A value outside 1 to 4 throws IllegalArgumentException from the constructor.
        this(true, invalidPolicy, null, null);
    }

    /**
     * Constructor for the JCInvalidInfo object.
     *
     * @param invalidForeground Color to display when invalid
     * @param invalidBackground Color to display when invalid
     */
    public JCInvalidInfo(Color invalidForeground, Color invalidBackground) {
        this(true, SHOW_INVALID, invalidForeground, invalidBackground);
    }

    /**
     * Constructor for the JCInvalidInfo object.
     *
     * @param beepOnInvalid     Should the application beep when invalid
     * @param invalidPolicy     How to respond to invalid data
     */
    public JCInvalidInfo(boolean beepOnInvalid, int invalidPolicy) {
        this(beepOnInvalid, invalidPolicy, null, null);
    }

    /**
     * Constructor for the JCInvalidInfo object.
     *
     * @param beepOnInvalid     Beep if field is invalid
     * @param invalidPolicy     How to respond to invalid data
     * @param invalidForeground Color to display when invalid
     * @param invalidBackground Color to display when invalid
     */
    public JCInvalidInfo(boolean beepOnInvalid, int invalidPolicy,
        Color invalidForeground, Color invalidBackground) {
        // All constructors end here and go through the setters. The policy is always checked, and
        // a subclass override of a setter also runs during construction.
        setBeepOnInvalid(beepOnInvalid);
        setInvalidPolicy(invalidPolicy);
        setInvalidForeground(invalidForeground);
        // The colours are not checked, so either one may be null.
        setInvalidBackground(invalidBackground);
    }

    /**
     * Gets the beepOnInvalid.
     *
     * @return The beepOnInvalid value
     */
    public boolean getBeepOnInvalid() {
        return beepOnInvalid;
    }

    /**
     * Gets the invalidBackground.
     *
     * @return  The invalidBackground value
     */
    public Color getInvalidBackground() {
        return invalidBackground;
    }

    /**
     * Gets the invalidForeground.
     *
     * @return  The invalidForeground value
     */
    public Color getInvalidForeground() {
        return invalidForeground;
    }

    /**
     * Gets the invalidPolicy.
     *
     * @return The invalidPolicy value
     */
    public int getInvalidPolicy() {
        return invalidPolicy;
    }

    /**
     * Sets the beepOnInvalid.
     *
     * @param beepOnInvalid The new beepOnInvalid value
     */
    public void setBeepOnInvalid(boolean beepOnInvalid) {
        this.beepOnInvalid = beepOnInvalid;
    }

    /**
     * Sets the invalidBackground.
     *
     * @param invalidBackground The new invalidBackground value
     */
    public void setInvalidBackground(Color invalidBackground) {
        this.invalidBackground = invalidBackground;
    }

    /**
     * Sets the invalidForeground value.
     *
     * @param invalidForeground The new invalidForeground value
     */
    public void setInvalidForeground(Color invalidForeground) {
        this.invalidForeground = invalidForeground;
    }

    /**
     * Sets the invalidPolicy.  Must be one of the following:
     * <ul>
     *      <li>SHOW_INVALID
     *      <li>RESTORE_DEFAULT
     *      <li>RESTORE_PREVIOUS
     *      <li>CLEAR_FIELD
     * </ul>
     *
     * @param invalidPolicy     The new invalidPolicy value
     */
    public void setInvalidPolicy(int invalidPolicy) {
        // For example, 0 or 5 throws. The stored policy is left unchanged when this happens.
        if (invalidPolicy != SHOW_INVALID && invalidPolicy != RESTORE_DEFAULT
            && invalidPolicy != RESTORE_PREVIOUS && invalidPolicy != CLEAR_FIELD) {
            throw new IllegalArgumentException("Invalid Policy must be one of SHOW_INVALID, RESTORE_DEFAULT, RESTORE_PREVIOUS, or CLEAR_FIELD");
        }
        this.invalidPolicy = invalidPolicy;
    }
}
