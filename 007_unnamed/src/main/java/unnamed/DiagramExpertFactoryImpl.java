package unnamed;

import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.model.AbstractExpertModel;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.together.service.command.UndoNormalCommand;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The factory of the "New Diagram" expert (installed by ExpertAddinRegistrar): a one-page dialog
 * where the user picks the type and the name of a diagram; its OK command makes the diagram in
 * the target package, shows it on the active diagram when asked, and opens it.
 */
public class DiagramExpertFactoryImpl implements CommandSourceFactory {

    /** The expert for a new diagram in the target package (the active diagram's one when null). */
    public CommandSource create(RwiPackage target, boolean isEdit) {
        return new NewDiagramExpert(target != null ? target : DiagramUtil.getTargetPackage());
    }

    /** The model of the one-page expert: only OK (1) and Cancel (2). */
    public static class PageModel extends AbstractExpertModel {
        public Vector components = new Vector();

        public void addExpertComponent(ExpertComponent component, Object constraints) {
            components.addElement(component);
            if (getExpertComponent() == null)
                setExpertComponent(component);
        }

        public Enumeration expertComponents() {
            return components.elements();
        }

        public int getSupportedExpertActionMask() {
            return 1 | 2;
        }

        public int getEnabledExpertActionMask() {
            return 1 | 2;
        }
    }

    /** The expert: a page with the diagram type and name, and the command that makes the diagram. */
    public static class NewDiagramExpert extends ExpertController implements CommandSource {
        public RwiPackage target;
        public JComboBox typeBox = new JComboBox();
        public JTextField nameField = new JTextField(20);

        public NewDiagramExpert(RwiPackage target) {
            super("New Diagram", new PageModel());
            this.target = target;
            // The diagram types the licence allows (DiagramTypeOperation drops the others).
            Enumeration types = new FilterEnumeration(RwiModelAccess.getModel().diagramPrototypes(),
                                                      new DiagramTypeOperation());
            while (types.hasMoreElements())
                typeBox.addItem(types.nextElement());
            typeBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                        proposeName();
                }
            });
            proposeName();

            JPanel page = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(4, 4, 4, 4);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0; c.gridy = 0;
            page.add(new JLabel("Diagram type:"), c);
            c.gridx = 1; c.weightx = 1;
            page.add(typeBox, c);
            c.gridx = 0; c.gridy = 1; c.weightx = 0;
            page.add(new JLabel("Name:"), c);
            c.gridx = 1; c.weightx = 1;
            page.add(nameField, c);
            c.gridx = 0; c.gridy = 2; c.gridwidth = 2;
            page.add(DiagramUtil.getIncludeCheckBox(), c);
            getExpertModel().addExpertComponent(new AbstractExpertComponent("diagram", page) {
            });
        }

        /** A name not yet used by a diagram of the chosen type in the target package. */
        public void proposeName() {
            String type = (String) typeBox.getSelectedItem();
            if (type != null && target != null)
                nameField.setText(DiagramUtil.uniqueDiagramName(target, type));
        }

        public Command getCommand(boolean interactive) {
            return createCommand(interactive);
        }

        /** The command making the diagram chosen now; null when no type is chosen. */
        public Command createCommand(boolean interactive) {
            final String type = (String) typeBox.getSelectedItem();
            final String name = nameField.getText().trim();
            final boolean include = DiagramUtil.isIncludeSelected();
            if (type == null || target == null)
                return null;
            return new UndoNormalCommand() {
                public String getName() {
                    return "new diagram";
                }

                public Object execute() {
                    RwiDiagram diagram = target.createDiagram(type);
                    if (diagram == null)
                        return null;
                    if (name.length() > 0)
                        diagram.setProperty("$name", name);
                    RwiDiagram active = DiagramUtil.getActiveRwiDiagram();
                    if (include && active != null && active.canAddReference(diagram))
                        active.addReference(diagram);
                    IdeAccess.getDiagramManager().openDiagram(diagram, false);
                    return diagram;
                }
            };
        }
    }
}
