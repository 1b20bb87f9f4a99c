/*
 * On a right mouse press, shows a two-item popup menu over the controller's result table at the
 * press position, and ignores other buttons. The selected-icon item fires the controller's
 * add-selected listener, which adds only selected cells. The all-icon item fires the add-all
 * listener, which adds every non-empty cell.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class AddLinkedPopupListener extends MouseAdapter
{
	public final LinkedSearchController importer;
	public final Icon allIcon;
	public final Icon selectedIcon;

	public AddLinkedPopupListener(Icon allIcon, Icon selectedIcon,
		LinkedSearchController importer)
	{
		this.allIcon = allIcon;
		this.selectedIcon = selectedIcon;
		this.importer = importer;
	}

	public void mousePressed(MouseEvent event)
	{
		if(!SwingUtilities.isRightMouseButton(event))
		{
			return;
		}
		JMenuItem addSelected = new JMenuItem(selectedIcon);
		JMenuItem addAll = new JMenuItem(allIcon);
		JPopupMenu popup = new JPopupMenu();
		popup.add(addSelected).addActionListener(
				LinkedSearchController.getAddSelectedListener(importer));
		popup.add(addAll).addActionListener(
				LinkedSearchController.getAddAllListener(importer));
		popup.show(LinkedSearchController.getResultTable(importer),
			event.getX(), event.getY());
	}
}
