/*
 * Product families an example can belong to; ExamplePage reports MATLAB when none is set.
 */
package com.mathworks.helpsearch.examples;

public enum ExampleProductType {
    MATLAB,
    SIMULINK
}
