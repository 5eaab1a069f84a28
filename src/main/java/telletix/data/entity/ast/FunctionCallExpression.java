/*
 * Represents a call of a named function whose arguments are expression nodes. It has the fixed
 * kind FunctionCall, which keeps it apart from AggregateExpression.
 */
package telletix.data.entity.ast;

import java.util.List;

/**
 * A call of a function.
 */
public class FunctionCallExpression extends SwqlExpression
{
    private final String functionName;
    /**
     * The arguments in call order. Each one is a full node, so calls can be nested.
     */
    private final List<SwqlExpression> parameters;

    public FunctionCallExpression(String functionName, List<SwqlExpression> parameters)
    {
        super(ExpressionKind.FunctionCall);
        this.functionName = functionName;
        this.parameters = parameters;
    }

    public String getFunctionName()
    {
        return functionName;
    }

    public List<SwqlExpression> getParameters()
    {
        return parameters;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
