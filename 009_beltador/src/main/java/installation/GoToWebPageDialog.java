/*
 * Standalone entry point that prints a fixed registration page address and asks BrowserLauncher to
 * open it in a browser; any exception only prints "Exception".
 */
package installation;

import edu.stanford.cs.ejalbert.BrowserLauncher;

public class GoToWebPageDialog 
{
    
    public static void main(String[] args) 
    {
        try 
        {
            String url = "http://www.vendor.example/downloads/register.htm";
            System.out.println(url);
            
            // Open the url
            BrowserLauncher.openURL(url);
        } 
        
        catch (Exception e) 
        { 
           System.out.println("Exception"); 
        }
    }
    
}// end of class
