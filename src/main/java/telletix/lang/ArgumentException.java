package telletix.lang;

/**
 * Thrown when an argument is not valid.
 */
public class ArgumentException extends RuntimeException
{
    public ArgumentException()
    {
    }

    public ArgumentException(String message)
    {
        super(message);
    }
}
