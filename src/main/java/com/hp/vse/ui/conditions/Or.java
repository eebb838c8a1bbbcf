package com.hp.vse.ui.conditions;

/**
 * Class representing logical Or operator
 * 
 * E.g.
 *              <'hasAddOn' [BasicAction, CompoundAction]>
 *              <Or>
 *              <'hasAddOn' [ServiceAction]>
 *              </Or>
 */
public class Or extends BinaryOperator {
	
	 /**
	  * Operator defining constant
	  */
	private static final String OPERATOR = "||";
	
	/**
	 * Constructs empty OR operator
	 */
	public Or() {
		// Operands must be added with addOperand before emit, which asserts there are at least
		// two.
		super(OPERATOR);		
	}
	
    /**
     * Constructs OR operator for given operands
     */
	public Or(Condition operand1, Condition operand2) {
		super(OPERATOR, operand1, operand2);		
	}
	
}
