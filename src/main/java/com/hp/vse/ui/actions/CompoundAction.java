/*
 * Runs a list of child actions in the order they were added, all against the same context and
 * session, and can stop early once the context reports errors.
 */
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** An <code>Action</code> that performs a list of <code>Action</code>s
    in order. Optionally stops with error.
*/
public class CompoundAction extends Action {

	public CompoundAction() {
	}

	public CompoundAction(boolean stopOnError) {
		setStopOnError(stopOnError);
	}

	public CompoundAction(Action first, Action second) {
		addAction(first);
		addAction(second);
	}

	public void setStopOnError(boolean stopOnError) {
		this.stopOnError = stopOnError;
	}

	public boolean isStopOnError() {
		return stopOnError;
	}

	public void addAction(Action action) {
		actionList.add(action);
	}

	public List getActionList() {
		return actionList;
	}

	public void setActionList(List actionList) {
		this.actionList = actionList;
	}

	public void perform(Context context, GlibSession session) throws IOException {
		final List acts = actionList;
		int count = acts.size();
		// The size is read once before the loop, so actions added during perform are not run. With
		// stopOnError set, an error from the second of three actions skips the third. Errors
		// already present before the call stop the loop only after the first action has run.
		for (int i = 0; i < count; i++) {
			// Perform the action
			((Action) acts.get(i)).perform(context, session);
			// See if we should stop processing
			if (stopOnError && !context.getErrors().isEmpty()) {
				break;
			}
		}
	}

	private boolean stopOnError;
	private List actionList = new ArrayList();
}
