// Stand-in for the editor engine's group of key frames of a clip.
package com.alvaza.models;

import java.util.ArrayList;
import java.util.List;

public class AnimationGroup {

    private final List<AnimationObject> list;

    public AnimationGroup(List<AnimationObject> list) {
        this.list = new ArrayList<>(list);
    }

    public List<AnimationObject> getAnimationObjectList() {
        return list;
    }
}
