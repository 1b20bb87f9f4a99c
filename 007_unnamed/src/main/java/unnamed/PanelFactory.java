/*
 * Static helpers that build GridBag panels for dialogs. One builds a row of three buttons. The
 * other builds a list in a scroll pane that fills the spare space, with an optional label above it
 * and a panel from the caller below. createListPanel is createLabeledListPanel with no label.
 */
package unnamed;

import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelFactory {
   public static JPanel createButtonPanel(JButton firstButton, JButton secondButton, JButton thirdButton) {
      GridBagConstraints constraints = GridBagLayoutHelper.GetDefaultConstraints();
      constraints.insets = new Insets(5, 0, 0, 5);
      // Equal weightx shares spare width evenly over the three buttons, and the 5-pixel right
      // inset separates them.
      constraints.weightx = 1.0;
      constraints.gridwidth = 1;
      Insets margin = new Insets(0, 3, 0, 3);
      JPanel panel = new JPanel(new GridBagLayout());
      firstButton.setMargin(margin);
      panel.add(firstButton, constraints);
      secondButton.setMargin(margin);
      panel.add(secondButton, constraints);
      // The last button gets no right inset, so the row ends flush with the panel edge.
      constraints.insets = new Insets(5, 0, 0, 0);
      thirdButton.setMargin(margin);
      panel.add(thirdButton, constraints);
      return panel;
   }

   public static JPanel createLabeledListPanel(JLabel label, JList list, JPanel bottomPanel) {
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = GridBagLayoutHelper.GetDefaultConstraints();
      Object content = null;
      JScrollPane scrollPane;
      // With a label, the label and list share one inner panel inside the scroll pane, so the
      // label scrolls with the list; without one, the list alone is the scroll pane's view.
      if (label != null) {
         Container labelPanel = new JPanel();
         labelPanel.setLayout(new GridBagLayout());
         GridBagConstraints labelConstraints = GridBagLayoutHelper.GetDefaultConstraints();
         // Each component takes a full row.
         labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
         labelConstraints.gridheight = 1;
         labelConstraints.weightx = 1.0;
         labelConstraints.weighty = 0.0;
         // The label fills horizontally; the list then fills both ways, with weighty 1 so it
         // takes the spare height.
         labelConstraints.fill = GridBagConstraints.HORIZONTAL;
         labelConstraints.insets = new Insets(0, 0, 0, 0);
         GridBagLayoutHelper.Add(labelPanel, label, labelConstraints);
         labelConstraints.weighty = 1.0;
         labelConstraints.fill = GridBagConstraints.BOTH;
         GridBagLayoutHelper.Add(labelPanel, list, labelConstraints);
         scrollPane = new JScrollPane(labelPanel);
      } else {
         scrollPane = new JScrollPane(list);
      }

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      // weighty 1 gives the scroll pane all spare height; the bottom panel below gets weighty 0
      // and keeps its preferred height, each on its own full-width row.
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(3, 0, 0, 0);
      GridBagLayoutHelper.Add(panel, scrollPane, constraints);
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 0, 0);
      GridBagLayoutHelper.Add(panel, bottomPanel, constraints);
      return panel;
   }

   public static JPanel createListPanel(JList list, JPanel bottomPanel) {
      return createLabeledListPanel(null, list, bottomPanel);
   }
}
