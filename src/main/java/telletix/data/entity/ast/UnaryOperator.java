package telletix.data.entity.ast;

/**
 * The operators of a unary expression.
 */
public enum UnaryOperator
{
    IsNull, IsNotNull, Positive, Negative, BitwizeNot
}
