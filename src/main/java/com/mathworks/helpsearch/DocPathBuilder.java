/*
 * Builds a help path of type T from a location and target path parts.
 */
package com.mathworks.helpsearch;

public interface DocPathBuilder<T> {

    T buildHelpPath(HelpLocation location, String... targetParts);

}
