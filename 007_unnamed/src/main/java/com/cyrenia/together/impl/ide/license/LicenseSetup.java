package com.cyrenia.together.impl.ide.license;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import unnamed.ElementNode;
import unnamed.FeatureProvider;
import unnamed.LicenseParser;

/**
 * Start-up step that installs the licence read from lib/license.config in the home directory
 * ("&lt;checksum&gt;;&lt;properties&gt;", checked by LicenseParser). With no file, or one that
 * fails its checksum, no licence is installed and every feature check answers false.
 */
public class LicenseSetup {

  public static final String LICENSE_FILE = "license.config";

  public static void execute() {
    IdeLicenseAccess.setLicense(null);
    String home = ResourceLoader.defaultHome();
    File file = new File(new File(home == null ? "." : home, "lib"), LICENSE_FILE);
    if (!file.isFile()) {
      Diagnostic.trace("license", "no license file " + file);
      return;
    }
    StringBuffer text = new StringBuffer();
    try {
      Reader reader = new FileReader(file);
      try {
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0;) {
          text.append(buffer, 0, n);
        }
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      Diagnostic.trace("license", e);
      return;
    }
    ElementNode node = new ElementNode(text.toString().trim());
    FeatureProvider license = new LicenseParser().create(node);
    if (license != null && node.status != 2) {
      IdeLicenseAccess.setLicense(license);
    } else {
      Diagnostic.trace("license", "license file " + file + " is not valid");
    }
  }
}
