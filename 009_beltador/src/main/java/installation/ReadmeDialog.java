/*
 * Standalone entry point that prints the readme address and opens it in the default browser,
 * printing a message if that fails.
 */
package installation;

import edu.stanford.cs.ejalbert.BrowserLauncher;

public class ReadmeDialog {
    public static void main(String[] args) {
        try{
        System.out.println("http://www.vendor.example/readme/");
        BrowserLauncher.openURL("http://www.vendor.example/readme/");
    }
    catch (Exception e){
        System.out.println("Exception");
    }
}
}
