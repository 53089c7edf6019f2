// Stand-in for the editor engine's exception for a call in the wrong state (com.alvaza.exception).
package com.alvaza.exception;

public class InvalidStateException extends Exception {

    public InvalidStateException(String message) {
        super(message);
    }
}
