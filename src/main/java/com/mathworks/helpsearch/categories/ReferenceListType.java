/*
 * Names the two reference list layouts and picks one from the request options.
 */
package com.mathworks.helpsearch.categories;

import java.util.Map;

enum ReferenceListType {
    ALPHABETICAL,
    TREE;

    /**
     * Checks "listtype" first for "alpha", then "type" for "app", both ignoring case. Either match
     * gives ALPHABETICAL. Anything else, including missing options, gives TREE.
     */
    static ReferenceListType fromParams(CategoryListParameters params) {

        Map<String, String> options = params.getOptions();
        if (options.containsKey("listtype")) {
            String listTypeStr = options.get("listtype");

            if (listTypeStr.equalsIgnoreCase("alpha")) {
                return ALPHABETICAL;
            }
        }

        if (options.containsKey("type")) {
            String typeStr = options.get("type");

            if (typeStr.equalsIgnoreCase("app")) {
                return ALPHABETICAL;
            }
        }

        return TREE;
    }
}
