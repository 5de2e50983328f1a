/*
 * Sorts DocProducts so that two fixed short names rank ahead of all others, which are then
 * compared by display name.
 */
package com.mathworks.helpsearch.product;

import java.util.Comparator;

/**
 * Class for comparing documentation products for sorting. Sort order is Matlab,
 * Simulink, followed by all product names sorted by display name.
 */
public class ProductNameComparator implements Comparator<DocProduct> {
	private enum SortPriority {
		MATLAB, SIMULINK, ALPHABETICAL;
	}

	private static final String MATLAB_SHORT_NAME = "matlab";
	private static final String SIMULINK_SHORT_NAME = "simulink";
	
	@Override
	public int compare(DocProduct prod1, DocProduct prod2) {
		SortPriority priority1 = getSortPriority(prod1);
		SortPriority priority2 = getSortPriority(prod2);
		
		// Display names here compare case-sensitively. Two matlab or two simulink products fall
		// through to the enum compareTo and yield 0.
		if (priority1 == SortPriority.ALPHABETICAL && priority2 == SortPriority.ALPHABETICAL) {
			return prod1.getDisplayName().compareTo(prod2.getDisplayName());
		} else {
			return priority1.compareTo(priority2);
		}	
	}
	
	/**
	 * Short names are matched exactly and case-sensitively; any other name ranks ALPHABETICAL.
	 */
	private static SortPriority getSortPriority(DocProduct product) {
		String shortName = product.getShortName();
		if (shortName.equals(MATLAB_SHORT_NAME)) {
			return SortPriority.MATLAB;
		} else if (shortName.equals(SIMULINK_SHORT_NAME)) {
			return SortPriority.SIMULINK;
		} else {
			return SortPriority.ALPHABETICAL;
		}	
	}

}
