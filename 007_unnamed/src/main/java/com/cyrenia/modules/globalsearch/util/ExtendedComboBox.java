/*
 * Editable combo box used as a text field with a history. Pressing Enter moves the typed text to
 * the top of the list and then notifies listeners with the command "ok"; Escape notifies them with
 * "cancel". Listeners are kept in this class's own vector instead of JComboBox's list, and they
 * are reached only through fireActionPerformed, which the key handler and actionPerformed call.
 * Its preferred size is clamped between a minimum height and the size of a reference combo holding
 * a forty-character item.
 */
package com.cyrenia.modules.globalsearch.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalBorders;

public class ExtendedComboBox extends JComboBox implements FocusListener
{
    /**
     * The model must be a DefaultComboBoxModel, because the Enter handler casts it to one.
     */
    public ExtendedComboBox(MutableComboBoxModel model)
    {
        super(model);
        init();
    }

    private static final int MINIMUM_HEIGHT  = 22;
    /**
     * Used only for measurement: its preferred size, computed once at class load, sets the width
     * and height caps.
     */
    private static final JComboBox dummyCombo = new JComboBox(new String[] { "1234567890123456789012345678901234567890" });
    private static final int MAXIMUM_WIDTH  = dummyCombo.getPreferredSize().width;
    private static final int MAXIMUM_HEIGHT = dummyCombo.getPreferredSize().height;
    private Vector myListeners;

    /**
     * Forwards any event delivered to the combo as an ActionListener to the registered listeners.
     */
    public void actionPerformed(ActionEvent e)
    {
        fireActionPerformed(e);
    }

    /**
     * A listener that is already present is not added again, so it is called once per event.
     */
    public void addActionListener(ActionListener listener)
    {
        if (!myListeners.contains(listener))
        {
            myListeners.addElement(listener);
        }
    }

    protected void fireActionPerformed(ActionEvent e)
    {
        for (int i = 0; i < myListeners.size(); i++)
        {
            ((ActionListener) myListeners.elementAt(i)).actionPerformed(e);
        }
    }

    public void focusGained(FocusEvent e)
    {
        selectAll();
    }

    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Height is first raised to at least 22 and then capped at MAXIMUM_HEIGHT, so the cap wins if
     * the reference combo is shorter than 22.
     */
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if (size.height < MINIMUM_HEIGHT)
        {
            size.height = MINIMUM_HEIGHT;
        }
        if (size.height > MAXIMUM_HEIGHT)
        {
            size.height = MAXIMUM_HEIGHT;
        }
        if (size.width > MAXIMUM_WIDTH)
        {
            size.width = MAXIMUM_WIDTH;
        }
        return size;
    }

    private void init()
    {
        myListeners = new Vector();
        setEditable(true);
        // Assumes the UI's editor is a JTextField; any other editor makes this cast throw.
        JTextField editorComponent = (JTextField) getEditor().getEditorComponent();
        editorComponent.setBorder(new MyBorder());
        editorComponent.setMinimumSize(new Dimension(32767, MINIMUM_HEIGHT));
        editorComponent.addFocusListener(this);
        editorComponent.addKeyListener(new KeyAdapter() 
        {
            public void keyPressed(KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getModifiers() == 0)
                {
                    event.consume();
                    // When the list is open, Enter only closes it, and nothing is committed or
                    // fired.
                    if (isPopupVisible())
                    {
                        hidePopup();
                        return;
                    }
                    String editorItem = (String) getEditor().getItem();
                    DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
                    // Removing any existing copy before inserting keeps one entry per text: with
                    // [b, a, c] and "a" typed, the model becomes [a, b, c].
                    if (model.getIndexOf(editorItem) >= 0)
                    {
                        model.removeElement(editorItem);
                    }
                    model.insertElementAt(editorItem, 0);
                    setSelectedIndex(0);

                    // Deferred so that listeners run after this key event and the selection change
                    // have been processed.
                    SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run()
                        {
                            fireActionPerformed(new ActionEvent(ExtendedComboBox.this, 0, "ok"));
                        }

                    });
                }
                if (event.getKeyCode() == KeyEvent.VK_ESCAPE && event.getModifiers() == 0)
                {
                    event.consume();
                    if (isPopupVisible())
                    {
                        hidePopup();
                        return;
                    } else
                    {
                        SwingUtilities.invokeLater(new Runnable() 
                        {
                            public void run()
                            {
                                fireActionPerformed(new ActionEvent(ExtendedComboBox.this, 0, "cancel"));
                            }

                        });
                        return;
                    }
                } else
                {
                    return;
                }
                }



            });
        }

    public void removeActionListener(ActionListener listener)
    {
        myListeners.removeElement(listener);
    }

    public void selectAll()
    {
        getEditor().selectAll();
    }

    class MyBorder extends MetalBorders.TextFieldBorder
    {
        private final Insets myInsets = new Insets(1, 2, 1, 2);

        MyBorder()
        {
        }

        public Insets getBorderInsets(Component c)
        {
            return myInsets;
        }

    }

}
