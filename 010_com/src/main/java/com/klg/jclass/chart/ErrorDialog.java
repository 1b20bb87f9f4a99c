/*
 * Shows a warning or error text in one shared dialog that holds a text area and an OK button,
 * which hides the dialog. Each raise overload creates the dialog on first use and reuses it
 * afterwards. The axis and component overloads return without showing anything when the related
 * chart has its warning dialog turned off. Otherwise they copy that object's colours and pass the
 * text on to the string overload, which sets the text, packs the dialog and brings it to the
 * front.
 */
package com.klg.jclass.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** This class gives a warning error message.
    This dialog is raised when a warning or error message
    occurs and the warningDialog attribute on the JCChart
    is true. 
*/
@SuppressWarnings({"deprecation","serial"})
class ErrorDialog
	extends JDialog
	implements ActionListener
{
	// The single instance that all three raise methods share, created on the first call.
	static ErrorDialog dialog = null;
	JButton ok;
	JTextArea text;

	ErrorDialog()
	{
		getContentPane().setLayout(new BorderLayout());
		text = new JTextArea();
		getContentPane().add("Center", text);
		Container p = new JPanel();
		getContentPane().add("South", p);
		p.setLayout(new FlowLayout());
		p.add(ok = new JButton("OK"));
		ok.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt)
	{
		setVisible(false);
	}

	static void raise(JCAxis axis, String message)
	{
		if (dialog == null)
		{
			dialog = new ErrorDialog();
		}

		if (axis != null)
		{
			JCChart chart = axis.getParentChart();
			// An axis with no parent chart still shows the dialog, because the warning check is
			// skipped.
			if (chart != null)
			{
				if (!chart.isWarningDialog())
				{
					return;
				}
			}
			dialog.setBackground(axis.getBackground());
			dialog.setForeground(axis.getForeground());
		}
		ErrorDialog.raise(message);
	}

	static void raise(Component c, String message)
	{
		if (dialog == null)
		{
			dialog = new ErrorDialog();
		}

		if (c != null)
		{
			if (c instanceof JCChart)
			{
				JCChart chart = (JCChart)c;
				if (!chart.isWarningDialog())
				{
					return;
				}
			}
			dialog.setBackground(c.getBackground());
			dialog.setForeground(c.getForeground());
		}
		ErrorDialog.raise(message);
	}
	static void raise(String message)
	{
		if (dialog == null)
		{
			dialog = new ErrorDialog();
		}
		// The text is replaced and the dialog packed again on each call, so its size follows the
		// newest message.
		dialog.text.setText(message);
		dialog.text.invalidate();
		dialog.invalidate();
		dialog.validate();
		dialog.pack();
		dialog.setVisible(true);
		dialog.toFront();
	}
}
