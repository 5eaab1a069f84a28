package telletix.data.entity.ast;

/**
 * The kind of a statement node; a binary expression's kind is its operator.
 */
public enum ExpressionKind
{
    Select, SelectClause, Top, Column, From, Source, Join, Where, GroupBy, Having, Union, OrderBy,
    OrderByColumn, Entity, Constant, Parameter, ParameterValue, FunctionCall, Aggregate, Unary,
    ExpressionList,
    And, Or, Plus, Minus, Multiply, Divide, GreaterThan, GreaterThanEqual, LessThan, LessThanEqual,
    Equal, NotEqual, Like, NotLike, In, NotIn, IsNull, IsNotNull
}
