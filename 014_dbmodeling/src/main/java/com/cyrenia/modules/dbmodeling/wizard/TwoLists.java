/*
 * Two-column picker that moves items between a left list of available entries and a right list of
 * chosen ones with Add, Add all, Remove and Remove all. Two Vectors hold the state, and every
 * change goes through updateJLists, which refreshes both JLists, sets which buttons are enabled
 * and calls check on the owning tables panel. getPanel builds the Swing panel lazily, and selected
 * exposes the right-hand vector as an enumeration.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TwoLists {
    /**
     * The vectors hold the state; the JLists only display them after updateJLists.
     */
    private Vector myNonSelectedVector = new Vector();
    private Vector mySelectedVector    = new Vector();

    private JPanel myPanel = null;

    private JList  mySelectedList = new JList();
    private JList  myNonSelectedList = new JList();
    private JButton myAddButton = new JButton("Add >");
    private JButton myAddAllButton = new JButton("Add all >>");
    private JButton myRemoveButton = new JButton("< Remove");
    private JButton myRemoveAllButton = new JButton("<< Remove all");
    private JLabel  myNonSelectedLabel = new JLabel("");
    private JLabel  mySelectedLabel = new JLabel("");

    /**
     * Must be set before the first updateJLists call, which the constructor makes.
     */
    private ImportWizardTablesPanel myParent;

    TwoLists(ImportWizardTablesPanel parent) {
        this(parent, new Vector(), new Vector());
    }

    TwoLists(ImportWizardTablesPanel parent, Vector nonSelected) {
        this(parent, nonSelected, new Vector());
    }

    /**
     * myParent is assigned first because the setters below call updateJLists, which calls
     * myParent.check().
     */
    TwoLists(ImportWizardTablesPanel parent, Vector nonSelected, Vector selected) {
        myParent = parent;
        setNonSelectedVector(nonSelected);
        setSelectedVector(selected);
        myAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedIndices is ascending, so chosen items keep their relative order when
                // appended. Removal runs from the highest index down so lower indexes stay valid.
                // With [a, b, c, d] and indices [1, 3], b and d are appended, then d is removed,
                // then b, leaving [a, c]; removing in ascending order would shift d to index 2 and
                // leave index 3 out of range.
                int[] indexes = myNonSelectedList.getSelectedIndices();

                for (int i = 0; i < indexes.length; ++i) {
                    mySelectedVector.addElement(myNonSelectedVector.elementAt(indexes[i]));
                }
                for (int i = indexes.length - 1; i >= 0; --i) {
                    myNonSelectedVector.removeElementAt(indexes[i]);
                }

                updateJLists();
            }
        });

        myRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The same two-pass move in the other direction; returned items go to the end of
                // the left list, not back to their old position.
                int[] indexes = mySelectedList.getSelectedIndices();

                for (int i = 0; i < indexes.length; ++i) {
                    myNonSelectedVector.addElement(mySelectedVector.elementAt(indexes[i]));
                }
                for (int i = indexes.length - 1; i >= 0; --i) {
                    mySelectedVector.removeElementAt(indexes[i]);
                }

                updateJLists();
            }
        });

        myAddAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The left vector does not change inside the loop, so all of its items are
                // appended in order before it is cleared.
                for (int i = 0; i < myNonSelectedVector.size(); ++i) {
                    mySelectedVector.addElement(myNonSelectedVector.elementAt(i));
                }
                myNonSelectedVector.removeAllElements();
                updateJLists();
            }
        });

        myRemoveAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < mySelectedVector.size(); ++i) {
                    myNonSelectedVector.addElement(mySelectedVector.elementAt(i));
                }
                mySelectedVector.removeAllElements();
                updateJLists();
            }
        });
    }

    /**
     * The panel is built once and later calls return the same one. updateJLists runs first so the
     * lists hold data before the selected list's preferred size is measured. That size is then
     * given to both scroll panes so the columns match.
     */
    JPanel getPanel() {
        if (null == myPanel) {
            updateJLists();

            JScrollPane scrolledSelectedList    =  new JScrollPane(mySelectedList);
            JScrollPane scrolledNonSelectedList = new JScrollPane(myNonSelectedList);
            Dimension         dimension               = scrolledSelectedList.getPreferredSize();

            scrolledNonSelectedList.setPreferredSize(dimension);
            scrolledSelectedList.setPreferredSize(dimension);

            // The single-item buttons follow the list selection; updateJLists disables them
            // because setListData clears the selection.
            myNonSelectedList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    myAddButton.setEnabled(myNonSelectedList.getSelectedIndices().length != 0);
                }
            });
            mySelectedList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    myRemoveButton.setEnabled(mySelectedList.getSelectedIndices().length != 0);
                }
            });
            // Row 0 holds the two column labels. The lists span rows 1 to 6 in columns 0 and 2,
            // and the four buttons sit in column 1 at rows 2 to 5, with 30-pixel top and bottom
            // insets framing the stack.
            myPanel = new JPanel(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();

            constraints.gridx  = 0;
            constraints.gridy  = 0;
            constraints.gridheight = 1;
            constraints.weightx = 1;
            myPanel.add(myNonSelectedLabel, constraints);
            constraints.gridx = 2;
            myPanel.add(mySelectedLabel, constraints);
            constraints.gridx  = 0;
            constraints.gridy  = 1;
            constraints.gridheight = 6;
            constraints.weightx = 1;
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.fill = GridBagConstraints.BOTH;
            myPanel.add(scrolledNonSelectedList, constraints);
            constraints.gridx  = 1;
            constraints.gridy  = 2;
            constraints.gridheight = 1;
            constraints.weightx = 0;
            constraints.insets = new Insets(3, 30, 3, 30);
            constraints.insets.top = 30;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            myPanel.add(myAddButton, constraints);
            constraints.gridy = 3;
            constraints.insets.top = 3;
            myPanel.add(myAddAllButton, constraints);
            constraints.gridy = 4;
            myPanel.add(myRemoveButton, constraints);
            constraints.gridy = 5;
            constraints.insets.bottom = 30;
            myPanel.add(myRemoveAllButton, constraints);
            constraints.gridx  = 2;
            constraints.gridy  = 1;
            constraints.gridheight = 6;
            constraints.weightx = 1;
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.fill = GridBagConstraints.BOTH;
            myPanel.add(scrolledSelectedList, constraints);
        }

        return myPanel;
    }

    /**
     * Returns a new enumeration over the live right-hand vector on each call.
     */
    Enumeration selected() {
        return mySelectedVector.elements();
    }

    void setColumnNames(String left, String right) {
        myNonSelectedLabel.setText(left);
        mySelectedLabel.setText(right);
    }

    /**
     * Stores a shallow copy, so moving items never changes the caller's vector, then refreshes the
     * display.
     */
    void setNonSelectedVector(Vector vector) {
        myNonSelectedVector = (Vector) vector.clone();
        updateJLists();
    }

    void setSelectedVector(Vector vector) {
        mySelectedVector = (Vector) vector.clone();
        updateJLists();
    }

    /**
     * Add and Remove start disabled because nothing is selected in the fresh list data. Add all
     * and Remove all depend only on whether their source side has items.
     */
    private void updateJLists() {
        mySelectedList.setListData(mySelectedVector);
        myNonSelectedList.setListData(myNonSelectedVector);
        myAddAllButton.setEnabled(myNonSelectedVector.size() > 0);
        myAddButton.setEnabled(false);
        myRemoveAllButton.setEnabled(mySelectedVector.size() > 0);
        myRemoveButton.setEnabled(false);
        mySelectedList.repaint();
        myNonSelectedList.repaint();
        myParent.check();
    }
}
