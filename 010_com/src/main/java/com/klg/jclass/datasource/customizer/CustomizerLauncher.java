package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.Customizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

/**
 * CustomizerLauncher - this class will allow you to embed a customizer
 * within a class if it is part of a standard JavaBean.
 *
 * Usage:
 <PRE>
   CustomizerLauncher cl = new CustomizerLauncher("Title", customizer_instance, component_instance);
   cl.show()
 </PRE>
 * The component_instance can be embedded within another frame (just as you
 * would any JComponent) and a dialog can be popped up on demand by the 
 * user by choosing the "Launch Customizer" button.
 */
public class CustomizerLauncher extends JFrame implements ActionListener
{
	JButton btnLaunch;
	JDialog dialog;
	Customizer customizer;
	/**
	 * The bean is handed to the customizer before any dialog shows it.
	 */
	public CustomizerLauncher(String title, Customizer customizer, 
							  Object bean, JComponent display)
	{
		super(title);
		// Sets design time for the whole program, not just this frame.
		Beans.setDesignTime(true);
		this.customizer = customizer;
		customizer.setObject(bean);
		getContentPane().setLayout(new BorderLayout());
		btnLaunch = new JButton(LocaleBundle.string("Launch Customizer..."));
		if (display != null)
			getContentPane().add(display, BorderLayout.CENTER);
		getContentPane().add(btnLaunch, BorderLayout.SOUTH);
		btnLaunch.addActionListener(this);
		// Opens the customizer dialog at once, as if the button had been pressed.
		actionPerformed(new ActionEvent(btnLaunch, 0, "quick"));

		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				// Closing the frame ends the whole program.
				System.exit(0);
			}
		});

	}

	public CustomizerLauncher(String title, Customizer customizer, JComponent bean)
	{
		this(title, customizer, bean, bean);
	}
	public void actionPerformed(ActionEvent e)
	{
		// The button stays disabled while the dialog is open, so only one dialog exists at a time;
		// closing the dialog enables it again.
		btnLaunch.setEnabled(false);
		dialog = new JDialog(this, LocaleBundle.string("Customizer"));
		dialog.getContentPane().setLayout(new BorderLayout());
		// A customizer that is not a JComponent leaves the dialog empty.
		if (customizer instanceof JComponent) 
			dialog.getContentPane().add((JComponent)customizer, BorderLayout.CENTER);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				dialog.dispose();
				btnLaunch.setEnabled(true);
			}
		});
		// Non-modal, so the frame stays usable while the dialog is open.
		dialog.setModal(false);
		dialog.pack();
		// Centered after pack, when the dialog's size is known.
		centerDialog(dialog);
		dialog.show();
	}
	void centerDialog(Component dialog)
	{
		int x = 0, y = 0;
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// A 1024x768 screen and a 400x300 dialog give (312, 234); a dialog larger than the screen
		// gets a negative position.
		x = (screenDim.width - dialog.getSize().width)/2;
		y = (screenDim.height - dialog.getSize().height)/2;
		dialog.setLocation(x, y);
	}

	/**
	 * setDefaultFont - this is convenience method that simplifies the user
	 * interface embedding code because a panel can be defined and the layout
	 * managers and font sizes can be adjusted individually and packed.
	 * The embedded component can then be created (outside of a viewport) and
	 * used by outside developers.
	 *
	 * @param    comp                the embedded component to receive the font
	 *
	 * @param    font                the new font to set
	 *
	 */
	public static void setDefaultFont(Component comp, Font font) 
	{
		int i, count;
		// Sets the font on comp and, recursively, on every child; a null component or font does
		// nothing.
		if (comp == null || font == null) return;
		if (comp instanceof Container) {
			comp.setFont(font);
			count = ((Container)comp).getComponentCount();
			for (i = 0; i < count; i++)
				setDefaultFont(((Container)comp).getComponent (i), font);
		} else {
			comp.setFont (font);
		}
		// Titled borders get the same font for their titles.
		if (comp instanceof JComponent) {
			if (((JComponent)comp).getBorder() instanceof TitledBorder) {
				((TitledBorder)((JComponent)comp).getBorder()).setTitleFont(font);
			}
		}
		// Buttons also get 2-pixel margins to fit the small font.
		if (comp instanceof JButton)
			((JButton)comp).setMargin(new Insets(2, 2, 2, 2));
	}
}
