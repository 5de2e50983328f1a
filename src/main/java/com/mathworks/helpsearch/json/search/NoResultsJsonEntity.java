/*
 * Produces the search response sent when a query finds nothing. The response holds a message
 * naming the search text, a header and a list of suggestions, all taken from SearchMessages.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.Collection;

public class NoResultsJsonEntity extends SearchResponseJsonEntity
{
    private final SearchMessages fMessages;
    private final String fDisplaySearchText;

    public NoResultsJsonEntity(SearchMessages messages, DocumentationQuery searchQuery) {
        // The superclass gets the full search string, while the message uses only getSearchText.
        super(searchQuery.getFullSearchString());
        fMessages = messages;
        fDisplaySearchText = searchQuery.getSearchText();
    }

    @Override
    protected String getResponseType() {
        return "noresults";
    }

    @Override
    protected void populateJsonObject(JsonObject object) {
        // Written here with the same value that getResponseType returns.
        object.addStringProperty("responsetype", "noresults");
        object.addStringProperty("message", fMessages.getNoResultsMessage(fDisplaySearchText));
        object.addStringProperty("suggestionsheader", fMessages.getNoResultsSuggestionsHeader());
        final JsonArray suggestionsArray = new JsonArray();
        final Collection<String> suggestions = fMessages.getNoResultsSuggestions();
        suggestionsArray.addStrings(suggestions);
        object.addJsonProperty("suggestions", suggestionsArray);
    }
}
