package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAccess;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * The "New diagram" action of a hyperlink group node: opens the new-diagram expert for the
 * target package, and the diagram its command makes is added to the node as a hyperlink.
 */
public class NewDiagramCommand extends AbstractCommand {
    public final HyperlinkLinkNode node;

    public NewDiagramCommand(HyperlinkLinkNode node) {
        this.node = node;
    }

    public String getName() {
        return "New diagram";
    }

    /**
     * Checks as the "_newDiagram" action does (roots in the project, a writable target package),
     * then shows the expert dialog later on the event thread.
     */
    public Object execute() {
        if (!RwiModelAccess.getModel().rootPackages("$model").hasMoreElements()) {
            IdeMessageManagerAccess.printMessage(258, "Can not create new diagram - no roots in project.");
            return null;
        }
        RwiPackage target = DiagramUtil.getTargetPackage();
        if (target == null || ((RwiPropertyMap) target).hasProperty("$readOnly")) {
            IdeMessageManagerAccess.printMessage(258, "Can not create new diagram in readonly package.");
            return null;
        }
        final CommandSource expert = DiagramExpertFactory.getFactory().create(target, true);
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final Command command = expert.getCommand(true);
                if (command != null) {
                    TaskScheduler.getInstance().execute(new CommandWrapper(command, node) {
                        // The element the expert's command made becomes a hyperlink of the node.
                        public Object execute() {
                            Object created = super.execute();
                            if (created instanceof RwiElement) {
                                String name = ((RwiElement) created).getProperty(RwiProperty.FULL_NAME);
                                if (name != null) {
                                    HyperlinkLinkNode.addHyperlink(node, null, name);
                                }
                            }
                            return created;
                        }
                    });
                }
            }
        };
        for (Enumeration actions = ((Expert) expert).expertActions(1); actions.hasMoreElements();) {
            ((ExpertAction) actions.nextElement()).addActionListener(listener);
        }
        IdeDialog dialog = (IdeDialog) ExpertAccess.getExpertFactory().createExpertDialog((Expert) expert);
        dialog.setLocationRelativeTo(null);
        SwingUtilities.invokeLater(new ShowDialogRunnable(dialog));
        return null;
    }
}
