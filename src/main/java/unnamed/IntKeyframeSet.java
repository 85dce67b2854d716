package unnamed;

/** A KeyframeSet whose keyframes all hold int values. */
class IntKeyframeSet extends KeyframeSet {

    IntKeyframeSet(Keyframe.IntKeyframe... keyframes) {
        super(keyframes);
    }
}
