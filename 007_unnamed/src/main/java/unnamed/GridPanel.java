/*
 * Lays out child cells with a null layout in a fixed number of columns, 3 by default. Every cell
 * takes the preferred size of the first child, which must be a GridCell. The preferred size and
 * the minimum size come from that cell size and the rounded-up row count.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GridPanel extends JPanel {

	public GridPanel() {
		super(null);
		setBorder(BorderFactory.createEtchedBorder());
	}

	public GridPanel(int columns) {
		this();
		this.columns = columns;
	}

	public ArrayList items = new ArrayList();

	// lays out cells row by row, all sized like the first one
	public void doLayout() {
		super.doLayout();
		Component[] comps = getComponents();
		if (comps.length < 1)
			return;
		Insets insets = getInsets();
		Dimension cellSize = ((GridCell) comps[0]).getPreferredSize();
		int col = 0;
		int row = 0;
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof GridCell) {
				((GridCell) comps[i]).setBounds(
					insets.left + (col * cellSize.width),
					insets.top + (row * cellSize.height),
					cellSize.width,
					cellSize.height);
				// Wrapping follows the component index, so after every columns-th component the
				// next cell starts column 0 of a new row.
				if ((i + 1) % columns == 0) {
					col = 0;
					row += 1;
				} else {
					++col;
				}
			}
		}
	}
	public int columns = 3;
	
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	public Dimension getPreferredSize() {
		Component[] comps = getComponents();
		if (comps.length < 1)
			return super.getPreferredSize();

		Insets insets = getInsets();
		Dimension cellSize = ((GridCell) comps[0]).getPreferredSize();
		int numcells = comps.length;
		
		return
			new Dimension(
				insets.left + insets.right + (cellSize.width * columns),
				insets.top + insets.bottom + (cellSize.height * ((numcells + columns - 1) / columns)));
	}

}
