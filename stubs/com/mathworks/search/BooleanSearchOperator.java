/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * How an expression joins its parent: required, optional or excluded.
 */
public enum BooleanSearchOperator {
    MUST_OCCUR, SHOULD_OCCUR, MUST_NOT_OCCUR
}
