/*
 * Builds a two-column diff viewer. The constructor reads the original text line by line from a
 * reader and merges it with an array of DiffChunk edits into two vectors of DiffLine rows of equal
 * length, padding the shorter side with blank rows numbered -1 so that row i on one side faces row
 * i on the other. Each vector backs a JList. The two lists share one renderer, mirror each other's
 * selection and scroll position, and sit in a split pane with their sides swapped. Two arrow
 * buttons jump between chunks through NextDifferenceListener and prevListener, and getContainer
 * and getDialog wrap the panel with labels, a color legend and a Close button.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DiffPanel implements DialogHost {
    /**
     * Holds either the split pane or the message text area; getContainer wraps it, and since a
     * Swing component has only one parent, each call to getContainer moves it into the newest
     * wrapper.
     */
    public JPanel panel = new JPanel();
    /**
     * Stays null until setTitle runs and is read only in getContainer, so setTitle and setMessage
     * must be called before getContainer or getDialog for the labels to appear.
     */
    public JLabel leftLabel = null;
    public JLabel rightLabel = null;
    /**
     * Set only by the diff constructor; getContainer adds the color legend only when this is
     * non-null.
     */
    public DiffListCellRenderer renderer;
    /**
     * Created only by the diff constructor; with the message constructor both buttons stay null
     * and no navigation buttons are shown.
     */
    public JButton prevButton = null;
    public JButton nextButton = null;

    /**
     * The reader is only read forward, so chunks are handled in array order, and a chunk that
     * starts before l copies no leading lines; l counts lines taken from br on the left and r
     * numbers the rows on the right, both starting at 1.
     */
    public DiffPanel(BufferedReader br, DiffChunk[] chunks) {
        initLayout();
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        Vector lLines = new Vector();
        Vector rLines = new Vector();
        int l = 1;
        int r = 1;
        // An IOException from any read jumps to the empty catch, so the lists show only the rows
        // built before it.
        try {
            for (int i = 0; i < chunks.length; i++) {
                DiffChunk chunk = chunks[i];
                for (int j = l; j < chunk.getStart(); j++) {
                    String line = br.readLine();
                    lLines.addElement(new DiffLine(line, l++));
                    rLines.addElement(new DiffLine(line, r++));
                }
                // Lines l through getEnd come from the reader onto the left only, tagged with the
                // chunk, while the right gets a blank row numbered -1 so the rows stay aligned.
                if (chunk.isAdded()) {
                    for (int j = l; j <= chunk.getEnd(); j++) {
                        String line = br.readLine();
                        lLines.addElement(new DiffLine(line, l++, chunk));
                        rLines.addElement(new DiffLine(" ", -1, chunk));
                    }
                } else if (chunk.isChanged()) {
                    // The original lines getStart through getEnd go to the left, tagged with the
                    // chunk; the replacement text then fills the right.
                    for (int j = l; j <= chunk.getEnd(); j++) {
                        String line = br.readLine();
                        lLines.addElement(new DiffLine(line, l++, chunk));
                    }
                    String text = chunk.getText();
                    int count = 0;
                    // StringTokenizer returns no empty tokens, so blank lines inside the chunk
                    // text add no row.
                    StringTokenizer lines = new StringTokenizer(text, "\n");
                    while (lines.hasMoreTokens()) {
                        count++;
                        rLines.addElement(new DiffLine(lines.nextToken(), r++, chunk));
                    }
                    if (chunk.getEnd() - chunk.getStart() + 1 < count) {
                        for (int j = chunk.getEnd() - chunk.getStart() + 1; j < count; j++) {
                            lLines.addElement(new DiffLine(" ", -1, chunk));
                        }
                    } else if (chunk.getEnd() - chunk.getStart() + 1 > count) {
                        for (int j = count; j < chunk.getEnd() - chunk.getStart() + 1; j++) {
                            rLines.addElement(new DiffLine(" ", -1, chunk));
                        }
                    }
                } else if (chunk.isDeleted()) {
                    if (chunk.getStart() > 0) {
                        String line = br.readLine();
                        lLines.addElement(new DiffLine(line, l++));
                        rLines.addElement(new DiffLine(line, r++));
                    }
                    String text = chunk.getText();
                    StringTokenizer lines = new StringTokenizer(text, "\n");
                    while (lines.hasMoreTokens()) {
                        // The left gets a blank row numbered -1 for each text line while the right
                        // carries the text with its own numbering, so from here r runs ahead of l.
                        lLines.addElement(new DiffLine(" ", -1, chunk));
                        rLines.addElement(new DiffLine(lines.nextToken(), r++, chunk));
                    }
                }
            }
            String line = null;
            // Copies the lines after the last chunk to both sides until the reader returns null.
            while ((line = br.readLine()) != null) {
                lLines.addElement(new DiffLine(line, l++));
                rLines.addElement(new DiffLine(line, r++));
            }
            br.close();
        } catch (IOException e) {
        }

        // so that both lists receive the same size
        JLabel sizer = new JLabel("A");
        Font font = sizer.getFont();
        sizer.setFont(new Font("Monospaced", font.getStyle(), font.getSize()));
        // Preferred size of one monospaced character, used to make both scroll panes 60 characters
        // wide and 30 rows tall.
        Dimension dim = sizer.getPreferredSize();
        JList lList = new JList(lLines);
        // One renderer instance serves both lists; it wraps the left list's default renderer and
        // is given the row count, which both lists share.
        renderer = new DiffListCellRenderer(lList.getCellRenderer(), lLines.size());
        lList.setCellRenderer(renderer);
        JScrollPane leftPane = new JScrollPane(lList);
        leftPane.setPreferredSize(new Dimension(dim.width * 60, dim.height * 30));
        JList rList = new JList(rLines);
        rList.setCellRenderer(renderer);

        ImageIcon imgPrev = new ImageIcon(IconLoader.load("", "common/navigation/n-up.gif", null));
        ImageIcon imgNext = new ImageIcon(IconLoader.load("", "common/navigation/n-down.gif", null));
        // Each button is sized to the larger of the two icons in each dimension plus 4 pixels,
        // room for the 2-pixel empty border on every side.
        int imgWidth = imgPrev.getIconWidth();
        int imgHeight = imgPrev.getIconHeight();
        if (imgWidth < imgNext.getIconWidth()) imgWidth = imgNext.getIconWidth();
        if (imgHeight < imgNext.getIconHeight()) imgHeight = imgNext.getIconHeight();
        imgWidth += 4;
        imgHeight += 4;
        prevButton = new JButton(imgPrev);
        prevButton.setMinimumSize(new Dimension(imgWidth, imgHeight));
        prevButton.setMaximumSize(new Dimension(imgWidth, imgHeight));
        prevButton.setPreferredSize(new Dimension(imgWidth, imgHeight));
        prevButton.setFocusPainted(false);
        prevButton.setBorderPainted(false);
        prevButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        // Shared by both buttons to give a flat look: a raised bevel appears on hover, the shading
        // inverts while pressed, and the 2-pixel empty border returns on exit.
        MouseListener mouseListener = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
                Component button = e.getComponent();
                if ((button instanceof JButton) == false) return;
                // A disabled button gets no bevel, yet its border painting is still switched on,
                // which shows the empty border it already has.
                if (button.isEnabled() == true) {
                    ((JButton) button).setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.darkGray, Color.lightGray));
                }
                ((JButton) button).setBorderPainted(true);
            }

            public void mouseExited(MouseEvent e) {
                Component button = e.getComponent();
                if ((button instanceof JButton) == false) return;
                ((JButton) button).setBorder(new EmptyBorder(2, 2, 2, 2));
                ((JButton) button).setBorderPainted(false);
            }

            public void mousePressed(MouseEvent e) {
                Component button = e.getComponent();
                if ((button instanceof JButton) == false) return;
                if (button.isEnabled()) {
                    ((JButton) button).setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.lightGray));
                }
            }

            public void mouseReleased(MouseEvent e) {
                Component button = e.getComponent();
                if ((button instanceof JButton) == false) return;
                if (button.isEnabled()) {
                    ((JButton) button).setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.darkGray, Color.lightGray));
                }
            }
        };
        prevButton.addMouseListener(mouseListener);

        nextButton = new JButton(imgNext);
        nextButton.setMinimumSize(new Dimension(imgWidth, imgHeight));
        nextButton.setMaximumSize(new Dimension(imgWidth, imgHeight));
        nextButton.setPreferredSize(new Dimension(imgWidth, imgHeight));
        nextButton.setFocusPainted(false);
        nextButton.setBorderPainted(false);
        nextButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        nextButton.addMouseListener(mouseListener);

        // right/left interactive list behavior
        final JButton prevBtn = prevButton;
        final JButton nextBtn = nextButton;
        final DiffChunk[] diffChunks = chunks;
        // Used as a reentrancy flag: while it is non-empty a handler is running, so copying the
        // selection onto the other list does not bounce back into that list's handler.
        final Vector guard = new Vector();
        lList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (guard.size() > 0) return;
                guard.addElement(" ");
                // Copies each selected index one by one; multi-row selections match by row number,
                // which lines up because both vectors have the same length.
                int[] i = lList.getSelectedIndices();
                rList.clearSelection();
                for (int j = 0; j < i.length; j++) {
                    rList.addSelectionInterval(i[j], i[j]);
                }

                Object o = lList.getSelectedValue();
                if ((o instanceof DiffLine) == false) {
                    guard.clear();
                    return;
                }
                // Both buttons start disabled, and each is re-enabled only if its scan finds a row
                // whose chunk differs from the selected row's.
                prevBtn.setEnabled(false);
                prevBtn.setBorderPainted(false);
                nextBtn.setEnabled(false);
                nextBtn.setBorderPainted(false);
                DiffLine line = (DiffLine) o;
                int row = lList.getSelectedIndex();
                DiffChunk current = line.getInfo();
                // Scans upward from the selected row itself: when the selection is on an unchanged
                // row (current is null) any chunk row above enables prev, and on a chunk row only
                // a row of another chunk does.
                while (row >= 0) {
                    o = lList.getModel().getElementAt(row);
                    if ((o instanceof DiffLine) == true) {
                        line = (DiffLine) o;
                        if (line.getInfo() != null) {
                            if (line.getInfo() != current) {
                                prevBtn.setEnabled(true);
                                prevBtn.setBorderPainted(true);
                                break;
                            }
                        }
                    }
                    row--;
                }
                line = (DiffLine) lList.getSelectedValue();
                row = lList.getSelectedIndex();
                // The same scan downward decides whether next is enabled.
                while (row < lList.getModel().getSize()) {
                    o = lList.getModel().getElementAt(row);
                    if ((o instanceof DiffLine) == true) {
                        line = (DiffLine) o;
                        if (line.getInfo() != null) {
                            if (line.getInfo() != current) {
                                nextBtn.setEnabled(true);
                                nextBtn.setBorderPainted(true);
                                break;
                            }
                        }
                    }
                    row++;
                }
                guard.clear();
            }
        });
        // Mirror of the left list's handler with the two lists swapped; it shares the same guard
        // and buttons.
        rList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (guard.size() > 0) return;
                guard.addElement(" ");
                int[] i = rList.getSelectedIndices();
                lList.clearSelection();
                for (int j = 0; j < i.length; j++) {
                    lList.addSelectionInterval(i[j], i[j]);
                }
                Object o = rList.getSelectedValue();
                if ((o instanceof DiffLine) == false) {
                    guard.clear();
                    return;
                }
                prevBtn.setEnabled(false);
                prevBtn.setBorderPainted(false);
                nextBtn.setEnabled(false);
                nextBtn.setBorderPainted(false);
                DiffLine line = (DiffLine) o;
                int row = rList.getSelectedIndex();
                DiffChunk current = line.getInfo();
                while (row >= 0) {
                    o = rList.getModel().getElementAt(row);
                    if ((o instanceof DiffLine) == true) {
                        line = (DiffLine) o;
                        if (line.getInfo() != null) {
                            if (line.getInfo() != current) {
                                prevBtn.setEnabled(true);
                                prevBtn.setBorderPainted(true);
                                break;
                            }
                        }
                    }
                    row--;
                }
                line = (DiffLine) rList.getSelectedValue();
                row = rList.getSelectedIndex();
                while (row < rList.getModel().getSize()) {
                    o = rList.getModel().getElementAt(row);
                    if ((o instanceof DiffLine) == true) {
                        line = (DiffLine) o;
                        if (line.getInfo() != null) {
                            if (line.getInfo() != current) {
                                nextBtn.setEnabled(true);
                                nextBtn.setBorderPainted(true);
                                break;
                            }
                        }
                    }
                    row++;
                }
                guard.clear();
            }
        });

        // scroll state synchronization
        JScrollPane rightPane = new JScrollPane(rList);
        rightPane.setPreferredSize(new Dimension(dim.width * 60, dim.height * 30));
        // Each scroll bar pushes its value to the matching bar of the other pane when the value is
        // within that bar's maximum, so both panes move together whichever one the user scrolls.
        rightPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ase) {
                int val = ase.getValue();
                if (leftPane.getVerticalScrollBar().getMaximum() >= val) {
                    leftPane.getVerticalScrollBar().setValue(val);
                }
            }
        });
        rightPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ase) {
                int val = ase.getValue();
                if (leftPane.getHorizontalScrollBar().getMaximum() >= val) {
                    leftPane.getHorizontalScrollBar().setValue(val);
                }
            }
        });
        // Only the right pane shows a vertical bar; the hidden bar of the left pane still follows
        // it through these listeners.
        leftPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        leftPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ase) {
                int val = ase.getValue();
                if (rightPane.getVerticalScrollBar().getMaximum() >= val) {
                    rightPane.getVerticalScrollBar().setValue(val);
                }
            }
        });
        leftPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ase) {
                int val = ase.getValue();
                if (rightPane.getHorizontalScrollBar().getMaximum() >= val) {
                    rightPane.getHorizontalScrollBar().setValue(val);
                }
            }
        });

        // add panes
        splitPane.setRightComponent(leftPane);
        splitPane.setLeftComponent(rightPane);

        // action listeners
        prevButton.setToolTipText("Previous difference");
        // Both listeners move the selection of lList, whose selection handler mirrors it to rList
        // and updates the buttons; rList is only scrolled.
        prevButton.addActionListener(new prevListener(rList, lList));
        nextButton.setToolTipText("Next difference");
        nextButton.addActionListener(new NextDifferenceListener(rList, lList));

        // press the next-difference button on the event thread
        Runnable runnable = new Runnable() {
            public void run() {
                // Runs after the constructor has returned; NextDifferenceListener moves only if
                // lList has a selected DiffLine by then, otherwise it returns at its first check.
                nextBtn.doClick();
            }
        };
        SwingUtilities.invokeLater(runnable);

        // size = 50% listener
        splitPane.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent cev) {
            }

            public void componentMoved(ComponentEvent cev) {
            }

            // Keeps the divider centered after every resize, so both columns stay equally wide.
            public void componentResized(ComponentEvent cev) {
                Component c = cev.getComponent();
                if ((c instanceof JSplitPane) == false) return;
                ((JSplitPane) c).setDividerLocation(0.5);
            }

            public void componentShown(ComponentEvent cev) {
            }
        });

        panel.add(splitPane);
        // Scrolls lList so that row 30 is in view; the scroll listeners carry the new position to
        // the right pane.
        lList.ensureIndexIsVisible(30);
    }

    /**
     * Shows a plain message in a text area of 20 rows by 50 columns; renderer and buttons stay
     * null, so getContainer adds no legend and shows only labels set through setTitle or
     * setMessage.
     */
    public DiffPanel(String message) {
        initLayout();
        JTextArea ta = new JTextArea(message, 20, 50);
        JScrollPane scrollPane = new JScrollPane(ta);
        panel.add(scrollPane);
    }

    /**
     * Builds a dialog from the IDE window manager with getContainer's wrapper in the center and a
     * right-aligned Close button below it; both Close and the Escape key dispose the dialog. The
     * dialog is packed but not shown, which is left to the caller.
     */
    public JDialog getDialog() {
        JDialog dialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 0, 9, 9));
        AbstractButton closeButton = new JButton("Close");
        closeButton.setMnemonic('C');
        IdeWindowManagerAccess.getWindowManager().createButtonGroup().add(closeButton);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(closeButton);

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dialog.dispose();
            }
        });

        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(new EmptyBorder(0, 0, 0, 0));
        p.add(BorderLayout.CENTER, getContainer());
        p.add(BorderLayout.SOUTH, buttonPanel);

        dialog.setContentPane(p);
        dialog.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent kev) {
                if (kev.getKeyCode() == KeyEvent.VK_ESCAPE) dialog.dispose();
            }
        });
        dialog.pack();
        return dialog;
    }

    /**
     * Each call builds a new wrapper: a navigation row on top when any label or button exists, the
     * diff or message panel in the center, and a color legend below when the renderer exists.
     */
    public Container getContainer() {
        JPanel pane = new JPanel(new BorderLayout());
        if (leftLabel != null || rightLabel != null || prevButton != null || nextButton != null) {
            JPanel labelPanel = new JPanel(new GridLayout(1, 2));
            labelPanel.setBorder(new EmptyBorder(0, 0, 12, 0));
            JPanel left = new JPanel();
            left.setBorder(new EmptyBorder(0, 0, 0, 0));
            JPanel right = new JPanel();
            right.setBorder(new EmptyBorder(0, 0, 0, 0));
            labelPanel.add(left);
            labelPanel.add(right);
            left.setLayout(new BoxLayout(left, BoxLayout.X_AXIS));
            right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
            // The message label goes above the left column and the title above the right one; the
            // glue pushes prev to the inner edge of the left half and next to the inner edge of
            // the right half, so both buttons meet at the middle.
            if (rightLabel != null) left.add(rightLabel);
            left.add(Box.createHorizontalGlue());
            if (prevButton != null) left.add(prevButton);
            if (nextButton != null) right.add(nextButton);
            right.add(Box.createHorizontalGlue());
            if (leftLabel != null) right.add(leftLabel);
            pane.add(BorderLayout.NORTH, labelPanel);
        }
        pane.add(BorderLayout.CENTER, panel);
        if (renderer != null) {
            JPanel colors = new JPanel(new BorderLayout());
            colors.setBorder(new EmptyBorder(4, 0, 0, 0));
            JComponent label1 = new JLabel("--- added lines");
            // Each legend label takes the renderer's color for true as its background and the
            // color for false as its text color.
            label1.setBackground(renderer.getAddedColor(true));
            label1.setForeground(renderer.getAddedColor(false));
            ((JLabel) label1).setOpaque(true);
            colors.add(BorderLayout.WEST, label1);
            JComponent label2 = new JLabel("--- changed lines");
            label2.setBackground(renderer.getChangedColor(true));
            label2.setForeground(renderer.getChangedColor(false));
            ((JLabel) label2).setOpaque(true);
            Container container = Box.createHorizontalBox();
            container.add(Box.createHorizontalGlue());
            container.add(label2);
            container.add(Box.createHorizontalGlue());
            colors.add(BorderLayout.CENTER, container);
            JComponent label3 = new JLabel("--- deleted lines");
            label3.setBackground(renderer.getDeletedColor(true));
            label3.setForeground(renderer.getDeletedColor(false));
            ((JLabel) label3).setOpaque(true);
            // When all three background colors are equal the labels turn transparent, so the
            // legend shows no colored strips.
            if (renderer.getDeletedColor(true).equals(renderer.getChangedColor(true)) &&
                    renderer.getDeletedColor(true).equals(renderer.getAddedColor(true))) {
                label1.setOpaque(false);
                label2.setOpaque(false);
                label3.setOpaque(false);
            }
            colors.add(BorderLayout.EAST, label3);
            pane.add(BorderLayout.SOUTH, colors);
        }
        pane.setBorder(new EmptyBorder(11, 10, 3, 9));
        return pane;
    }

    public void setTitle(String title) {
        leftLabel = new JLabel(title);
    }

    public void setMessage(String message) {
        rightLabel = new JLabel(message);
    }

    /**
     * Stacks the panel's children vertically with 4 pixels of space below; both constructors call
     * it before adding content.
     */
    private void initLayout() {
        BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(layout);
        panel.setBorder(new EmptyBorder(0, 0, 4, 0));
    }

    /**
     * Moves the selection in the list to the first row of the next chunk and scrolls both lists to
     * it; the mirror of prevListener.
     */
    public static final class NextDifferenceListener implements ActionListener{
        /**
         * list is the one whose selection moves; otherList is only scrolled to the same row index,
         * which relies on both lists having the same length.
         */
        public final JList otherList;
        public final JList list;

        public NextDifferenceListener(JList otherList, JList list){
            this.otherList=otherList;
            this.list=list;
        }

        /**
         * With rows 0 to 2 unchanged, 3 and 4 in chunk A, 5 and 6 unchanged, and 7 and 8 in chunk
         * B, a selection on 3 walks to 5, skips to 7 and selects it; a selection on 0 stops at 3,
         * because A differs from the null of an unchanged row.
         */
        public void actionPerformed(ActionEvent event){
            Object o=list.getSelectedValue();
            if((o instanceof DiffLine)==false)return;
            DiffLine start=(DiffLine)o;
            int count=list.getModel().getSize();
            // Starts below the selection and walks down past the rest of the current chunk.
            int row=list.getSelectedIndex()+1;
            while(row<count){
                o=list.getModel().getElementAt(row);
                if((o instanceof DiffLine)==true){
                    DiffLine line=(DiffLine)o;
                    if(line.getInfo()!=start.getInfo())break;
                }
                row++;
            }
            // The current chunk or unchanged stretch runs to the last row, so there is no next
            // difference and the selection stays.
            if(row>=count)return;
            // Landed on an unchanged row, so it keeps walking down to the nearest row that belongs to
            // a chunk. If there is none, nothing happens.
            if(((DiffLine)list.getModel().getElementAt(row)).getInfo()==null){
                row++;
                while(row<count){
                    o=list.getModel().getElementAt(row);
                    if((o instanceof DiffLine)==true){
                        DiffLine line=(DiffLine)o;
                        if(line.getInfo()!=null)break;
                    }
                    row++;
                }
                if(row>=count)return;
            }
            // In this panel list is lList, so selecting fires its selection handler, which mirrors
            // the row to the other list and re-evaluates both buttons.
            list.setSelectedIndex(row);
            list.ensureIndexIsVisible(row);
            otherList.ensureIndexIsVisible(row);
        }
    }
}
