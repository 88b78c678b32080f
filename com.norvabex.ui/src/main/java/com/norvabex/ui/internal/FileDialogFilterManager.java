package com.norvabex.ui.internal;

import org.eclipse.core.runtime.Platform;

/**
 * This class manages the filters and filter looks for a file dialog. It handles the differences between windows
 * and other platforms.
 * @see org.eclipse.swt.widgets.FileDialog#setFilterNames(String[])
 * @see org.eclipse.swt.widgets.FileDialog#setFilterExtensions(String[])
 */
public class FileDialogFilterManager {

	private static final String LINUX_DELIMITER   = "\0";                    //$NON-NLS-1$
	private static final String WIN32_DELIMITER   = "\0";                    //$NON-NLS-1$
	/**
	 * Chosen once at class load, so every filter string built by this class uses the same
	 * separator for the life of the process.
	 */
	private static final String X_DELIMITER       = Platform.getOS().equals(Platform.OS_WIN32) ? WIN32_DELIMITER : LINUX_DELIMITER;

	private String[]            filterExtensions  = new String[0];
	private String[]            filterNames       = new String[0];

	/**
	 * @return a copy of the currently set filter extensions
	 * @see org.eclipse.swt.widgets.FileDialog#getFilterExtensions()
	 */
	public String[] getFilterExtensions() {
		// Callers get a copy, so changing the returned array does not change the filters.
		return filterExtensions.clone();
	}

	/**
	 * @return a copy of the currently set filter names
	 * @see org.eclipse.swt.widgets.FileDialog#getFilterNames()
	 */
	public String[] getFilterNames() {
		return filterNames.clone();
	}

	/**
	 * @param filterExtensions the filterExtensions to set
	 * @see org.eclipse.swt.widgets.FileDialog#setFilterExtensions(String[])
	 */
	public void setFilterExtensions(final String[] filterExtensions) {
		// Stores a copy so later changes to the caller's array are not seen; a null array throws
		// NullPointerException.
		this.filterExtensions = filterExtensions.clone();
	}

	/**
	 * @param filterNames the filterNames to set
	 * @see org.eclipse.swt.widgets.FileDialog#setFilterNames(String[])
	 */
	public void setFilterNames(final String[] filterNames) {
		this.filterNames = filterNames.clone();
	}

	/**
	 * This returns a properly built filter for the current platform.
	 * @return the final string for the filter
	 */
	@Override
	public String toString() {
		// Names and extensions are paired by index; entries beyond the shorter array are dropped.
		// With either array empty only the platform terminator remains.
		int filterCount = Math.min(filterExtensions.length, filterNames.length);

		StringBuffer filters = new StringBuffer();
		for (int filterIndex = 0; filterIndex < filterCount; filterIndex++) {
			filters.append(filterNames[filterIndex]);
			// Each name and each extension is followed by a NUL separator.
			filters.append(X_DELIMITER);
			filters.append(filterExtensions[filterIndex]);
			filters.append(X_DELIMITER);
		}
		// On win32 one more separator ends the list, so it closes with two NULs in a row.
		if (Platform.OS_WIN32.equals(Platform.getOS())) {
			filters.append(WIN32_DELIMITER);
		}
		return filters.toString();
	}
}
