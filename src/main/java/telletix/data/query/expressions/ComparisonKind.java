package telletix.data.query.expressions;

/**
 * The operators of a comparison expression.
 */
public enum ComparisonKind
{
    Lower, NotLower, LowerOrEqual, Equal, NotEqual, GreaterOrEqual, Greater, NotGreater, In, NotIn
}
