/*
 * Builds help locations as slash-joined strings from a doc root and a location's relative path
 * parts.
 */
package com.mathworks.helpsearch;

import java.util.List;

public class UrlStringHelpPathBuilder extends HelpPathBuilder<String>
{
    @Override
    protected String createBasePath(final String docRoot, final HelpLocation location) {
        final List<String> relativePathParts = getRelativePathParts(location);
        // Null parts give a null path.
        return (relativePathParts == null) ? null : appendPathParts(docRoot, relativePathParts);
    }
    
    @Override
    protected String appendPathParts(final String path, final List<String> pathParts)
    {
        final StringBuilder builder = new StringBuilder(path);
        // Drops one trailing slash so joining does not double it; for example, "docs/" with parts
        // [a, b] gives "docs/a/b".
        if(path.endsWith("/")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        
        for(final String pathPart : pathParts) {
            builder.append('/').append(pathPart);
        }
        return builder.toString();
    }
}
