/*
 * Renders an image control as an IMG tag pointing at the image file found for the current context.
 * The platform file separator is swapped for '/', so a path such as dir\pic.gif becomes
 * dir/pic.gif. An empty file name returns an empty string, so no tag is written.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;

import java.io.File;

public class HTMLImageControl extends GnrImageControl 
{
  private HTMLReportGenerator   m_reportGenerator;

  public HTMLImageControl(TmplControlContainer parent,HTMLReportGenerator repGen)
  {
    super(parent,repGen);
    m_reportGenerator = repGen;
  }

  public String makeOutput(GnrContext context)
  {
    String  imgFileName = getImageFileName(context);
    if (imgFileName.length() > 0)
    {
      imgFileName = imgFileName.replace(File.separatorChar,'/');
      imgFileName = "<IMG SRC=\"" + imgFileName + "\">";
    }
    return imgFileName;
  }
}
