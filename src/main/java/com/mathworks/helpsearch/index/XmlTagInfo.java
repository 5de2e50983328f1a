/*
 * Describes one XML element by its name, its attributes, and the info of its enclosing element, so
 * following getParent walks from an element out to the root. The attributes are copied into a new
 * map, so later changes to the caller's map do not reach this object.
 */
package com.mathworks.helpsearch.index;

import java.util.HashMap;
import java.util.Map;

public class XmlTagInfo
{
    private final XmlTagInfo fParent;
    private final String fTagName;
    private final Map<String, String> fAttributes;

    public XmlTagInfo(String tagname, Map<String, String> attributes, XmlTagInfo parent)
    {
        fTagName = tagname;
        fAttributes = new HashMap<String, String>(attributes);
        fParent = parent;
    }

    public String getTagName()
    {
        return fTagName;
    }

    public String getAttribute(String name)
    {
        return fAttributes.get(name);
    }

    public XmlTagInfo getParent()
    {
        return fParent;
    }

    /**
     * Checks this tag, then each ancestor in turn, ignoring case, and stops after the root's null
     * parent. For example, a "td" whose parent chain includes "TABLE" returns true for "table".
     */
    public boolean isWithinTag(String tagName)
    {
        XmlTagInfo current = this;
        while (current != null)
        {
            if (current.getTagName().equalsIgnoreCase(tagName))
            {
                return true;
            }
            current = current.getParent();
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Renders an opening tag such as <a href="x">, with attributes in HashMap iteration order
        // and values written as they are.
        StringBuilder sb = new StringBuilder("<");
        sb.append(fTagName);
        for (Map.Entry<String, String> entry : fAttributes.entrySet())
        {
            sb.append(' ').append(entry.getKey()).append("=\"").append(entry.getValue()).append("\"");
        }
        sb.append(">");
        return sb.toString();
    }
}
