package com.dordavia.manager;

/**
 * The app's access to the cloud music catalogue, handed on to the music picker.
 */
public class CloudAuthorizationInfo {
}
