package telletix.data.query.expressions;

/**
 * The operators of a text expression.
 */
public enum TextOperator
{
    Like, NotLike
}
