/*
 * Tests PreviewView against real files written into a JUnit temporary directory: a 3x2 PNG
 * produced through SWT's ImageLoader and a text file that cannot be decoded. The first test
 * follows one view through a successful load, a failed load and a replacement, checking which
 * Image the canvas holds and when each is disposed. The second checks the static canPreviewItem
 * gate on a PNG, a text file, a directory and null.
 */
package com.norvabex.ui.swtex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvabex.ui.SwtTestSupport;
import com.norvabex.ui.swt.ImageCanvas;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewViewTest {
    @TempDir
    Path dir;

    private File png() {
        ImageLoader loader = new ImageLoader();
        // One 24-bit frame with a direct palette of red, green and blue masks; only its 3x2 size
        // is checked later.
        loader.data = new ImageData[] {new ImageData(3, 2, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF))};
        File file = dir.resolve("image.png").toFile();
        loader.save(file.getPath(), SWT.IMAGE_PNG);
        return file;
    }

    private File text() throws IOException {
        return Files.writeString(dir.resolve("notes.txt"), "not an image").toFile();
    }

    @Test
    void previewsAnImageAndKeepsItWhenTheNextFileFails() throws IOException {
        Shell shell = SwtTestSupport.shell();
        PreviewView view = new PreviewView(shell);
        // Relies on the image canvas being the view's first child.
        ImageCanvas canvas = (ImageCanvas) view.getChildren()[0];
        view.setPreviewItem(png());
        Image image = canvas.getImage();
        assertEquals(new Rectangle(0, 0, 3, 2), image.getBounds());

        File text = text();
        // The failure must surface as IOException, and its message must name the rejected file.
        IOException failed = assertThrows(IOException.class, () -> view.setPreviewItem(text));
        assertTrue(failed.getMessage().contains("notes.txt"));
        // The failed load leaves the very same Image instance in place, not a reloaded copy.
        assertSame(image, canvas.getImage());

        view.setPreviewItem(png());
        // Loading a new preview disposes the image it replaces.
        assertTrue(image.isDisposed());
        Image last = canvas.getImage();
        shell.dispose();
        // Disposing the shell also disposes the image still shown.
        assertTrue(last.isDisposed());
    }

    @Test
    void canPreviewOnlyDecodableFiles() throws IOException {
        assertTrue(PreviewView.canPreviewItem(png()));
        assertFalse(PreviewView.canPreviewItem(text()));
        // A directory is rejected like any undecodable file.
        assertFalse(PreviewView.canPreviewItem(dir.toFile()));
        // Null is not treated as false; it throws.
        assertThrows(NullPointerException.class, () -> PreviewView.canPreviewItem(null));
    }
}
