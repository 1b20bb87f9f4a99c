/*
 * Installer panel that asks whether to create a desktop shortcut and records the answer in the
 * installer variable ON_DESKTOP. setupUI must run first: it keeps the proxy and builds a read-only
 * prompt above a panel holding two mutually exclusive checkboxes, with the desktop one
 * preselected. okToContinue then reads the selected label, writes the variable and always lets the
 * wizard advance.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;
import java.awt.TextArea;

public class ShortcatDialog extends CustomCodePanel {
// System Variables
private static String osDir = null;
private static String tgexec;

// Class Variables
private Button myOk = new Button("OK");
private TextArea myText = new TextArea(
  
  "\n"
  +"\nWould you like to create shortcut on the desktop ?"
  +"\n"
  ,
  0,
  0,
  TextArea.SCROLLBARS_NONE
  );
 private String path;
 private Panel panel;
 private CheckboxGroup myShortcut;
 private Checkbox createShortcut;
 private Checkbox nocreateShortcut;


private String myPathToOistart="oistart";
private String oistart =null;
private String checkbox1="On the Desktop";
private String checkbox2="Don't create aliases";

 
private CustomCodePanelProxy myCustomCodePanelProxy;

public boolean setupUI(CustomCodePanelProxy ccpp)
{
    String idirOS =System.getProperty("os.name").toLowerCase(); 
    System.out.println("OS-"+idirOS);
    myCustomCodePanelProxy=ccpp;
   path =ccpp.substitute("$USER_INSTALL_DIR$");
 

    setBackground(java.awt.Color.lightGray);
    setLayout(new BorderLayout());
    add(myText, BorderLayout.NORTH);
    myText.setEnabled(true);
    myText.setEditable(false);

        
    panel= new Panel(new BorderLayout());
    add(panel,BorderLayout.SOUTH);
    
        // Sharing one CheckboxGroup makes the two boxes act as radio buttons, so exactly one label
        // is selected when okToContinue runs.
        myShortcut = new CheckboxGroup();
        createShortcut = new Checkbox(checkbox1, myShortcut, true);
        nocreateShortcut = new Checkbox(checkbox2, myShortcut, false);
        panel.add(createShortcut,BorderLayout.CENTER );
        panel.add(nocreateShortcut,BorderLayout.NORTH );

return true; }

public boolean okToContinue()
  {
   
    try {
  
         // The choice is identified by comparing labels with checkbox1, so changing that field's
         // text changes both the displayed option and this test.
         String s= myShortcut.getCurrent().getLabel();
         System.out.println("Current value-"+s);
         
        // ON_DESKTOP is set to true when the desktop option is chosen and to false when the other
        // box is chosen.
        if(s.equals(checkbox1))
         myCustomCodePanelProxy.setVariable("ON_DESKTOP",Boolean.TRUE.toString());
        else
         myCustomCodePanelProxy.setVariable("ON_DESKTOP",Boolean.FALSE.toString());

    }
     catch (Exception ex)
          {
            System.out.println("Exception");
          }

    // Returning true even after an exception lets the wizard proceed, leaving ON_DESKTOP as it was
    // in that case.
    return true;
  }
public String getTitle()
{
return "Shotcut";
}
}
