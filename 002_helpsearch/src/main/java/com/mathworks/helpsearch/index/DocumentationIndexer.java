/*
 * Indexes either every product of a documentation set or the one product named by an index string,
 * running a ProductIndexer with a DocumentationBooster for each product in turn and reporting
 * whether all of them succeeded. When any product fails, index() deletes the files in the index
 * directory given by a SearchDirectory built from the same config.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.SearchDirectory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DocumentationIndexer {
    private final IndexerConfig fConfig;

    private final DocumentationSet fDocSet;

    private final String fProduct;

    private final HtmlToDomAdapter fDomAdapter;

    // pass in either null (all products) or a product name
    public DocumentationIndexer(final IndexerConfig config,final DocumentationSet docSet,final String product,final HtmlToDomAdapter domAdapter) throws IllegalArgumentException {
        fConfig=config;
        fDocSet=docSet;
        fProduct=product;
        fDomAdapter=domAdapter;
    }

    /**
     * A failure in any single product wipes the whole index directory, including output from
     * products that succeeded earlier in the same run.
     */
    public boolean index() {
        final boolean success=indexProducts();
        if(!success) {
            // delete all of the index
            deleteFilesFromIndex();
        }
        return success;
    }

    private void deleteFilesFromIndex() {
        final SearchDirectory sd=new SearchDirectory(fConfig);
        final File indexDir=sd.getIndexDir();
        
        // listFiles returns null if the index directory doesn't exist
        final File[] filesInIndex=indexDir.listFiles();
        if(filesInIndex==null) {
            return;
        }
        for(final File file:filesInIndex) {
            file.delete();
        }
    }

    // return true if all go OK, false if not
    private boolean indexProducts() {
        boolean allSucceeded=true;
        final List<DocProduct> products=getProductsToIndex();
        // The loop always runs every product even after a failure, because index() is called
        // before its result is combined into allSucceeded.
        for(int i=0;i<products.size();i++) {
            final DocProduct product=products.get(i);
            System.out.println("***** Indexing "+product.getDisplayName()+" (product "+String.valueOf(i+1)+" of "+products.size()+") *****");

            // if we're doing all products then create the new index on the first product
            final boolean createNewIndex=i==0&&fProduct==null;
            final ProductIndexer prodIndexer=new ProductIndexer(fConfig,product,fDomAdapter,createNewIndex,new DocumentationBooster());
            final boolean success=prodIndexer.index();
            allSucceeded=allSucceeded&&success;
        }
        return allSucceeded;
    }

    private List<DocProduct> getProductsToIndex() {
        // A null product name means all products; otherwise the result is a one-element list
        // holding the doc set's lookup for that name.
        if(fProduct==null) {
            return fDocSet.getAllProducts();
        } else {
            final List<DocProduct> prods=new LinkedList<DocProduct>();
            prods.add(fDocSet.getProductByIndexString(fProduct));
            return prods;
        }
    }
}
