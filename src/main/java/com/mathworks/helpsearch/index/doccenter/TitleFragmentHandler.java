/*
 * Extracts the page title for a documentation document from the first matching title element.
 * `useHandler` accepts only the first `div` with id `contenttitle`, or `h1`/`h2` carrying a
 * title-like class; after one acceptance it rejects every later tag. The handler acts as its own
 * fragment reader, gathering that element's character data into `fTitle`, which `populateDocument`
 * then copies into the document.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.regex.Pattern;

class TitleFragmentHandler implements XmlFragmentHandler, XmlFragmentReader
{
    private boolean fTitleTagFound = false;
    private String fTitle = "";

    /**
     * Matches a whole class token, such as `r2015b`, `2016a`, `title` or `reftitle`.
     */
    private static final Pattern TITLE_CLASS_PATTERN =
        Pattern.compile("r?20\\d\\d[ab]|(ref)?title");

    @Override
    public String[] getEnclosingTagNames()
    {
        return new String[] {"div", "h1", "h2"};
    }

    @Override
    public boolean useHandler(final XmlTagInfo xmlTag)
    {
        if (fTitleTagFound) {
            return false;
        }

        // Once this is true it never resets, so only one title element is ever claimed.
        fTitleTagFound = isTitleTag(xmlTag);
        return fTitleTagFound;
    }

    private boolean isTitleTag(final XmlTagInfo xmlTag)
    {
        if (xmlTag.getTagName().equals("div")) {
            final String id = xmlTag.getAttribute("id");
            return id != null && id.equals("contenttitle");
        } else if (xmlTag.getTagName().equals("h1")
                   || xmlTag.getTagName().equals("h2")) {
            final String classAttribute = xmlTag.getAttribute("class");
            if (classAttribute != null) {
                // Splitting on single whitespace characters can yield empty tokens between
                // repeated spaces; the pattern never matches those.
                final String[] htmlClasses = classAttribute.split("\\s");
                for (final String htmlClass : htmlClasses) {
                    if (TITLE_CLASS_PATTERN.matcher(htmlClass).matches()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean continueHandling()
    {
        return false;
    }

    @Override
    public void startElement(final XmlTagInfo tagInfo)
    {
        // Nothing to do here.
    }

    @Override
    public void characters(final XmlTagInfo location, final String chars)
    {
        // Text arriving in several chunks is joined in order.
        fTitle += chars;
    }

    @Override
    public void endElement(final XmlTagInfo location)
    {
        // Nothing to do here.
    }

    @Override
    public XmlFragmentReader startFragment(final XmlTagInfo loc)
    {
        // Returning this instance makes `characters` write into the same `fTitle` that
        // `populateDocument` reads.
        return this;
    }

    @Override
    public void endFragment(final XmlTagInfo loc)
    {
        // Nothing to do here.
    }

    private String getTitle()
    {
        return fTitle;
    }

    @Override
    public void populateDocument(final DocumentationDocument doc)
    {
        // An existing title is kept; if no title element was found, the empty string is set.
        if (doc.getTitle() == null) {
            doc.setTitle(getTitle());
        }
    }
}
