package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds a series of activations and rearranges them so that they do not overlap.
 */
public class TimingConstraintGraph extends SequenceTreeNode {

  public TimingConstraintGraph() {
    super(null);
  }

  public void onBeforeLayout() {
  }

  public void onAfterLayout() {
  }

  public int getGapTo(Activation next) {
    return -1;
  }

  public ElementBounds getLeadingInterval() {
    return null;
  }

  public ElementBounds getTrailingInterval() {
    return null;
  }

  public InteractionNumber createLabel() {
    return new InteractionNumber("");
  }

  public boolean isValid() {
    return true;
  }

  private void putInterval(Object key, IntervalSpan interval, HashMap map) {
    IntervalSpan stored = (IntervalSpan) map.get(key);
    if(stored == null)
      map.put(key, interval);
    else
      stored.mergeWith(interval);
  }

  /**
   * Returns the largest overlap of the intervals that the two activation trees have on a common
   * node. A negative value means that there is no such overlap.
   */
  private int computeRequiredGap(Activation xa, Activation xb) {
    HashMap leftPass = new HashMap();
    collectIntervals(xa, leftPass);
    HashMap rightPass = new HashMap();
    collectIntervals(xb, rightPass);

    // -1 means that no common node was found.
    int gap = -1;
    for(Iterator i = leftPass.keySet().iterator(); i.hasNext();) {
      Object instance = i.next();
      // The names are swapped: leftSpan comes from xb and rightSpan from xa.
      IntervalSpan leftSpan = (IntervalSpan) rightPass.get(instance);
      if(leftSpan == null)
        continue;

      IntervalSpan rightSpan = (IntervalSpan) leftPass.get(instance);
      // A gap is only counted when compareTo reports the spans as overlapping.
      if(rightSpan.compareTo(leftSpan) == 0)
        gap = Math.max(gap, rightSpan.gapBefore(leftSpan));
    }

    leftPass.clear();
    rightPass.clear();

    return gap;
  }

  private boolean hasLinkedMember(SequenceTreeNode tree, HashSet nodes) {
    if(tree instanceof Activation) {
      Activation za = ((Activation) tree);
      if(nodes.contains(za.getRwiNode()) ||
              nodes.contains(za.getTargetRwiNode()))
        return true;
    }

    for(int i = 0; i < tree.getChildCount(); i++) {
      if(hasLinkedMember(tree.getChild(i), nodes))
        return true;
    }

    return false;
  }

  private void collectIntervals(SequenceTreeNode tree, HashMap cache) {
    if(tree instanceof Activation) {
      Activation za = ((Activation) tree);

      // Intervals are grouped by node: the leading interval under the source node and the trailing
      // one under the target; repeated nodes are merged into one span.
      putInterval(za.getRwiNode(), new IntervalSpan(za.getLeadingInterval()), cache);
      putInterval(za.getTargetRwiNode(), new IntervalSpan(za.getTrailingInterval()), cache);
    }

    for(int i = 0; i < tree.getChildCount(); i++)
      collectIntervals(tree.getChild(i), cache);
  }

  /**
   * Rearranges the child activations so that they do not interfere with each other. Going from the
   * last child leftwards, each activation is compared with the earlier ones it does not precede;
   * on the first overlap found the later activation is shifted and the pass starts again.
   */
  public void resolveOverlaps() {
    for(int j = getChildCount() - 1; j >= 1; j--) {
      Activation za = (Activation) getChild(j);
      for(int k = j - 1; k >= 0; k--) {
        Activation xa = (Activation) getChild(k);
        if(za.precedes(xa))
          continue;

        int requiredGap = computeRequiredGap(xa, za);
        if(requiredGap >= 0) {
          // A margin of 5 is added: with a required gap of 12, child j is shifted by 17.
          shiftChild(requiredGap + 5, j);
          // The search starts again from the end after each shift, because moving one child can
          // create new overlaps; this ends only when every shift removes overlaps.
          resolveOverlaps();
          return;
        }
      }
    }
  }

}
