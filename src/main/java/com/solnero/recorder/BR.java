package com.solnero.recorder;

/**
 * Declares no fields or methods, so no member of it can be referenced.
 */
public class BR {
}
