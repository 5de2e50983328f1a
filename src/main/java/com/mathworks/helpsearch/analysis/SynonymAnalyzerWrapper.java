/*
 * The constructor looks up a locale-specific synonym file under the synonyms root through
 * LocaleFileLocator. It builds a LuceneSynonymFactory only when that file exists. For each field,
 * the documentation enum is checked first and then the release-note enum. A synonym-enabled field
 * gets the factory's filter appended after the base analyzer's stream.
 */
package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute;
import com.mathworks.search.lucene.LuceneSynonymFactory;

import java.io.File;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.AnalyzerWrapper;
import org.apache.lucene.analysis.TokenStream;

/**
 * Analyzer that wraps another analyzer with a synonym filter
 * 
 * The synonym filter is applied only to documentation and release note fields
 * that are synonym search fields, and only if a synonym file was found.
 */
public class SynonymAnalyzerWrapper extends AnalyzerWrapper {
    
    /**
     * Base file name passed to the locator together with the language's locale.
     */
    private static final String SYNONYM_FILE_NAME = "docsynonym.txt";

    private LuceneSynonymFactory fLuceneSynonymFactory;
    private final Analyzer fBaseAnalyzer;
    
    /**
     * getLocale is called on language, so a null language throws NullPointerException.
     */
    public SynonymAnalyzerWrapper(final DocLanguage language, final Analyzer baseAnalyzer
                                 ,final File synonymsRoot) {
        super(Analyzer.PER_FIELD_REUSE_STRATEGY);
        fBaseAnalyzer = baseAnalyzer;

        final LocaleFileLocator localeFileLocator = new LocaleFileLocator(language.getLocale());
        final File synonymFile = localeFileLocator
            .findLocalizedFile(new File(synonymsRoot, SYNONYM_FILE_NAME));

        // A missing file leaves fLuceneSynonymFactory null, which wrapComponents treats as
        // synonyms turned off for every field.
        if (synonymFile != null && synonymFile.exists()) {
            fLuceneSynonymFactory = new LuceneSynonymFactory(synonymFile);
        }
    }

    @Override
    protected Analyzer getWrappedAnalyzer(String fieldname) {
        return fBaseAnalyzer;
    }

    @Override
    protected TokenStreamComponents wrapComponents(String fieldname,
        TokenStreamComponents components) {
        
        // if no luceneSynonymFactory exists, return the components un-altered
        final DocumentationSearchField searchfield = DocumentationSearchField
            .fromFieldName(fieldname);

        // A documentation field that is not synonym-enabled does not return here but still goes
        // through the release-note check below.
        if (searchfield!=null && fLuceneSynonymFactory != null
            && searchfield.isSynonymSearchField()) {

            final TokenStream tokenStream = fLuceneSynonymFactory.create(components
                .getTokenStream());

            // The tokenizer stays the source, so reused components read new input through the
            // synonym filter.
            return new TokenStreamComponents(components.getTokenizer(), tokenStream);
        }

        final ReleaseNoteAttribute releaseNoteAttribute = ReleaseNoteAttribute.fromFieldName(fieldname);
        if(releaseNoteAttribute!=null && fLuceneSynonymFactory!=null
           && releaseNoteAttribute.isSynonymSearchField()) {
            final TokenStream tokenStream = fLuceneSynonymFactory.create(components
                .getTokenStream());

            return new TokenStreamComponents(components.getTokenizer(), tokenStream);
        }else{
            // Reached for unknown field names, for fields that are not synonym-enabled, or when no
            // synonym file was found.
            return components;
        }
        
    }
    
}
