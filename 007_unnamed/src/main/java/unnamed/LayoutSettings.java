/*
 * Holds the option values that a layout run reads, and implements the LayoutOptions setters by
 * storing their arguments. Most spacing fields are derived at construction from nodeSpacing,
 * rankSpacing, minSpacing, gridSpacing and passCount. The constructor records the layout kind and
 * picks compact or wide spacing by style. setLayoutQuality reads the compactMode that the
 * constructor chose and fills the per-pass arrays, phase counts and enable switches, but only for
 * layout kinds 1 and 2.
 */
package unnamed;

import com.cyrenia.together.service.layout.LayoutOptions;

public final class LayoutSettings implements LayoutOptions
{
  /**
   * Set by the constructor; setLayoutQuality changes settings only for kinds 1 and 2, and kind 1
   * with quality 4 also sets pruneFlag.
   */
  public int layoutKind = -1;

  /**
   * Chosen by the constructor's style; within every quality code, setLayoutQuality takes a
   * different branch for each value.
   */
  public boolean compactMode = true;

  public int nodeSpacing = 20;  
  public int rankSpacing = 40;  
  public int minSpacing = 10;  
  public int gridSpacing = 10;  

  public int passCount = 3;  

  /**
   * Field initializers run in declaration order, so each value from here on copies the defaults
   * above once: nodeGap 10, halfSpacing 20 / 2 = 10, portSpacing 20, subgraphSpacing 30,
   * componentSpacing 40, groupSpacing 20. Changing a base spacing later does not update them.
   */
  public int nodeGap = minSpacing;
  public int halfSpacing = nodeSpacing / 2; 
  public int edgeOffset = nodeSpacing; 
  public int labelOffset = minSpacing; 
  public int portSpacing = 2 * minSpacing; 
  public int bendSpacing = nodeSpacing; 
  public int ranksepSpacing = rankSpacing; 
  public int subgraphSpacing = 3 * minSpacing; 
  public int clusterSpacing = minSpacing; 
  public int componentSpacing = 4 * minSpacing; 
  public int treeSpacing = minSpacing; 
  public int groupSpacing = 2 * minSpacing; 

  public int nodeJustification = 4; 

  public boolean printGrid = false; 
  public int printWidth = 1000; 
  public int printHeight = 1400; 

  /**
   * startOffsetX and startOffsetY start at baseOffset, 10, until setStartOffset replaces them.
   */
  public int baseOffset = minSpacing; 
  public int startOffsetX = baseOffset;
  public int startOffsetY = baseOffset; 
  public int verticalDirection = 1; 

  public int minLabelGap = 10; 
  public int maxLabelGap = 20; 

  public int maxWidth = 300; 
  public int maxHeight = 300; 
  public int maxDepth = 300; 
  public int maxArea = 300; 

  public boolean useDefaultRouting = true; 

  // Values the layout phases read under their own names; each follows the spacing above.
  public int margin = minSpacing;
  public int spacing = minSpacing;
  /**
   * Integer division: 10 / 2 gives 5 for both clearance and padding.
   */
  public int clearance = minSpacing / 2;
  public int padding = minSpacing / 2;
  public int nodePadding = minSpacing;
  public int edgeSpacing = minSpacing;
  public int anchorSpacing = minSpacing;
  public int offsetSpacing = minSpacing;
  public int layerSpacing = rankSpacing;
  public int baseGap = minSpacing;
  public int defaultGap = nodeSpacing;
  public int oneSideGap = nodeSpacing;
  /**
   * With nodeSpacing 20 this is 40, twice oneSideGap.
   */
  public int bothSidesGap = 2 * nodeSpacing;
  /**
   * Follows minLabelGap, 10, not minSpacing.
   */
  public int iconGap = minLabelGap;
  public int linkGap = minSpacing;
  public int mediumExtensionGap = nodeSpacing;
  public int minLinkExtension = nodeSpacing;
  public int selfLoopExtension = nodeSpacing;
  public int selfLoopExtensionPercent = 50;
  public int scalePercent = 100;
  public int minLeft = baseOffset;
  public int leftInset = 0;
  public int rightInset = 0;
  public int edgeMargin = minSpacing;
  public int extraSeparation = 0;
  public int minSeparation = minSpacing;
  public int minLevels = 0;
  public int defaultHorPos = 3;
  public int defaultFlags = 0;
  public int iconPlacementMode = 1;
  public int orientationMode = 1;
  /**
   * Both copy passCount, 3, at construction.
   */
  public int initialPasses = passCount;
  public int finalPasses = passCount;

  // grid snapping and the router's grids
  public boolean gridSnap = false;
  public int gridStep = gridSpacing;
  public int gridMargin = gridSpacing;
  public int gridStepNarrow = gridSpacing;
  /**
   * gridStepWide is 20, and each of the four cell sizes below is 4 * 20 = 80.
   */
  public int gridStepWide = 2 * gridSpacing;
  public int pointCellSize = 4 * nodeSpacing;
  public int lineCellSize = 4 * nodeSpacing;
  public int rectCellSize = 4 * nodeSpacing;
  public int boxCellSize = 4 * nodeSpacing;
  public int centerX = 0;
  public int centerY = 0;
  public int halo = minSpacing;

  public boolean groupEdges = true;
  public boolean keepLines = true;
  public boolean optimizeBends = true;
  // ComponentLayouter.doThirdPart moves the laid out nodes by translate: its second pass would
  // route on levels that still hold the dummy nodes it has removed
  public boolean recursiveShift = false;
  public boolean useIncrementalLayout = false;
  public boolean simpleMode = false;
  public boolean checkConflicts = true;
  public boolean checkLinkOverlaps = true;
  public boolean allowAdjust = true;
  public boolean penaltyEnabled = true;
  public boolean shiftEnabled = true;

  /**
   * Per-pass switches of the crossing reduction, the same arrays setLayoutQuality fills: a pass
   * runs in reverse order, may keep ties, may shuffle ties.
   */
  public boolean reverseOrder[] = null;
  public boolean allowTies[] = null;
  public boolean shuffleTies[] = null;

  public boolean useAdvancedPasses = false; 

  /**
   * Null until setLayoutQuality runs for kind 1 or 2. Quality 1 gives 2 entries, quality 2 gives
   * 5, and qualities 3 and 4 give 10; passFlagsA and passFlagsB get the same length as this array.
   */
  public boolean enabledPasses[] = null; 

  public boolean passFlagsA[] = null; 
  public boolean passFlagsB[] = null; 

  /**
   * Defaults are 2, 1, 1. Quality 1 sets 1, 0, 1; quality 2 sets 1, 1, 1; qualities 3 and 4 set 2,
   * 2, 2.
   */
  public int phaseA = 2; 
  public int phaseB = 1; 
  public int phaseC = 1; 

  /**
   * Compact mode uses the same qualityMask for every quality code, while wide mode uses a
   * different value for each.
   */
  public int qualityMask = 0; 
  public boolean enableCompaction = true;
  public boolean enableStraightening = true;
  public boolean enableBalancing = true;
  public boolean enableRefinement = true; 
  public boolean skipFinalPass = false; 

  public int maxIterations = 5; 

  /**
   * Only setLayoutQuality writes pruneFlag, always to true, and nothing in this class clears it,
   * so it stays true for later calls.
   */
  public boolean pruneFlag = false; 
  public boolean keepOrder = true; 
  public int userFocusX = 0; 
  public int userFocusY = 0; 

  /**
   * Style 1 is the wide mode: nodeGap and halfSpacing both become nodeSpacing, 20. Style 2 is
   * compact and writes back the initializer values, 10 and 10. Any other style throws
   * RuntimeException after layoutKind has already been stored.
   */
  public LayoutSettings( int layout, int style )
  {
    layoutKind = layout;

    switch( style )
    {
      case 1:
        compactMode = false;

        nodeGap = nodeSpacing;
        halfSpacing = nodeSpacing;
        break;
      case 2:
        compactMode = true;

        nodeGap = minSpacing;
        halfSpacing = nodeSpacing / 2;
        break;
      default:
        throw new RuntimeException();
    }
  }

  /**
   * Quality codes 1 to 4 enable more passes as they rise; codes 3 and 4 share every setting and
   * differ only through pruneFlag for kind 1. An unknown code throws before the arrays are
   * aliased. For a kind other than 1 or 2 the inner switch is skipped and only the aliasing and
   * prune steps run, so the alias fields take whatever the arrays held, which is null on a fresh
   * object.
   */
  public void setLayoutQuality( int qualCode )
  {
    switch( layoutKind )
    {
      case 1:
      case 2:
        switch( qualCode )
        {
          case 1:
            useAdvancedPasses = false;
            keepOrder = false;

            enabledPasses = new boolean[2];
            enabledPasses[0] = true; 
            enabledPasses[1] = false; 

            passFlagsA = new boolean[2];
            passFlagsA[0] = false;
            passFlagsA[1] = false;

            passFlagsB = new boolean[2];
            passFlagsB[0] = false;
            passFlagsB[1] = false;

            phaseA = 1;
            phaseB = 0;
            phaseC = 1;

            // In compact mode all four enable switches are written; in wide mode
            // enableStraightening and enableBalancing keep their current values, which are true by
            // default. The same holds for every quality code.
            if( compactMode )
            {
              qualityMask = 1048575;

              enableCompaction = false;
              enableStraightening = false;
              enableBalancing = false;
              enableRefinement = false;

              // skipFinalPass is true for qualities 1 and 2 in both modes, and false for 3 and 4.
              skipFinalPass = true;
            } else
            {
              qualityMask = 782591;

              enableCompaction = false;
              enableRefinement = false;

              skipFinalPass = true;
            }

            break;
          case 2:
            useAdvancedPasses = true;
            keepOrder = false;

            // Quality 2 enables the first three of its five passes.
            enabledPasses = new boolean[5];
            enabledPasses[0] = true; 
            enabledPasses[1] = true; 
            enabledPasses[2] = true; 
            enabledPasses[3] = false; 
            enabledPasses[4] = false; 

            passFlagsA = new boolean[5];
            passFlagsA[0] = false;
            passFlagsA[1] = true;
            passFlagsA[2] = false;
            passFlagsA[3] = true;
            passFlagsA[4] = true;

            passFlagsB = new boolean[5];
            passFlagsB[0] = false;
            passFlagsB[1] = true;
            passFlagsB[2] = false;
            passFlagsB[3] = true;
            passFlagsB[4] = false;

            phaseA = 1;
            phaseB = 1;
            phaseC = 1;

            if( compactMode )
            {
              qualityMask = 1048575;

              enableCompaction = true;
              enableStraightening = true;
              enableBalancing = true;
              enableRefinement = false;

              skipFinalPass = true;
            } else
            {
              qualityMask = 32;

              enableCompaction = true;
              enableRefinement = false;

              skipFinalPass = true;
            }

            break;
          case 3:
          case 4:
            useAdvancedPasses = true;
            keepOrder = true;

            // Qualities 3 and 4 enable passes 0 to 4 of ten.
            enabledPasses = new boolean[10];
            enabledPasses[0] = true; 
            enabledPasses[1] = true; 
            enabledPasses[2] = true; 
            enabledPasses[3] = true; 
            enabledPasses[4] = true; 
            enabledPasses[5] = false; 
            enabledPasses[6] = false; 
            enabledPasses[7] = false; 
            enabledPasses[8] = false; 
            enabledPasses[9] = false; 

            passFlagsA = new boolean[10];
            passFlagsA[0] = true;
            passFlagsA[1] = true;
            passFlagsA[2] = true;
            passFlagsA[3] = true;
            passFlagsA[4] = false;
            passFlagsA[5] = true;
            passFlagsA[6] = true;
            passFlagsA[7] = true;
            passFlagsA[8] = true;
            passFlagsA[9] = true;

            passFlagsB = new boolean[10];
            passFlagsB[0] = false;
            passFlagsB[1] = true;
            passFlagsB[2] = true;
            passFlagsB[3] = true;
            passFlagsB[4] = false;
            passFlagsB[5] = false;
            passFlagsB[6] = true;
            passFlagsB[7] = true;
            passFlagsB[8] = false;
            passFlagsB[9] = false;

            phaseA = 2;
            phaseB = 2;
            phaseC = 2;

            if( compactMode )
            {
              qualityMask = 1048575;

              enableCompaction = true;
              enableStraightening = true;
              enableBalancing = true;
              enableRefinement = true;

              skipFinalPass = false;
            } else
            {
              qualityMask = 0;

              enableCompaction = true;
              enableRefinement = true;

              skipFinalPass = false;
            }

            break;
          default:
            throw new RuntimeException();
        }
        break;
    }

    // Reached only when the switch did not throw; for kinds 1 and 2 the three alias fields then
    // point at the newly built arrays.
    reverseOrder = enabledPasses;
    allowTies = passFlagsA;
    shuffleTies = passFlagsB;

    if( layoutKind == 1
        && qualCode == 4 )
    {
      pruneFlag = true;
    }
  }

  @Override
  public void setNodeJustification(final int justPolicy) {
    nodeJustification = justPolicy;
  } // void setNodeJustification

  @Override
  public void setPrintGrid( final int gap, final int pageSize ) {
    // printGrid stays true after this call, since nothing in this class sets it back to false; gap
    // goes to printWidth and pageSize to printHeight.
    printGrid = true;

    printWidth = gap;
    printHeight = pageSize;
  } // void setPrintGrid

  public void setStartOffset( int offsetX, int offsetY ) {
    startOffsetX = offsetX;
    startOffsetY = offsetY;
  } // void setStartOffset

  @Override
  public void setVerticalDirection( final int dir ) {
    verticalDirection = dir;
  } // void setVerticalDirection

  @Override
  public void setUserFocus( int focusX, int focusY ) {
    userFocusX = focusX;
    userFocusY = focusY;
  } // void setUserFocus

} // LayoutSettings
