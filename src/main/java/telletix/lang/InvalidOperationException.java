package telletix.lang;

/**
 * Thrown when an operation is not valid for the object's input or state.
 */
public class InvalidOperationException extends RuntimeException
{
    public InvalidOperationException(String message)
    {
        super(message);
    }
}
