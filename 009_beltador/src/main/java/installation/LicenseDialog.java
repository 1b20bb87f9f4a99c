/*
 * Standalone license window whose process exit status reports the user's choice: OK, or Enter
 * typed in the text, exits with 0, while Escape or closing the window exits with 1. main works out
 * an oistart path from args[0] and the OS name, then builds, packs, centers and shows the frame.
 * The constructor wires the OK action and the key and window listeners, which call back into onOk
 * and onCancel.
 */
package installation;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class LicenseDialog
        extends Frame {

/**
 * Package-private so that WindowCloseListener can move focus to it when the window opens.
 */
Button myOk = new Button("OK");
    private TextArea myText = new TextArea("\n"
            +" License Agreement: " + "."
            + "\n for CVS" + "\n" + "\n.for Jikes" + "\n"+".", 0, 0, TextArea.SCROLLBARS_NONE);
 private Panel myButtons=new Panel();
 /**
  * onOk and onCancel both clear the panels, release the native window and end the JVM. Only the
  * exit code differs, so a calling script can tell accept from cancel.
  */
 void onOk() {

  myButtons.removeAll();
  removeAll();
  dispose();
  System.exit(0);
 }

 void onCancel() {
  myButtons.removeAll();
  removeAll();
  dispose();
  System.exit(1);
 }
    public static void main(String args[]) {

        String osDir=null;
        String oistart=null;
        if (args.length>0) {
            String path=args[0];
            // določitev operacijskega sistema
            if (System.getProperty("os.name").toLowerCase().startsWith("os/2") ||
                System.getProperty("os.name").toLowerCase().startsWith("os2"))
                osDir="os2";
           else if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
                osDir="win32";
           else if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
                osDir="mac";
           else//all other unix platforms
                osDir="unix";
            // potrebno: pridobi pot do oistart
            if (osDir!=null) {
                oistart=path+ File.separator+"bin"+File.separator+osDir+File.separator
                        + "oistart";
            }

         }
        LicenseDialog dialog = new LicenseDialog("License Agreements page");//constructor
        dialog.pack();
        Dimension d = dialog.getSize();
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the packed frame on screen; for example, a 1024x768 screen and a 400x200 dialog
        // give the location (312, 284).
        dialog.setLocation((s.width - d.width)/2,(s.height - d.height)/2);
        dialog.setVisible(true);

    }

    public LicenseDialog(String title)  {
        super(title);
        setResizable(false);
        setBackground(Color.lightGray);
        // Frame uses BorderLayout by default, so the text goes at the top and the button row at
        // the bottom without setting a layout.
        add(myText, BorderLayout.NORTH);
        myText.setEnabled(true);
        myText.setEditable(false);
        new Panel();
        myButtons.setLayout(new FlowLayout());
        myButtons.add(myOk);
        add(myButtons, BorderLayout.SOUTH);
        myText.addKeyListener(new TextKeyListener(this));
        myOk.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ae){
                        onOk();
                    }
        });
        myOk.addKeyListener(new OkKeyListener(this));
        addWindowListener(new WindowCloseListener(this));
    } // end: public LicenseDialog()
 } // end: public class
