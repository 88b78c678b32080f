package com.norvabex.ui.swtex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Composite;

/**
 * A view that displays a preview of a file
 */
public class PreviewView extends Composite {

  public PreviewView(Composite parent) {
    super(parent, 0);
  }

  void createHandle() {
    throw new UnsupportedOperationException();
  }

  /**
   * Set an item to be displayed by the preview
   * 
   * @param previewFile the file to preview
   */
  public void setPreviewItem(File previewFile) throws IOException {
    throw new UnsupportedOperationException();
  }

  /**
   * Checks if an item can be previewed
   * 
   * @param previewFile the file to check
   * @return boolean stating if the item can be previewed
   */
  public static final boolean canPreviewItem(File previewFile) throws NullPointerException {
    throw new UnsupportedOperationException();
  }
}
