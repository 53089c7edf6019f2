// Stand-in for the editor engine's exception for a media it cannot take (com.alvaza.exception).
package com.alvaza.exception;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
