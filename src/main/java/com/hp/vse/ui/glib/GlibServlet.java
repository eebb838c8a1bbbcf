package com.hp.vse.ui.glib;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * HTTP servlet
 * 
 */
public abstract class GlibServlet extends HttpServlet implements SingleThreadModel {

    // run headless on HP-UX
    static{
      // Runs once when the class loads. The headless flag only takes effect if it is set before
      // AWT first sets up its graphics environment, so it must not move into a per-request method.
      String arch = System.getProperty("os.name");
      if((arch != null) && 
         (arch.startsWith("HP-UX")) )
        System.setProperty("java.awt.headless","true");
    }

	// Constants
	
	/**
	 * Name of session attribute for VsSession
	 */
	public static final String SESSION_ATTRIBUTE = "VsSession";
	
	/**
	 * Trace log of the most recent requests.
	 */
	protected class TraceLog {
		/**
		 * Holds the newest MAX_SIZE (10) request lines for one HTTP session, oldest first. The
		 * list is shown on the exception page.
		 */
		private List messages = new LinkedList();
		private static final int MAX_SIZE = 10;

		private TraceLog() {
		}

		/**
		 * Add a message to the list.
		 * @param message The message to be added.
		 */
		public void log(String message) {
			while (messages.size() >= MAX_SIZE)
				messages.remove(0);
			messages.add(message);
		}
		
		/**
		 * Get the list of messages.
		 * @return The list of messages.
		 */
		public List getMessages() {
			// Returns the live list, not a copy, so later log calls change what the caller holds.
			return messages;
		}
	}		
	
    /** @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest,
	 *      HttpServletResponse) */
	public void doGet(final HttpServletRequest request,
	                  final HttpServletResponse response) throws ServletException,
	                                                             IOException {
		processRequest(request, response);
	}

    /** @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest,
	 *      HttpServletResponse) */
	public void doPost(final HttpServletRequest request,
	                   final HttpServletResponse response) throws ServletException,
	                                                              IOException {
		processRequest(request, response);
	}

	/** Handles GET and POST requests. */
	protected void processRequest(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException,
			IOException {
			// Order matters here. The encoding must be set before any parameter is read, because
			// the servlet API ignores it after that. logRequest reads every parameter, so it has
			// to come after.
			try {
				// do not use default encoding for request & response
				request.setCharacterEncoding("utf-8");
				response.setHeader("content-type", "text/html; charset=utf-8");

				// Logged before authentication, so failed and unauthenticated requests still show
				// up in the trace log.
				logRequest(request);

				// Checked only when assertions are enabled. A failure is caught below as
				// AssertionError and shown as an exception page.
				assert request.getServletPath().startsWith(getServletPath()) : request.getServletPath();
				final GlibSessionImpl session = getAuthenticatedSession(request,
						response);
				// A null session means access is denied. Nothing further is done or written by
				// this method.
				if (session != null) {
					session.update(request);

					response.setHeader("cache-control", "no-store");

				    // create context with property "HTTP_SESSION_ID_FOR_PAGEG"
					final Context context = session.createContext(request, response);
					final HttpSession httpSession = request.getSession();
					// The HTTP session already exists here, because logRequest and
					// getAuthenticatedSession both called getSession.
					context.setProperty(Context.HTTP_SESSION_ID, httpSession.getId());
                    // Must run after the context exists and before controller.process, so the
                    // controller sees the restored parameters.
                    restoreActionSelection(request, context, session);		
                    
					// load controller
					String path = request.getPathInfo();
					final GlibController controller = getController(
							httpSession, getControllerClass(path));

                    // Must be set before process() so the controller runs with persistent
                    // selection already on.
                    if (controller instanceof PersistentSelection)
                      context.setPersistentSelection(true);			

					controller.process(context, session);
				}
			} catch (IOException ex) {
				// IOExceptions (e.g. SocketExceptions) are passed on
				throw ex;
			} catch (Exception ex) {
				// IOException is caught first and rethrown. All other Exceptions and
				// AssertionErrors become an exception page. Other Errors propagate to the
				// container.
				displayExceptionPage(request, response, ex);
			} catch (AssertionError ex) {
				displayExceptionPage(request, response, ex);
			}
	}

    /**
     * SEL_PARAM_NAMES is a comma-separated list of parameter names. For "a,b", both a and b get
     * the same encoded id string of the saved action selection. If no action selection is saved,
     * each gets an empty value array. If the parameter is absent, nothing changes. String.split
     * drops trailing empty names but keeps inner ones, so "a,,b" also sets "".
     */
    private void restoreActionSelection(final HttpServletRequest request, final Context context,final GlibSessionImpl session)
    {
        final String selParamNames =
          request.getParameter("SEL_PARAM_NAMES");
        if (selParamNames != null){
          String [] paramNames = selParamNames.split(",");

          Collection savedSelection = session.getActionSelection();
          for (int i=0; i<paramNames.length; i++){
            String paramName = paramNames[i];
            if (savedSelection != null){
              // restore the selection parameter from the
              // action selection kept in the session
              String selectionString =
                SelectedObject.getSelectedObjectIds(savedSelection);
              context.setParameterValues(paramName,
                                         new String[]{selectionString});
            }else{
              // no selection - set the parameter to empty
              context.setParameterValues(paramName, new String[] {});                   
            }
          }
        }
    }
    
	/**
	 * Log the request.
	 * @param request The request.
	 */
	private void logRequest(final HttpServletRequest request) {
		// Produces lines like "POST /app/page;id=[7];name=[x, y];". Parameters appear sorted by
		// name.
		StringBuffer message = new StringBuffer();
		message.append(request.getMethod());
		message.append(" ");
		message.append(request.getRequestURI());
		message.append(";");
		
		logRequestParameters(request, message);
		
		getTraceLog(request).log(message.toString());
	}
	
	/**
	 * Log the request parameters.
	 * @param request The request.
	 * @param message The buffer for the log statement.
	 */
	private void logRequestParameters(final HttpServletRequest request, final StringBuffer message) {
		List sortedParamList = new ArrayList();
		
		Enumeration parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			sortedParamList.add(parameterNames.nextElement());
		}
		
		// Sorting makes the line independent of the container's parameter order, so lines can be
		// compared with each other.
		Collections.sort(sortedParamList);
		Iterator iterator = sortedParamList.iterator();
		while (iterator.hasNext()) {
			String parameterName = (String)iterator.next();
			logRequestParameter(request, message, parameterName);
		}
	}
	
	/**
	 * Log a single request parameter.
	 * @param request The whole request.
	 * @param message The buffer for the message.
	 * @param parameterName Single request parameter.
	 */
	private void logRequestParameter(final HttpServletRequest request, final StringBuffer message, String parameterName) {
		String[] parameterValues = request.getParameterValues(parameterName);
		
		message.append(parameterName);
		message.append("=");
		
		if ( parameterValues == null ) {
			// Written as the text "null" when the request has no values for this name.
			message.append("null");
		} else {
			message.append(Arrays.asList(parameterValues).toString());
		}
		message.append(";");
	}
	
	/**
	 * @param request The request.
	 * @param response The response.
	 * @param ex The exception that occurred.
	 * @throws IOException
	 */
	protected void displayExceptionPage(
			final HttpServletRequest request,
			final HttpServletResponse response, final Throwable ex)
			throws IOException {
		ExceptionPage page = new ExceptionPage(request,
				getProductInfo(), ex, getTraceLog(request).getMessages());
		// Writes after anything the controller may already have written. getWriter fails if
		// getOutputStream was used earlier in this response.
		final PrintWriter writer = response.getWriter();
		page.write(writer);
		// The stack trace goes to standard error after the page is written.
		ex.printStackTrace(); 
	}

	/**
	 * @return A new ProductInfo object. Override this to provide specific
	 *  information for the individual applications.
	 */
	protected ProductInfo getProductInfo() {
		return new ProductInfo(); 
	}

	/**
	 * Get the trace log as a list of messages.
	 * @param request The request.
	 * @return The trace log.
	 */
	private TraceLog getTraceLog(final HttpServletRequest request) {
		// Creates the HTTP session if it does not exist, so an exception page always has a trace
		// log to show.
		TraceLog traceLog = (TraceLog)request.getSession().getAttribute("traceLog");
		if ( traceLog == null ) {
			traceLog = new TraceLog();
			request.getSession().setAttribute("traceLog", traceLog);
		}
		
		return traceLog;
	}
	
	/**
	 * @param path
	 *            The path info string.
	 * @return The controller class for the specified path.
	 */
	protected Class getControllerClass(final String path) {
		// The default ignores the path. Override this form to map path info to different
		// controllers.
		return getControllerClass();		
	}

	/**
	 * @return The controller class for the specified path.
	 */
	protected Class getControllerClass() {
		// A subclass must override one of the two getControllerClass forms. Otherwise every
		// request ends on the exception page.
		throw new RuntimeException("Must override one form of getControllerClass()");
	}

	/**
	 * @return The servlet path.
	 */
	protected abstract String getServletPath();

	/**
	 * @param request The request.
	 * @param response The response.
	 * @return The session, if the user is authenticated and the session can be created.
	 * The default implementatation allows any user access.
	 * If the user is not authenticated, return null.
	 */
	protected GlibSessionImpl getAuthenticatedSession(final HttpServletRequest request,
			final HttpServletResponse response) {
		final HttpSession httpSession = request.getSession();
		// One GlibSessionImpl per HTTP session. If createSession returns null, nothing is stored,
		// so the next request tries again.
		GlibSessionImpl session = (GlibSessionImpl) httpSession.getAttribute(SESSION_ATTRIBUTE);
		if (session == null) {
			session = createSession(request, response);
			if (session != null) {
				httpSession.setAttribute(SESSION_ATTRIBUTE, session);
				// Back-reference stored so code holding only the GlibSessionImpl can reach the
				// HTTP session.
				session.setAttribute("HttpSession", httpSession);
			}
		}
		return session;
	}

	/**
	 * Create a new session for this request.
	 * 
	 * @param request Request.
	 * @param response Response.
	 * @return A new session.
	 */
	protected GlibSessionImpl createSession(final HttpServletRequest request,
			final HttpServletResponse response) {
		// The locale is taken from the first request of the session and kept for its lifetime.
		return new GlibSessionImpl(request.getLocale());
	}

	/**
	 * Get a page controller from the current session.
	 * 
	 * @param httpSession
	 *            The current session.
	 * @param controllerClass
	 *            The class of the controller.
	 * @return The controller.
	 */
	public GlibController getController(final HttpSession httpSession,
			final Class controllerClass) {
		// Controllers are cached in the HTTP session under their class name, one instance per
		// class per session. The class needs an accessible no-argument constructor. Failures are
		// wrapped in RuntimeException, which processRequest turns into an exception page.
		final String controllerClassName = controllerClass.getName();
		// controller is stored on the session
		GlibController controller = (GlibController) httpSession
				.getAttribute(controllerClassName);
		if (controller == null) {
			try {
				controller = (GlibController) controllerClass.newInstance();
			} catch (InstantiationException ex) {
				throw new RuntimeException(ex);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
			httpSession.setAttribute(controllerClassName, controller);
		}
		return controller;
	}
}
