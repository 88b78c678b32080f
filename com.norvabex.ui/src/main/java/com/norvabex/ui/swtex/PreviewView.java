package com.norvabex.ui.swtex;

import com.norvabex.ui.swt.ImageCanvas;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A view that displays a preview of a file
 */
public class PreviewView extends Composite {

  private ImageCanvas canvas;

  public PreviewView(Composite parent) {
    super(parent, 0);
    createHandle();
  }

  void createHandle() {
    setLayout(new FillLayout());
    canvas = new ImageCanvas(this, 0);
    // The view owns the images it shows, so the current one is disposed with the view.
    addListener(SWT.Dispose, e -> {
      if (canvas.getImage() != null) {
        canvas.getImage().dispose();
      }
    });
  }

  /**
   * Set an item to be displayed by the preview
   * 
   * @param previewFile the file to preview
   */
  public void setPreviewItem(File previewFile) throws IOException {
    Image image;
    try {
      // Only the first frame is shown. A decoding failure becomes an IOException and the current
      // image is kept.
      image = new Image(getDisplay(), new ImageLoader().load(previewFile.getPath())[0]);
    } catch (SWTException ex) {
      throw new IOException("Cannot preview " + previewFile, ex);
    }
    Image old = canvas.getImage();
    // The new image is set before the old one is disposed, so the canvas never holds a disposed
    // image.
    canvas.setImage(image);
    if (old != null) {
      old.dispose();
    }
  }

  /**
   * Checks if an item can be previewed
   * 
   * @param previewFile the file to check
   * @return boolean stating if the item can be previewed
   */
  public static final boolean canPreviewItem(File previewFile) throws NullPointerException {
    // A null file throws NullPointerException. Directories and unreadable files are rejected
    // without decoding.
    if (!previewFile.isFile() || !previewFile.canRead()) {
      return false;
    }
    try {
      // The whole file is decoded to test it, but no Image is created, so nothing needs disposing.
      new ImageLoader().load(previewFile.getPath());
      return true;
    } catch (SWTException ex) {
      return false;
    }
  }
}
