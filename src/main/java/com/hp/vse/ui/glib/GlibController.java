package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.ClearSelectionNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetSelectionNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

public abstract class GlibController {

  /**
   * Called as part of the {@code GlibController.process} method.
   * This method is responsible to perform any additional modifications to the
   * GlibSession before the page is created.
   *
   * @see #process(Context, GlibSessionImpl)
   * @param session The session on which to process
   */
  public void update(GlibSession session) {
  }

  /**
   * By default, this method calls the {@code update(GlibSession)} method, but
   * subclasses can override it to do things with the {@code Context}.
   *
   * @see #update(GlibSession session)
   * @param context The context
   * @param session The session on which to process
   */
  public void update(Context context, GlibSession session) {
    update(session);
  }

  /**
   * Synchronized on the controller instance, so it handles one request at a time.
   */
  public final synchronized void process(Context context,
      GlibSessionImpl session) throws IOException {
    {
      session.setSelection(SelectionG.getValue(context));
      // Captured before update and the action run, so the page is later given the selection as the
      // request supplied it.
      String selectionAsString = session.getSelectionString();

      session.setImplicitSelection(context.getParameter("implicitSelectionField"));

      update(context, session);
 
      String actionName = context.getAction();
      if (actionName != null) {
        Action action = Action.decode(actionName);
        // Parameters must be on the context before the action performs.
        context.setActionParameters(getParameters(context));
        action.perform(context, session);
      }
      // Returning here skips page output and also skips clearing implicit selections.
      if (context.isRedirected()) {
        // If the action caused us to get redirected, then bail.
        return;
      }

      if (this instanceof PersistentSelection) {
        // Since we have a selection, we need to filter it according to what
        // is in our session. In particular, if we are reselecting (instead of
        // resynching), we may have to reject nodes that are no longer selected.
        // We think of this as resynching the session
        // selection. If that facility (on which our session can lean) is
        // thought of as "synching up" between the session and entity, then
        // this is "inner synching" between two different representations in the
        // session. We are describing the same objects, but it is possible for
        // them to get out of synch. 

        Collection selection = ((PersistentSelection)this)
        .validateSelection(context, session);

        // Null keeps the current session selection; any non-null collection replaces it.
        if (selection != null) {
          // If they return *anything* we treat it as a newly acquired selection
          // from the validateSelection() method.
          assert(selection.toArray(new SelectedObject[0]) != null) :
          "validateSelection must return a Collection of SelectedObjects";
          session.setSelection(selection);
        }

        context.getPageLoadNotifier(
            ).addNotifier(new InvokeJSMethodNotifier(
                "setPersistentSelection",
                new Notifier[] {new SimpleNotifier("true")},
                false));
      } else {
        // Controllers without persistent selection drop the selection on every request.
        session.setSelection(Collections.EMPTY_LIST);
      }



      // the page we are going to display on return from this handler
      PageG page = createPage(context, session);

      if (context.isRedirected()) {
        // If creating the page caused us to get redirected, then bail.
        return;
      }

      assert(page != null);
      if (this instanceof PersistentSelection) {
        // The page will probably set its default selection state, and if it
        // does, that will be bad, since now we know what it is supposed to be.
        page.getSelection().setValue(selectionAsString);
        page.setInitialSelectionNotifier(new SetSelectionNotifier(
            session.getTypedSelection()));
      } else {
        page.setInitialSelectionNotifier(new ClearSelectionNotifier());
      }
      page.emit(context.getOut());

      // Runs only after the page has been emitted; a redirect or an exception leaves the implicit
      // selections in place.
      session.clearImplicitSelections();
    }
  }

  public abstract PageG createPage(Context context, GlibSession session)
      throws IOException;

  /**
   * To parse actions from Notifiers, we allow the GlibController to
   * supply the parameters, since those are relatively server-specific.
   *
   * @param context The context of the current request
   */
  public Parameters getParameters(Context context) {
    // The default of null passes no parameters to the action.
    return null;
  }
}
