package app.charset.probe;

/**
 * A probe fed with two-byte characters; its subclasses map each one to its index.
 */
public abstract class TwoByteProbe extends CharsetProbe {

}
