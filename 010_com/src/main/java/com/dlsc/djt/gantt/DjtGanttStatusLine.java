package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Status line of a Gantt chart which displays non-permanent status information as well as permanent status information like the current mode or the grid.
 * Furthermore this status line allows to display actions that take time.
 *
 * @see DjtGanttChart#setStatus(String text, boolean alarm)
 * @see DjtGanttChart#setProgress
 */
public class DjtGanttStatusLine extends JPanel {

	/**
	 * Layout for this status line.
	 */
	class Layout implements LayoutManager {

		// Inner constants
		// ---------------

		private static final int GAP = 5;

		// Constructors
		// ------------

		Layout() {
			super();
		}

		// Methods
		// -------

		/**
		 * Not needed.
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		/**
		 * Aligns the components from the right border and gives the remaining space to the message label.
		 */
		public void layoutContainer(Container parent) {
			// Reads this status line's own children, which is correct only while this layout is
			// installed on the status line itself.
			Component comps[] = getComponents();

			if (comps != null) {
				// Right border of remaining area
				int x = parent.getSize().width - GAP;

				// Align the components from the right border
				int length_ = comps.length;
				// Component height is the panel height minus 10, leaving a GAP of 5 at top and
				// bottom; for example a 30 pixel high panel gives 20.
				int y = parent.getSize().height - 10;
				// Runs from the last component down to index 1; index 0 must remain the status
				// label, which takes whatever width is left.
				for (int i = length_ - 1; i >= 1; i--) {
					if (comps[i].isVisible()) {
						int width = comps[i].getPreferredSize().width;
						// Bound the component to the right of the remaining area
						comps[i].setBounds(x - width, GAP, width, y);
						// Adjust x
						x -= width + GAP;
					}
				}
				// Finally fill up remaining space with the message label
				comps[0].setBounds(GAP, GAP, x - GAP, y);
			}
		}

		/**
		 * Same as the preferred size.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		/**
		 * Sums up the widths of the visible components and takes the largest height.
		 */
		public Dimension preferredLayoutSize(Container parent) {
			int prefWidth = 0;
			int prefHeight = 0;

			Component comps[] = parent.getComponents();
			if (comps != null) {
				int length = comps.length;
				for (int i = 0; i < length; i++) {
					if (comps[i].isVisible()) {
						prefWidth += comps[i].getPreferredSize().width + GAP;
						prefHeight = Math.max(prefHeight, comps[i].getPreferredSize().height);
					}
				}
			}

			// The extra 10 pixels match the top and bottom GAP allowed for in layoutContainer.
			return new Dimension(prefWidth, prefHeight + 10);
		}

		/**
		 * Not needed.
		 */
		public void removeLayoutComponent(Component comp) {
		}

	}

    /**
     * Status label
     */
	private JLabel statusLabel = new JLabel(DjtSystem.getString("OK"));

    /**
     * Determinate progress bar.
     */
	private JProgressBar progressBar;

    /**
     * Shows the current mode.
     */
    private JLabel modeLabel;

    /**
     * Shows whether the vertical grid lines are visible.
     */
    private JLabel gridLabel;

    /**
     * Shows whether annotations are visible.
     */
    private JLabel annotationLabel;

    /**
     * The corresponding Gantt chart.
     */
	private DjtGanttChart gc;

	public DjtGanttStatusLine() {
		super();

		// Setup message label
		statusLabel.setBorder(new DjtBorder(false));
		statusLabel.setToolTipText(DjtSystem.getString("GANTT_CHART_STATUS_INFORMATION"));
		// Added first on purpose: the layout treats index 0 as the label that fills the remaining
		// space.
		add(statusLabel);

		// Setup progress bar
		progressBar = new JProgressBar();
		progressBar.setBorder(new DjtBorder(false));
		progressBar.setToolTipText(DjtSystem.getString("GANTT_CHART_PROGRESS_BAR"));
		add(progressBar);

		// Setup self
		setBorder(new DjtBorder());
		setLayout(new Layout());

		modeLabel = new JLabel("M:");
		gridLabel = new JLabel("");
		annotationLabel = new JLabel("");

		// Align icon at the most right of the label
		modeLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		modeLabel.setBorder(new DjtBorder(false));
		gridLabel.setBorder(new DjtBorder(false));
		annotationLabel.setBorder(new DjtBorder(false));

		modeLabel.setToolTipText(DjtSystem.getString("STATUS_LINE_MODE"));
		gridLabel.setToolTipText(DjtSystem.getString("STATUS_GRID"));
		annotationLabel.setToolTipText(DjtSystem.getString("STATUS_ANNOTATION"));

		add(modeLabel);
		add(gridLabel);
		add(annotationLabel);
    }

	/**
	 * Returns the annotation label on the status line.
	 */
	public JLabel getAnnotationLabel() {
		return annotationLabel;
	}

	/**
	 * Returns the grid on label of the status line.
	 */
	public JLabel getGridLabel() {
		return gridLabel;
	}

	/**
	 * Returns the label of the mode label in the status line.
	 */
	public JLabel getModeLabel() {
		return modeLabel;
	}

	/**
	 * Returns the progress bar of the status line.
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Returns the label of the status line.
	 */
	public JLabel getStatusLabel() {
		return statusLabel;
	}

	protected void setGanttChart(DjtGanttChart gc) {
		this.gc = gc;

		// A chart without a tabbed pane, in single-sheet mode, is not watched, so update() runs
		// only here and on explicit calls.
		JTabbedPane tabbedPane = gc.getTabbedPane();
		if (tabbedPane != null) {
			tabbedPane.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					update();
				}

			});
		}

		update();
	}

	/**
	 * Sets the progress (at the most right).
	 */
	public void setProgress(int minimum, int maximum, int value) {
		progressBar.setMinimum(minimum);
		progressBar.setMaximum(maximum);
		progressBar.setValue(value);

		// End progress measurement if it is finished
		if (value == maximum) {
			progressBar.setMinimum(0);
			progressBar.setMaximum(0);
			progressBar.setValue(0);
		}

		progressBar.repaint();
	}

	/**
	 * Displays non permanent status information.
	 */
	public void setStatus(String text) {
		setStatus(text, false);
    }

	/**
	 * Displays non permanent status information.
	 */
	public void setStatus(String text, boolean alarm) {
		if (text != null) {
			// The leading space keeps the text away from the label border.
			StringBuffer buffer = new StringBuffer(" ");
			buffer.append(text);

			statusLabel.setText(buffer.toString());
		} else {
			statusLabel.setText("");
		}

		// Icon and beep
		if (alarm) {
			statusLabel.setIcon(DjtIconList.getIcon(28));
			Toolkit.getDefaultToolkit().beep();
		} else {
			statusLabel.setIcon(null);
		}

		statusLabel.repaint();
	}

	/**
	 * Updates the status information.
	 */
	public void update() {
		if (gc == null)
			return;

		if (gc.getDiagramPanel() != null) {
			// Show an icon for the current mode of the diagram panel
			switch (gc.getDiagramPanel().getMode()) {
				case 0 :
					modeLabel.setIcon(DjtIconList.getIcon(0));
					break;

				case 1 :
					modeLabel.setIcon(DjtIconList.getIcon(1));
					break;

				case 3 :
					modeLabel.setIcon(DjtIconList.getIcon(2));
					break;

				case 4 :
					modeLabel.setIcon(DjtIconList.getIcon(3));
					break;

				case 5 :
					modeLabel.setIcon(DjtIconList.getIcon(4));
					break;
			}

			if (gc.getDiagramPanel().isShowingAnnotations())
				annotationLabel.setIcon(DjtIconList.getIcon(14));
			else
				annotationLabel.setIcon(DjtIconList.getIcon(29));

			if (gc.getDiagramPanel().isShowingVerticalLines())
				gridLabel.setIcon(DjtIconList.getIcon(8));
			else
				gridLabel.setIcon(DjtIconList.getIcon(29));
		} else {
			modeLabel.setIcon(DjtIconList.getIcon(29));
			annotationLabel.setIcon(DjtIconList.getIcon(29));
			gridLabel.setIcon(DjtIconList.getIcon(29));
		}
	}

}
