package telletix.lang;

/**
 * Thrown when a required argument is null; the message names the argument.
 */
public class ArgumentNullException extends ArgumentException
{
    public ArgumentNullException(String paramName)
    {
        super(paramName);
    }
}
