/*
 * Opens the diagram's in-place editor for one pending node at a time. start(DiagramNode) ignores
 * calls while a node is pending and calls run() directly, so the editor opens on the caller's
 * thread.
 */
package com.cyrenia.together.impl.gdi.gde;

public class WaitAndInvokeInplace extends Thread
{
  public Diagram myDiagram;
  public boolean toCancelInplace = false;
  public DiagramNode myDiagramNode = null;

  public WaitAndInvokeInplace(Diagram p)
  {
    myDiagram = p;
  }

  public void cancelInplace()
  {
    toCancelInplace = true;
  }

  public synchronized void run()
  {
    myDiagram.invokeInplaceEditorImmediately(myDiagramNode);
    myDiagramNode = null;
  }

  public void start(DiagramNode diagramNode)
  {
    if (myDiagramNode != null) return;
    myDiagramNode = diagramNode;
    toCancelInplace = false;
    run();
  }
}
