package app.core.main.data.local;

/**
 * Named by the home screens' fields, which nothing reads.
 */
public class ContentHelper {
}
