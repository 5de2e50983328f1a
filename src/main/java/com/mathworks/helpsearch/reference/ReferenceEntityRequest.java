/*
 * Builds the search expression that looks up reference entities by name, optionally narrowed to
 * entity types and to one doc set item's products. Every constructor funnels into the
 * four-argument one, which registers the product, stores the name, precision and types, and
 * installs a name-based result comparator. getBaseExpression picks a search field and query shape
 * from how many types were given. It hands the match style to buildEntityNameExpression according
 * to the precision. findsSameDataAs compares two requests by the inputs that decide what they
 * retrieve.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchExpression;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ReferenceEntityRequest extends ReferenceRequest
{
    private final String fEntityName;
    private final Collection<RefEntityType> fTypes;
    private final Precision fPrecision;
    /**
     * Picks between the case-sensitive and the plain entity fields, and is read only when
     * getBaseExpression runs, so setMatchCase must be called before the expression is built.
     */
    private boolean fMatchCase = false;

    /**
     * How the entity's index string is matched: EXACT_MATCH as an exact phrase, PREFIX_MATCH as a
     * partial word, and IGNORE_PACKAGE as either an exact phrase or a partial word after appending
     * a slash.
     */
    public enum Precision
    {
        EXACT_MATCH,
        IGNORE_PACKAGE,
        PREFIX_MATCH;

        public static Precision getDefault()
        {
            // Applied whenever a request holds a null precision, which every constructor without a
            // precision argument passes.
            return IGNORE_PACKAGE;
        }
    }

    public ReferenceEntityRequest(String entityName, RefEntityType... types)
    {
        this(entityName, null, null, types);
    }

    public ReferenceEntityRequest(String entityName, Collection<RefEntityType> types)
    {
        this(entityName, null, null, types);
    }

    public ReferenceEntityRequest(String entityName, Precision precision, RefEntityType... types)
    {
        this(entityName, precision, null, types);
    }

    public ReferenceEntityRequest(String entityName, Precision precision, Collection<RefEntityType> types)
    {
        this(entityName, precision, null, types);
    }

    public ReferenceEntityRequest(String entityName, DocSetItem docSetItem, RefEntityType... types)
    {
        this(entityName, null, docSetItem, types);
    }

    public ReferenceEntityRequest(String entityName, DocSetItem docSetItem, Collection<RefEntityType> types)
    {
        this(entityName, null, docSetItem, types);
    }

    public ReferenceEntityRequest(String entityName, Precision precision, DocSetItem docSetItem, RefEntityType... types)
    {
        this(entityName, precision, docSetItem, Arrays.asList(types));
    }

    public ReferenceEntityRequest(String entityName, Precision precision, DocSetItem docSetItem, Collection<RefEntityType> types)
    {
        // A null doc set item leaves the product list untouched, so the request is not narrowed by
        // product.
        if (docSetItem != null)
        {
            addProducts(docSetItem);
        }
        fEntityName = entityName;
        fPrecision = precision;
        // Null types become an empty list, so fTypes is non-null afterwards and getBaseExpression
        // takes its no-type branch.
        if (types == null)
        {
            types = Collections.emptyList();
        }
        fTypes = types;
        // Installs a comparator built from the requested name to order the results.
        setResultComparator(new ReferenceEntityNameComparator(entityName));
    }

    public void setMatchCase(boolean matchCase)
    {
        fMatchCase = matchCase;
    }

    @Override
    protected SearchExpression getBaseExpression()
    {
        final Precision precision = getPrecision();
        final Collection<RefEntityType> types = getRefEntityTypes();
        final int size = types.size();
        // The type count picks the query shape: none searches only the name field, one searches
        // the type-qualified info field, and more builds one info clause per type.
        switch (size)
        {
            case 0:
                {
                    // Without a type, only the name's index form is matched, against ENTITY_NAME
                    // or its case variant.
                    final String indexString = ReferenceEntity.getIndexStringForEntityName(fEntityName);
                    SearchExpression expr = buildEntityNameExpression(indexString, precision,
                                                                      BooleanSearchOperator.MUST_OCCUR);
                    expr.addSearchField(getEntityNameField());
                    return expr;
                }
            case 1:
                // A single type keeps its clause required on its own, with no surrounding
                // compound.
                return buildSingleEntityExpression(fEntityName, precision, types.iterator().next(), BooleanSearchOperator.MUST_OCCUR);

            default:
                {
                    final List<SearchExpression> exprs = new LinkedList<SearchExpression>();
                    for (final RefEntityType type : types)
                    {
                        // Each type's clause is optional by itself, and all of them sit inside one
                        // required compound, so a match on any one type's clause can satisfy the
                        // request.
                        exprs.add(buildSingleEntityExpression(fEntityName, precision, type, BooleanSearchOperator.SHOULD_OCCUR));
                    }
                    SearchExpression orExpr = new CompoundSearchExpression(exprs);
                    orExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
                    return orExpr;
                }
        }
    }

    private Precision getPrecision()
    {
        return fPrecision == null ? Precision.getDefault() : fPrecision;
    }

    private Collection<RefEntityType> getRefEntityTypes()
    {
        if (fTypes == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return fTypes;
        }
    }

    private SearchExpression buildSingleEntityExpression(String entityName,
                                                      Precision precision,
                                                      RefEntityType type,
                                                      BooleanSearchOperator operator)
    {
        // Builds a ReferenceEntity only to get the type-plus-name index string, the same form the
        // indexer writes into ENTITY_INFO.
        final String indexString = new ReferenceEntity(type, entityName).getFullIndexString();
        final SearchExpression expr = buildEntityNameExpression(indexString, precision, operator);
        expr.addSearchField(getEntityInfoField());

        return expr;
    }

    private static SearchExpression buildEntityNameExpression(String text,
                                                       Precision precision,
                                                       BooleanSearchOperator operator)
    {
        // The precision decides the match style, and operator is set on whatever expression is
        // returned, whether it is single or compound.
        switch (precision)
        {
            case EXACT_MATCH:
                return new ExactPhraseSearchExpression(text, operator);
            case PREFIX_MATCH:
                return new PartialWordSearchExpression(text, operator);
            case IGNORE_PACKAGE:
            default:
                {
                    //exact match
                    final SearchExpression exactMatchExpr
                            = new ExactPhraseSearchExpression(text, BooleanSearchOperator.SHOULD_OCCUR);

                    //prefix match on "matlab/" will find subpackages and classes in packages
                    //whose names begin with "matlab", but we don't worry about that
                    final SearchExpression loosePackageExpr
                            = new PartialWordSearchExpression(text + "/", BooleanSearchOperator.SHOULD_OCCUR);

                    // With text "plot" this matches the exact phrase "plot" or any word starting
                    // with "plot/", and the outer operator set below decides whether that pair is
                    // required.
                    final SearchExpression fullExpr = new CompoundSearchExpression(new SearchExpression[]{exactMatchExpr,
                                                                                loosePackageExpr});
                    fullExpr.setBooleanOperator(operator);
                    return fullExpr;
                }
        }
    }

    public boolean findsSameDataAs(final ReferenceEntityRequest other)
    {
        //True if both requests have the same entity name, precision,
        //entity types and products.
        if (!fEntityName.equals(other.fEntityName))
        {
            return false;
        }
        // Both sides resolve a null precision to IGNORE_PACKAGE, so a request built without a
        // precision equals one built with IGNORE_PACKAGE.
        if (getPrecision() != other.getPrecision())
        {
            return false;
        }

        // Checking containsAll in both directions compares the types as sets: order and repeats
        // are ignored, so types [A, A, B] and [B, A] count as equal.
        final Collection<RefEntityType> thisTypes = fTypes;
        final Collection<RefEntityType> otherTypes = other.fTypes;
        if (!(thisTypes.containsAll(otherTypes) && otherTypes.containsAll(thisTypes)))
        {
            return false;
        }

        // Products are compared by short name, so two distinct DocSetItem objects with the same
        // short name count as the same product.
        final Set<String> thisProducts = getShortNames(getDocSetItems());
        final Set<String> otherProducts = getShortNames(other.getDocSetItems());
        if (!(thisProducts.containsAll(otherProducts) && otherProducts.containsAll(thisProducts)))
        {
            return false;
        }

        return true;
    }

    private static Set<String> getShortNames(final Collection<DocSetItem> docSetItems)
    {
        final Set<String> shortNames = new HashSet<String>();
        for (final DocSetItem item : docSetItems)
        {
            shortNames.add(item.getShortName());
        }
        return shortNames;
    }

    private ReferenceSearchField getEntityNameField()
    {
        // Used in the no-type case, where the query is matched against the entity name's index
        // string alone.
        return fMatchCase ? ReferenceSearchField.ENTITY_NAME_CASE : ReferenceSearchField.ENTITY_NAME;
    }

    private ReferenceSearchField getEntityInfoField()
    {
        // Used when types are given, where the query is the type-qualified full index string.
        return fMatchCase ? ReferenceSearchField.ENTITY_INFO_CASE : ReferenceSearchField.ENTITY_INFO;
    }
}
