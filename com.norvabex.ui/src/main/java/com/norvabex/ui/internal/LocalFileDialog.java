/*
 * Adapts IFileDialog onto an OSFileDialog: each method forwards to the one wrapped SWT FileDialog,
 * mapping names where the interfaces differ, so the file path is the dialog's file name and the
 * title is its text.
 */
package com.norvabex.ui.internal;

import com.norvabex.ui.OSFileDialog;
import com.norvabex.ui.swt.IFileDialog;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** File dialog backed by an {@link OSFileDialog}. */
public class LocalFileDialog implements IFileDialog {

    private final FileDialog fileDialog;

    public LocalFileDialog(final Shell parent, final int style) {
        // Overwrite is on from construction, so a caller that wants no overwrite prompt must call
        // setOverwrite(false) before open.
        this.fileDialog = new OSFileDialog(parent, style);
        this.fileDialog.setOverwrite(true);
    }

    @Override
    public String getFilePath() {
        // Gives the dialog's file name, which SWT reports without its directory; the directory
        // comes from getFilterPath.
        return this.fileDialog.getFileName();
    }

    @Override
    public String[] getFilterExtensions() {
        return this.fileDialog.getFilterExtensions();
    }

    @Override
    public String[] getFilterNames() {
        return this.fileDialog.getFilterNames();
    }

    @Override
    public String getFilterPath() {
        return this.fileDialog.getFilterPath();
    }

    @Override
    public boolean getOverwrite() {
        return this.fileDialog.getOverwrite();
    }

    @Override
    public String open() {
        // Blocks until the dialog closes and yields null when it is cancelled.
        return this.fileDialog.open();
    }

    @Override
    public void setFilePath(final String string) {
        this.fileDialog.setFileName(string);
    }

    @Override
    public void setFilterExtensions(final String[] extensions) {
        this.fileDialog.setFilterExtensions(extensions);
    }

    @Override
    public void setFilterNames(final String[] names) {
        this.fileDialog.setFilterNames(names);
    }

    @Override
    public void setFilterPath(final String string) {
        this.fileDialog.setFilterPath(string);
    }

    @Override
    public void setOverwrite(final boolean overwrite) {
        this.fileDialog.setOverwrite(overwrite);
    }

    @Override
    public void setTitle(final String title) {
        this.fileDialog.setText(title);
    }
}
