package com.cyrenia.modules.gendoc;

import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatedesigner.DTDManager;
import com.cyrenia.modules.gendoc.templatedesigner.DTDUtils;

import java.awt.Image;
import java.io.File;

public class StartDesigner {

  public static void main(String[] args) {
    File mmFile = null;
    // The metamodel path is made absolute so getParent below returns a folder even when only a
    // bare file name is given.
    if (args.length > 0) {
      mmFile = new File(args[0]);
      String home = mmFile.getAbsolutePath();
      mmFile = new File(home);
    }
    // One argument opens a new template; two also name a template file to edit; any other count
    // prints usage and exits.
    if (args.length == 1 && mmFile != null) {
      try {
        run(mmFile.getParent(), args[0], null, false, null);
      }
      catch (Exception e) {
        System.out.println("\nException: " + e.getMessage());
      }
    }
    else if (args.length == 2 && mmFile != null) {
      try {
        run(mmFile.getParent(), args[0], args[1], false, null);
      }
      catch (Exception e) {
        System.out.println("\nException: " + e.getMessage());
      }
    }
    else {
      System.out.println("\nUSE: StartDesigner.main MetaModelFile [TemplateFile]");
      System.exit(0);
    }
  }

  
  /**
   * Run the template designer.
   * @param home          is the default directory for files. If null it uses the current directory
   * @param mmFName       is the name of the metamodel xml file
   * @param tmplFName     if the name of the existing template file to edit. if null create a new template
   * @param startedFromTogether is true if started from the TPDK
   * @param iconImage     the icon to use for the main class, if not null
   * @exception com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException
   *                      if unable to read the metamodel xml file
   */
  public static void run(String home, String mmFName, String tmplFName, boolean startedFromTogether, Image iconImage) throws ReadMetaModelException {

    // default home if needed
    if (home == null) {
      home = DTDUtils.getCurDir();
    }
    
    MetaModel metaModel = new MetaModel(mmFName);
    DTDManager fm = new DTDManager(metaModel, startedFromTogether, home, tmplFName);
    
    // set the icon, if specified
    if (iconImage != null) {
        fm.setIconImage(iconImage);
    }
    
    fm.pack();
    // After pack the window is set to 400x300 if either side is below 300, so it never opens
    // smaller than that.
    if (fm.getSize().width < 300 || fm.getSize().height < 300) {
      fm.setSize(400,300);
    }
    fm.show();
  }
  
}
