package com.norvabex.ui.swtex;

import com.norvabex.ui.controls.segmented.Segment;
import com.norvabex.ui.controls.segmented.SegmentSelectionMode;
import com.norvabex.ui.controls.segmented.SegmentTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * The segmented control's Mac-style API, done by a canvas
 * {@link com.norvabex.ui.controls.segmented.SegmentedControl} that fills the receiver.
 */
public class SegmentedControl extends Composite {
	
	/**
	 * The receiver will use the appropriate default style for the segmented control when created on the platform.
	 */
	public static final int SegmentStyleAutomatic = 0;
	
	/**
	 * A capsule style segmented control is only available on Mac OS X. It displays a more rounded version of the
	 * receiver.
	 */
	public static final int SegmentStyleCapsule = 5;
	
	/**
	 * The receiver screen-shot style segmented control is only available on Mac OS X.
	 */
	public static final int SegmentStyleSmallSquare = 6;
	
	/**
	 * The receiver will use a rounded look.
	 */
	public static final int SegmentStyleRounded = 1;
	
	/**
	 * The receiver will use a rounded rect style segmented control.
	 */
	public static final int SegmentStyleRoundRect = 3;
	
	/**
	 * The receiver will use the same textured style as the rounded style, but there is no frame around the control.
	 * It has a textured background with a shadow. 
	 */
	public static final int SegmentStyleTexturedRounded = 2;
	
	/**
	 * The receiver will use a textured square look. This style uses a bezeled border and the textured background. 
	 */
	public static final int SegmentStyleTexturedSquare = 4;
	
	/**
	 * When set on the receiver, segments are selected only momentarily.
	 */
	public static final int SegmentSwitchTrackingMomentary = 2;
	
	/**
	 * When set on the receiver, the user can select more than one segment. 
	 */
	public static final int SegmentSwitchTrackingSelectAny = 1;
	
	/**
	 * When set on the receiver, the user can select only one segment at a time. 
	 */
	public static final int SegmentSwitchTrackingSelectOne = 0;
	
	private com.norvabex.ui.controls.segmented.SegmentedControl control;
	/**
	 * Indexed by segment; setSegmentCount keeps its length equal to the segment count. Until then
	 * it is empty, and setMenu or a selection fails on any index.
	 */
	private Menu[] menus = new Menu[0];
	private int trackingMode = SegmentSwitchTrackingSelectOne;
	// the segment of the last selection, sent on by sendSelection()
	private int activeSegment = -1;

	public SegmentedControl(Composite parent) {
		super(parent, 0);
		createHandle();
	}

	public void addSelectionListener(SelectionListener listener) {
		// One listener receives both plain and default selection.
		addTypedListener(listener, SWT.Selection, SWT.DefaultSelection);
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		return control.computeSize(wHint, hHint, changed);
	}

	public boolean isSegmentSelected(int segment) { 
		return control.isSelected(segment);
	}
	
	public void removeSelectionListener(SelectionListener listener) {
		removeTypedListener(SWT.Selection, listener);
		removeTypedListener(SWT.DefaultSelection, listener);
	}

	public int selectedSegment() {
		// Returns the lowest selected index, even when several are selected, or -1 when none is.
		for (int i = 0; i < control.getSegmentCount(); i++) {
			if (control.isSelected(i)) return i;
		}
		return -1;
	}

	public void setEnabled(boolean enabled, int segment) {
		control.setEnabled(segment, enabled);
	}

	public void setImage(Image image, int segment) { 
		control.setImage(segment, image);
	}

	public void setLabel(String text, int segment) {
		control.setLabel(segment, text);
	}
	
	public void setMenu(Menu menu, int segment) {
		checkWidget();
		menus[segment] = menu;
	}
	
	public void setSegmentCount(int count) {
		checkWidget();
		// Existing segments up to count are kept and new ones are added empty. Going from 3 to 5
		// keeps three and adds two; menus grows with null entries.
		List<Segment> segments = new ArrayList<>(control.getSegments().subList(0, Math.min(count, control.getSegmentCount())));
		while (segments.size() < count) {
			segments.add(new Segment(null, null, null));
		}
		control.setSegments(segments);
		menus = Arrays.copyOf(menus, count);
	}
	
	public void setSegmentStyle(int segmentStyle) {
		// Automatic, Capsule, SmallSquare and unknown values all get the toolbar theme.
		switch (segmentStyle) {
		case SegmentStyleRounded:
		case SegmentStyleRoundRect:
			control.setTheme(SegmentTheme.QUIET);
			break;
		case SegmentStyleTexturedRounded:
		case SegmentStyleTexturedSquare:
			control.setTheme(SegmentTheme.PROMINENT);
			break;
		default:
			control.setTheme(SegmentTheme.TOOLBAR);
		}
	}

	public void setSelected(int segment, boolean selected) {
		control.setSelected(segment, selected);
	}

	public void setSelectedSegment(int selectedSegment) {
		control.setSelected(selectedSegment, true);
	}

	public void setTrackingMode(int trackingMode) {
		checkWidget();
		// The raw value is kept and returned by trackingMode(), even when an unknown value falls
		// back to single selection.
		this.trackingMode = trackingMode;
		switch (trackingMode) {
		case SegmentSwitchTrackingSelectAny:
			control.setSelectionMode(SegmentSelectionMode.MULTI);
			break;
		case SegmentSwitchTrackingMomentary:
			control.setSelectionMode(SegmentSelectionMode.MOMENTARY);
			break;
		default:
			control.setSelectionMode(SegmentSelectionMode.SINGLE);
		}
	}

	public void setWidth(float width, int segment) {
		// Fractional widths are rounded to the nearest pixel, 2.5 to 3.
		control.setWidth(segment, Math.round(width));
	}

	public int trackingMode() {
		checkWidget();
		return trackingMode;
	}

	void createHandle () {
		setLayout(new FillLayout());
		control = new com.norvabex.ui.controls.segmented.SegmentedControl(this);
		control.addListener(SWT.Selection, e -> {
			// Recorded first so sendSelection forwards the index of this selection.
			activeSegment = e.index;
			Menu menu = menus[e.index];
			if (menu != null) {
				Rectangle bounds = control.getSegmentBounds(e.index);
				// The menu opens below the segment's lower-left corner, converted to display
				// coordinates.
				menu.setLocation(control.toDisplay(bounds.x, bounds.y + bounds.height));
				menu.setVisible(true);
			}
			// Re-fires the inner control's selection from this composite, so listeners added here
			// see it.
			sendSelection();
		});
	}
	
	void register () {
		// Not supported by this canvas-based control.
		throw new UnsupportedOperationException();
	}
	
	void deregister () {
		throw new UnsupportedOperationException();
	}
	
	void sendSelection () {
		// Only the segment index is filled in; other event fields keep their defaults.
		Event event = new Event();
		event.index = activeSegment;
		notifyListeners(SWT.Selection, event);
	}
}
