package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

/**
 * Condition class for comparison.
 * Supports operands based on notfiers.
 * @see Condition 
 *
 */
public class Equals implements Condition
{
	private Notifier op1;
	private Notifier op2;
	
	/**
	 * Contructor taking two notifiers
	 */
	public Equals( Notifier op1, Notifier op2 )
	{
		this.op1 = op1;
		this.op2 = op2;
	}
	
	/**
	 * Helper constructor that wraps a String in a Notifier
	 */
	public Equals( Notifier op1, String op2 )
	{
		this.op1 = op1;
		// The string is wrapped in a StringNotifier so both sides emit the same way.
		this.op2 = new StringNotifier( op2 ); 
	}
	
	/**
	 * Emit javascript.
	 */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append(op1.emit());
		// Uses JavaScript loose equality. Example output: (a==b).
		buffer.append("==");
		buffer.append(op2.emit());
		buffer.append(")");
		return buffer.toString();
	}

}
