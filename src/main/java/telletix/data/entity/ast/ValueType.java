package telletix.data.entity.ast;

/**
 * The types of a constant.
 */
public enum ValueType
{
    Int, String
}
