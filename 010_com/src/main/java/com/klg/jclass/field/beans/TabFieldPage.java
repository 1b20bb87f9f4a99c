/*
 * Builds a panel that sets how a field reacts to invalid input: whether it beeps, which of four
 * policies applies, and the invalid foreground and background colours. Each colour lives only as
 * the background of a swatch label. A shared listener opens a colour chooser for whichever "..."
 * button was pressed and repaints the matching swatch. getInvalidInfo and getInitString read the
 * same widgets to give a JCInvalidInfo object or its Java source text, and setProperties loads an
 * existing one into the widgets.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * 
 * Page for editing how a field reacts to invalid input
 */
public class TabFieldPage extends JPanel {
    //Components
    protected JButton	        invalidBackgroundButton;
		protected JButton						invalidForegroundButton;
		protected JLabel						invalidBackgroundLabel;
		protected JLabel						invalidForegroundLabel;
    protected JComboBox beepOnInvalidField;
		protected JComboBox					invalidPolicyField;
		
		
    public TabFieldPage() {
			ColorEditorListener listener = new ColorEditorListener();
			// Every row adds three components (a label, a widget, and a button or empty label), so
			// the rows stay in step as they are added.
			setLayout(new JCAlignLayout(3, 5, 10));
			String[] items = {"False", "True"};
			
			this.add(new JLabel("Beep On Invalid"));
			this.add(beepOnInvalidField = new JComboBox(items));
			// The page starts with beeping turned on.
			this.beepOnInvalidField.setSelectedIndex(1);
			this.add(new JLabel());
			String[] items2 = {"Show Invalid", "Restore Default", "Restore Previous", "Clear Field"};
			this.add (new JLabel("Invalid Policy"));
			this.add(invalidPolicyField = new JComboBox(items2));
			this.add(new JLabel());
			this.add(new JLabel("Invalid Background"));
			this.add(this.invalidBackgroundLabel = new JLabel(" "));
			this.invalidBackgroundLabel.setOpaque(true);
			this.invalidBackgroundLabel.setBorder(new LineBorder(Color.black));
			this.add(this.invalidBackgroundButton = new JButton("..."));
			this.invalidBackgroundButton.setMargin(new Insets(0, 2, 0, 2));
			this.invalidBackgroundButton.addActionListener(listener);
			// Swatches start from the look-and-feel's text-field colours. The foreground swatch
			// shows the foreground colour as its own background.
			this.invalidBackgroundLabel.setBackground((Color) UIManager.get("TextField.background"));
			this.add(new JLabel("Invalid Foreground"));
			this.add(this.invalidForegroundLabel = new JLabel(" "));
			this.invalidForegroundLabel.setOpaque(true);
			this.invalidForegroundLabel.setBorder(new LineBorder(Color.black));
			this.add(this.invalidForegroundButton = new JButton("..."));
			this.invalidForegroundButton.setMargin(new Insets(0, 2, 0, 2));
			this.invalidForegroundButton.addActionListener(listener);
			this.invalidForegroundLabel.setBackground((Color) UIManager.get("TextField.foreground"));
    }
    
    public String getInitString() {
			// The arguments must keep the order of getInvalidInfo's constructor call: beep,
			// policy, foreground, background.
			String result = "new com.klg.jclass.field.JCInvalidInfo(";
			if (this.beepOnInvalidField.getSelectedIndex() == 1)
				result += "true, ";
			else
				result += "false, ";
			// The combo index is 0-based and the policy is 1-based, so Clear Field at index 3 is
			// written as 4.
			result += this.invalidPolicyField.getSelectedIndex()+1;
			Color tmp = this.invalidForegroundLabel.getBackground();
			// Alpha is included so a translucent colour from the chooser survives the round trip
			// to source text.
			result += (", new java.awt.Color("+ tmp.getRed() + ", " + tmp.getGreen() +
								 ", " +tmp.getBlue() + ", " + tmp.getAlpha()+")");
			tmp = this.invalidBackgroundLabel.getBackground();
			result += (", new java.awt.Color("+ tmp.getRed() + ", " + tmp.getGreen() +
								 ", " +tmp.getBlue() + ", " + tmp.getAlpha()+ ")" +
								 ")");
			return result;
		}
    
    public JCInvalidInfo getInvalidInfo() {
			boolean tmpBeep = false;
			if (beepOnInvalidField.getSelectedIndex() == 1)
				tmpBeep = true;
			int tmpPolicy = 1+invalidPolicyField.getSelectedIndex();
			Color tmpFore = invalidForegroundLabel.getBackground();
			Color tmpBack = invalidBackgroundLabel.getBackground();
			
			return new JCInvalidInfo(tmpBeep, tmpPolicy, tmpFore, tmpBack);
		}
		
		public void setProperties(JCInvalidInfo info) {
			// A null info leaves the page unchanged.
			if (info == null) return;
			if (info.getBeepOnInvalid())
				this.beepOnInvalidField.setSelectedIndex(1);
			else
				this.beepOnInvalidField.setSelectedIndex(0);
			// Reverses the +1 used when reading, so policy 2 selects Restore Default at index 1.
			this.invalidPolicyField.setSelectedIndex(info.getInvalidPolicy()-1);
			Color tmp2 = info.getInvalidBackground();
			if (tmp2 != null)
				this.invalidBackgroundLabel.setBackground(tmp2);
			// A null colour in info leaves the matching swatch as it was.
			tmp2 = info.getInvalidForeground();
			if (tmp2 != null)
				this.invalidForegroundLabel.setBackground(tmp2);
		}
		
		
		protected class ColorEditorListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Both "..." buttons share this listener, so the source decides which swatch is
				// edited.
				JButton src = (JButton) e.getSource();
				JLabel colorLabel;
				if (src == invalidBackgroundButton)
					colorLabel = invalidBackgroundLabel;
				else
					colorLabel = invalidForegroundLabel;
				// showDialog returns null when the user cancels; in that case the swatch keeps its
				// current colour.
				java.awt.Color c = JColorChooser.showDialog(src,
										 "Choose a color", colorLabel.getBackground());
				if (c != null) {
					colorLabel.setBackground(c);
				}
			}
		} 
}
