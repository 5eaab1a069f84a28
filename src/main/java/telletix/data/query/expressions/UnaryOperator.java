package telletix.data.query.expressions;

/**
 * The operators of a unary expression.
 */
public enum UnaryOperator
{
    Negate, Not, IsNull, IsNotNull
}
