package com.hp.vse.ui.actions;

/** Server-specific parameters that a <code>GlibController</code> hands to
	the <code>Action</code> it performs, through the <code>Context</code>.
*/
public class Parameters {
}
