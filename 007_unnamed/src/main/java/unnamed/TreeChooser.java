package unnamed;

import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

import javax.swing.AbstractButton;

/**
 * A panel for choosing model elements in a tree (e.g. for import): it shows the model filtered,
 * tells selection listeners what is chosen and drives its OK and action buttons.
 */
public interface TreeChooser extends ActionHandler {
    void attachActionButton(AbstractButton button);

    void attachOkButton(AbstractButton button);

    void addSelectionListener(ElementSelectionListener listener);

    void removeSelectionListener(ElementSelectionListener listener);

    /** Releases the buttons and listeners. */
    void detach();

    /** Which of the two actions (MODE_FIRST, MODE_SECOND) the OK button runs. */
    int getActionMode();

    void setDisplayMode(int mode);

    void setFilter(RwiTreeModelFilter filter);

    /** Clears the selection and shows the tree afresh. */
    void reset();
}
