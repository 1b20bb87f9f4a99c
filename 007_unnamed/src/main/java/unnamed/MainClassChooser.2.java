package unnamed;

import java.awt.Component;
import java.util.Vector;

public class MainClassChooser extends ChooserDialog
{
    public MainClassChooser(Component component)
    {
        super(component, "Select main class");
    }

    /**
     * Shared static selection is reset first; it stays empty when the dialog is closed without
     * choosing.
     */
    public static String chooseMainClass(Component component)
    {
        ChooserDialog.selection = "";
        (new MainClassChooser(component)).setVisible(true);
        return ChooserDialog.selection;
    }

    /**
     * Disables the list and OK while searching and turns Cancel into Stop until done.
     */
    @Override
	public void startSearch()
    {
        classList.setEnabled(false);
        okButton.setEnabled(false);
        cancelButton.setText("Stop");
        String message[] = {
            "Searching main class..."
        };
        classList.setListData(message);
        statusLabel.setText(message[0]);
        task = new BackgroundTask2() {

            public Object compute()
            {
                // The updater lets partial results reach the dialog while the search runs.
                return RunConfigUtil.findMainClasses(new DeferredListUpdater(MainClassChooser.this));
            }

            // Runs on the event thread; an empty or null result shows a not-found line and keeps
            // OK disabled.
            public void onDone()
            {
                Vector vector = (Vector)getResult();
                if(vector != null && vector.size() > 0)
                {
                    classList.setEnabled(true);
                    classList.setListData(vector);
                    classList.setSelectedIndex(0);
                    classList.ensureIndexIsVisible(0);
                    okButton.setEnabled(true);
                    statusLabel.setText((new StringBuffer()).append(vector.size()).append(" class(es) found").toString());
                } else
                {
                    String notFound[] = {
                        "<Class with 'main' not found>"
                    };
                    classList.setListData(notFound);
                    statusLabel.setText(notFound[0]);
                }
                cancelButton.setText("Cancel");
            }
        };
        task.start();
    }
}
