package com.mathworks.helpsearch.product;

/**
 * The kinds of content a custom toolbox has help for; a page's kind is stored with it in the
 * index.
 */
public enum ToolboxContentType {
    DOC
}
