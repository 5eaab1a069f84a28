package telletix.data.query.expressions;

/**
 * The operators of an arithmetic expression.
 */
public enum Operator
{
    Add, Sub, Mult, Div, Mod
}
