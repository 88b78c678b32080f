package com.norvabex.ui.swtex;

import org.eclipse.swt.widgets.Composite;

/**
 * A Combo that can be subclassed.
 */
public class Combo extends org.eclipse.swt.widgets.Combo {

  /**
   * SWT normally rejects subclasses of Combo; the empty checkSubclass override permits them.
   */
  public Combo(Composite parent, int style) {
    super(parent, style);
  }

  @SuppressWarnings("unused")
  public Combo(Composite parent, int style, int styleEx) {
    super(parent, style);
  }

  /**
   * Left empty to allow subclassing of this widget
   */
  protected void checkSubclass() {

  }

}
