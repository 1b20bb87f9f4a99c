package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK handler of the process import dialog: makes the imported elements of the diagram those
 * ticked in the chooser (ProcessImportQuery.selectedElements). Imported references of elements
 * no longer listed are deleted, and ticked elements without a reference get one.
 */
public class ImportDialogCallback implements ActionListener {
    public final Context context;
    public final RwiElementOwner owner;
    public final ProcessImportQuery query;

    public ImportDialogCallback(Context context, RwiElementOwner owner, ProcessImportQuery query) {
        this.context = context;
        this.owner = owner;
        this.query = query;
    }

    public void actionPerformed(ActionEvent event) {
        ProcessImportQuery.getImportPanel().applySelection();
        ImportElementsQuery.ImportChosenListener.importChosen(owner, ProcessImportQuery.selectedElements);
    }
}
