/*
 * A template control whose only output is an image file name. Image type 0 names a static file,
 * which is copied once into the generator's images output folder and referred to by the images
 * subdirectory plus the file name. Image type 1 asks the generator for the diagram image of the
 * current object.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.File;

public
class GnrImageControl
    extends TmplImageControl
    implements GnrControl
{
    private GnrReportGenerator m_reportGenerator;
    /**
     * Per instance, the static image is copied at most once, even when the section is printed many
     * times.
     */
    private boolean m_fileCopied;

    public
    GnrImageControl(TmplControlContainer owner, GnrReportGenerator reportGenerator)
    {
        super(owner);
        m_reportGenerator = reportGenerator;
        m_fileCopied = false;
    }

    /**
     * Reports data unconditionally, so the control never suppresses output on its own.
     */
    public boolean checkData()
    {
        return true;
    }

    public
    String getHRefName(GnrContext gnrContext)
    {
        return new String();
    }

    public
    String getImageFileName(GnrContext gnrContext)
    {
        // Image types other than 0 and 1 return an empty name.
        String imageFileName = new String();

        switch (getImageType())
        {
            case 0 :
                String scrImageFilePath = getImageURL();
                if (scrImageFilePath.length() > 0) {
                    File scrImageFile = new File(scrImageFilePath);
                    // The reference joins the images subdirectory with the source file name; for
                    // example, subdir "img/" and path "/pics/logo.png" give "img/logo.png".
                    imageFileName = new StringBuffer(String.valueOf(
                            m_reportGenerator.m_imagesSubdir)).append(scrImageFile.getName()).toString();
                    if (! m_fileCopied) {
                        if (m_reportGenerator.m_imagesOutputFolder != null) {
                            String dstImageFilePath = new StringBuffer(
                                    String.valueOf(m_reportGenerator.m_imagesOutputFolder)).append(
                                    scrImageFile.getName()).toString();
                            // The copy only happens when an output folder is configured; the true
                            // flag is passed through to MiscUtils.copyFile.
                            MiscUtils.copyFile(scrImageFilePath, dstImageFilePath, true);
                        }
                        // Marked as copied even when no output folder exists, so a later call does
                        // not try again.
                        m_fileCopied = true;
                    }
        	}
                break;
            case 1 :
		// The diagram image depends on the current object, so it is requested on every call.
		imageFileName =  m_reportGenerator.getDiagramImage(gnrContext.m_rwiObject);
        	break;
	}
        return imageFileName;
    }

    public
    boolean hasHRef()
    {
        return false;
    }

    /**
     * Text output is always empty; the image itself is produced through getImageFileName.
     */
    public
    String makeOutput(GnrContext gnrContext)
    {
        return new String();
    }
}
