/*
 * Wraps a Swing JButton as an expert action: the button reports clicks to this object, which
 * forwards them to its own registered ActionListeners. The JButton is enabled only while the
 * enable flag is set and at least one listener is registered. install shows the button only when
 * its type bit is in the model's supported action mask.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.event.EventListenerList;

/*
 * An expert action shown as a button; it is only enabled while it has listeners.
 */
public class ExpertButton extends AbstractExpertComponent implements ExpertAction {

    public int actionType;
    public String label;
    public boolean activeComponent;
    public EventListenerList listeners = new EventListenerList();

    public ExpertButton( int type, String label ) {
        super(label,new JButton(label));
        actionType = type;
        // This sets the flag only; the JButton itself stays disabled until a listener arrives.
        setEnabled(true);
        getButton().addActionListener(this);
    }

    public void actionPerformed( ActionEvent e ) {
        fireAction(e);
    }

    public void addActionListener( ActionListener l ) {
        listeners.add(ActionListener.class,l);
        setEnabled(isEnabled());
    }

    public void deinstall( Expert expert ) {
        super.deinstall(expert);
    }

    public void fireAction( ActionEvent e ) {
        if (!isEnabled()) {
            return;
        }
        Object[] listeningList = listeners.getListenerList();
        // getListenerList returns alternating class and listener slots, so the index steps by two
        // and each listener sits one slot after its class entry.
        for (int i = 0; i < listeningList.length; i += 2) {
            if (listeningList[i] == ActionListener.class) {
                ((ActionListener) listeningList[i + 1]).actionPerformed(e);
            }
        }
    }

    private AbstractButton getButton() {
        return (AbstractButton)getControl();
    }

    public int getType() {
        return actionType;
    }

    private boolean hasListeners() {
        return listeners.getListenerCount(ActionListener.class) > 0;
    }

    public void install( Expert expert ) {
        super.install(expert);
        int mask = expert.getExpertModel().getSupportedExpertActionMask();
        // Example: type 8 with a supported mask of 26 gives 8 & 26 = 8, so the button shows; type
        // 1 gives 0, so it is hidden.
        getUIComponent().setVisible((getType() & mask) != 0);
    }

    public boolean isEnabled() {
        return activeComponent && hasListeners();
    }

    public void removeActionListener( ActionListener l ) {
        listeners.remove( ActionListener.class,l);
        setEnabled(activeComponent);
    }

    public void setEnabled( boolean enabled ) {
        activeComponent = enabled;
        getButton().setEnabled(activeComponent && hasListeners());
    }
}
