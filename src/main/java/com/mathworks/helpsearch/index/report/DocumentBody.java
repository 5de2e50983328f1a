package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.index.XmlTagInfo;

public class DocumentBody {

    private final StringBuilder fBody = new StringBuilder();
    private String fFinalBody = null;
    
    public void append(String text) {
        fBody.append(text);
    }
    
    public void append(char text) {
        fBody.append(text);
    }
    
    public void appendTagReplacement(XmlTagInfo tagInfo) {
        if (IndexUtils.isSentenceBreakTag(tagInfo.getTagName())) {
            fBody.append('\n');
        } else if (IndexUtils.isWordBreakTag(tagInfo.getTagName())) {
            fBody.append(' ');
        }
    }
    
    /**
     * Order matters: non-breaking spaces become plain spaces first because \s does not match them,
     * so the next step can absorb them around line breaks.
     */
    public void cleanup() {
        String body = fBody.toString();
        
        // Replace &nbsp; with space
        body = body.replaceAll("\\xa0", " ");
        
        // Collapse any whitespace surrounding a line break into a single newline
        body = body.replaceAll("\\s*\\n\\s*", "\n");
        
        // Add in newlines after each period, unless it is an ellipsis (preceded by a period itself, like A..Z)
        body = body.replaceAll("(?<!\\.)\\. ", ".\n");
        
        fFinalBody = body.trim();
    }
    
    /**
     * Cleanup runs once and its result is cached, so text appended after the first call never
     * shows up.
     */
    public synchronized String getBody() {
        if (fFinalBody == null) {
            cleanup();
        }
        
        return fFinalBody;
    }
    
}
