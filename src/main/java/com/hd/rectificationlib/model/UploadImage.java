/*
 * Empty model class with no fields or methods.
 */
package com.hd.rectificationlib.model;

public class UploadImage {
}
