package unnamed;

import com.cyrenia.openapi.util.ui.RadioButtonGroup;
import com.cyrenia.openapi.util.ui.StackLayout;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Search options as a bit mask: bits 1, 2, 4 for the check boxes, 0x100/0x200 for direction,
 * 0x1000/0x2000 for scope, 0x10000/0x20000 for origin.
 */
public class SearchOptionsPanel extends JPanel {

	public AbstractButton caseSensitive = new JCheckBox("Case sensitive");
	public AbstractButton wholeWordsOnly= new JCheckBox("Whole words only");
	public AbstractButton regularExpressions= new JCheckBox("Regular expressions");
            
	public AbstractButton forward = new JRadioButton("Forward");
	public AbstractButton backward = new JRadioButton("Backward");
	
	public AbstractButton global = new JRadioButton("Global");
	public AbstractButton selectionOnly = new JRadioButton("Selection only");

	public AbstractButton fromCurrentPosition = new JRadioButton("From current position");
	public AbstractButton entireScope = new JRadioButton("Entire scope");

	public ButtonGroup directionGroup = new RadioButtonGroup();
	public ButtonGroup scopeGroup = new RadioButtonGroup();
	public ButtonGroup originGroup = new RadioButtonGroup();
	
	public SearchOptionsPanel(long options) {
		super(new GridLayout(2, 2));
		
		directionGroup.add(forward);
		directionGroup.add(backward);

		scopeGroup.add(global);
		scopeGroup.add(selectionOnly);

		originGroup.add(fromCurrentPosition);
		originGroup.add(entireScope);
		
		JPanel optionsPanel    = new JPanel(new StackLayout(1));
		JPanel directionPanel  = new JPanel(new StackLayout(1));
		JPanel scopePanel      = new JPanel(new StackLayout(1));
		JPanel originPanel     = new JPanel(new StackLayout(1));

		optionsPanel.add(caseSensitive, "top wide flushv");
		optionsPanel.add(wholeWordsOnly, "top wide flushv");
		optionsPanel.add(regularExpressions, "top wide flushv");
		optionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Options "));
		optionsPanel.doLayout();

		directionPanel.add(forward, "top wide flushv");
		directionPanel.add(backward, "top wide flushv");
		directionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Direction "));
		directionPanel.doLayout();
				
		scopePanel.add(global, "top wide flushv");
		scopePanel.add(selectionOnly, "top wide flushv");
		scopePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Scope "));
		scopePanel.doLayout();

		originPanel.add(fromCurrentPosition, "top wide flushv");
		originPanel.add(entireScope, "top wide flushv");
		originPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), " Origin "));
		originPanel.doLayout();

		this.add(optionsPanel);
		this.add(directionPanel);
		this.add(scopePanel);
		this.add(originPanel);
		this.doLayout();
		
		// The constructor argument only sets which controls are enabled; the selection always
		// starts from 69888.
		updateEnabled(options);
		// 69888 is 0x11100: forward, global and from current position, with no check box set.
		setOptions(69888L);
	}
	
	public long getOptions() {
		long result = 0;
		if (caseSensitive.isSelected())
			result |= 1L;
		if (wholeWordsOnly.isSelected())
			result |= 2L;
		if (regularExpressions.isSelected())
			result |= 4L;
		// Each radio pair always yields exactly one of its two bits, so the result always holds
		// three of them.
		result |= forward.isSelected() ? 0x100L : 0x200L;
		result |= global.isSelected() ? 0x1000L : 0x2000L;
		result |= fromCurrentPosition.isSelected() ? 0x10000L : 0x20000L;

		return result;
	}

	public Component asComponent() {
		return this;
	}
                
	public void setOptions(long options) {
		caseSensitive.setSelected((options & 1L)!=0);
		wholeWordsOnly.setSelected((options & 2L)!=0);
		regularExpressions.setSelected((options & 4L)!=0);
		// Both buttons of a pair are set from their own bits; a mask with neither bit leaves the
		// group's last button state in effect.
		forward.setSelected((options & 0x100L)!=0);
		backward.setSelected((options & 0x200L)!=0);
		global.setSelected((options & 0x1000L)!=0);
		selectionOnly.setSelected((options & 0x2000L)!=0);
		fromCurrentPosition.setSelected((options & 0x10000L)!=0);
		entireScope.setSelected((options & 0x20000L)!=0);
	}
	
	public void updateEnabled(long options) {
		caseSensitive.setEnabled((options & 1L)!=0);
		wholeWordsOnly.setEnabled((options & 2L)!=0);
		regularExpressions.setEnabled((options & 4L)!=0);
		// Direction and origin buttons are enabled together by any bit in their nibble, while
		// scope buttons use their own single bits.
		forward.setEnabled((options & 0xf00L)!=0);
		backward.setEnabled((options & 0xf00L)!=0);
		global.setEnabled((options & 0x1000L)!=0);
		selectionOnly.setEnabled((options & 0x2000L)!=0);
		fromCurrentPosition.setEnabled((options & 0xf0000L)!=0);
		entireScope.setEnabled((options & 0xf0000L)!=0);
	}
}
