/*
 * Contract used by DefaultFileDialog: set the title, file and filter paths, filter names and
 * extensions, and overwrite, then open.
 */
package com.norvabex.ui.swt;

public interface IFileDialog {
	String getFilePath();
	void setOverwrite(boolean overwrite);
	boolean getOverwrite();
	String[] getFilterExtensions();
	String[] getFilterNames();
	String getFilterPath();
	String open();
	void setFilePath(String filePath);
	void setFilterExtensions(String[] extensions);
	void setFilterNames(String[] names);
	void setFilterPath(String filterPath);
	void setTitle(String title);
}
