/*
 * Filter-tree leaf that names one column through a PropertyRef taken from an EntityRef's columns.
 * The generator test expects it written as `t`.`Size` for alias t and property Size.
 */
package telletix.data.query.expressions;

import telletix.data.entity.ast.PropertyRef;

/**
 * A column of an entity that the query reads.
 */
public class ColumnExpression extends Expression
{
    private final PropertyRef propertyRef;

    public ColumnExpression(PropertyRef propertyRef)
    {
        this.propertyRef = propertyRef;
    }

    public PropertyRef getPropertyRef()
    {
        return propertyRef;
    }

    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
