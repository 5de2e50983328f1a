/*
 * Turns hrefs found on one page into DocLinks that say whether the target lies in the same product
 * or elsewhere under the doc root, along with its path relative to that base. Paths are
 * canonicalized at construction and on each call, so ".." segments are gone and File.equals can
 * compare ancestors.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.product.DocSetItem;

import java.io.File;

public class ProductLinkResolver implements LinkResolver
{
    private final File fDocRoot;
    private final File fHelpLoc;
    private final File fFromDir;

    public ProductLinkResolver(File docRoot, DocSetItem product, String relPath)
    {
        fDocRoot = makeCanonical(docRoot);
        fHelpLoc = makeCanonical(product.getHelpLocation().buildHelpPath(fDocRoot, new FileHelpPathBuilder()));
        File fromDir = new File(fHelpLoc, relPath);
        // A relative path that does not name an existing directory, usually a page file, is
        // replaced by its parent directory as the base.
        if (!fromDir.isDirectory())
        {
            fromDir = fromDir.getParentFile();
        }
        fFromDir = makeCanonical(fromDir);
    }

    @Override
    public DocLink resolveLink(String toRelPath, String label)
    {
        final File toFile = makeCanonical(new File(fFromDir, toRelPath));
        return getRelativePathFromProduct(toFile, label);
    }

    private static File makeCanonical(File file)
    {
        try
        {
            return file.getCanonicalFile();
        }
        catch (Exception e)
        {
            // If canonicalization fails, the path is used as given.
            return file;
        }
    }

    private DocLink getRelativePathFromProduct(File file, String label)
    {
        final StringBuilder relPath = new StringBuilder();
        File current = file;
        while (current != null)
        {
            // The help location is tested before the doc root. With root /doc and help
            // /doc/matlab, /doc/matlab/ref/plot.html gives IN_PRODUCT "ref/plot.html", and
            // /doc/simulink/x.html gives CROSS_PRODUCT "simulink/x.html".
            if (current.equals(fHelpLoc))
            {
                return new DocLink(DocLink.Location.IN_PRODUCT, relPath.toString(), label);
            }
            if (current.equals(fDocRoot))
            {
                return new DocLink(DocLink.Location.CROSS_PRODUCT, relPath.toString(), label);
            }
            if (relPath.length() > 0)
            {
                relPath.insert(0,'/');
            }
            relPath.insert(0,current.getName());
            current = current.getParentFile();
        }
        // Reached only when the walk passes the filesystem root without meeting either base.
        return null;
    }
}
