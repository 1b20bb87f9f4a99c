/*
 * Shows the stack of the currently suspended thread. A combo box in the toolbar lists the thread's
 * frames with the top one first, and the tree holds the chosen frame's variables under a
 * StackFrameNode root labelled "<Current frame>". refresh reloads the frames and goes back to the
 * top frame. Choosing a frame in the combo runs selectFrame, which swaps the root and shows that
 * frame's location in the source. currentFrame holds the frame whose variables are shown, or null
 * when none is.
 */
package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ThreadView extends DebugTreeTableView {
    public ActionPopupMenu toolbar;
    public JComboBox frameCombo;
    public StackFrame currentFrame = null;

    public ThreadView(DebuggerManager debuggerManager) {
        this.setDebuggerManager(debuggerManager);
        this.toolbar = new ActionPopupMenu(debuggerManager);
        (this.frameCombo = new JComboBox() {
            public Dimension getPreferredSize() {
                Dimension getPreferredSize = super.getPreferredSize();
                // Raises the preferred width to at least 300 pixels; wider content keeps its own
                // width.
                return new Dimension((getPreferredSize.width < 300) ? 300 : getPreferredSize.width, getPreferredSize.height);
            }
        }).setToolTipText("Select current frame");
        this.frameCombo.setMinimumSize(new Dimension(200, 0));
        this.frameCombo.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                // Every combo action goes through selectFrame, which reads the selected item and
                // rebuilds the tree.
                ThreadView.this.selectFrame();
            }
        });
        this.frameCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(final JList list, final Object o, int index, final boolean isSelected, final boolean cellHasFocus) {
                if (o != null) {
                    super.getListCellRendererComponent(list, o, index, isSelected, cellHasFocus);
                    try {
                        this.setText(ThreadTreeView.describeLocation(((StackFrame)o).location()));
                        this.setIcon(DbgIcons.ad);
                    }
                    catch (InvalidStackFrameException ex) {
                        this.setIcon(DbgIcons.ag);
                        this.setText("<Invalid stack frame>");
                        ThreadView.this.refresh();
                    }
                }
                else {
                    // A null item gets an empty base rendering plus a text saying whether any
                    // thread is suspended, and the view is then refreshed.
                    super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
                    if (ThreadView.this.debuggerManager.getDebugProcess().getSuspendedThread() == null) {
                        this.setText("<Thread is not suspended>");
                    }
                    else {
                        this.setText("<None>");
                    }
                    ThreadView.this.refresh();
                }
                return this;
            }
        });
        this.toolbar.add(this.frameCombo);
    }

    public void dispose() {
        super.dispose();
    }

    @Override
    public DebugTreeTableView.NodeTableModel createModel(final LazyTreeNode root) {
        return new DebugTreeTableView.NodeTableModel(root) {
        };
    }

    public ActionPopupMenu getToolbar() {
        return this.toolbar;
    }

    private void loadFrames(final ThreadReference threadReference) {
        this.currentFrame = null;
        this.frameCombo.removeAllItems();
        try {
            // frames() throws when the thread is not suspended or has been collected. The combo
            // then stays empty and currentFrame stays null, which refresh treats as nothing to
            // show.
            final List frames = threadReference.frames();
            for (int i = 0; i < frames.size(); ++i) {
                // JDI lists the top frame first, so index 0 becomes the frame shown by default.
                if (i == 0) {
                    this.currentFrame = (StackFrame)frames.get(i);
                }
                this.frameCombo.addItem(frames.get(i));
            }
        }
        catch (IncompatibleThreadStateException ex) {}
        catch (ObjectCollectedException ex2) {}
    }

    @Override
    public void refresh() {
        this.currentFrame = null;
        this.frameCombo.removeAllItems();
        // Clearing first means the tree stays empty after super.refresh when there is no suspended
        // thread or no frames.
        rootNode.clear();
        final ThreadReference suspendedThread = this.debuggerManager.getDebugProcess().getSuspendedThread();
        if (suspendedThread != null) {
            this.loadFrames(suspendedThread);
            if (this.currentFrame != null) {
                this.setRoot(new StackFrameNode(this.currentFrame) {
                    public String toString() {
                        return "<Current frame>";
                    }
                });
            }
        }
        super.refresh();
    }

    public void selectFrame() {
        final StackFrame currentFrame = (StackFrame)this.frameCombo.getSelectedItem();
        if (currentFrame == null) {
            this.currentFrame = null;
            super.refresh();
            return;
        }
        Location location = null;
        // The location is read only while a thread is suspended. Otherwise, or if reading fails,
        // the tree is emptied instead.
        if (this.debuggerManager.getDebugProcess().getSuspendedThread() != null) {
            try {
                location = currentFrame.location();
            }
            catch (Exception ex) {}
        }
        if (location == null) {
            this.currentFrame = null;
            super.refresh();
            return;
        }
        this.currentFrame = currentFrame;
        rootNode.clear();
        this.setRoot(new StackFrameNode(this.currentFrame) {
            public String toString() {
                return "<Current frame>";
            }
        });
        super.refresh();
        // The source is shown last, once the tree holds the new frame. The flag says whether this
        // is the process's current location.
        this.debuggerManager.showLocation(location, location.equals(this.debuggerManager.getDebugProcess().getLocation()));
    }
}
