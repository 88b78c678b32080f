package com.norvabex.ui.internal.win32.shared;

import com.norvabex.ui.internal.FileDialogFilterManager;
import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.swt.IFileDialog;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Base class of the native Windows implementations of IFileDialog. */
public abstract class BaseFileDialog implements IFileDialog {
	/**
	 * Display data key that the subclass open(String) sets to TRUE while the native dialog runs
	 * and restores afterwards.
	 */
	protected static final String RUN_MESSAGES_IN_IDLE_KEY = "org.eclipse.swt.internal.win32.runMessagesInIdle"; //$NON-NLS-1$

	static {
		// Loaded once when this class initializes, before any subclass native method can be
		// called; a missing library makes class loading fail with UnsatisfiedLinkError.
		System.loadLibrary("deltopiaui"); //$NON-NLS-1$
	}

	/**
	 * Apply the specified font resource to the control and all its descendants.
	 */
	protected static void applyFont(Control control, Font font) {
		control.setFont(font);
		// Only composites have children. The recursion covers the subtree as it exists now, so
		// controls added later keep their own font.
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (Control c : children) {
				applyFont(c, font);
			}
		}
	}

	/**
	 * Nesting count for readAndDispatch; only the outermost call dispatches events.
	 */
	private int callDepth;

	/**
	 * The user extension composite.
	 */
	protected Composite cmpExtension;

	/**
	 * The control factory, which is used to create the file dialog extension control.
	 */
	protected final IControlFactory controlFactory;

	/**
	 * Manages the filter names and extensions of the dialog.
	 */
	protected final FileDialogFilterManager filterBoss = new FileDialogFilterManager();

	private String filePath;

	private String filterPath;

	private String title;

	protected final Shell parent;

	protected Shell shell;

	protected final int style;

	/**
	 * Constructs a new instance of this class.
	 *
	 * @param parent a shell which will be the parent of the new instance
	 * @param style the style of dialog to construct
	 * @param controlFactory the control factory
	 */
	public BaseFileDialog(Shell parent, int style, IControlFactory controlFactory) {
		this.parent = parent;
		this.style = style;
		this.controlFactory = controlFactory;
	}

	/**
	 * Returns the preferred size of the extension composite, or (-1, -1) if there is none.
	 */
	protected Object computeShellSize(int wHint, int hHint) {
		// The size is a Point typed as Object; (-1, -1) means there is no extension composite.
		return cmpExtension != null ? cmpExtension.computeSize(wHint, hHint) : new Point(-1, -1);
	}

	/**
	 * Returns the file path.
	 *
	 * @return the file path, or null if none has been set
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Get the file extensions which will be used to filter the the files which are displayed.
	 *
	 * @return the file extensions filter
	 *
	 * @see #setFilterExtensions
	 */
	public String[] getFilterExtensions() {
		return filterBoss.getFilterExtensions();
	}

	/**
	 * Get the file extension filter names which will be used to allow a user to chose which file
	 * extension filter to apply to displayed files.
	 *
	 * @return the file extension filter names
	 *
	 * @see #setFilterNames
	 */
	public String[] getFilterNames() {
		return filterBoss.getFilterNames();
	}

	/**
	 * Returns the directory path that the dialog will use to filter the files it displays, or
	 * null if no path has been set.
	 *
	 * @return the directory path string
	 *
	 * @see #setFilterPath
	 */
	public String getFilterPath() {
		return filterPath;
	}

	/**
	 * Always returns <code>true</code>.
	 */
	public boolean getOverwrite() {
		return true;
	}

	/**
	 * Returns the dialog's title, or null if no title has been set.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Makes the dialog visible and brings it to the front of the display.
	 *
	 * @return the path of the selected file, or null if none was chosen
	 */
	public String open() {
		// The current file path is passed as the initial path and replaced by the result.
		final String filePath = this.filePath;
		// Cleared first, so if open(String) throws, the stored path stays null rather than keeping
		// the old value.
		this.filePath = null;

		// The result, null included, replaces the stored path and becomes the initial path of the
		// next open.
		this.filePath = open(filePath);

		return this.filePath;
	}

	/**
	 * Receives the initial path, possibly null, and returns the chosen path or null.
	 */
	protected abstract String open(String initPath);

	/**
	 * Dispatches pending events of the shell's display unless already dispatching.
	 */
	private void readAndDispatch() {
		callDepth++;

		// A nested call only raises the count and returns without dispatching.
		if (callDepth == 1) {
			try {
				final Display display = shell.getDisplay();
				for (;;) {
					// Stops when no event is pending, or when a nested call during dispatch raised
					// the count above 1.
					if (callDepth != 1 || !display.readAndDispatch()) {
						break;
					}
				}
			} finally {
				// Reset to 0, not decremented, so nested calls counted during the loop are
				// discarded. The finally keeps this true when dispatch throws.
				callDepth = 0;
			}
		}
	}

	/**
	 * Set the path of the file that will be selected by default.
	 * </p>
	 * 
	 * @param filePath the file's path
	 * 
	 * @see #getFilePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Set the file extensions which will be used to filter the the files which are displayed.
	 *
	 * @param extensions the file extensions filter
	 *
	 * @see #getFilterExtensions
	 */
	public void setFilterExtensions(String[] extensions) {
		filterBoss.setFilterExtensions(extensions);
	}

	/**
	 * Set the file extension filter names which will be used to allow a user to chose which file
	 * extension filter to apply to displayed files.
	 * </p>
	 *
	 * @param names the file extension filter names
	 *
	 * @see #getFilterNames
	 */
	public void setFilterNames(String[] names) {
		filterBoss.setFilterNames(names);
	}

	/**
	 * Sets the directory path that the dialog will use to filter the files it displays to the
	 * argument, which may be null.
	 * </p>
	 *
	 * @param string the directory path
	 *
	 * @see #getFilterPath
	 */
	public void setFilterPath(String string) {
		filterPath = string;
	}

	/**
	 * Does nothing.
	 */
	public void setOverwrite(boolean overwrite) {
	}

	/**
	 * shell is null until a subclass assigns it, so this must not run before then.
	 */
	protected void setShellBounds(int x, int y, int width, int height) {
		shell.setBounds(x, y, width, height);
	}

	/**
	 * Set the dialog's title. The title is displayed in the dialog's title bar.
	 *
	 * @param string the title
	 */
	public void setTitle(String string) {
		title = string;
	}
}
