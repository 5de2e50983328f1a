/*
 * Page messages, each with a lookup key; FILTER_APPLIED gives "topnav_filter_applied".
 */
package com.mathworks.helpsearch.categories;

import java.util.Locale;

enum CategoryListPageMessage {
    FILTER_APPLIED,
    TOP_FUNCTIONS_ONLY;

    String getMessageKey() {
        return "topnav_" + this.toString().toLowerCase(Locale.ENGLISH);
    }
}
