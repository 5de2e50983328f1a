/*
 * Builds a JSON object describing a spell-check result: the original query, the suggested
 * spelling, and result counts for both. Localized message templates are included only when a
 * SearchMessages instance was given. The built object always contains the four spell-check
 * properties.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.util.HtmlEncoder;
import com.mathworks.search.SearchSpellCheck;

public class SpellCheckResultJsonEntity extends JsonEntityBuilder {

    private final SearchSpellCheck fSearchSpellCheck;
    private final SearchMessages fMessages;

    public SpellCheckResultJsonEntity(SearchJsonRequest request) {
        // With no messages, the three message properties are left out of the output.
        this(null, request);
    }

    public SpellCheckResultJsonEntity(SearchMessages messages, SearchJsonRequest request) {
        this(messages, request.getSearchSpellCheck());
    }

    public SpellCheckResultJsonEntity(SearchMessages messages, SearchSpellCheck searchSpellCheck) {
        fMessages = messages;
        fSearchSpellCheck = searchSpellCheck;
    }

    @Override
    protected JsonEntity buildJsonEntity() {
        JsonObject obj = new JsonObject();
        if (fMessages != null) {
            // Puts the raw message texts in the output as they are; any counts or words in them
            // are for the consumer to fill in.
            obj.addStringProperty("didyoumeanmessage", fMessages.getMessage("search.results.did_you_mean"));
            obj.addStringProperty("resultswithoutfilter", fMessages.getMessage("search.results.number_of_results_without_filter"));
            obj.addStringProperty("results", fMessages.getMessage("search.results.number_of_results"));
        }
        // The original query is HTML-escaped because it is user input shown back in the page.
        String encodedSearchText = HtmlEncoder.escapeHtmlEntities(fSearchSpellCheck.getOriginalQuery());
        obj.addStringProperty("searchtext", encodedSearchText);
        obj.addStringProperty("spellcheck", fSearchSpellCheck.getSpellCheck());
        // Both counts are copied as integers so the client can compare results before and after
        // the correction.
        obj.addIntProperty("originalresultcount", fSearchSpellCheck.getOriginalResultsCount());
        obj.addIntProperty("spellcheckresultcount", fSearchSpellCheck.getSpellCheckResultsCount());

        return obj;
    }
}
