package com.cyrenia.together.impl.gdi.agk;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * What happened to a view of the manager: the view (the source), its manager and transformer,
 * and for painting the destination view, its transformer, clip and graphics; for a zoom change
 * the old transformer.
 */
public class ManagerViewEvent {
  public View myView;
  public Manager myManager;
  public Transformer myCurrentTransformer;
  public Transformer myOldTransformer;
  public View myDestView;
  public Transformer myDestTransformer;
  public Rectangle myClip;
  public Graphics myGraphics;

  public Object getSource() {
    return myView;
  }

  public View getView() {
    return myView;
  }

  public void setView(View view) {
    myView = view;
  }

  public Manager getManager() {
    return myManager;
  }

  public void setManager(Manager manager) {
    myManager = manager;
  }

  public Transformer getCurrentTransformer() {
    return myCurrentTransformer;
  }

  public void setCurrentTransformer(Transformer transformer) {
    myCurrentTransformer = transformer;
  }

  public Transformer getOldTransformer() {
    return myOldTransformer;
  }

  public void setOldTransformer(Transformer transformer) {
    myOldTransformer = transformer;
  }

  public View getDestView() {
    return myDestView;
  }

  public void setDestView(View view) {
    myDestView = view;
  }

  public Transformer getDestTransformer() {
    return myDestTransformer;
  }

  public void setDestTransformer(Transformer transformer) {
    myDestTransformer = transformer;
  }

  public Rectangle getClip() {
    return myClip;
  }

  public void setClip(Rectangle clip) {
    myClip = clip;
  }

  public Graphics getGraphics() {
    return myGraphics;
  }

  public void setGraphics(Graphics graphics) {
    myGraphics = graphics;
  }
}
