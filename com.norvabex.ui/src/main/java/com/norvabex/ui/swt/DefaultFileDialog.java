/*
 * Wraps a file dialog built by UI.createFileDialog and forwards every IFileDialog call to it
 * unchanged. The constructor hands that factory a control factory that calls back into
 * createDialogArea, so subclasses can supply extra controls for the dialog area; the base version
 * returns an empty Composite. Whether such controls can be hosted is recorded once, as
 * isExtensible, which is false when the created implementation is a LocalFileDialog.
 */
package com.norvabex.ui.swt;

import com.norvabex.ui.UI;
import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.internal.LocalFileDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DefaultFileDialog implements IFileDialog {
	private final boolean extensible;
	private IFileDialog impl;
	private final Shell parent;
	
	public DefaultFileDialog(Shell parentShell, int style) {
		this.parent = parentShell;
		// The anonymous factory routes control creation to the overridable createDialogArea and
		// passes style and hint through unchanged.
		impl = createFileDialog(parentShell, style, new IControlFactory() {			
			@Override
			public Control createInstance(Composite parent, int style, Object hint) {
				return DefaultFileDialog.this.createDialogArea(parent, style, hint);
			}
		});
		// Computed once from the concrete type of impl and never updated.
		extensible = !(impl instanceof LocalFileDialog);
	}
	
	/**
	 * Override to add controls; the hint is ignored here.
	 */
	protected Control createDialogArea(Composite parent, int style, Object hint) {
		return new Composite(parent, style);
	}
	
	private IFileDialog createFileDialog(Shell parent, int style, IControlFactory factory) {
		return UI.createFileDialog(parent, style, factory);
	}

	@Override
	public String getFilePath() {
		return impl.getFilePath();
	}

	@Override
	public String[] getFilterExtensions() {
		return impl.getFilterExtensions();
	}

	@Override
	public String[] getFilterNames() {
		return impl.getFilterNames();
	}

	@Override
	public String getFilterPath() {
		return impl.getFilterPath();
	}

	@Override
	public boolean getOverwrite() {
		return impl.getOverwrite();
	}

	public Shell getParentShell() {
		return parent;
	}

	public final boolean isExtensible() {
		return extensible;
	}

	@Override
	public String open() {
		return impl.open();
	}

	@Override
	public void setFilePath(String string) {
		impl.setFilePath(string);
	}

	@Override
	public void setFilterExtensions(String[] extensions) {
		impl.setFilterExtensions(extensions);
	}

	@Override
	public void setFilterNames(String[] names) {
		impl.setFilterNames(names);
	}

	@Override
	public void setFilterPath(String string) {
		impl.setFilterPath(string);
	}

	@Override
	public void setOverwrite(boolean overwrite) {
		impl.setOverwrite(overwrite);
	}

	@Override
	public void setTitle(String title) {
		impl.setTitle(title);
	}
}
