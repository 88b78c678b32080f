/*
 * Shows the native Windows file dialog through nGetFileName and returns the chosen path. During
 * that call the display's run-messages-in-idle flag is set to true and then restored.
 * createExtension builds a host shell from a native window style, adds the extension composite,
 * applies an optional native font and fills the composite with a control from the factory.
 */
package com.norvabex.ui.internal.win32.x86;

import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.internal.win32.shared.BaseFileDialog;
import com.norvabex.ui.swt.FileDialogUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FileDialog extends BaseFileDialog {
	public FileDialog(Shell parent, int style, IControlFactory controlFactory) {
		super(parent, style, controlFactory);
	}

	/** Contains native logic for the FileDialog. */
	private native String nGetFileName(boolean open, int handle, String title,
			String fileName, String filterPath, String filter);

	/**
	 * eventObj, when not null, must be an int array whose first element sets the extension's
	 * vertical margin; a non-zero userData is wrapped as an SWT Font handle.
	 */
	private void createExtension(int dwStyle, int userData, Object eventObj) {
		Display display = parent.getDisplay();

		/** Create the host shell. */
		shell = (Shell) FileDialogUtil.invokeMethod(Shell.class, "win32_new",
				Display.class, display, dwStyle);
		// Zero margins let the extension composite sit flush with the host shell's edges.
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		shell.setLayout(gridLayout);

		GridLayout flyoutLayout = new GridLayout();
		if (eventObj != null) {
			flyoutLayout.marginHeight = ((int[]) eventObj)[0];
		}
		flyoutLayout.marginWidth = 0;
		cmpExtension = new Composite(shell, SWT.NULL);
		cmpExtension.setLayout(flyoutLayout);
		cmpExtension.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		/** Apply the font to the host shell and its content. */
		Font pFont = null;
		if (userData != 0) {
			pFont = (Font) FileDialogUtil.invokeMethod(Font.class, "win32_new",
					Device.class, display, userData);
			shell.setFont(pFont);
			cmpExtension.setFont(pFont);
		}

		shell.open();

		// Create the extension control.
		Control ctrlFlyout = controlFactory.createInstance(cmpExtension, style,
				eventObj);

		// The factory may return null, leaving the composite empty; applyFont walks the control
		// and every descendant.
		if (ctrlFlyout != null) {
			ctrlFlyout.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			if (pFont != null) {
				applyFont(ctrlFlyout, pFont);
			}
		}
	}

	@Override
	protected String open(String path) {
		Display display = parent.getDisplay();
		// Run messages in idle while the native dialog is shown, then restore the old value.
		Object oldRunMessagesInIdle = display.getData(RUN_MESSAGES_IN_IDLE_KEY);
		display.setData(RUN_MESSAGES_IN_IDLE_KEY, Boolean.TRUE);
		try {
			// The open flag is true only when style equals SWT.OPEN exactly, so any extra style
			// bits select the save form.
			path = nGetFileName(style == SWT.OPEN,
					parent.handle, getTitle(), path, getFilterPath(),
					filterBoss.toString());
		} finally {
			// Runs even if the native call throws, restoring the earlier value, null included.
			display.setData(RUN_MESSAGES_IN_IDLE_KEY, oldRunMessagesInIdle);
		}
		return path;
	}
}
