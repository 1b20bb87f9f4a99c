package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.util.StatusService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBarUI extends JPanel implements StatusService {
  
  /** Constructor for the StatusBarUI object */
  public StatusBarUI(){
    setLayout(new GridBagLayout());
    // Saved before any message recolors the label, so other message types can go back to this
    // color.
    myDefaultColor = myLabel.getForeground();
    // Fixes the minimum size to the one-space label's preferred size, so the bar keeps a line of
    // height when the layout shrinks.
    myLabel.setMinimumSize(new Dimension(myLabel.getPreferredSize().width, myLabel.getPreferredSize().height));
    add(myLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
    setBorder(BorderFactory.createLineBorder(Color.white));
  }
  
  /**
   * Gets the ColorForMessageType attribute of the StatusBarUI object
   * 
   * @param messageType  the message type
   * @return             The ColorForMessageType value
   */
  final Color getColorForMessageType(int messageType){
    // Type 2 shows blue and type 3 red. Every other type, including the 1 used by setText(String),
    // uses the default color.
    switch (messageType){
      case 2:
        return Color.blue;
      case 3:
        return Color.red;
    }
    return myDefaultColor;
  }
  
  
  /**
   * @tag openapi.getvalue.return : gui component to display status bar
   * 
   * This method returns component displaying status bar
   * 
   */
  public Component getComponent(){
    return this;
  }
  
  /**
   * Sets the Text attribute of the StatusBarUI object
   * 
   * @param text  The new Text value
   */
  public void setText(String text){
    setText(text, 1);
  }
  
  /**
   * Sets the Text attribute of the StatusBarUI object
   * 
   * @param text         The new Text value
   * @param messageType  the message type
   */
  public void setText(String text, int messageType){
    // Null or empty text becomes a single space, so the label keeps the height of one text line.
    String newText = text == null || "".equals(text) ? " " : text;
    // The update is posted to the event thread, so setText can be called from any thread. Updates
    // apply in call order.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        myLabel.setForeground(getColorForMessageType(messageType));
        myLabel.setText(newText);
      }
    });
  }
  
  JLabel   myLabel = new JLabel(" ");
  private Color myDefaultColor;
}
