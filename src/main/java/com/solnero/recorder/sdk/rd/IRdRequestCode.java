/*
 * An empty interface that declares no constants or methods.
 */
package com.solnero.recorder.sdk.rd;

public interface IRdRequestCode {
}
