package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAccess;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Tree node listing element links stored in a multiple-string property; the element the property
 * refers to is read once, from its "rwiElement" value.
 */
public class ElementLinksNode extends ValueListNode
{
	private RwiElement element;  
	private static String diagramIconPath = "HyperlinkTab/tv-hypr-diagram.gif";

	public ElementLinksNode(RwiInspectorMultipleStringProperty property) {
		super(property);
		element = (RwiElement)property.getValue("rwiElement");
		Icon icon = PropertyNode.getIcon2(diagramIconPath);
		setOpenIcon(icon);
		setClosedIcon(icon);

		Action newDiagramAction = new AbstractAction("New diagram") {
			public void actionPerformed(ActionEvent e) {
				TaskScheduler.getInstance().execute(new UndoNormalCommand() {
					
					public String getName() {
						return "New diagramm";
					}
					
					public Object execute() {
						// With no root package in "$model" there is nowhere to create a diagram,
						// so a message is printed and the command ends without opening a dialog.
						if (!RwiModelAccess.getModel().rootPackages("$model").hasMoreElements()) {
							IdeMessageManagerAccess.printMessage(
								2,
								"Can not create new diagram - no roots in project");
							return null;
						}
					
						// Stays null when there is no active diagram or it has no RWI diagram, and
						// the factory then receives null as the default package.
						RwiPackage defaultPackage = null;
						IdeDiagram activediagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
						if (activediagram != null) {
							RwiContainer diagram = activediagram.getRwiDiagram();
							if (diagram != null)
								defaultPackage = diagram.getContainingPackage();
						}
				
						CommandSourceFactory factory = DiagramExpertFactory.getFactory();
						CommandSource command = factory.create(defaultPackage, false);
						// The listener is attached to every kind-1 expert action before the dialog
						// exists, so no action can fire without it.
						ExpertActionListener listener = new ExpertActionListener(command, ElementLinksNode.this);
						Expert expert = (Expert)command;
						for(Enumeration e = expert.expertActions(1); e.hasMoreElements();) {
							ExpertAction action = (ExpertAction)e.nextElement();
							action.addActionListener(listener);
						}
				
						IdeDialog dialog = (IdeDialog)ExpertAccess.getExpertFactory().createExpertDialog(expert);
						dialog.setLocationRelativeTo(null);
						// The dialog is shown through a task posted with invokeLater, so execute
						// returns before the dialog appears.
						SwingUtilities.invokeLater(new ShowDialogTask(dialog));
				
						return null;
					}
				});
			}
		};

		Action existingElementAction = new ExistingElementAction(this);

	 	Action removeAllAction = new AbstractAction("Remove All") {
			public void actionPerformed(ActionEvent e) {
				clearChildren();
			}
		};
		// Order matters: handleKeyEvent calls index 0 and index 1 directly, and the null at index
		// 2 is not an action.
		setActions(new Action[] { newDiagramAction, existingElementAction, null, removeAllAction });
	}
	
	/**
	 * Static accessor used by ExistingElementAction to root its selector at this node's element.
	 */
	public static RwiElement getElement(ElementLinksNode owner) {
		return owner.element;
	}
	
	public void handleKeyEvent(KeyEvent e) {
		if (e == null) return;
		
		// Insert with no modifiers picks an existing element; any Insert that includes Shift
		// creates a new diagram; other modifier combinations do nothing.
		if (e.getKeyCode() == KeyEvent.VK_INSERT) {
			if (e.getModifiers() == 0)
				getActions()[1].actionPerformed(null);
			else
			if ((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0)
				getActions()[0].actionPerformed(null);
		}
		// Delete with no modifiers clears every link in one step.
		if (e.getKeyCode() == KeyEvent.VK_DELETE && e.getModifiers() == 0)
				clearChildren();
	}

	protected ElementItemBase createChild(String name) {
		return new ElementLinkItem(name);
	}
	
	public String toString() {
		return "Element";
	}
}
