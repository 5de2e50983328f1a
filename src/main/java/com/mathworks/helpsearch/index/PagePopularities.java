package com.mathworks.helpsearch.index;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Popularity per relative page path, read once from hits.txt in the resource directory. A missing
 * file gives an empty map.
 */
class PagePopularities {
    private static final String POPULARITIES_FILE="hits.txt";

    private final Map<String,Integer> fPopularities;

    PagePopularities(final File resourceDir) throws IOException {
        final File popFile=new File(resourceDir,POPULARITIES_FILE);
        fPopularities=loadPopularities(popFile);
    }

    Map<String,Integer> getPopularities() {
        return Collections.unmodifiableMap(fPopularities);
    }

    // read in a file in the format "<docpath> <number>", 1 line per doc
    // builds a map of relative doc paths to popularity values
    private static Map<String,Integer> loadPopularities(final File popFile) throws IOException {
        if(popFile.exists()) {
            final Map<String,Integer> pops=new HashMap<String,Integer>();
            // FileReader decodes with the platform default charset.
            final BufferedReader br=new BufferedReader(new FileReader(popFile));

            try {
                for(String line=br.readLine();line!=null;line=br.readLine()) {
                    // Lines that do not split into exactly two space-separated parts are skipped.
                    // A non-numeric count throws NumberFormatException and aborts the whole load.
                    final String[] parts=line.split(" ");
                    // A leading "techdoc/" or "matlab/" is removed so keys match document relative
                    // paths.
                    final String relPath=parts[0].replaceFirst("^(techdoc|matlab)/","");
                    if(parts.length==2) {
                        // Just record a popularity value correspondent with the log base 2 of the number of hits
                        final double numHits=Double.parseDouble(parts[1]);
                        // A later line for the same path overwrites the earlier one.
                        pops.put(relPath,getPopularityValue(numHits));
                    }
                }
            } finally {
                br.close();
            }
            return pops;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Under 1000 hits gives 0. Otherwise it adds 1 per doubling above 1000: 1000 gives 1, 2000
     * gives 2, 3999 gives 2, 4000 gives 3.
     */
    static int getPopularityValue(final double numHits) {
        if(numHits>=1000) {
            // one plus the log base 2 of the number of thousands of hits
            int pop=1;
            for(double i=numHits/1000;i>=2;i/=2) {
                pop++;
            }
            return pop;
        } else {
            return 0;
        }
    }
}
