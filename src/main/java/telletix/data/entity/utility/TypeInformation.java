package telletix.data.entity.utility;

/**
 * Describes a data type of the schema.
 */
public class TypeInformation
{
}
