/*
 * Chooses the file dialog implementation: everywhere but Windows a LocalFileDialog, while on
 * Windows it loads a native library and then reflectively builds an OS- and architecture-specific
 * FileDialog class. The load outcome is cached in a static field, and a failed instantiation sets
 * it to FAILURE, so later calls go straight to LocalFileDialog.
 */
package com.norvabex.ui;

import com.norvabex.LibLoadResult;
import com.norvabex.LibraryLoader;
import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.internal.LocalFileDialog;
import com.norvabex.ui.swt.IFileDialog;
import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public final class UI {

    /**
     * @return on Windows the platform specific file dialog if its native
     *         library and class are available, otherwise a
     *         {@link LocalFileDialog}.
     */
    public static IFileDialog createFileDialog(Shell parent, int style,
            IControlFactory factory) {
        String os = Platform.getOS();
        if (!os.equals(Platform.OS_WIN32)) {
            // use LocalFileDialog everywhere except Windows
            return new LocalFileDialog(parent, style);
        }

        // The library is loaded only while the cached result is still UNDEFINED; later calls reuse
        // the stored outcome.
        if (loadResult == LibLoadResult.UNDEFINED) {
            loadResult = LibraryLoader.loadLibrary("deltopiaui");
        }

        if (loadResult == LibLoadResult.SUCCESS) {
            // The name is built from LocalFileDialog's package, the OS and the architecture; for
            // example win32 and x86_64 give com.norvabex.ui.internal.win32.x86_64.FileDialog.
            String className = getPackageName(LocalFileDialog.class) + "."
                    + os + "." + Platform.getOSArch() + ".FileDialog";
            try {
                Class<?> dialogClass = Class.forName(className);
                // The class must offer a public constructor taking (Shell, int, IControlFactory);
                // the arguments received here are passed through unchanged.
                Constructor<?> constructor = dialogClass.getConstructor(
                        Shell.class, int.class, IControlFactory.class);
                return (IFileDialog) constructor.newInstance(parent, style,
                        factory);
            } catch (Throwable e) {
                LOG.warn("No " + className
                        + ", using the SWT FileDialog.");
                // Any Throwable, linkage errors included, marks the result FAILURE so the
                // reflective lookup is not attempted again.
                loadResult = LibLoadResult.FAILURE;
            }
        }
        return new LocalFileDialog(parent, style);
    }

    private static int getGtkVersion() {
        if (gtkVersion == 0) {
            try {
                Class<?> osClass = Class.forName("org.eclipse.swt.internal.gtk.OS",
                        true, SWT.class.getClassLoader());
                 gtkVersion = osClass.getField("GTK_VERSION").getInt(null);
            } catch (Throwable ex) {
                LOG.error("Couldn't obtain GTK version: ", ex);
            }
        }
        return gtkVersion;
    }

    /**
     * Returns everything before the last dot, so a.b.C gives a.b; a name without a dot is returned
     * whole.
     */
    private static String getPackageName(final Class<?> clazz) {
        String name = clazz.getName();
        int pos = name.lastIndexOf('.');
        return -1 < pos ? name.substring(0, pos) : name;
    }

    private static int gtkVersion;
    private static LibLoadResult loadResult = LibLoadResult.UNDEFINED;
    private static final Logger LOG = LoggerFactory.getLogger(UI.class);

    private UI() {
        // helper class
    }

}
