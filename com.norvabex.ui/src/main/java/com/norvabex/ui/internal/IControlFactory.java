/*
 * Declares a factory that builds a Control in a parent, given a style and a configuration object.
 */
package com.norvabex.ui.internal;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IControlFactory {

	Control createInstance(Composite parent, int style, Object configObject);

}
