package com.hp.vse.ui.glib;

import java.io.IOException;
import java.util.Date;

/**
 * A control UI element that will control the logical (or zoom) X range of the
 * graph and the pane.
 */
class GraphControlG extends Gadget {

	/**
	 * The four bounds are milliseconds in Dates. Every can* check returns false unless all four
	 * are non-null.
	 */
	private Date myViewStart, myViewEnd; // the view range

	private Date myAvailableStart, myAvailableEnd; // the boundary

	private LayoutG myLayout;

	private ButtonGroupG myPaneZoom;

	/**
	 * @param context
	 * @param name
	 */
	GraphControlG(final Context context, final String name) {
		super(context, name);
		myLayout = new LayoutG(getContext(), getName() + "_layout", 4, false);
		myPaneZoom = new ButtonGroupG(context, name + "_buttonGroup");
		ButtonG leftButton = new ButtonG(context, name + "_leftB", ButtonG.Type.SUBMIT,
				"", "<< ");
		// Enabled states are fixed here from the fields at construction. Later setViewStart or
		// setViewEnd calls do not change them.
		if (canPaneLeft())
			leftButton.setDisabled(false);
		else
			leftButton.setDisabled(true);
		ButtonG rightButton = new ButtonG(context, name + "_rightB",
				ButtonG.Type.SUBMIT, "", " >>");
		if (canPaneRight())
			rightButton.setDisabled(false);
		else
			rightButton.setDisabled(true);
		ButtonG zoomInButton = new ButtonG(context, name + "_zoomInB",
				ButtonG.Type.SUBMIT, "", "++");
		if (canXZoomIn())
			zoomInButton.setDisabled(false);
		else
			zoomInButton.setDisabled(true);
		ButtonG zoomOutButton = new ButtonG(context, name + "_zoomOutB",
				ButtonG.Type.SUBMIT, "", "--");
		if (canXZoomOut())
			zoomOutButton.setDisabled(false);
		else
			zoomOutButton.setDisabled(true);

		myPaneZoom.addButton(leftButton);
		myPaneZoom.addButton(rightButton);
		myPaneZoom.addButton(zoomInButton);
		myPaneZoom.addButton(zoomOutButton);
		myPaneZoom.setAlign(Gadget.Alignment.LEFT);

	}

	/**
	 * Sets up the view start and end fields in the layout.
	 */
	void setZoomButtons() {
		StringG viewLab = new StringG(getContext(), getName() + "_viewS", "ViewStart");
		TextEditG viewStart = new TextEditG(getContext(), getName() + "_viewS",
				"\u00a0", 6, 6);
		String vs = viewStart.getValue();
		if (vs != null && vs.length() != 0) {
			// The submitted text is parsed as milliseconds since the epoch, e.g. "60000" is one
			// minute after it. Non-numeric text, like an empty or absent value, keeps the current
			// start, which must then be non-null for the next line.
			try {
				myViewStart = new Date((new Long(vs)).longValue());
			} catch (NumberFormatException e) {
			}
		}
		viewStart.setValue(myViewStart.getTime() + "");
		// ----------------------------------------------------------------
		StringG xStr = new StringG(getContext(), getName() + "_xStr",
				"X_Center");
		TextEditG pane = new TextEditG(getContext(), getName() + "_pane",
				"\u00a0", 6, 6);
		String pv = pane.getValue();
		if (pv != null && pv.length() != 0) {
			// The "_pane" field's value becomes the view end. As above, non-numeric text keeps
			// the view end, which must be non-null if the field is empty.
			try {
				myViewEnd = new Date((new Long(pv)).longValue());
			} catch (NumberFormatException e) {
			}
		}
		pane.setValue(myViewEnd.getTime() + "");
		myLayout.setCell(0, 0, viewLab);
		myLayout.setCell(0, 1, viewStart);
		myLayout.setCell(0, 2, xStr);
		myLayout.setCell(0, 3, pane);

	}

	/**
	 * @see Gadget#emit(GadgetWriter)
	 */
	public void emit(final GadgetWriter w) throws IOException {
		// The button group is written before the layout.
		myPaneZoom.emit(w);

		myLayout.emit(w);
	}

	// -----------
	private void setXZoom(final double xZoom) {

	}

	/**
	 * @return true, if X Zoom-in can be done
	 */
	boolean canXZoomIn() {
		if (isViewSetForControl()) {
			// True when the view reaches beyond the available range on either side.
			if (myViewStart.getTime() < myAvailableStart.getTime()
					|| myViewEnd.getTime() > myAvailableEnd.getTime())
				return true;
		}
		return false;
	}

	/**
	 * @return true, if X Zoom-out can be done
	 */
	boolean canXZoomOut() {
		if (isViewSetForControl()) {
			// Example: available 0..100 and view 10..100 gives zoom-out true and zoom-in false.
			if (myViewStart.getTime() > myAvailableStart.getTime()
					|| myViewEnd.getTime() < myAvailableEnd.getTime())
				return true;
		}
		return false;
	}

	/**
	 * @return true, if Pane (Panning) can be to the left
	 */
	boolean canPaneLeft() {
		if (isViewSetForControl()) {
			if (myViewStart.getTime() > myAvailableStart.getTime())
				return true;
		}
		return false;
	}

	/**
	 * @return true, if Pane (Panning) can be to the right
	 */
	boolean canPaneRight() {
		if (isViewSetForControl()) {
			if (myViewEnd.getTime() < myAvailableEnd.getTime())
				return true;
		}
		return false;
	}

	void zoomXIn() {

	}

	void zoomXOut() {

	}

	void moveXRight() {

	}

	void moveXLeft() {

	}

	public Date getViewStart() {
		return myViewStart;
	}

	public Date getViewEnd() {
		return myViewEnd;
	}

	public void setViewStart(Date viewStart) {
		myViewStart = viewStart;
	}

	public void setViewEnd(Date viewEnd) {
		myViewEnd = viewEnd;
	}

	private boolean isViewSetForControl() {
		if (myViewStart == null || myViewEnd == null || myAvailableStart == null
				|| myAvailableEnd == null)
			return false;
		return true;
	}
}
