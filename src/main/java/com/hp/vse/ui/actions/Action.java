package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Represents an action to be performed
 * as a result of an event triggered by the user in the UI.
 */
public abstract class Action {

	/**
	 * Every subclass must keep a public no-argument constructor, because XMLEncoder, XMLDecoder
	 * and loadAction create instances through it. getConstructor() finds only public constructors,
	 * so a missing one fails here with a RuntimeException.
	 */
	public Action() {
		// Check for a default constructor.
		final Class expectedClass = getClass();
		try {
			expectedClass.getConstructor();
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Class '" + expectedClass.getName()
					+ "' needs a default (no argument) constructor.");
		}
	}

	/**
	 * Performs the action.
	 *
	 */
	public abstract void perform(Context context, GlibSession session) throws IOException;

	/**
	 * Encodes the receiver, thus removing dependency on Java serialVersionUID.
	 *
	 * @return encoded receiver
	 */
	public String encode() {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Encoding and decoding share one static lock, so only one of them runs at a time.
		synchronized (encoderLock) {
			final XMLEncoder encoder = new XMLEncoder(bos);
			encoder.writeObject(this);
			encoder.close();
		}
		String xml;
		try {
			xml = bos.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		// Only the <object ...> element is kept. The text before it and the closing </java> are
		// the same for every action, so they are stored once in prefix and suffix.
		final int beginAt = xml.indexOf("<object");
		final int endAt = xml.lastIndexOf("</java>");
		if ((beginAt == -1) || (endAt == -1)) {
			throw new RuntimeException(
					"Unrecognized form of encoded action: '" +
					xml + "'");
		}

		// Make shared prefix and suffix for all actions.
		if (prefix == null) {
			synchronized (this) {
				if (prefix == null) {
					prefix = xml.substring(0, beginAt);
					suffix = xml.substring(endAt);
				}
			}
		}

		// Line breaks and the spaces around them are removed, giving a one-line string. decode
		// accepts only strings recorded here, so a text must have been produced by encode in this
		// process before it can be decoded.
		final String specifics =
				xml.substring(beginAt, endAt).replaceAll(" *[\r\n]+ *", "");
		// Make sure we're allowed to deserialize specifics of this form.
		allowedActions.add(specifics);

		return specifics;
	}

	/**
	 * Reverse of <code>encode</code>.
	 * @param encoded action to deserialize.
	 * @return deserialized <code>Action</code>.
	 */
	public static Action decode(String encoded) {
		// prefix and suffix are set by the first encode(), so decode works only after some action
		// has been encoded.
		assert prefix != null && suffix != null;

		// Make sure we're allowed to deserialize this.
		if (!allowedActions.contains(encoded)) {
			throw new RuntimeException(
					"Attempt to decode disallowed Action.");
		}

		final StringBuffer xml = new StringBuffer(prefix);
		xml.append(encoded).append(suffix);

		synchronized (encoderLock) {
		final XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
		final Action action = (Action) dec.readObject();
		dec.close();
			return action;
		}
	}

	/**
	 * className must name an Action subclass with an accessible no-argument constructor. Lookup
	 * and instantiation failures are rethrown wrapped in RuntimeException, and a class of another
	 * type gives ClassCastException.
	 */
	public static Action loadAction(String className)
	{
		Action a;
		try {
			Class clz = Class.forName(className);
			a = (Action) clz.newInstance();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return a;
	}
	
	private static Object encoderLock = new Object();
	private static String prefix;
	private static String suffix;
	private static Set allowedActions = Collections.synchronizedSet(new HashSet());
}
