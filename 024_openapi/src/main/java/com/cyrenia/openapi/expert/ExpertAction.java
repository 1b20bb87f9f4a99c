package com.cyrenia.openapi.expert;

import java.awt.event.ActionListener;

/**
 * An action of an expert (a button). Its type is one bit: OK 1, cancel 2, help 4,
 * next 8, previous 16, finish 32, apply 64; expert action masks combine these bits.
 */
public interface ExpertAction extends ExpertComponent, ActionListener {

    /**
     * Returns the type bit of the action.
     * @return the type
     */
    int getType();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);
}
