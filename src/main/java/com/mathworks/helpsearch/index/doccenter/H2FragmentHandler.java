package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;

/**
 * Collects the text of each h2 element as one line, as H1FragmentHandler does for h1.
 */
class H2FragmentHandler extends H1FragmentHandler {

    @Override
    public String[] getEnclosingTagNames() {
        return new String[] {"h2"};
    }

    @Override
    public void populateDocument(final DocumentationDocument doc) {
        doc.addH2Lines(fLines);
    }
}
