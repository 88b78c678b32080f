/*
 * Builds one SWT window with a segmented control, a segmented field, two dialog buttons and a
 * close button, each printing the user's choice to standard output. main first makes sure osgi.os
 * is set, then creates the display and shell, adds the widgets, and runs the event loop until the
 * shell is disposed, after which it releases the display.
 */
package com.norvabex.ui.example;

import com.norvabex.ui.OSDirectoryDialog;
import com.norvabex.ui.controls.segmented.Segment;
import com.norvabex.ui.controls.segmented.SegmentedControl;
import com.norvabex.ui.controls.segmented.SegmentedField;
import com.norvabex.ui.swt.CloseButton;
import com.norvabex.ui.swt.DefaultFileDialog;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Opens a window with the library's controls and prints what the user chooses. */
public final class Example {

    public static void main(String[] args) {
        // Outside an Eclipse runtime Platform.getOS() reads osgi.os, as the launcher sets it.
        if (System.getProperty("osgi.os") == null) {
            String os = System.getProperty("os.name").toLowerCase();
            // For example, "Windows 11" lowercases to "windows 11" and maps to win32, "Mac OS X"
            // maps to macosx, and any other name falls back to linux.
            System.setProperty("osgi.os", os.startsWith("win") ? "win32" : os.contains("mac") ? "macosx" : "linux");
        }
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("com.norvabex.ui example");
        // Five columns, one for each of the controls added below, so they sit in a single row.
        shell.setLayout(new GridLayout(5, false));

        SegmentedControl segments = new SegmentedControl(shell);
        segments.setSegments(List.of(new Segment("list", "List", null),
                new Segment("grid", "Grid", null), new Segment("columns", "Columns", null)));
        // A detail of SWT.CHECK marks the segment at e.index as selected; any other detail is
        // reported as deselected.
        segments.addListener(SWT.Selection,
                e -> System.out.println("Segment " + e.index + (e.detail == SWT.CHECK ? " selected" : " deselected")));

        SegmentedField field = new SegmentedField(shell, SWT.LEFT, true);
        field.setItems("Small", "Medium", "Large");
        field.setText("Medium");
        field.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> System.out.println("Field: " + field.getText())));

        Button open = new Button(shell, SWT.PUSH);
        open.setText("Open...");
        open.addListener(SWT.Selection, e -> System.out.println("File: " + new DefaultFileDialog(shell, SWT.OPEN).open()));

        Button folder = new Button(shell, SWT.PUSH);
        folder.setText("Folder...");
        folder.addListener(SWT.Selection, e -> System.out.println("Folder: " + new OSDirectoryDialog(shell).open()));

        // Clicking runs this override, and closing the shell ends the loop below.
        new CloseButton(shell, SWT.NONE) {
            @Override
            protected void handleSelection() {
                System.out.println("Close");
                shell.close();
            }
        };

        shell.pack();
        shell.open();
        while (!shell.isDisposed()) {
            // When no event is pending, sleep until one arrives instead of spinning.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
