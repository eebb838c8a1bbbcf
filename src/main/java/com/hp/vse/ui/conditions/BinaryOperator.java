package com.hp.vse.ui.conditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract class for binary conditions
 * 
 * E.g.
 *              <'hasAddOn' [BasicAction, CompoundAction]>
 *              <And>
 *              <'hasAddOn' [ServiceAction]>
 *              </And>
 */
public abstract class BinaryOperator implements Condition {
	
	/**
	 * Actual operator string
	 */
	private final String operator;
	
	/**
	 * Collection of operands
	 */
	final List operands = new ArrayList();
	
	/**
	 * Constructs empty operator for given operation string  
	 */
	public BinaryOperator(String operator) {
		// The operator is padded with spaces, so "&&" becomes " && ".
		this.operator = " " + operator + " ";		
	}
	
	/**
	 * Constructs operator for given operands
	 */
	public BinaryOperator(String operator, Condition operand1, Condition operand2) {
		this(operator);
		operands.add(operand1);
		operands.add(operand2);
	}
	
	/**
	 * Add Condition to operator
	 */
	public void addOperand(Condition operand) {
		assert (operand != null);
		
		operands.add(operand);
	}

	public String emit() {
		// With assertions off, one operand emits just that condition in parentheses, and none
		// emits an empty string.
		assert (operands.size() > 1);
		
		StringBuffer buffer = new StringBuffer(100);
		
		for (Iterator it = operands.iterator(); it.hasNext(); ) {
			// The separator goes before every operand except the first. For example, a and b give
			// " ( a )  &&  ( b ) ".
			if (buffer.length() != 0)
				buffer.append(operator);
			Condition cond = (Condition) it.next();
			String condStr = cond.emit();
			
			// Each operand is wrapped in parentheses, so nested operators keep their grouping
			// whatever the JavaScript precedence.
			buffer.append(" ( ");
			buffer.append(condStr);
			buffer.append(" ) ");
		}
		return buffer.toString();
	}
	
}
