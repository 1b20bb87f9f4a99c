/*
 * Shows an image control on the template designer canvas, backed by a TmplImageControl that holds
 * an image type and a local file path. Attaching the template control or changing the URL calls
 * newImage, which reads the file's bytes, has the AWT toolkit build an image and starts loading
 * it. imageUpdate marks the image ready once every bit has arrived, and from then on paint draws
 * the stretched image instead of the inherited drawing. showPropertiesDialog opens a modal dialog
 * with image and border tabs and remembers the last tab chosen.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;

//========================================

class DTDCtrlImage extends DTDVCtrl {
   //--------------------------------------------------
   //  $ Fields

   TmplImageControl tmplControl;
   // - image data

   Image image = null;
   /**
    * Set only by imageUpdate when ALLBITS arrives and cleared by newImage; paint draws the image
    * only while this is true.
    */
   boolean imageOk;
   /**
    * Static, so every image control reopens the properties dialog on the tab last used for any of
    * them.
    */
   static int lastSelectedTabIdx;

   //--------------------------------
   public DTDCtrlImage() {
      super();
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public void applyTipLineText() {
      getDTD().setStatusText("Image Control" + getTipLineText());
   }

   //--------------------------------
   public String getDrawText() {
      // - image type 1: image is taken from the diagram
      if (getImageType() == 1)
         return ("<DIAGRAM>");
      if (getImageURL().length() == 0)
         return "<none>";
      else
         return getImageURL();
   }

   //--------------------------------
   public int getImageType() {
      return tmplControl.getImageType();
   }

   //--------------------------------
   public String getImageURL() {
      return tmplControl.getImageURL();
   }

   //--------------------------------
   public boolean getTAWrap() {
      // Image controls report wrapping on, while DTDCtrlText reports it off.
      return true;
   }

   //--------------------------------
   public TmplControl getTmplControl() {
      return tmplControl;
   }

   //--------------------------------
   public boolean imageUpdate(Image img, int infoflags,
                                 int x, int y, int width, int height) {
      boolean ret = super.imageUpdate(img,infoflags,x,y,width,height);
      // Partial-load callbacks leave imageOk false, so paint keeps the inherited drawing until the
      // whole image is decoded.
      if ((infoflags & ALLBITS) != 0) {
         imageOk = true;
         this.repaint();
      }
      return ret;
   }

   //--------------------------------
   public void newImage() {
      // Clearing first means every early return below leaves the default drawing instead of an
      // older image.
      image = null;
      imageOk = false;
      String path = tmplControl.getImageURL();
      if (path == null || path.length() == 0) {
         this.repaint();
         return;
      }
      // - load image directly from the local file
      File file = new File(path);
      // Missing, unreadable or zero-length files stop here, and the repaint still removes any
      // previous image.
      if (!(file.exists() && file.canRead() && (file.length() >= 1))) {
         this.repaint();
         return;
      }
      byte[] bytes = null;
      FileInputStream stream = null;
      try {
         stream = new FileInputStream(file);
         bytes = new byte[ (int)file.length()];
         stream.read(bytes);
      } catch (Exception ex) {
         this.repaint();
         return;
      } finally {
         // Runs on both the success and the exception path; a read failure returns before any
         // image is built.
         MiscUtils.closeQuietly(stream);
      }
      image = getToolkit().createImage(bytes);
      if (image == null) {
         this.repaint();
         return;
      }
      // Passing this component as the observer routes loading progress to imageUpdate above.
      prepareImage(image, this);
      this.repaint();
   }

   //--------------------------------
   public void paint(Graphics g) {
      if (image == null || !imageOk) {
         super.paint(g);
      } else {
         // Stretched to the control's full size, then border and dashes are drawn over it from the
         // current appearance.
         g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);
         DTDCtrlAppearance ca = new DTDCtrlAppearance();
         this.toCtrlAppearance(ca);
         DTDUtils.drawDTDBorder(this, g, ca);
         drawDash(g);
      }
   }

   //--------------------------------
   public void setImageType(int type) {
      tmplControl.setImageType(type);
   }

   //--------------------------------
   public void setImageURL(String url) {
      tmplControl.setImageURL(url);
      this.newImage();
   }

   //--------------------------------
   public void setTmplControl(TmplControl tmpl) {
      // Requires a TmplImageControl, otherwise a ClassCastException is thrown; the image is then
      // reloaded from the new control's path.
      tmplControl = (TmplImageControl)tmpl;
      this.newImage();
   }

   //--------------------------------
   public boolean showPropertiesDialog() {
      DTDPropertiesDialog dlg = new DTDPropertiesDialog
                                ( DTDUtils.getFrame(this), true);
      dlg.setTitle("Image Control");
      dlg.example.ta = new DTDCtrlAppearance();
      this.toCtrlAppearance(dlg.example.ta);
      dlg.example.text = "Image";
      dlg.example.ta.align = 17;
      // -- add property pages
      dlg.addTab(new CtrlImageDlgTab(this, dlg.example));
      dlg.addTab(new TextBorderDlgTab(this, getDTD(), dlg.example));
      dlg.lastSelectedTabIdx = this.lastSelectedTabIdx;
      boolean rc = dlg.exec();
      // Written back even when the dialog is cancelled.
      this.lastSelectedTabIdx = dlg.lastSelectedTabIdx;
      // A cancelled dialog returns false without a repaint.
      if (!rc)
         return false;
      this.repaint();
      return true;
   }
}

//========================================
