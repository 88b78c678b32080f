package com.norvabex.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The {@link OSFileDialog} adds the style {@link SWT#SHEET} to
 * {@link FileDialog}.
 */
public class OSFileDialog extends FileDialog {

    /**
     * Constructs a new instance of this class given only its parent.
     *
     * @param parent
     *            a shell which will be the parent of the new instance
     *
     * @exception IllegalArgumentException
     * 
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
     *                </ul>
     */
    public OSFileDialog(Shell parent) {
        this(parent, SWT.APPLICATION_MODAL);
    }

    /**
     * Constructs a new instance of this class given its parent and a style
     * value describing its behavior and appearance.
     * <p>
     * Note: Only one of the styles APPLICATION_MODAL, MODELESS, PRIMARY_MODAL
     * and SYSTEM_MODAL may be specified.
     * </p>
     * <p>
     * The style value is either one of the style constants defined in class
     * <code>SWT</code> which is applicable to instances of this class, or must
     * be built by <em>bitwise OR</em>'ing together (that is, using the
     * <code>int</code> "|" operator) two or more of those <code>SWT</code>
     * style constants. The class description lists the style constants that are
     * applicable to the class. Style bits are also inherited from superclasses.
     * </p>
     *
     * @param parent
     *            a shell which will be the parent of the new instance
     * @param style
     *            the style of dialog to construct
     *
     * @exception IllegalArgumentException
     * 
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the parent is null</li>
     *                </ul>
     */
    public OSFileDialog(Shell parent, int style) {
        // SHEET is always OR'ed in, so callers cannot turn it off. Exactly one modality bit should
        // come in through style, because SHEET adds none.
        super(parent, style | SWT.SHEET);
    }

    /**
     * Checks that this class can be subclassed.
     * <p>
     * The SWT class library is intended to be subclassed only at specific,
     * controlled points. This method enforces this rule unless it is
     * overridden.
     * </p>
     *
     * @exception SWTException
     *                <ul>
     *                <li>ERROR_INVALID_SUBCLASS - if this class is not an
     *                allowed subclass</li>
     *                </ul>
     *
     * @see #getStyle()
     */
    @Override
    protected void checkSubclass() {
        // intentionally empty to allow subclassing
    }
}
