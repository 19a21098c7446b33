package app.charset.index;

/**
 * Base of the character indexes: maps a two-byte character at an offset to its index in the table, or -1.
 */
public abstract class CharIndexBase {

	protected abstract int indexOf(byte buf[], int offset);

}
