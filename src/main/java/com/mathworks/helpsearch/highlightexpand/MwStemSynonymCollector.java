package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.analysis.MwKStemSynonymCollectFilter;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.AnalyzerWrapper;
import org.apache.lucene.analysis.TokenStream;

/**
 * Wraps an analyzer so that stemmed or synonym fields of documentation and release notes get an
 * MwKStemSynonymCollectFilter appended to their token stream.
 */
public class MwStemSynonymCollector extends AnalyzerWrapper {
    
    private final Analyzer fBaseAnalyzer;
    
    /**
     * One mapping shared by every instance; HighlightExpandIndexDocumentIterator.afterIndex
     * empties it.
     */
    public static StemSynonymMappingCollection STEM_WORD_MAPPING = new StemSynonymMappingCollection();
    
    public MwStemSynonymCollector(Analyzer baseAnalyzer) {
        // A per-field reuse strategy is needed because whether the filter is added depends on the
        // field name.
        super(PER_FIELD_REUSE_STRATEGY);
        fBaseAnalyzer = baseAnalyzer;
    }
    
    @Override
    protected Analyzer getWrappedAnalyzer(String fieldName) {
        return fBaseAnalyzer;
    }

    @Override
    protected TokenStreamComponents wrapComponents(String fieldName, TokenStreamComponents components) {
        final DocumentationSearchField searchField = DocumentationSearchField.fromFieldName(fieldName);
        
        // Documentation fields are checked first; a name resolved there never reaches the
        // release-note check.
        if ((searchField != null) && (searchField.isSynonymSearchField() || searchField.isStemmed())) {
            final TokenStream filter = new MwKStemSynonymCollectFilter(components.getTokenStream());
            return new TokenStreamComponents(components.getTokenizer(), filter);
        }
        
        final ReleaseNoteAttribute releaseNoteAttribute = ReleaseNoteAttribute.fromFieldName(fieldName);
        if ( (releaseNoteAttribute != null) && (releaseNoteAttribute.isSynonymSearchField() || releaseNoteAttribute.isStemmed() )) {
            final TokenStream filter = new MwKStemSynonymCollectFilter(components.getTokenStream());
            return new TokenStreamComponents(components.getTokenizer(), filter);    
        }
       
        // All other fields keep the base analyzer's components unchanged.
        return components;
    }
    
    /**
     * Holds the collection of stemmed, doc search fields
     * - set of synonym terms (to be retrieved as HighlightExpand). 
     *
     */
    public static class StemSynonymMappingCollection {
        // counter used to assign a unique ID to each term set
        private static int sId = 0;
        
        // all unique stem key words, with its unique ID as its value
        private final Map<String, Integer> allKeys;
        // All unique IDs and their associated original (pre-stem) terms 
        private final Map<Integer, Set<String>> allValues;

        /**
         * Invariant: every key in allKeys maps to an ID present in allValues, and that ID's set
         * contains the key.
         */
        StemSynonymMappingCollection() {
            allKeys = new HashMap<String, Integer>();
            allValues = new HashMap<Integer, Set<String>>();
        }

        /**
         * Determines whether a Synonym is already in the map
         */
        public boolean containsKey(String key) {
            return allKeys.containsKey(key);
        }
        
        
        /**
         * Assign an ID for current term pair. 
         * 
         * @param prevTerm original, pre-stem term
         * @param currTerm original, pre-stem term
         */
        public void addStemSynonymTerms(final String prevTerm, final String currTerm) {
            
            final boolean hasPrev = allKeys.containsKey(prevTerm);
            final boolean hasCurr = allKeys.containsKey(currTerm);
            // When both terms are known under different IDs, the two groups are joined under the
            // previous term's ID, e.g. {a,b} under 0 and {c,d} under 1, then adding (b,c) leaves
            // {a,b,c,d} under 0.
            if (hasPrev && hasCurr) {
                final int prevId = allKeys.get(prevTerm);
                final int currId = allKeys.get(currTerm);
                if (prevId != currId) {
                    //Both the terms have already been processed, combine the set to single set
                    mergeNewSet(currTerm, prevId, currId);
                } // else if both are equal, we do nothing at this point
            } else if (!hasPrev && !hasCurr) {
                // Both the pre-stem terms are not yet processed, create a new ID with both these terms
                pushAllNewSet(prevTerm, currTerm);
            } else {
                // only 1 has been processed. Will use the processed one as anchor term. 
                final String existingTerm = hasPrev ? prevTerm : currTerm;
                final String newTerm = hasPrev ? currTerm : prevTerm;
                addAdditionalKey(existingTerm, newTerm);
            }
        }


        private void addAdditionalKey(final String existingTerm, final String newTerm) {
            // Precondition: existingTerm is already a key; newTerm joins its set and maps to the
            // same ID.
            final int key = allKeys.get(existingTerm);
            final Set<String> values = allValues.get(key);
            assert values != null;
            values.add(newTerm);
            allKeys.put(newTerm, key);
        }

        /**
         * IDs come from a static counter, so they keep rising across instances and across clear(),
         * and no ID is handed out twice.
         */
        private void pushAllNewSet(final String prevTerm, final String currTerm) {
            //creating a unique numerical ID associated with anchor term (LHS of tree) and the appended term (RHS of tree)
            
            int newId = sId++;
            allKeys.put(prevTerm, newId);
            allKeys.put(currTerm, newId);
            // The TreeSet keeps each group sorted and without duplicates, e.g. (running, run) is
            // stored as [run, running], and a pair of equal terms gives a one-element set.
            allValues.put(newId, new TreeSet<String>(Arrays.asList(prevTerm, currTerm)));
            
        }

        private void mergeNewSet(final String currTerm, final int prevId, final int currId) {
            //As both the terms are already processed and added to a different sets
            //merge the sets into one and update the multimap with single set.
            final Set<String> toBeRemoveSet = allValues.get(currId);
            // Every member of the absorbed set is moved to prevId before that set is dropped, so
            // no key is left pointing at a removed ID.
            for (String toBeRemove : toBeRemoveSet) {
                allKeys.put(toBeRemove, prevId);
            }
            allKeys.put(currTerm, prevId);
            assert allValues.get(prevId) != null;
            allValues.get(prevId).addAll(toBeRemoveSet);
            allValues.remove(currId);
        }

        public Collection<Set<String>> getAllValues() {
            // A read-only view, not a copy: later additions and clear() show through it.
            return Collections.unmodifiableCollection(allValues.values());
        }

        /**
         * Empties both maps but leaves the ID counter unchanged.
         */
        public void clear() {
            allKeys.clear();
            allValues.clear();
        }
        
    }

}
