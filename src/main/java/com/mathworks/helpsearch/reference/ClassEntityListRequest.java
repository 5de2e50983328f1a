/*
 * Search request for the reference entities of one type that belong to a given class, matched by
 * wildcard.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.WildcardSearchExpression;

import java.util.Locale;

public class ClassEntityListRequest extends ReferenceRequest {
   private final SearchExpression fBaseExpression;
   
   public ClassEntityListRequest(String fullClassName, RefEntityType type){
      // The placeholder "<class>.*" of the given type is turned into its index string. That string
      // is lowercased with Locale.ENGLISH, so the result does not vary with the default locale,
      // and is then used as a wildcard pattern searched only in ENTITY_INFO.
      String placeHolderName = String.format("%s.%c", fullClassName, '*');
      ReferenceEntity placeHolderEntity = new ReferenceEntity(type, placeHolderName);
      String searchString = placeHolderEntity.getFullIndexString().toLowerCase(Locale.ENGLISH);
      fBaseExpression = new WildcardSearchExpression(searchString);
      fBaseExpression.addSearchField(ReferenceSearchField.ENTITY_INFO);
   }
   
   @Override
   protected SearchExpression getBaseExpression()
   {
      return fBaseExpression;
   }
}
