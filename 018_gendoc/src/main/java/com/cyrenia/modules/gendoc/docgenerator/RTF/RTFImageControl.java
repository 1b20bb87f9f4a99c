package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.File;

/**
 * Image control of an RTF report: the image file (a static picture copied beside the document,
 * or the diagram image written for the element) linked into the document by an INCLUDEPICTURE
 * field, with its path relative to the document.
 */
public class RTFImageControl extends GnrImageControl
{
  private RTFReportGenerator m_reportGenerator;

  public RTFImageControl(TmplControlContainer parent, RTFReportGenerator repGen)
  {
    super(parent, repGen);
    m_reportGenerator = repGen;
  }

  public String makeOutput(GnrContext context)
  {
    String imgFileName = getImageFileName(context);
    if (imgFileName.length() == 0)
      return imgFileName;
    // Backslashes are doubled once for the field and once for RTF.
    imgFileName = imgFileName.replace('/', File.separatorChar);
    imgFileName = MiscUtils.replaceChar(imgFileName, '\\', "\\\\\\\\");
    return "{\\field\\fldedit{\\*\\fldinst {INCLUDEPICTURE \"" + imgFileName + "\" \\\\d}}{\\fldrslt {}}}";
  }
}
