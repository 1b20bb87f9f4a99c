/*
 * Drives a step-by-step expert dialog from an ExpertModel, showing the model's current component
 * above a bar of seven built-in buttons, each carrying one bit of an action mask. attachModel
 * wires cancel, next and previous to listeners that clear properties or move the model, and adds
 * the buttons the model supports. It also subscribes to model events, so component changes swap
 * the shown component and action-state changes re-enable buttons by mask. The constructor sets the
 * name before attaching the model, so the lazily created bar takes the controller's name.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertModel;
import com.cyrenia.openapi.expert.event.ExpertModelAdapter;
import com.cyrenia.openapi.expert.event.ExpertModelEvent;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JPanel;

// Expert that shows the model's current component above a bar of action buttons.
public class ExpertController implements Expert {

    public String name;
    public ExpertModel model;
    public ExpertButtonBar buttonPanel;
    public ExpertComponent currentComponent;
    public ExpertComponentPanel componentPanel;
    public Container panel;
    /**
     * Each type is a single bit (previous 16, next 8, ok 1, finish 32, apply 64, cancel 2, help
     * 4), so a mask selects buttons by bitwise AND.
     */
    public ExpertAction[] actions = {
            new ExpertButton(16,"previous"),
            new ExpertButton(8,"next"),
            new ExpertButton(1,"ok"),
            new ExpertButton(32,"finish"),
            new ExpertButton(64,"apply"),
            new ExpertButton(2,"cancel"),
            new ExpertButton(4,"help")
        };

    public ExpertController( String name, ExpertModel model ) {
        setName(name);
        attachModel(model);
    }

    public void addExpertAction( ExpertAction action ) {
        action.install(this);
        getButtonPanel().addAction(action);
        // Built-in buttons stop here; any other action is given, as listeners, every built-in
        // button whose type shares a bit with its own.
        if (action instanceof ExpertButton) {
            return;
        }
        Enumeration listeners = expertActions(action.getType());
        while (listeners.hasMoreElements()) {
            action.addActionListener((ExpertAction) listeners.nextElement());
        }
    }

    // This method will make sure that the buttons are always up-to-date with the model
    public void updateFromModel(ExpertModel model) {
        // Example: an enabled mask of 10 (8 | 2) enables next and cancel and disables the other
        // five; a button also needs a listener before its JButton actually enables.
        int enabledActions = model.getEnabledExpertActionMask();
        for (int i = 0; i < actions.length; i++) {
            actions[i].setEnabled( (actions[i].getType() & enabledActions) != 0);
        }
        // Reinstalling the bar reruns each action's install, which recomputes visibility from the
        // model's supported mask.
        getButtonPanel().deinstall(this);
        getButtonPanel().install(this);
    }

    public Enumeration expertActions( final int actionKind ) {
        // Filters the actions array lazily, prefetching the next match so hasMoreElements is only
        // a null check. A match is any bit in common, so 0xFFFF yields all seven buttons and 0
        // yields none; nextElement past the end returns null instead of throwing.
        return new Enumeration() {
            Enumeration e;
            Object nextAction;
            int actionMask = actionKind;

            {
                e = new ArrayEnumeration( actions);
                nextAction = findNextAction();
            }

            private Object findNextAction() {
                ExpertAction action = null;
                while (action == null && e.hasMoreElements()) {
                    action = (ExpertAction) e.nextElement();
                    if ((action.getType() & actionMask) == 0) {
                        action = null;
                    }
                }
                return action;
            }

            public boolean hasMoreElements() {
                return nextAction != null;
            }

            public Object nextElement() {
                Object current = nextAction;
                nextAction = findNextAction();
                return current;
            }
        };
    }

    public ExpertButtonBar getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new ExpertButtonBar( getName() );
            buttonPanel.install(this);
        }
        return buttonPanel;
    }

    public ExpertComponent getCurrentComponent() {
        return currentComponent;
    }

    public ExpertComponentPanel getComponentPanel() {
        if (componentPanel == null) {
            componentPanel = new ExpertComponentPanel("expert_component_panel");
            componentPanel.install( this);
        }
        return componentPanel;
    }

    public ExpertModel getExpertModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public Component getUIComponent() {
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout( new BorderLayout());
            // Components
            panel.add( getComponentPanel(),BorderLayout.NORTH);
            // Buttons
            panel.add( getButtonPanel().getUIComponent(),BorderLayout.SOUTH);

            panel.validate();
            panel.repaint();
         }
        return panel;
    }

    public void removeExpertAction( ExpertAction action ) {
        action.deinstall(this);
        getButtonPanel().removeAction(action);
        Enumeration listeners = expertActions( action.getType());
        while (listeners.hasMoreElements()) {
            action.removeActionListener((ExpertAction) listeners.nextElement());
        }
    }

    public void setCurrentComponent( ExpertComponent component ) {
        // The outgoing component is deinstalled before the new one is installed; the component
        // must be non-null because install is called on it unconditionally.
        if (getCurrentComponent() != null) {
            getCurrentComponent().deinstall(this);
        }
        currentComponent = component;
        getComponentPanel().setActiveComponent(currentComponent);
        currentComponent.install(this);
    }

    public void attachModel( ExpertModel model ) {
          this.model = model;
          // Model events drive the display: action-state changes resync the buttons, and component
          // changes swap the shown component.
          model.addExpertModelListener(new ExpertModelAdapter() {
              public void expertActionStateChanged( ExpertModelEvent e ) {
                  updateFromModel(e.getExpertModel());
              }
              public void expertComponentChanged( ExpertModelEvent e ) {
                  setCurrentComponent(e.getExpertModel().getExpertComponent());
              }
          });

        ActionListener cancel = new ActionListener() {
              public void actionPerformed( ActionEvent e ) {
                   ExpertSystemLog.log(2,"clearing properties, cancel was pressed.");

                  // Every property name present is kept, but its value is set to null.
                  IProperties iprop = getExpertModel().getProperties();
                  Enumeration names = iprop.propertyNames();
                  while (names.hasMoreElements()) {
                      // Set all props to null
                      iprop.putProperty((String)names.nextElement(),null);
                  }
              }
          };

        ActionListener next = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // Next and previous only ask the model for the neighbouring component and set it;
                // the shown component changes through the expertComponentChanged event if the
                // model fires it.
                ExpertComponent component = getExpertModel().getNextExpertComponent();
                getExpertModel().setExpertComponent(component);
            }
        };

        ActionListener previous = new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                ExpertComponent component = getExpertModel().getPreviousExpertComponent();
                getExpertModel().setExpertComponent(component);
            }
        };

        // Listeners are attached by type bit before the buttons are added and synced, so cancel,
        // next and previous have a listener and can enable; ok, finish, apply and help get none
        // here and stay disabled.
        Enumeration otherActions = expertActions(2);
        while (otherActions.hasMoreElements()) {
            ExpertAction action = (ExpertAction) otherActions.nextElement();
            action.addActionListener(cancel);
        }
        otherActions = expertActions(8);
        while (otherActions.hasMoreElements()) {
            ExpertAction action = (ExpertAction) otherActions.nextElement();
            action.addActionListener(next);
        }
        otherActions = expertActions(16);
        while (otherActions.hasMoreElements()) {
            ExpertAction action = (ExpertAction) otherActions.nextElement();
            action.addActionListener(previous);
        }

        // Only built-in buttons whose type overlaps the model's supported mask join the bar and
        // get installed.
        Enumeration e = expertActions( model.getSupportedExpertActionMask());
        while (e.hasMoreElements()) {
            ExpertAction action = (ExpertAction) e.nextElement();
            addExpertAction(action);
        }

          // a model whose page comes later (added after the controller is made) shows it then
          if (model.getExpertComponent() != null)
              setCurrentComponent( model.getExpertComponent());
          updateFromModel( model);
    }

    public void setName( String name ) {
        this.name = name;
        // Without a current component nothing is rebuilt, so the rename made in the constructor
        // only stores the name.
        if (getCurrentComponent() != null) {
            // Dropping the panel makes the next getUIComponent build a fresh container around the
            // reinstalled parts.
            panel =  null;
            buttonPanel.deinstall(this);
            componentPanel.deinstall(this);
            // 0xFFFF overlaps every built-in type, so all seven buttons are reinstalled, including
            // ones the model does not support.
            Enumeration allActions = expertActions(0xFFFF);
            while (allActions.hasMoreElements()) {
                ExpertAction action = (ExpertAction) allActions.nextElement();
                action.deinstall(this);
                action.install(this);
            }
            buttonPanel.install(this);
            componentPanel.install(this);
            // Passing the same component deinstalls it and reinstalls it into the rebuilt
            // component panel.
            setCurrentComponent(getCurrentComponent());
        }
    }
}
