/*
 * Lists the deprecation stages of a reference entry; only CURRENT keeps full search weight (1.0),
 * and every other stage is scaled to 0.01.
 */
package com.mathworks.helpsearch.reference;

public enum DeprecationStatus {
    CURRENT, ANNOUNCE, WARN, ERROR, DELETE, DENY;

    public float getSearchBoost() {
        return (this == CURRENT) ? 1.0f : 0.01f;
    }
}
