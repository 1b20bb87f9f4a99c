/*
 * Counts lines of code per class of a source file, with options to count JavaDoc, count comments
 * and ignore blank lines. The first run for a class processes its whole containing file. workScope
 * splits each scope into the gaps between nested classes, charges each gap to the scope's owning
 * class, and recurses into each nested class through workClass. Totals are cached by qualified
 * name in results, so prepare must be called before run. createOptionsPane must come before
 * restoreOptions or storeOptions, which touch the checkboxes.
 */
package com.cyrenia.modules.qa.metrics.LOC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.LineCounter;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LOC extends MetricsPluginImpl {
  private JPanel panOptions;
  private JCheckBox chkCntJavaDoc;
  private JCheckBox chkCntComments;
  private JCheckBox chkIgnoreBlankLines;
  private JLabel lblWeightedXY;

  /**
   * Counting switches read by addResult and addJDCount. restoreOptions fills them from stored
   * properties, with defaults true, true and false, and storeOptions fills them from the
   * checkboxes.
   */
  protected boolean cntJavaDoc;
  protected boolean cntComments;
  protected boolean ignoreBlankLines;

  /**
   * Text of the file being processed; ClassHolder.setup and workScope read it, so workFile sets it
   * before building any holder.
   */
  private String fileText;
  /**
   * Maps a qualified class name to its result object; prepare creates it anew, and workScope fills
   * it one file at a time.
   */
  private Hashtable results;

  protected void addJDCount(ClassHolder ch, int cnt) {
    if (cntJavaDoc)
      ch.result += cnt;
  }

  // blank lines are added unless they are ignored
  protected void addResult(ClassHolder ch, LineCounter lineCntr) {
    // With comment counting on, lines holding either code or comment count; otherwise only code
    // lines count.
    if (cntComments)
      ch.result += lineCntr.codeOrCmnt;
    else
      ch.result += lineCntr.code;

    if (!ignoreBlankLines)
      ch.result += lineCntr.blank;
  }

  /**
   * Wraps each class in a ClassHolder and returns the holders sorted by start offset; a null
   * enumeration gives an empty array. With defHolder given, it also picks a default class: the
   * first class, replaced by any later one with property 1, or by one with property 4 while the
   * current pick has neither. So the last class with property 1 wins.
   */
  private ClassHolder[] classHolderArray(SciClassEnumeration enumeration, Utils.IntRef defHolder) {
    if (enumeration == null)
      return new ClassHolder[0];

    Vector list = Utils.vectorFromEnum(enumeration);
    int cnt = list.size();

    ClassHolder[] holders = new ClassHolder[cnt];
    SciClass defCls = null;

    for (int i = 0; i < cnt; i++) {
      SciClass cls = (SciClass)list.elementAt(i);
      holders[i] = new ClassHolder();
      holders[i].setup(cls);

      if (defHolder != null) {
        if (defCls == null) {
          defCls = cls;
          defHolder.value = i;
        } else if (cls.hasProperty(1)) {
          defCls = cls;
          defHolder.value = i;
        } else if (cls.hasProperty(4)
            && !defCls.hasProperty(1)
            && !defCls.hasProperty(4))
        {
          defCls = cls;
          defHolder.value = i;
        }
      }
    }

    // Sorting reorders the holders, so the chosen index is looked up again below by class
    // identity.
    Arrays.sort(holders);

    if (defHolder != null) {
      for (int i = 0; i < cnt; i++) {
        if (holders[i].cls == defCls)
          defHolder.value = i;
      }
    }

    return holders;
  }

  public JComponent createOptionsPane() {
    panOptions = new JPanel();
    chkCntJavaDoc = new JCheckBox("Count JavaDoc");
    chkCntComments = new JCheckBox("Count comments");
    chkIgnoreBlankLines = new JCheckBox("Ignore blank lines");
    lblWeightedXY = new JLabel("", JLabel.LEFT);

    GridBagLayout layout = new GridBagLayout();
    panOptions.setLayout(layout);

    GridBagConstraints cnsJavaDoc = new GridBagConstraints();
    cnsJavaDoc.gridx = GridBagConstraints.RELATIVE;
    cnsJavaDoc.gridy = GridBagConstraints.RELATIVE;
    cnsJavaDoc.gridheight = 1;
    cnsJavaDoc.gridwidth = GridBagConstraints.REMAINDER;
    cnsJavaDoc.weightx = 0;
    cnsJavaDoc.weighty = 0;
    cnsJavaDoc.anchor = GridBagConstraints.CENTER;
    cnsJavaDoc.fill = GridBagConstraints.HORIZONTAL;
    cnsJavaDoc.insets = new Insets(4, 6, 0, 0);
    cnsJavaDoc.ipadx = 0;
    cnsJavaDoc.ipady = 0;
    layout.setConstraints(chkCntJavaDoc, cnsJavaDoc);
    panOptions.add(chkCntJavaDoc);

    GridBagConstraints cnsComments = new GridBagConstraints();
    cnsComments.gridx = GridBagConstraints.RELATIVE;
    cnsComments.gridy = GridBagConstraints.RELATIVE;
    cnsComments.gridheight = 1;
    cnsComments.gridwidth = GridBagConstraints.REMAINDER;
    cnsComments.weightx = 0;
    cnsComments.weighty = 0;
    cnsComments.anchor = GridBagConstraints.CENTER;
    cnsComments.fill = GridBagConstraints.HORIZONTAL;
    cnsComments.insets = new Insets(4, 6, 0, 0);
    cnsComments.ipadx = 0;
    cnsComments.ipady = 0;
    layout.setConstraints(chkCntComments, cnsComments);
    panOptions.add(chkCntComments);

    GridBagConstraints cnsBlankLines = new GridBagConstraints();
    cnsBlankLines.gridx = GridBagConstraints.RELATIVE;
    cnsBlankLines.gridy = GridBagConstraints.RELATIVE;
    cnsBlankLines.gridheight = 1;
    cnsBlankLines.gridwidth = GridBagConstraints.REMAINDER;
    cnsBlankLines.weightx = 0;
    cnsBlankLines.weighty = 0;
    cnsBlankLines.anchor = GridBagConstraints.CENTER;
    cnsBlankLines.fill = GridBagConstraints.HORIZONTAL;
    cnsBlankLines.insets = new Insets(4, 6, 0, 0);
    cnsBlankLines.ipadx = 0;
    cnsBlankLines.ipady = 0;
    layout.setConstraints(chkIgnoreBlankLines, cnsBlankLines);
    panOptions.add(chkIgnoreBlankLines);

    GridBagConstraints cns = new GridBagConstraints();
    cns.gridx = GridBagConstraints.RELATIVE;
    cns.gridy = GridBagConstraints.RELATIVE;
    cns.gridheight = GridBagConstraints.REMAINDER;
    cns.gridwidth = 1;
    cns.weightx = 1;
    cns.weighty = 1;
    cns.anchor = GridBagConstraints.CENTER;
    cns.fill = GridBagConstraints.HORIZONTAL;
    cns.insets = new Insets(0, 0, 0, 0);
    cns.ipadx = 0;
    cns.ipady = 0;
    layout.setConstraints(lblWeightedXY, cns);
    panOptions.add(lblWeightedXY);

    Dimension dim = new Dimension(300, 200);

    return panOptions;
  }

  public String getGroupName() {
    return "Basic";
  }

  /**
   * Start offset of each member, in enumeration order, later passed to LineCounter.processBuffer.
   */
  private int[] getMemberOffsetArray(SciClass cls) {
    SciMemberEnumeration enumeration = cls.members();
    if (enumeration == null)
      return new int[0];

    Vector list = Utils.vectorFromEnum(enumeration);
    int cnt = list.size();
    int[] offsets = new int[cnt];

    for (int i = 0; i < cnt; i++) {
      SciMember mbr = (SciMember)list.elementAt(i);
      offsets[i] = mbr.getPositions().getStartOffset();
    }

    return offsets;
  }

  public JComponent getOptionsPane() {
    return panOptions;
  }

  /**
   * run also accepts an Integer[] pair from this method and sets both values.
   */
  protected Object getResult(ClassHolder holder) {
    return new Integer(holder.result);
  }

  public String getTitle() {
    return "Lines Of Code";
  }

  public boolean prepare() {
    results = new Hashtable();
    return true;
  }

  private void putResult(ClassHolder holder) {
    results.put(holder.cls.getQualifiedName(), getResult(holder));
  }

  public void restoreOptions() {
    cntJavaDoc = getProperty("CntJavaDoc", true);
    cntComments = getProperty("CntComments", true);
    ignoreBlankLines = getProperty("IgnoreBlankLines", false);

    chkCntJavaDoc.setSelected(cntJavaDoc);
    chkCntComments.setSelected(cntComments);
    chkIgnoreBlankLines.setSelected(ignoreBlankLines);

    super.restoreOptions();
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    SciClass cls = (SciClass)obj;
    String name = cls.getQualifiedName();
    // A missing entry means the class's file has not been processed yet, and processing it stores
    // entries for the classes found in that file. If the name is still absent, the result is
    // marked void.
    Object value = results.get(name);

    if (value == null) {
      workFile(obj.getContainingFile());
      value = results.get(name);

      if (value == null)
      {
        result.setVoid(true);
        return true;
      }
    }

    if (value instanceof Integer)
      result.setValue(((Integer)value).intValue());
    else if (value instanceof Integer[]) {
      Integer[] pair = (Integer[])value;
      result.setValue(pair[0].intValue(), pair[1].intValue());
    }

    return true;
  }

  public boolean storeOptions() {
    cntJavaDoc = chkCntJavaDoc.isSelected();
    cntComments = chkCntComments.isSelected();
    ignoreBlankLines = chkIgnoreBlankLines.isSelected();

    putProperty("CntJavaDoc", cntJavaDoc);
    putProperty("CntComments", cntComments);
    putProperty("IgnoreBlankLines", ignoreBlankLines);

    return super.storeOptions();
  }

  private void workClass(ClassHolder holder) {
    SciClass cls = holder.cls;
    int[] memberOffsets = getMemberOffsetArray(cls);
    ClassHolder[] holders = classHolderArray(cls.innerClasses(), null);

    workScope(holders, holder, holder.start, holder.end, memberOffsets);
  }

  private void workFile(SciFile file) {
    fileText = file.getText();

    Utils.IntRef defHolderIdx = new Utils.IntRef();
    // defHolderIdx receives the sorted index of the default class, which is charged with text
    // lying outside every class.
    ClassHolder[] holders = classHolderArray(file.classes(), defHolderIdx);

    if (holders.length > 0) {
      ClassHolder defHolder = holders[defHolderIdx.value];
      // No member offsets are passed at file level. The default holder, being one of the holders,
      // also has its own span counted through workClass.
      workScope(holders, defHolder, 0, fileText.length() - 1, new int[0]);
    }
  }

  /**
   * Counts the parts of scopeStart..scopeEnd not covered by holders, which must be sorted and
   * non-overlapping. With scope 0..99 and holders at 10..29 and 50..59, the gaps are 0..9, 30..49
   * and 60..99. Each gap adds its lines to defHolder, and JavaDoc counted for the inner class that
   * follows a gap goes to that class.
   */
  private void workScope(ClassHolder[] holders, ClassHolder defHolder, int scopeStart, int scopeEnd, int[] memberOffsets) {
    LineCounter lineCntr = new LineCounter();

    // The loop runs holders.length + 1 times so the gap after the last holder is counted;
    // innerOffset -1 marks that no class follows.
    for (int i = 0; i <= holders.length; i++) {
      int start = (i == 0) ? scopeStart : (holders[i - 1].end + 1);
      int end, innerOffset;

      if (i < holders.length) {
        end = holders[i].start - 1;
        innerOffset = holders[i].start;
      } else {
        end = scopeEnd;
        innerOffset = -1;
      }

      // Adjacent holders leave start past end, and then nothing is counted for that gap.
      if (start <= end) {
        lineCntr.reset();
        // end is inclusive here, so end + 1 is passed as the buffer limit.
        lineCntr.processBuffer(fileText, start, end + 1, memberOffsets, innerOffset);

        addResult(defHolder, lineCntr);
        addJDCount(defHolder, lineCntr.jdCmntMembers);

        if (i < holders.length)
          addJDCount(holders[i], lineCntr.jdCmntInners);
      }

      // Each nested class is counted within its own span before its result is stored.
      if (i < holders.length)
        workClass(holders[i]);

      if (i < holders.length)
        putResult(holders[i]);
    }

    // Stored last because gaps after the final holder add to defHolder after any earlier put for
    // it. At file level, where defHolder is also in holders, this overwrites that earlier value.
    putResult(defHolder);

  }

  /**
   * Position and running line total for one class, ordered by start offset.
   */
  public class ClassHolder implements Comparable {
    public SciClass cls;
    public int start = -1;
    public int end = -1;
    public int result = 0;
    public int denominator = 0;

    public int compareTo(Object o) {
      ClassHolder h = (ClassHolder)o;
      return start - h.start;
    }

    // extends the end over trailing whitespace up to and including the next line break
    public void setup(SciClass cls) {
      this.cls = cls;

      SciTextPositions pos = cls.getPositions();
      start = pos.getStartOffset();
      end = pos.getEndOffset();

      // Reads fileText, so it must be set first. A class ending at 40, followed by two spaces and
      // a newline, ends at 43; a non-whitespace character right after 40 leaves end at 40.
      int last = fileText.length() - 1;

      while (end < last) {
        char c = fileText.charAt(end + 1);
        if (c == '\n') {
          end++;
          break;
        } else if (!Character.isWhitespace(c))
          break;

        end++;
      }
    }

    public String toString() {
      return ((SciElement)cls).getName() + " " + start + "-" + end + " " + result;
    }
  }
}
