/*
 * Stand-in for the outside Environment2 library, which no registry serves here: thrown when the
 * device has no mounted secondary storage.
 */
package de.jockels.open;

public class NoSecondaryStorageException extends Exception {
	public NoSecondaryStorageException() {
		super("No secondary storage");
	}
}
