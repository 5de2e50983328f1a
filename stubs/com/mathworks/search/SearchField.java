/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * A field of an index document. The flags decide how the field is indexed and whether query
 * text is analyzed for it; weight and operator decide how the per-field clauses of one
 * expression combine.
 */
public interface SearchField<T extends SearchField> {
    String getFieldName();

    boolean isIndexed();

    boolean isStored();

    boolean isAnalyzed();

    boolean isStemmed();

    SearchField getUnStemmedField();

    float getWeight();

    BooleanSearchOperator getBooleanOperator();

    T getSearchField();
}
