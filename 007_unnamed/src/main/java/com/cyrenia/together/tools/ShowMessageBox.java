package com.cyrenia.together.tools;

import com.cyrenia.util.ui.DialogButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>ShowMessageBox</code> fills windows with simple message boxes:
 * a message text and "OK" or "Yes"/"No" buttons.
 */
public class ShowMessageBox {
	/**
	 * Mutable holder so that button listeners can report the chosen answer back to the caller.
	 */
	private static class Responce {
		public Responce(int val){
			myValue = val;
		}
		public int get(){
			return myValue;
		}
		public void set(int val){
			myValue = val;
		}
		public int myValue;
	}
	private static void fillMessageBox(Window win, String message, 
												int buttonsType, final Responce resp){
		Container content = new JPanel();
		if (win instanceof JDialog)
			((JDialog)win).getContentPane().add(content);
		else
			win.add(content);
		win.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt){
				// Closing the window counts as neither answer, so the response keeps its prior
				// value.
				win.dispose();
			}
		});
		JLabel text = new JLabel(message);
		JPanel buttons = new JPanel();
		final JButton focused;
		switch (buttonsType){
			case MB_YESNO:{
				ActionListener onYes = null;
				ActionListener onNo = null;
				if (resp != null){
					onYes = new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							resp.set(RESPONCE_YES);
						}
					};
					onNo = new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							resp.set(RESPONCE_NO);
						}
					};
				}
				JButton yes = createClosingButton("Yes",win, onYes);
				buttons.add(yes);
				JButton no = createClosingButton("No",win, onNo);
				buttons.add(no);
				// The initial response value picks the focused button; without a response holder
				// "No" is focused.
				if (resp == null)
					focused = no;
				else
					switch (resp.get()){
						case RESPONCE_YES:
							focused = yes;
							break;
						default:
							focused = no;
					}
				break;
			}
			case MB_OK:
			default:{
				JButton ok = createClosingButton("OK",win, null);
				buttons.add(ok); 
				focused = ok;
			}
		}
		content.setLayout(new BorderLayout());
		content.add(text, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		// Focus is requested when the buttons become visible, since before then the request would
		// not take effect.
		buttons.addComponentListener(new ComponentAdapter(){
			public void componentShown(ComponentEvent evt){
				focused.requestFocus();
			}
		});
		// Packing must come before reading the size used to center the window on screen.
		win.pack();
		// resizable false
		if (win instanceof Dialog)
			((Dialog)win).setResizable(false);
		else if (win instanceof JDialog)
			((JDialog)win).setResizable(false);
		Dimension scrSize = win.getSize();
		Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
		win.setLocation((paneSize.width - scrSize.width)/2,
								(paneSize.height - scrSize.height)/2);
	}
	
	private static JButton createClosingButton(String caption, 
							final Window win, ActionListener act){
		DialogButton button = new DialogButton(caption);
		if (act != null)
			button.addActionListener(act);
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				win.dispose();
			}
		});
		return button;
	}
	
	/**
	 * Fill window <code>win</code> witn components with given <code>message</code> 
	 * and "OK" button.
	 *
	 * @param win <code>java.awt.Window</code> to be filled
	 * @param message <code>java.lang.String</code> message
	 */
	public static void fillMessageBox(Window win, String message){
		fillMessageBox(win, message, MB_OK, null);
	}
	/**
	 * Message box with a given message and title. Currently does nothing.
	 *
	 * @param text a message text.
	 * @param caption a MessageBox caption (title).
	 */
	public static void showMessageBox(String text, String caption){
	}
	
	/**
	 * QuestionBox (with Yes and No buttons) with a given 
	 * message and title. Currently shows nothing.
	 *
	 * @param message a message text.
	 * @param title a MessageBox caption (title).
	 * @return always <code>false</code>.
	 */
	public static boolean showQuestionBox(String message, String title){
		return false;
	}
	
	/**
	 * Message box with a given message and title and an "OK" button.
	 * Currently does nothing.
	 *
	 * @param message a message text.
	 * @param title a MessageBox caption (title).
	 */
	public static void showDefaultMessageBox(String message, String title){
	}

	/** 
	* Value that indicates to include only the OK button. 
	*/
	public final static int MB_OK = 1;
	/**
	* Value that indicates to include the Yes and No buttons. 
	*/
	public final static int MB_YESNO = 2;
	/** 
	* Value that indicates that "yes" was pressed. 
	*/
	public final static int RESPONCE_YES = 1;
	/**
	* Value that indicates that "No" was pressed. 
	*/
	public final static int RESPONCE_NO = 0;
}
