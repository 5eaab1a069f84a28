package telletix.data.entity.schemamodel;

/**
 * The schema that the host hands to a provider when it starts it.
 */
public class Schema
{
}
