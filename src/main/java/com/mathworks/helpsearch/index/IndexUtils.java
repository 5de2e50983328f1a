/*
 * Holds static helpers for the doc center indexer. They classify HTML tags as sentence or word
 * breaks, split and resolve relative paths, filter breadcrumb links and find the resources folder
 * beside the index. They also build the Lucene indexer and its analyzer chain.
 * createDocCenterIndexer wraps the analyzer from createDocCenterAnalyzer in a stem and synonym
 * collector and opens a LuceneIndexer at the configured index directory.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.analysis.DocumentationBaseAnalyzer;
import com.mathworks.helpsearch.analysis.KStemAnalyzerWrapper;
import com.mathworks.helpsearch.analysis.SynonymAnalyzerWrapper;
import com.mathworks.helpsearch.highlightexpand.MwStemSynonymCollector;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexer;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;

public class IndexUtils
{
    private IndexUtils()
    {
    }

    /**
     * Holds the same names as DocumentBody's SENTENCE_BREAK constant, but the two lists are
     * separate, so changing one does not change the other.
     */
    private static final Set<String> SENTENCE_BREAK_TAGS = new HashSet<String>(Arrays.asList(
        "H1", "H2", "H3", "H4", "BR", "P", "HR", "TABLE", "TR", "TD", "DIV", "PRE", "LI", "DL", "DT", "DD"));

    /**
     * Tags that DON'T introduce whitespace
     */
    private static final Set<String> NO_SPACE_TAGS = new HashSet<String>(Arrays.asList(
        "TT", "A", "B", "I", "SPAN"));

    /**
     * Uppercases the name first, so the check ignores case.
     */
    public static boolean isSentenceBreakTag(final String tagName)
    {
        return SENTENCE_BREAK_TAGS.contains(tagName.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Any tag in neither set counts as a word break: "img" gives true, while "a" and "p" give
     * false.
     */
    public static boolean isWordBreakTag(final String tagName)
    {
        final String upperTag = tagName.toUpperCase(Locale.ENGLISH);
        // TODO Should there also be a list of single-word tags (e.g. IMG)?
        return !NO_SPACE_TAGS.contains(upperTag) && !SENTENCE_BREAK_TAGS.contains(upperTag);
    }

    public static String[] getDirectoriesForFilePath(String fromPath)
    {
        // Splits on both / and \ and drops the last part, the file name, so "a/b/c.html" gives
        // ["a", "b"].
        final String[] pathParts = fromPath.split("[\\\\/]");
        final String[] fromPathDirs = new String[pathParts.length-1];
        System.arraycopy(pathParts, 0, fromPathDirs, 0, fromPathDirs.length);
        return fromPathDirs;
    }

    public static String resolveRelativePath(String relPath, String... parentDirs)
    {
        // Removing "./" first keeps it from sitting between a directory and a following "..".
        String result = resolveCurrentDirs(relPath);
        result = resolveNonLeadingParentDirs(result);
        // At this point, the .. in a ../ would have to be at the beginning to still need to be resolved
        for (int i = parentDirs.length-1; i > -1; i--)
        {
            // Each leading "../" cancels the innermost remaining parent; otherwise that parent is
            // prepended. For example, "../x/y.html" with parents ["a", "b"] gives "a/x/y.html".
            // Any "../" beyond the number of parents stays in the result.
            if (result.startsWith("../"))
            {
                result = result.substring("../".length());
            }
            else
            {
                result = parentDirs[i] + '/' + result;
            }
        }
        return result;
    }

    private static String resolveCurrentDirs(String relPath)
    {
        // Removes "./" at the start or after a slash, so "./a/./b" becomes "a/b".
        return relPath.replaceAll("(^|/)\\./", "$1");
    }

    private static String resolveNonLeadingParentDirs(String relPath)
    {
        String result = relPath;
        boolean keepGoing = true;
        while (keepGoing)
        {
            // Loops until nothing changes, because removing one "dir/../" can expose another:
            // "a/b/../../c" becomes "a/../c" and then "c". The \w before the slash keeps ".."
            // itself from being treated as a directory, so leading "../" remains for the caller.
            final String next = result.replaceAll("[^/]*\\w/\\.\\./","");
            keepGoing = !next.equals(result);
            result = next;
        }
        return result;
    }

    public static boolean includeLinkInBreadCrumb(String href)
    {
        // Rejects blank hrefs, links that start by climbing to a parent, and the bare
        // "index.html".
        if (href == null || href.trim().length() == 0)
        {
            return false;
        }
        else if (href.startsWith(".." ))
        {
            return false;
        }
        else if (href.equals("index.html"))
        {
            return false;
        }
        return true;
    }

    static File getResourceDirectory(final SearchConfig config, boolean create)
    {
        final File indexDir = config.getIndexDirectory();
        final File parentDir = indexDir.getParentFile();
        // The resources folder sits beside the index directory, under the same parent.
        final File resourcesDir = new File(parentDir, "resources");
        // mkdirs is tried only when create is true and the folder is missing; null means the
        // folder neither exists nor was created.
        if (resourcesDir.exists() ||
                        (create && resourcesDir.mkdirs()))
        {
            return resourcesDir;
        }
        else
        {
            return null;
        }
    }

    static File getProductResourceDirectory(final IndexerConfig config, final DocSetItem product, boolean create)
    {
        final File globalResourcesDir = getResourceDirectory(config, create);
        if (globalResourcesDir != null)
        {
            final File productResourcesDir = new File(globalResourcesDir, product.getShortName());
            // Creates the product subfolder whenever the shared folder exists, even when create is
            // false.
            productResourcesDir.mkdirs();
            return productResourcesDir;
        }
        else
        {
            return null;
        }
    }
    
    public static Indexer createDocCenterIndexer(final SearchLanguage language, final IndexerConfig config, final boolean create) throws IOException
    {
        // The chain starts from the language's index analyzer, and the same chain feeds the
        // collector.
        final Analyzer docCenterAnalyzer = createDocCenterAnalyzer(new MWAnalyzer(language).getIndexAnalyzer(), language, config);
        final IndexLocation location = getIndexLocation(config);
        // The collector records the stem and synonym groups of what is indexed, for highlight expansion.
        return new LuceneIndexer(location, language, new MwStemSynonymCollector(docCenterAnalyzer), create);
    }

    /**
     * The analysis of doc center fields, the same for indexing and searching: the per-field
     * analyzers over the language's base analyzer, then the synonyms of docsynonym.txt in the
     * resources folder beside the index when it is there, then the KStem stemmer that the metadata
     * document names.
     */
    public static Analyzer createDocCenterAnalyzer(final Analyzer baseAnalyzer, final SearchLanguage language,
                                                   final SearchConfig config)
    {
        // Passing false means building the analyzer never creates the folder, so synonyms apply
        // only when the folder already exists.
        final File resourcesDir = getResourceDirectory(config, false);
        Analyzer analyzer = new DocumentationBaseAnalyzer(baseAnalyzer);
        if (resourcesDir != null)
        {
            analyzer = new SynonymAnalyzerWrapper(getDocLanguage(language), analyzer, resourcesDir);
        }
        return new KStemAnalyzerWrapper(analyzer);
    }

    private static DocLanguage getDocLanguage(final SearchLanguage language)
    {
        for (final DocLanguage docLanguage : DocLanguage.values())
        {
            if (docLanguage.getSearchLanguage() == language)
            {
                return docLanguage;
            }
        }
        // Used when no DocLanguage maps to the given search language.
        return DocLanguage.getDefault();
    }
    
    private static IndexLocation getIndexLocation(final IndexerConfig config)
    {
        final File indexDir = config.getIndexDirectory();
        return new FileSystemIndexLocation(indexDir, false);
    }
}
