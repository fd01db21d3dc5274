// Replacement of the outside library com.lidroid.xutils (not served by any registry): written from the app's calls.
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when the database cannot be opened, read or written, or a bean cannot be
 * mapped to a table.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
