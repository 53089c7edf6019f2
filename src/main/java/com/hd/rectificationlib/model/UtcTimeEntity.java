/*
 * Empty model class; it declares no fields or methods.
 */
package com.hd.rectificationlib.model;

public class UtcTimeEntity{
}
