package com.mathworks.helpsearch.index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks a DOM tree depth first. At each element the XmlFragmentHandlers registered for its tag
 * name may start a fragment; the reader a handler returns receives the events of that element's
 * whole subtree.
 */
public class DocumentationDomParser {
    // map of tag names and their respective fragment handlers
    private final Map<String,List<XmlFragmentHandler>> fFragmentHandlers;

    // keep track of the current hierarchy of active fragments, ordered from most recently added
    // to least recently added. This is so events can be passed to the *most nested*
    // fragment reader first and work outwards.
    private final List<ActiveFragment> fCurrentFragments=new ArrayList<ActiveFragment>();

    /**
     * A started fragment: the reader receiving its events and the handler that decides whether
     * they go on outwards.
     */
    private static class ActiveFragment {
        private final XmlFragmentHandler fHandler;
        private final XmlFragmentReader fReader;

        private ActiveFragment(final XmlFragmentHandler handler,final XmlFragmentReader reader) {
            fHandler=handler;
            fReader=reader;
        }
    }

    // new DocumentationDomParser(myXmlFragmentHandler1, myXmlFragmentHandler2)
    public DocumentationDomParser(final XmlFragmentHandler... handlers) {
        this(Arrays.asList(handlers));
    }

    // new DocumentationDomParser(Collections.singleton(myXmlFragmentHandler))
    // maps tag names to handlers for those tags
    public DocumentationDomParser(final Collection<XmlFragmentHandler> fragmentHandlers) {
        fFragmentHandlers=new HashMap<String,List<XmlFragmentHandler>>();

        for(final XmlFragmentHandler handler:fragmentHandlers) {
            final String[] tagList=handler.getEnclosingTagNames();
            for(String tag:tagList) {
                // use a lowercase tag
                tag=tag.toLowerCase(Locale.ENGLISH);

                // Keys are stored lower case, and tag infos carry the node name lower case too, so
                // a handler is found whatever the case of the node name.
                List<XmlFragmentHandler> handlersForTag=fFragmentHandlers.get(tag);
                if(handlersForTag==null) {
                    handlersForTag=new ArrayList<XmlFragmentHandler>();
                    fFragmentHandlers.put(tag,handlersForTag);
                }

                // A handler naming several tags is registered under each one. Several handlers on
                // one tag keep registration order.
                handlersForTag.add(handler);
            }
        }
    }

    public void parse(final Node rootNode) {
        // no way of getting parent tag for this handler
        final XmlTagInfo rootInfo=getInfoForNode(rootNode,null);
        parseChildren(rootNode,rootInfo);
    }

    private void parseChildren(final Node node,final XmlTagInfo parentTag) {
        // for each child...
        final NodeList children=node.getChildNodes();
        for(int i=0;i<children.getLength();i++) {
            final Node child=children.item(i);

            // if it's a text node, push up the handler chain
            if(child.getNodeType()==Node.TEXT_NODE||child.getNodeType()==Node.CDATA_SECTION_NODE) {
                // Text and CDATA sections go to characters(). Comments are skipped, and every
                // other node type is handled as a tag.
                handleTextNode(child,parentTag);
            } else if(child.getNodeType()!=Node.COMMENT_NODE) {
                handleTagNode(child,parentTag);
            }
        }
    }

    private void handleTextNode(final Node node,final XmlTagInfo parentTag) {
        // pass text to the active readers
        final String text=node.getNodeValue();
        for(final ActiveFragment fragment:fCurrentFragments) {
            fragment.fReader.characters(parentTag,text);
            // A handler returning false stops the event from reaching the readers further out.
            if(!fragment.fHandler.continueHandling()) {
                break;
            }
        }
    }

    private void handleTagNode(final Node child,final XmlTagInfo parentTag) {
        final XmlTagInfo currentTag=getInfoForNode(child,parentTag);

        // handle null tag names - not sure if they're actually part of the spec
        if(currentTag.getTagName()==null) {
            return;
        }

        // if there's a new handler, start it - these need to be popped
        // when this tag is ended
        final List<XmlFragmentHandler> handlers=getHandlersForTag(currentTag);
        final List<ActiveFragment> startedFragments=new ArrayList<ActiveFragment>();
        if(handlers!=null) {
            for(final XmlFragmentHandler handler:handlers) {
                // startFragment runs before the reader sees startElement for its own enclosing
                // tag. Because getHandlersForTag returns them reversed and each is inserted at the
                // front, fragments for one tag end up in registration order ahead of outer
                // fragments. A handler returning no reader starts no fragment.
                final XmlFragmentReader reader=handler.startFragment(currentTag);
                if(reader!=null) {
                    final ActiveFragment fragment=new ActiveFragment(handler,reader);
                    startedFragments.add(fragment);

                    // store up most nested first, to order them correctly
                    fCurrentFragments.add(0,fragment);
                }
            }
        }

        // start element on all active fragment readers
        for(final ActiveFragment fragment:fCurrentFragments) {
            fragment.fReader.startElement(currentTag);
            if(!fragment.fHandler.continueHandling()) {
                break;
            }
        }

        // recurse into child node
        parseChildren(child,currentTag);

        // on end element, start with most nested first
        for(final ActiveFragment fragment:fCurrentFragments) {
            fragment.fReader.endElement(currentTag);
            if(!fragment.fHandler.continueHandling()) {
                break;
            }
        }

        // end the fragments started for this tag
        for(final ActiveFragment fragment:startedFragments) {
            // Only this tag's own fragments end here. A handler also active for an enclosing tag
            // of the same kind stays active for it.
            fragment.fReader.endFragment(currentTag);

            // ending fragment means it's no longer a 'current' fragment
            fCurrentFragments.remove(fragment);
        }
    }

    private static XmlTagInfo getInfoForNode(final Node node,final XmlTagInfo parentTag) {
        final NamedNodeMap attributes=node.getAttributes();
        final Map<String,String> attsMap=new HashMap<String,String>();
        if(attributes!=null) {
            for(int j=0;j<attributes.getLength();j++) {
                final Node attNode=attributes.item(j);
                attsMap.put(attNode.getNodeName(),attNode.getNodeValue());
            }
        }
        final String tagName=node.getNodeName();
        return new XmlTagInfo(tagName==null?null:tagName.toLowerCase(Locale.ENGLISH),attsMap,parentTag);
    }

    // returns a list of appropriate handlers for the tag
    // may allocate memory, so should only be called when necessary
    private List<XmlFragmentHandler> getHandlersForTag(final XmlTagInfo tagInfo) {
        // The lower-cased DOM node name is the lookup key.
        final List<XmlFragmentHandler> possibleHandlers=fFragmentHandlers.get(tagInfo.getTagName());
        if(possibleHandlers!=null) {
            final List<XmlFragmentHandler> acceptedHandlers=new ArrayList<XmlFragmentHandler>();
            for(final XmlFragmentHandler handler:possibleHandlers) {
                if(handler.useHandler(tagInfo)) {
                    // Reversed here and reversed again by the insert at the front in
                    // handleTagNode.
                    acceptedHandlers.add(0,handler); // most nested first
                }
            }
            return acceptedHandlers;
        } else {
            // don't allocate a temporary list
            return null;
        }
    }
}
