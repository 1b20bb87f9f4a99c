package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Moves the selection in primaryList to the first line of the next chunk and scrolls both lists
 * toward that chunk's end.
 */
public final class NextItemSelector implements ActionListener
{
    public final JList secondaryList;
    public final JList primaryList;

    public NextItemSelector(JList secondaryList, JList primaryList) {
        this.secondaryList = secondaryList;
        this.primaryList = primaryList;
    }

    public void actionPerformed(ActionEvent event) {
        Object obj;
        int i;

        obj = primaryList.getSelectedValue();
        // Any selection that is not a DiffLine ends the action. No selection falls through and
        // starts the search at index 0.
        if(!(obj instanceof DiffLine) && obj != null) {
            return;
        }

        // Save the selected object's info
        DiffLine diffInfo = (DiffLine)obj;

        if( diffInfo != null ) {
            // Start after the selected line and look for the next chunk
            for(i = primaryList.getSelectedIndex() + 1; i < primaryList.getModel().getSize(); ++i) {
                if((obj = primaryList.getModel().getElementAt(i)) instanceof DiffLine) {
                    // We want the first line that belongs to another chunk.
                    if(((DiffLine)obj).getInfo() != diffInfo.getInfo()) {
                        break;
                    }
                }
            }
        }
        else {
            // Nothing was selected, put us
            // at the top of the file.
            i = 0;
        }

        // Reached when the selected chunk runs to the end of the list. The selection is then left
        // as it is.
        if(i >= primaryList.getModel().getSize()) {
            return;
        }

        // -------------------------------------------
        // If we happened to land on some boilerplate
        // text after the object we were in, move past it
        if(!((obj = primaryList.getModel().getElementAt(i)) instanceof DiffLine) || ((DiffLine)obj).getInfo() == null) {
            // Next
            ++i;

            for(; i < primaryList.getModel().getSize(); ++i) {
                if((obj = primaryList.getModel().getElementAt(i)) instanceof DiffLine) {
                    // We want to skip all boilerplate text
                    if(((DiffLine)obj).getInfo() != null) {
                        break;
                    }
                }
            }

            if(i >= primaryList.getModel().getSize()) {
                return;
            }
        }
        // -------------------------------------------

        primaryList.setSelectedIndex(i);

        // Try and scroll to the ending position of this chunk
        DiffChunk chunkInfo = ((DiffLine)primaryList.getModel().getElementAt(i)).getInfo();

        int end;
        for(end = i + 1; end < primaryList.getModel().getSize(); ++end) {
            if((obj = primaryList.getModel().getElementAt(end)) instanceof DiffLine) {
                // Stop at the first line of the following chunk
                if(((DiffLine)obj).getInfo() != chunkInfo) {
                    break;
                }
            }
        }

        // Clamps end to the last index. A one-line list gives 0.
        if(end >= primaryList.getModel().getSize()) {
            end = primaryList.getModel().getSize() - 1 >= 0 ? primaryList.getModel().getSize() - 1 : 0;
        }

        // Never scroll further than one screen past the start of the chunk
        int numVisible = primaryList.getLastVisibleIndex() - primaryList.getFirstVisibleIndex() + 1;
        // Example: the chunk starts at 10 and has 30 lines, and 20 rows are visible. end becomes
        // 30, then 29 after the decrement below.
        if(end - i > numVisible) {
            end = i + numVisible;
        }

        // Check to keep the scroll in bounds
        end -= 1;
        if(end < 0) {
            end = 0;
        }

        // The same index is used for secondaryList, so both lists are expected to line up row for
        // row.
        primaryList.ensureIndexIsVisible(end);
        secondaryList.ensureIndexIsVisible(end);
    }
}
