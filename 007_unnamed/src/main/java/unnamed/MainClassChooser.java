/*
 * Dialog that searches the project for classes with a main method in the background and lets the
 * user pick one. choose clears the shared static result, shows the dialog and returns result after
 * setVisible returns. search disables the list and OK button, then runs
 * RunConfigUtil.findMainClasses with a DeferredListUpdater for this chooser in a BackgroundTask.
 * onDone lists the matches or shows a not-found message.
 */
package unnamed;

import java.util.Vector;

public class MainClassChooser extends ClassChooserDialog
{
    public MainClassChooser( java.awt.Component c )
    {
        super( c, "Select main class" );
    }

    public static String choose( java.awt.Component c )
    {
        // Clearing first means a choice left by an earlier chooser is not returned when this one
        // ends without a pick.
        result = "";
        MainClassChooser mcc = new MainClassChooser( c );
        mcc.setVisible( true );
        return result;
    }

    public void search()
    {
        classList.setEnabled( false );
        okButton.setEnabled( false );
        stopButton.setText( "Stop" );
        String[] msg = { "Searching main class..." };
        classList.setListData( msg );
        statusLabel.setText( msg[0] );

        // onDone reads the Vector that compute returned; only a non-empty result re-enables the
        // list and the OK button.
        searchTask = new BackgroundTask() {
            final MainClassChooser chooser = MainClassChooser.this;

            public Object compute()
            {
                return RunConfigUtil
                        .findMainClasses( new DeferredListUpdater( chooser ) );
            }

            public void onDone()
            {
                Vector vec = (Vector) getResult();
                if ( vec != null && vec.size() > 0 )
                {
                    classList.setEnabled( true );
                    classList.setListData( vec );
                    // Selecting and revealing the first class lets OK be pressed straight away.
                    classList.setSelectedIndex( 0 );
                    classList.ensureIndexIsVisible( 0 );
                    okButton.setEnabled( true );
                    statusLabel.setText( vec.size() + " class(es) found" );
                }
                else
                {
                    String[] msgs = { "<Class with 'main' not found>" };
                    classList.setListData( msgs );
                    statusLabel.setText( msgs[0] );
                }
                // Cancel is restored in both outcomes once the search has ended.
                stopButton.setText( "Cancel" );
            }
        };
        searchTask.start();
    }
}
