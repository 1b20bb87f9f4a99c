package com.klg.jclass.higrid;

/**
 * The adapter for HiGridValidate events.
 *
 * @see HiGridValidateListener
 * @see HiGrid
 */
public abstract class HiGridValidateAdapter
    implements HiGridValidateListener {
    /**
     * This event occurs before the change to the cell value will take place.
     * @param e		The HiGridValidateEvent.
     */
    public void valueChangedBegin(HiGridValidateEvent e) {}

    /**
     * This event occurs when the change to the cell already happened.
     * @param e		The HiGridValidateEvent.
     */
    public void valueChangedEnd(HiGridValidateEvent e) {}

    /**
     * This event occurs when the cell is in the invalid state.
     * @param e		The HiGridValidateEvent.
     */
    public void stateIsInvalid(HiGridValidateEvent e) {}
}
