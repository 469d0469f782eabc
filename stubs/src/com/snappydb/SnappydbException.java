// Stand-in for SnappyDB's SnappydbException (the library is native code that can't load on the JVM).
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
