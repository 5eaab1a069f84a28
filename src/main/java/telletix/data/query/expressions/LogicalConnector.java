package telletix.data.query.expressions;

/**
 * The connectors of a logical expression.
 */
public enum LogicalConnector
{
    And, Or
}
