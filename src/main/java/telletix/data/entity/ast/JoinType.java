package telletix.data.entity.ast;

/**
 * The kinds of join.
 */
public enum JoinType
{
    Inner, LeftOuter, RightOuter
}
