package com.hp.vse.ui.conditions;

/**
 * Class representing logical And operator
 * 
 * 
 * E.g.
 *              <'hasAddOn' [BasicAction, CompoundAction]>
 *              <And>
 *              <'hasAddOn' [ServiceAction]>
 *              </And>
 */
public class And extends BinaryOperator {
	
	 /**
	  * Operator defining constant
	  */
	private static final String OPERATOR = "&&";
	
	/**
	 * Constructs empty AND operator
	 */
	public And() {
		// Operands must be added with addOperand before emit, which asserts there are at least
		// two.
		super(OPERATOR);		
	}
	
    /**
     * Constructs And operator for given operands
     */
	public And(Condition operand1, Condition operand2) {
		super(OPERATOR, operand1, operand2);		
	}
	
}
