/*
 * An empty class with no fields or methods; nothing here runs.
 */
package com.solnero.recorder.sdk.rd;

public class ExportAspect {
}
