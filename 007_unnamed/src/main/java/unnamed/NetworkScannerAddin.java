package unnamed;

/**
 * Starts up the implementation for the NetworkScanner component.
 */
public class NetworkScannerAddin  implements Addin {
  public String addinClassName = "com.cyrenia.together.addin.NetworkScannerAddin";

  public NetworkScannerAddin() {
    super();
  }

  public void startup() {
      // Delegates installation to the factory.
      NetworkScannerFactory.install();
  }
}
