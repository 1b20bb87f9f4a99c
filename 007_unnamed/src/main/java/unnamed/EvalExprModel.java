/*
 * Keeps evaluate/modify expressions as WatchRow rows of a six-column table model. Expressions come
 * from an input dialog, from addExpression, or from saved strings through addClasses.
 * refreshValues re-evaluates every row. The session supplies the virtual machine and the view that
 * shows a row added from the dialog.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.Component;
import java.util.List;

public class EvalExprModel extends RowModel
{
	public static Class iconClass;
	public static Class stringClass;
	public static Class objectClass;
	public DebuggerManager session;
	public DebuggerSettings debugger;

	public EvalExprModel(DebuggerSettings debugger)
	{
		session = null;
		this.debugger = debugger;
	}

	public WatchRow addExpressionWithPrompt(Component parent, String currentExpr)
	{
		Integer inputType = Integer.valueOf(3);
		String msg = "Enter expression to evaluate/modify:";
		String cap = "Evaluate/Modify";
		// The dialog is pre-filled with currentExpr, or with "" when it is null. A null result
		// means the dialog was closed, and nothing is added.
		Object result = DebuggerEnvironment.getDialogs().showInputWithDefault(null, msg, cap, inputType.intValue(), currentExpr != null ? currentExpr : "");
		if(result == null)
			return null;
		WatchRow r = addExpression(result.toString());
		// Only a non-empty expression gives a row. Then the frame is focused, the evaluate tab is
		// selected and the new row is shown. This needs a session.
		if(r != null)
		{
			DebuggerEnvironment.getInstance().focusFrame();
			getSession().selectTab(8);
			getSession().getEvaluateView().selectRow(r);
			getSession().getEvaluateView().refresh();
		}
		return r;
	}

	public WatchRow addExpression(String expr)
	{
		if(expr == null)
			return null;
		// Surrounding blanks are trimmed; an all-blank expression gives null and adds no row.
		expr = expr.trim();
		if(expr.equals(""))
		{
			return null;
		} else
		{
			WatchRow r = new WatchRow(expr, this);
			addRow(r);
			return r;
		}
	}

	public void addClasses(String table[])
	{
		if(table != null)
		{
			for(int i = 0; i < table.length; i++)
				WatchRow.restoreState(table[i], this);

		}
	}

	public static Class classForName(String className)
	{
		Class reloadableClass;
		try
		{
			reloadableClass = Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return reloadableClass;
	}

	public void reload()
	{
		clearRows();
	}

	public void removeExpression(WatchRow expr)
	{
		removeRow(expr);
	}

	public Class getColumnClass(int columnIndex)
	{
		// Column 0 is an icon, 2 and indexes 6 and above are Object, and 1 and 3 to 5 are String,
		// each cached lazily in a static field.
		return columnIndex == 0 ? iconClass != null ? iconClass : (iconClass = classForName("javax.swing.ImageIcon")) : columnIndex == 1 ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) : columnIndex == 2 ? objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")) : columnIndex == 4 ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) : columnIndex == 3 ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) : columnIndex == 5 ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) : objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"));
	}

	public int getColumnCount()
	{
		return 6;
	}

	public String getColumnName(int columnIndex)
	{
		// Columns 0 and 2 have blank headers, and every index from 5 on is named "Result".
		return columnIndex == 0 ? " " : columnIndex == 1 ? "Expression" : columnIndex == 2 ? " " : columnIndex == 4 ? "Type" : columnIndex == 3 ? "Location" : "Result";
	}

	public DebuggerManager getSession()
	{
		return session;
	}

	public List getWatches()
	{
		return getRows();
	}

	public VirtualMachine getVirtualMachine()
	{
		VirtualMachine vm = null;
		if(session != null)
			vm = session.getVirtualMachine();
		return vm;
	}

	public boolean isCellEditable(int row, int col)
	{
		// A missing row is not editable; otherwise the row decides per column.
		TblRow r = getRow(row);
		if(r == null)
			return false;
		else
			return r.isEditable(col);
	}

	public void refreshValues()
	{
		List data = getRows();
		for(int i = 0; i < data.size(); i++)
		{
			WatchRow r = (WatchRow)data.get(i);
			// Each row is cast to WatchRow, so only WatchRow rows may be in the model.
			r.evaluate();
		}

	}

	public void setSession(DebuggerManager session)
	{
		this.session = session;
	}
}
