package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <p>A specific request intended to search for documentation content based on a reference
 * entity's name. Reference pages with entity names close to the given entity name will match
 * the request.</p>
 * <p/>
 * <p>The entity name can be for any kind of entity, including classes, methods, properties,
 * block names, etc. It differs from a regular free text search because the search can be
 * further restricted based on the actual type of entity, as given through {@link RefEntityType}
 * parameters. When several types are given, an OR clause allows the matching of any one of
 * them.</p>
 * <p/>
 * <p>How loosely the entity name is matched is controlled by {@link Precision}.</p>
 */
public class ReferenceEntityRequest extends ReferenceRequest {
    /**
     * The precision at which we want to perform the matching of entity names. Use this
     * enumeration to control how loosely or precisely the search shall be conducted.
     */
    public enum Precision {
        /**
         * The entity name must match exactly.
         */
        EXACT_MATCH,

        /**
         * The entity name must match either exactly or with additional leading package
         * qualification.
         */
        IGNORE_PACKAGE,

        /**
         * We want to match the entity name to any values that start with the given string.
         */
        PREFIX_MATCH;

        /**
         * @return the default precision and the one all constructors default to when nothing is
         * specified.
         */
        public static Precision getDefault() {
            return IGNORE_PACKAGE;
        }
    }

    private final String fEntityName;
    private final Precision fPrecision;
    private final Collection<RefEntityType> fTypes;
    /**
     * Matching is case-insensitive unless setMatchCase is called before the expression is built.
     */
    private boolean fMatchCase = false;

    /**
     * Create a request to find an entity of the given types only, the entities being across all
     * the supported documentation products.
     *
     * @param entityName the name of the entity
     * @param types      the types that will be matched against
     */
    public ReferenceEntityRequest(String entityName,
                                  RefEntityType... types) {
        // A null precision means Precision.getDefault(), resolved when the expression is built. A
        // null product adds no product restriction.
        this(entityName, null, null, types);
    }

    /**
     * Create a request to find an entity of the given types only, the entities being across all
     * the supported documentation products.
     *
     * @param entityName the name of the entity
     * @param types      the types that will be matched against
     */
    public ReferenceEntityRequest(String entityName,
                                  Collection<RefEntityType> types) {
        this(entityName, null, null, types);
    }

    /**
     * Create a request to find an entity at the appropriate matching precision, using the list of
     * given types in the search.
     *
     * @param entityName the name of the entity
     * @param precision  the match precision
     * @param types      the entity's types
     */
    public ReferenceEntityRequest(String entityName,
                                  Precision precision,
                                  RefEntityType... types) {
        this(entityName, precision, null, types);
    }

    /**
     * Create a request to find an entity at the appropriate matching precision, using the list of
     * given types in the search.
     *
     * @param entityName the name of the entity
     * @param precision  the match precision
     * @param types      the entity's types
     */
    public ReferenceEntityRequest(String entityName,
                                  Precision precision,
                                  Collection<RefEntityType> types) {
        this(entityName, precision, null, types);
    }

    /**
     * @param entityName the name of the entity
     * @param product    the target product to restrict the search in
     * @param types      the entity's types
     */
    public ReferenceEntityRequest(String entityName,
                                  DocProduct product,
                                  RefEntityType... types)
    {
        this(entityName, null, product, types);
    }

    /**
     * Create a request to find an entity in the given documentation product only, matching the
     * given entity name and the given entity types. This call assumes a precision of the default
     * on {@link Precision#getDefault()}.
     *
     * @param entityName the name of the entity to search for
     * @param product    the target product to restrict the search in
     * @param types      the entity's possible types
     */
    public ReferenceEntityRequest(String entityName,
                                  DocProduct product,
                                  Collection<RefEntityType> types)
    {
        this(entityName, null, product, types);
    }

    public ReferenceEntityRequest(String entityName,
                                  Precision precision,
                                  DocProduct product,
                                  RefEntityType... types) {
        // With no varargs types, this is an empty list, which searches on the entity name alone.
        this(entityName, precision, product, Arrays.asList(types));
    }

    public ReferenceEntityRequest(String entityName,
                                  Precision precision,
                                  DocProduct product,
                                  Collection<RefEntityType> types) {
        // Without a product, no product filter is added, so all products are searched.
        if( null != product ) {
            addProducts(product);
        }

        fEntityName = entityName;
        fPrecision = precision;
        // Null types are stored as an empty list, so fTypes is never null.
        if (types == null) {
            types = Collections.emptyList();
        }
        // The collection is kept by reference, so later changes by the caller affect both the
        // search and findsSameDataAs.
        fTypes = types;

        // Results are ranked by closeness to the raw entity name given here.
        setResultComparator(new ReferenceEntityNameComparator(entityName));
    }

    /**
     * Configure the request to take case into account, using the case-sensitive entity fields
     * in the index.
     *
     * @param matchCase {@code true} to use entity fields where the case matters, {@code false}
     *                  otherwise
     */
    public void setMatchCase(boolean matchCase) {
        fMatchCase = matchCase;
    }

    @Override
    protected SearchExpression getBaseExpression() {
        Precision precision = getPrecision();
        Collection<RefEntityType> types = getRefEntityTypes();

        switch (types.size()) {
            // Without types, the name is matched in dotted form in the entity name field. A
            // slash-separated index name such as "meth/cls" is first turned into "cls.meth".
            case 0:
                String indexString = ReferenceEntity.getEntityNameForIndexStringPart(fEntityName);
                SearchExpression expr = buildEntityNameExpression(indexString, precision,
                        BooleanSearchOperator.MUST_OCCUR);
                expr.addSearchField(getEntityNameField());

                return expr;
            // One type: the full index string is matched in the entity info field. For example,
            // METHOD with "cls.meth" searches "method|meth/cls".
            case 1:
                return buildSingleEntityExpression(fEntityName, precision, types.iterator().next(),
                        BooleanSearchOperator.MUST_OCCUR);
            // Each type becomes an optional clause, and the compound is required as a whole,
            // giving an OR across types.
            default:
                // Build a OR-ed list of expressions
                List<SearchExpression> exprs = new LinkedList<SearchExpression>();
                for (RefEntityType type : types) {
                    exprs.add(buildSingleEntityExpression(fEntityName, precision, type,
                            BooleanSearchOperator.SHOULD_OCCUR));
                }

                SearchExpression orExpr = new CompoundSearchExpression(exprs);
                orExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);

                return orExpr;
        }
    }

    private Precision getPrecision() {
        return (fPrecision == null) ? Precision.getDefault() : fPrecision;
    }

    private Collection<RefEntityType> getRefEntityTypes() {
        if (fTypes == null) {
            return Collections.emptyList();
        } else {
            return fTypes;
        }
    }

    private SearchExpression buildSingleEntityExpression(String entityName,
                                                         Precision precision,
                                                         RefEntityType type,
                                                         BooleanSearchOperator operator) {
        // A null type produces an index string with an empty type part.
        String indexString = new ReferenceEntity(type, entityName).getFullIndexString();

        SearchExpression expr = buildEntityNameExpression(indexString, precision, operator);
        expr.addSearchField(getEntityInfoField());

        return expr;
    }

    private static SearchExpression buildEntityNameExpression(String text,
                                                              Precision precision,
                                                              BooleanSearchOperator operator) {
        SearchExpression expr;
        // precision must be non-null; getPrecision always supplies one.
        switch (precision) {
            case EXACT_MATCH:
                expr = new SimpleSearchExpression(text, operator);
                break;
            case PREFIX_MATCH:
                expr = new PartialWordSearchExpression(text, operator);
                break;
            // Default is IGNORE_PACKAGE, either an exact match or the text followed by "/".
            // Package qualifiers come after the name in index form, so "method|meth" also matches
            // "method|meth/cls/pkg".
            default:
                SearchExpression exactMatchExpr = new SimpleSearchExpression(text,
                        BooleanSearchOperator.SHOULD_OCCUR);
                SearchExpression loosePackageExpr = new PartialWordSearchExpression(text + "/",
                        BooleanSearchOperator.SHOULD_OCCUR);

                expr = new CompoundSearchExpression(
                        new SearchExpression[]{exactMatchExpr, loosePackageExpr});
                // Both inner clauses are optional. The caller's operator applies to the pair as a
                // whole.
                expr.setBooleanOperator(operator);
        }

        return expr;
    }

    /**
     * Decides whether the fetched results by these two searches would be effectively the same.
     */
    public boolean findsSameDataAs(ReferenceEntityRequest other) {
        // Entity names are compared case-sensitively.
        if (!fEntityName.equals(other.fEntityName)) {
            return false;
        }
        // Effective precisions are compared, so null and IGNORE_PACKAGE count as the same.
        if (getPrecision() != other.getPrecision()) {
            return false;
        }
        Collection<RefEntityType> thisTypes = fTypes;
        Collection<RefEntityType> otherTypes = other.fTypes;
        // Compared as sets, ignoring order and duplicates. For example, [CLASS, CLASS, METHOD]
        // equals [METHOD, CLASS].
        if (!thisTypes.containsAll(otherTypes) || !otherTypes.containsAll(thisTypes)) {
            return false;
        }

        // Products are compared only by short name, ignoring order and duplicates.
        Set<String> thisProducts = getShortNames(this.getProducts());
        Set<String> otherProducts = getShortNames(other.getProducts());
        if (!thisProducts.containsAll(otherProducts) || !otherProducts.containsAll(thisProducts)) {
            return false;
        }

        return true;
    }

    private static Set<String> getShortNames(Collection<DocProduct> products) {
        Set<String> shortNames = new HashSet<String>();
        for (DocProduct product : products) {
            shortNames.add(product.getShortName());
        }

        return shortNames;
    }

    /**
     * Get the reference entity name-oriented field to search on. This method will choose the
     * appropriate field based on the case matching specified for this request.
     *
     * @return the entity name field to use for searching
     * @see #setMatchCase(boolean)
     */
    private DocumentationSearchField getEntityNameField() {
        // Case-sensitive field variants are used only when match case is set.
        return fMatchCase ? DocumentationSearchField.REFPAGE_ENTITY_NAME_CASE
                : DocumentationSearchField.REFPAGE_ENTITY_NAME;
    }

    /**
     * Get the reference entity info-oriented field to search on. This method will choose the
     * appropriate field based on the case matching specified for this request.
     *
     * @return the entity info field to use for searching
     * @see #setMatchCase(boolean)
     */
    private DocumentationSearchField getEntityInfoField() {
        return fMatchCase ? DocumentationSearchField.REFPAGE_ENTITY_INFO_CASE
                : DocumentationSearchField.REFPAGE_ENTITY_INFO;
    }
}
