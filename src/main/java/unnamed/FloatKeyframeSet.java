package unnamed;

/** A KeyframeSet whose keyframes all hold float values. */
class FloatKeyframeSet extends KeyframeSet {

    FloatKeyframeSet(Keyframe.FloatKeyframe... keyframes) {
        super(keyframes);
    }
}
