package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Base of the template designer's modal dialogs: OK and Cancel buttons for the subclass to place,
 * Enter (OK) and Escape (Cancel) keys on the content pane, centring, and closing. OK closes the dialog only
 * when canClose() agrees, after beforeClose(); Cancel, Escape and the window button just close
 * it. resultOk is set by the subclass when its result is to be taken.
 */
abstract class DTDDialog extends JDialog implements ActionListener, MouseListener {

    protected JButton buttonOk;
    protected JButton buttonCancel;
    protected boolean resultOk = false;

    public DTDDialog(Frame parframe) {
        super(parframe, true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                disposeAndFinalize();
            }
        });

        buttonOk = new JButton("OK");
        buttonOk.setMnemonic('o');
        buttonOk.setActionCommand("my-ok");
        buttonOk.addActionListener(this);

        buttonCancel = new JButton("Cancel");
        buttonCancel.setMnemonic('c');
        buttonCancel.setActionCommand("my-cancel");
        buttonCancel.addActionListener(this);

        ((JComponent)getContentPane()).registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only a dialog that shows its OK button takes Enter as OK.
                if (buttonOk.isShowing() && buttonOk.isEnabled()) {
                    closeWithOk();
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        useEscapeKey();
    }

    /** Last actions of the subclass before an OK close. */
    public abstract void beforeClose();

    /** Whether OK may close the dialog. */
    public abstract boolean canClose();

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == buttonOk) {
            closeWithOk();
        } else if (o == buttonCancel) {
            disposeAndFinalize();
        }
    }

    void closeWithOk() {
        if (!canClose()) {
            return;
        }
        beforeClose();
        disposeAndFinalize();
    }

    /** Binds the Escape key of the content pane to Cancel. */
    public void useEscapeKey() {
        ((JComponent)getContentPane()).registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disposeAndFinalize();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Centres the dialog on the screen. */
    public void centerMe() {
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension size = getSize();
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }

    /** Closes the dialog. */
    public void disposeAndFinalize() {
        dispose();
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
}
