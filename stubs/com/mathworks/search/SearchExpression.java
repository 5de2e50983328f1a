/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a query. With no fields of its own an expression searches the fields of the compound
 * around it, or else the engine's default fields.
 */
public abstract class SearchExpression {
    private final List<SearchField> fSearchFields = new ArrayList<SearchField>();
    private BooleanSearchOperator fOperator;

    protected SearchExpression(BooleanSearchOperator operator) {
        fOperator = operator;
    }

    public void addSearchField(SearchField field) {
        fSearchFields.add(field);
    }

    public List<SearchField> getSearchFields() {
        return Collections.unmodifiableList(fSearchFields);
    }

    public void setBooleanOperator(BooleanSearchOperator operator) {
        fOperator = operator;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return fOperator;
    }

    public abstract void accept(SearchVisitor visitor) throws SearchException;
}
