package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Tree node for an object value in the debugger. Arrays show a window of elements from start up to
 * but not including end. Other objects show their type, then their instance fields. A null value
 * is a leaf.
 */
public class ObjectValueNode extends DebugTreeNode {

  public ObjectValueNode(DebugContext source, ObjectReference value, EvalTarget eval) {
    super();
    this.source = source;
    this.value = value;
    this.eval = eval;
    if (value == null) {
      setLeaf();
    }
  }

  DebugContext getSource() {return source;}
  EvalTarget getEval() {return eval;}
  int getEnd() {return end;}
  int getStart() {return start;}
  void setStart(int theStart) { start = theStart;}
  void setEnd(int theEnd) { end = theEnd;}
  public boolean isDecimal() {return decimal;}

	public String getDisplayName() {
    return source == null ? "" : source.getDisplayName();
	}

	/**
	 * Builds the visible window of elements. A "..." marker goes first when start > 0, and another
	 * goes last when the window stops before the array's end. Example: length 100, start 10, end
	 * 21 gives 11 elements plus both markers, so 13 children.
	 */
	private TreeNode[] createElementNodes(ArrayReference ar) {
    int len = ar.length();
    // The window is clipped to the array length. end may be Integer.MAX_VALUE, meaning the whole
    // array.
    int e = (end > len) ? len : end;
    int off = (start == 0) ? 0 : 1;
    int tailOff = (e == len) ? 0 : 1;

    // An empty window gets no markers either, even when the start is past the array's end.
    if (start >= e) {
      return new TreeNode[0];
    }

    List values = null;
    // The values are fetched in one bulk call. If that call fails, each element falls back to its
    // own per-index read below.
    try {
      values = ar.getValues(start, e - start);
    } catch (Exception ex) {
    }

    TreeNode[] kids = new TreeNode[(e - start) + off + tailOff];

    for (int i = 0; i < e - start; i++) {
      DebugContext newSource = new ArrayElementVariable(source, ar, start + i);
      EvalTarget newEval = eval.forExpression(eval.getExpression() + "[" + (start + i) + "]");
      // Elements sit after the leading marker, if there is one. Each one inherits this node's
      // decimal/hex setting.
      kids[i + off] = BaseTree.createNode(
          newSource,
          values == null ? newSource.getValue() : (Value) values.get(i),
          newEval, null);
      ((DebugTreeNode) kids[i + off]).setDecimal(decimal);
    }

    //add "..." entry to see more elements
    if (off == 1) {
      kids[0] = new DebugTreeNode() {
        boolean atStart = true;
        {setLeaf();};
        public Icon getIcon() { return (atStart ? DbgIcons.icon19 : DbgIcons.icon18); }
        public String getDisplayName() { return ""; }
        public String describe(boolean selected) { return "..."; }
        public String toString() { return describe(true); }
        public String getValueString() { return ""; }
      };
    }
    if (tailOff == 1) {
      kids[kids.length - 1] = new DebugTreeNode() {
        boolean atStart = false;
        {setLeaf();};
        public Icon getIcon() { return (atStart ? DbgIcons.icon19 : DbgIcons.icon18); }
        public String getDisplayName() { return ""; }
        public String describe(boolean selected) { return "..."; }
        public String toString() { return describe(true); }
        public String getValueString() { return ""; }
      };
    }
    return kids;
	}


	/**
	 * Children are the runtime type node first, then every non-static visible field.
	 */
	private TreeNode[] createFieldNodes() {
    Type type = value.type();
    List fields = value.referenceType().visibleFields();
    final int size = fields.size();

    ArrayList nonStaticFields = new ArrayList();
    Map values = null;

    for (int i = 0; i < size; i++) {
      Field fld = (Field) fields.get(i);

      if (!fld.isStatic()) {
        nonStaticFields.add(fld);
      }
    }

    // Fields declared by the runtime type come first, then inherited ones. Each group is sorted by
    // name, ignoring case.
    Collections.sort(nonStaticFields, new Comparator () {
      Type objectType = type;
      public int compare(Object objA, Object objB) {
        Field a = (Field)objA;
        Field b = (Field)objB;
        boolean aIsInherited = !a.declaringType().equals(objectType);
        boolean bIsInherited = !b.declaringType().equals(objectType);
        if (aIsInherited != bIsInherited) {
          return aIsInherited ? 1 : -1;
        }
        return a.name().compareToIgnoreCase(b.name());
      }
    });

    try {
      // If the bulk read fails, values stays null and each field is read on its own through
      // FieldVariable.
      values = value.getValues(nonStaticFields);
    } catch (Exception ex) {
    }

    TreeNode[] kids = new TreeNode[nonStaticFields.size() + 1];
    kids[0] = new TypeTreeNode((ReferenceType)value.type());
    for (int i = 1; i < kids.length; i++) {
      Field fld = (Field) nonStaticFields.get(i - 1);
      DebugContext newSource = new FieldVariable(value, fld);
	    EvalTarget newEval = eval.forExpression(eval.getExpression() + "." + fld.name());
      kids[i] = BaseTree.createNode(
          newSource,
          values == null ? newSource.getValue() : (Value) values.get(fld),
          newEval, null);
    }
    return kids;
	}


	public TreeNode[] getChildren() {
    if (value instanceof ArrayReference) {
      return createElementNodes((ArrayReference) value);
    } else if (value != null) {
      return createFieldNodes();
    } else {
      return NO_CHILDREN;
    }
	}


	public String getTypeName() {
    // With no source, value must be non-null here, or this throws.
    return source == null ? value.type().name() : source.getTypeName();
	}


  public String getValueString() {
    try {
      return formatValue(value);
    } catch (Exception ex) {
      return "";
    }
  }


	public boolean isStringValue() {
    if (source != null && source.getType() != null
        && "java.lang.String".equals(source.getType().name())) {
      return true;
    } else {
      return false;
    }
	}


  /**
   * Fills delimiters[0] and [1], which surround the formatted value. Null, arrays and strings get
   * none, Class objects get <>, and other objects get {}. The array must have at least two slots.
   */
  public static void getDelimiters(ObjectReference value, String[] delimiters) {
    //delimiters[0], delimiters[1] used as: <begin>value<end>

    delimiters[0] = "";
    delimiters[1] = "";
    if (value == null) {
      return;
    }
    if (value instanceof ArrayReference) {
      return;
    }
    if (value instanceof StringReference) {
      return;
    }
    if (value instanceof ClassObjectReference) {
      delimiters[0] = "<";
      delimiters[1] = ">";
      return;
    }
    delimiters[0] = "{";
    delimiters[1] = "}";
    return;
  }

  /**
   * Parses a double-quoted Java-style string literal and returns its content with escapes
   * resolved. Anything else throws, with a message naming the problem. Example: "\"a\\tb\""
   * becomes a, tab, b.
   */
  public static String unquote(String text) throws Exception{
    char[] ca = text.toCharArray();
    // Decoding happens in place. The write index j never passes the read index i, so the source
    // chars are consumed before they are overwritten.
    char[] ct = ca;
    int len = ct.length;
    char ca0 = (len > 1) ? ct[0] : '\0';
    char ca1 = (len > 1) ? ct[len -1] : '\0';

    String errorMessage = "unclosed character literal";
    boolean ok = false;
    int j = 0;

    if (len > 1 && ca0 == '"' && ca1 == '"') {
      // From here on, len excludes the closing quote, so the loop only scans the content.
      len--;
      ok = true;
      errorMessage = "invalid escape character";
      for (int i = 1;  i < len && ok;) {
        // An unescaped quote inside the content counts as an unterminated literal.
        if (ct[i] == '"') {
          ok = false;
          errorMessage = "unclosed character literal";
        } else if (ct[i] == '\\') {
          i++;
          if (i < len) {
            switch (ct[i]) {
              case 'b':
                ct[j++] = '\b';
                break;
              case 't':
                ct[j++] = '\t';
                break;
              case 'n':
                ct[j++] = '\n';
                break;
              case 'f':
                ct[j++] = '\f';
                break;
              case 'r':
                ct[j++] = '\r';
                break;
              case '"':
              case '\'':
              case '\\':
                ct[j++] = ct[i];
                break;
              case 'u':
                ok = false;
                if (i + 4 < len) {
                  try {
                    ct[j++] = (char) Integer.parseInt(new String(ct, i + 1, 4), 16);
                    i += 4;
                    ok = true;
                  } catch (Exception e) {
                  }
                }
                break;
              default:
                ok = false;
                break;
            }
          } else {
            ok = false;
          }
          i++;
        } else {
          ct[j++] = ct[i++];
        }
      }
    }
    if (!ok) {
      throw new Exception(errorMessage);
    }
    return new String(ct, 0, j);
  }



	public Icon getIcon() {
    if (value instanceof ArrayReference) {
      return DbgIcons.icon35;
    } else if (value != null) {
      return DbgIcons.icon37;
    } else {
      return DbgIcons.icon36;
    }
	}


	/**
	 * Replaces a String value with the unquoted input. On failure, the status shows the error, and
	 * the node keeps its old value. Any parse error is dropped, and nothing changes.
	 */
	public void changeValue(final DebuggerManager dm, String input) {
    if (input == null) {
      return;
    }
    try {
      String val = unquote(input);
      StringReference jdiValue = dm.getVirtualMachine().mirrorOf(val);
      String errorMessage = source.setValue(jdiValue);
      if (errorMessage == null) {
        value = jdiValue;
        dm.refreshAllViews();
      } else {
        dm.setStatus(errorMessage);
      }
    } catch (Exception ex) {
    }
	}


	public void addWatch(DebuggerManager dm) {
    if (source instanceof StaticFieldVariable || source instanceof FieldVariable) {
      TypeComponent fld = null;
      if (source instanceof StaticFieldVariable) {
        fld = ((StaticFieldVariable) source).getField();
      } else {
        fld = ((FieldVariable) source).getField();
      }
      if (fld == null) {
        return;
      }
      dm.getProject().addWatch(fld.declaringType().name(), source.getName());
    }
	}


	public CommandActionGroup addWatch(final DebuggerManager dm, final BaseTree tree) {
    CommandActionGroup batch = new CommandActionGroup();

    // Watches are offered for every named source except a bare object reference.
    if (source != null  && !(source instanceof ObjectReferenceValue)) {
    batch.addAction(new AbstractAction() {
      {
       putValue(SHORT_DESCRIPTION,
          GuiUtil.formatMessage("Create {0} Watch...", getSource().getKind()));
       putValue(SMALL_ICON, DbgIcons.icon5);
      }
      public void actionPerformed(ActionEvent e) {
          ObjectValueNode.this.getEval().setActive(false);
          String declaringType = null;
          if (tree instanceof ValueList) {
            SourceLocation sl = ((ValueList) tree).getSourceLocation();
            declaringType = sl.className + '.' + sl.methodName + "()";
          }
          dm.addWatchWithText(DebuggerEnvironment.getInstance().getMainWindow(),
              ObjectValueNode.this.getEval().forExpression(ObjectValueNode.this.getEval().getExpression()),
              ObjectValueNode.this.getSource(),
              declaringType);
          if (tree instanceof ValueList) {
            dm.selectTab (7);
          }
      }
    });
    }

    if ((source instanceof FieldVariable) || (source instanceof StaticFieldVariable)) {
      batch.addAction(new AbstractAction() {
        {
         putValue(SHORT_DESCRIPTION,
            GuiUtil.formatMessage("Create {0} Breakpoint", getSource().getKind()));
         putValue(SMALL_ICON, DbgIcons.icon0);
         setEnabled(dm.canWatchFields());
        }

        public void actionPerformed(ActionEvent e)
        {
          if (getSource() instanceof FieldVariable) {
            dm.watchField(((FieldVariable) getSource()).getField());
            return;
          }
          if (getSource() instanceof StaticFieldVariable) {
            dm.watchField(((StaticFieldVariable) getSource()).getField());
            return;
          }
        }
      });
    }

    if (isStringValue() && !(tree instanceof ValueList)) {
      batch.addAction(new AbstractAction() {
        {
         putValue(SHORT_DESCRIPTION, "Change String Value");
        }
        public void actionPerformed(ActionEvent e) {
          String newValue = DebuggerEnvironment.getDialogs().showInput(null,
                                "Enter a new String:",
                                "Change string value",
                                3);
          changeValue(dm, newValue);
        }
      });
    }

	  // Arrays in editable trees get no range or hex actions.
	  if (value instanceof ArrayReference && tree instanceof ValueList) {
      return batch;
    }

    if (value instanceof ArrayReference) {
      batch.addAction(new AbstractAction() {
        {
         putValue(SHORT_DESCRIPTION, "Change Display Range...");
        }
        public void actionPerformed(ActionEvent e) {
          try {
            int start = 0;
            int n = 0;
            // The dialog is pre-filled with the current window, as an inclusive range, or "*" when
            // the window is unbounded.
            String df = getEnd() == Integer.MAX_VALUE ? "*" : "" + getStart() + "-" + (getEnd()-1);
            Object retval = DebuggerEnvironment.getDialogs().showInputWithDefault(null,
                                           "Enter display range bounds (f.e. 10-20) or '*' to output the whole array",
                                           "Change range",
                                           3, df);
            if (retval == null) return;
            String range = retval.toString().trim();
            if (range.equals("*")) {
              start = 0;
              // Once the +1 below is applied, this makes end Integer.MAX_VALUE, which marks the
              // window as unbounded.
              n = Integer.MAX_VALUE - 1;
            } else {
              int hyphen = range.indexOf('-');
              String startStr = hyphen == -1 ? range.trim() : range.substring(0, hyphen).trim();
              // A single number with no hyphen selects just that one element. For example, "5"
              // gives start 5 and end 6.
              String endStr = hyphen == -1 ? range.trim() : range.substring(hyphen + 1).trim();
              start = Integer.parseInt(startStr);
              n = Integer.parseInt(endStr);
            }
            // Reversed or negative ranges are ignored. The entered upper bound is inclusive, so
            // end is stored one past it.
            if (start >= 0 && n >= start) {
              setStart(start);
              setEnd(n + 1);
              getEval().setRange(getStart(), getEnd());
              ObjectValueNode.this.refresh();
              dm.forwardToSelectedView(ObjectValueNode.this);
            }
          } catch (Exception ex) {
          }
        }
      });

      try {
        // The hex toggle is offered only when element 0 exists and its type supports hex. For an
        // empty array, getValue throws, and the action is skipped.
        Value component = ((ArrayReference) value).getValue(0);
        if (component != null && ValueTypes.supportsHex(component.type())) {
          batch.addAction(new AbstractAction() {
            {
             putValue(SHORT_DESCRIPTION, isDecimal() ? "Show Decimal Value" : "Show Hex Value");
            }
            public void actionPerformed(ActionEvent e) {
              setDecimal(!isDecimal());
              getEval().setDecimal(isDecimal());
              ObjectValueNode.this.refresh();
              dm.forwardToSelectedView(ObjectValueNode.this);
            }
          });
        }
      } catch (Exception ex) {
      }
    }

    return batch;
	}


	public String toString() {
    return describe(true);
	}


	public String describe(boolean deep) {
    try {
      if (deep) {
        String[] delimiters = new String[2];
        getDelimiters(value, delimiters);
        return (source == null ? "" : source.getDisplayName() + " = ") + delimiters[0] + getValueString() + delimiters[1];
      } else {
        return source == null ? "<reference>" : source.getName();
      }
    } catch (Exception ex) {
      return ex.toString();
    }
	}


	/**
	 * This only applies to arrays. For other values it does nothing.
	 */
	public void setRange(int start, int end) {
    if (value instanceof ArrayReference) {
      this.start = start;
      this.end = end;
    }
	}


	public void setDecimal(boolean tf) {
    this.decimal = tf;
	}


  public EvalTarget eval;
  public ObjectReference value;
  public DebugContext source;
  public int start = 0;
  /**
   * By default the window shows elements 0 through 20, which is 21 elements.
   */
  public int end = 20 + 1;
  public boolean decimal = false;

  public static String formatValue(ObjectReference value) {
    if (value == null) {
      return "null";
    }
    if (value instanceof ArrayReference) {
      ArrayReference array = (ArrayReference)value;
      return ((ArrayType)array.type()).componentTypeName() + '[' + array.length() + ']';
    }
    if (value instanceof StringReference) {
      StringReference sr = (StringReference)value;
      return '\"' + sr.value() + '\"';
    }
    if (value instanceof ClassObjectReference) {
      ClassObjectReference cor = (ClassObjectReference)value;
      return "class " + cor.reflectedType().name();
    }
    // This falls back to the mirror's own hashCode, so the hex suffix comes from the debugger
    // side, not from the target object.
    return value.type().name() + '@' + Integer.toHexString(value.hashCode());
  }

}
