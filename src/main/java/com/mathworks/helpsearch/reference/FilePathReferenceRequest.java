package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

/**
 * Search request intended to find reference pages whose HTML files match a specific path.
 */
public class FilePathReferenceRequest extends ReferenceRequest {
    private final String fRelPath;

    /**
     * Create a request to find reference pages in the given product whose HTML file is at the
     * specified path. Backslashes, a leading slash, a query string and an anchor are removed from
     * the path before searching.
     */
    public FilePathReferenceRequest(DocProduct product,
                                    String relPath) {
        // The path must be non-null and non-empty, since cleanUpPath reads its first character.
        fRelPath = cleanUpPath(relPath);
        addProducts(product);
    }

    @Override
    protected SearchExpression getBaseExpression() {
        // The cleaned path must occur in the relative-path field.
        SearchExpression expr = new SimpleSearchExpression(fRelPath, BooleanSearchOperator.MUST_OCCUR);
        expr.addSearchField(DocumentationSearchField.RELATIVE_PATH);

        return expr;
    }

    private static String cleanUpPath(String relPath) {
        // We're cleaning up a couple ways: turn "\" to "/", and remove the '?' and '#'
        // parts of the string because we're only interested in the actual path

        relPath = relPath.replace('\\', '/');

        // Backslashes are already turned into slashes here, so a leading backslash is removed too.
        // Only one leading slash is removed. For example, "\ref\foo.html?x=1#sec" becomes
        // "ref/foo.html".
        if (relPath.charAt(0) == '/') {
            relPath = relPath.substring(1);
        }

        // Remove query string or anchor - done in one step
        int qsIndex;
        if (relPath.contains("?")) {
            qsIndex = relPath.indexOf('?');
        } else {
            qsIndex = relPath.length();
        }

        int anchorIndex;
        if (relPath.contains("#")) {
            anchorIndex = relPath.indexOf('#');
        } else {
            anchorIndex = relPath.length();
        }

        // Cuts at whichever of '?' or '#' comes first. When neither is present, the whole path is
        // kept.
        relPath = relPath.substring(0, Math.min(qsIndex, anchorIndex));

        return relPath;
    }
}
