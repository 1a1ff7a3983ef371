/*
 * Empty Serializable base class; subclasses inherit Serializable through it.
 */
package retry;

import java.io.Serializable;

public class SerializableBase implements Serializable {}
