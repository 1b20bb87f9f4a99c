/*
 * Preview component for the properties dialogs. The dialogs fill in its appearance, text and
 * parent colour. It draws that text item, or, once its image has fully loaded, that image centred
 * at its natural size with a border.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

class DTDExampleCtrl extends JComponent {
   //--------------------------------------------------
   //  $ Fields

   //--------------------------------
   public  DTDCtrlAppearance ta;
   public  String text;
   public  Color parentColor;

   // - image data

   public Image image;
   public boolean imageOk;

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public DTDExampleCtrl() {
      super();
   }

   //--------------------------------
   public Dimension getMinimumSize() {
      // Both the minimum and preferred sizes are fixed, whatever the content.
      return new Dimension(8, 8);
   }

   //--------------------------------
   public Dimension getPreferredSize() {
      return new Dimension(80, 40);
   }

   //--------------------------------
   public boolean imageUpdate(Image img, int infoflags,
                              int x, int y, int width, int height) {
      boolean ret = super.imageUpdate(img, infoflags, x, y, width, height);
      // Only callbacks for the current image count, so a replaced image finishing late cannot set
      // imageOk.
      if (img == image) {
         if ( (infoflags & ALLBITS) != 0) {
            imageOk = true;
            this.repaint();
         }
      }
      return ret;
   }

   //--------------------------------
   public void paint(Graphics g) {
      // The text item is drawn with the dialog's appearance, text and parent colour until the
      // image is complete.
      if (image == null || !imageOk)
         DTDUtils.drawDTDItem(this, g, ta, text, parentColor);
      else {
         int i_cx = image.getWidth(this);
         int i_cy = image.getHeight(this);
         int my_cx = this.getWidth();
         int my_cy = this.getHeight();
         // Centred at natural size: a 40x20 image in an 80x40 preview is drawn at (20,10), whereas
         // DTDCtrlImage stretches its image instead.
         g.drawImage(image, (my_cx - i_cx) / 2, (my_cy - i_cy) / 2,
                     i_cx, i_cy, this);
         DTDUtils.drawDTDBorder(this, g, ta);
      }
   }
}

//========================================
