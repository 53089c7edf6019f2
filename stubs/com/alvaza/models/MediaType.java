// Stand-in for the editor engine's media kinds (com.alvaza.models.MediaType).
package com.alvaza.models;

public enum MediaType {
    MEDIA_VIDEO_TYPE, MEDIA_IMAGE_TYPE
}
