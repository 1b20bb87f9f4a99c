/*
 * Installer panel offering to launch Together once installation finishes. setupUI builds the
 * launch command from $USER_INSTALL_DIR$ and shows a prompt with an unchecked checkbox. If the box
 * is checked, okToContinue runs that command and blocks until the process exits, then always lets
 * the wizard advance.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.TextArea;
import java.io.File;

public class TogetherExecute extends CustomCodePanel {
// System Variables
private static String osDir = null;

// Class Variables
private Button myOk = new Button("OK");
private TextArea myText = new TextArea(
  
  "\nDo you want to start Together after installation ?",
  0,
  0,
  TextArea.SCROLLBARS_NONE
  );
private Checkbox myVisitWebPage = new Checkbox("Launch Together after installation");
private String myPathToOistart="oistart";
private String oistart =null;
private String path =null;


public boolean setupUI(CustomCodePanelProxy ccpp)
{
// set Global
String v= ccpp.substitute("$USER_INSTALL_DIR$");
// For a directory C:\T this yields C:\T\bin\win32\oistart, and path adds a leading space plus
// C:\T\bin\Together.exe, so joined they form one command line. A space after the first character
// of the directory adds double quotes around it.
oistart =(v.indexOf(" ")>0?"\"":"")+v+
            File.separator+"bin"+File.separator+"win32"+File.separator+"oistart"+(v.indexOf(" ")>0?"\"":"")
           ;
        System.out.println("oistart-"+oistart);
path =" "+(v.indexOf(" ")>0?"\"":"")+v+
            File.separator+"bin"+File.separator+"Together.exe"
           ;
        System.out.println("path-"+path);
    setBackground(java.awt.Color.lightGray);
    setLayout(new BorderLayout());
    add(myText, BorderLayout.NORTH);
    myText.setEnabled(true);
    myText.setEditable(false);
    add(myVisitWebPage, BorderLayout.CENTER);
    myVisitWebPage.setState(false);
return true; }

public boolean okToContinue()
  {
    try {
        if(myVisitWebPage.getState()) {
            System.out.println("111");
         Runtime.getRuntime().exec(oistart+path).waitFor();  
             System.out.println("222");
        }

    }
     catch (Exception ex)
          {
            System.out.println("Exception");
          }

    return true;
  }
public String getTitle()
{
return "Together Start";
}
}
