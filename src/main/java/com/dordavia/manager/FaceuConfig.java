package com.dordavia.manager;

/**
 * Settings of the face beauty panel, handed on to it.
 */
public class FaceuConfig {
}
