/*
 * Fetches examples for a request, with each implementation choosing the result type.
 */
package com.mathworks.helpsearch.examples;

public interface ExampleRetriever<T> {
    T getExamples(final ExampleRequest request) throws Exception;
}
