/*
 * Turns statement enum values into SQL keywords.
 */
package telletix.data.entity.ast;

/**
 * Writes the SQL of statement types.
 */
public final class TypeHelper
{
    private TypeHelper()
    {
    }

    public static String getJoinString(JoinType joinType)
    {
        switch (joinType)
        {
            case LeftOuter:
                return "LEFT OUTER JOIN";
            case RightOuter:
                return "RIGHT OUTER JOIN";
            // Inner lands here; a null joinType makes the switch throw a NullPointerException.
            default:
                return "INNER JOIN";
        }
    }
}
