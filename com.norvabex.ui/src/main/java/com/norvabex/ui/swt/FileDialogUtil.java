/*
 * Calls a public static method, found by reflection, with a Display and one int or long argument,
 * and turns any failure into an SWT error.
 */
package com.norvabex.ui.swt;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;

/**
 * Utilities required to implement a {@code FileDialog} driver.
 * 
 */
public class FileDialogUtil {
	/**
	 * Looks up mtdName(sessionClass, int) on clazz and invokes it with no receiver. Any Throwable,
	 * including a missing method or an exception from the target, is rethrown by SWT.error as
	 * ERROR_FAILED_EXEC, which always throws, so the final return is never reached.
	 */
	public static Object invokeMethod(Class<?> clazz, String mtdName, Class<?> sessionClass, Display display, int encodedArg) throws SWTError {
		try {
			Method method = clazz.getMethod(mtdName, sessionClass, int.class);
			return method.invoke(null, display, encodedArg);
		} catch (Throwable t) { SWT.error(SWT.ERROR_FAILED_EXEC, t); }
		return null;
	}

	/**
	 * Same as the int overload, but the lookup requires a long second parameter, so the target
	 * signature must match exactly.
	 */
	public static Object invokeMethod(Class<?> clazz, String mtdName, Class<?> sessionClass, Display display, long encodedArg) throws SWTError {
		try {
			Method method = clazz.getMethod(mtdName, sessionClass, long.class);
			return method.invoke(null, display, encodedArg);
		} catch (Throwable t) { SWT.error(SWT.ERROR_FAILED_EXEC, t); }
		return null;
	}
}
