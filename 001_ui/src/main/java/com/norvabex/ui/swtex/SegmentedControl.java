package com.norvabex.ui.swtex;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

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
	
	public SegmentedControl(Composite parent) {
		super(parent, 0);
	}

	public void addSelectionListener(SelectionListener listener) {
		throw new UnsupportedOperationException();
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		throw new UnsupportedOperationException();
	}

	public boolean isSegmentSelected(int segment) { 
		throw new UnsupportedOperationException();
	}
	
	public void removeSelectionListener(SelectionListener listener) {
		throw new UnsupportedOperationException();	
	}

	public int selectedSegment() {
		throw new UnsupportedOperationException();
	}

	public void setEnabled(boolean enabled, int segment) {
		throw new UnsupportedOperationException();
	}

	public void setImage(Image image, int segment) { 
		throw new UnsupportedOperationException();
	}

	public void setLabel(String text, int segment) {
		throw new UnsupportedOperationException();
	}
	
	public void setMenu(Menu menu, int segment) {
		throw new UnsupportedOperationException();
	}
	
	public void setSegmentCount(int count) {
		throw new UnsupportedOperationException();
	}
	
	public void setSegmentStyle(int segmentStyle) {
		throw new UnsupportedOperationException();
	}

	public void setSelected(int segment, boolean selected) {
		throw new UnsupportedOperationException();
	}

	public void setSelectedSegment(int selectedSegment) {
		throw new UnsupportedOperationException();
	}

	public void setTrackingMode(int trackingMode) {
		throw new UnsupportedOperationException();
	}

	public void setWidth(float width, int segment) {
		throw new UnsupportedOperationException();
	}

	public int trackingMode() {
		throw new UnsupportedOperationException();
	}

	void createHandle () {
		throw new UnsupportedOperationException();
	}
	
	void register () {
		throw new UnsupportedOperationException();
	}
	
	void deregister () {
		throw new UnsupportedOperationException();
	}
	
	void sendSelection () {
		throw new UnsupportedOperationException();
	}
}
