/*
 * Pairs a fraction of an animation with an int, float or object value. Static factories pick the
 * subclass, and the factories without a value store 0, 0f or null. getValue boxes primitive
 * values, and copy makes a new keyframe of the same subclass with the same fraction and value.
 */
package unnamed;

import android.view.animation.Interpolator;

/** A value at a fraction of an animation, for KeyframeSet. A keyframe made without a value holds its type's default. */
public abstract class Keyframe {

    /**
     * Set by each subclass constructor without a range check, so values outside 0..1 are stored as
     * given.
     */
    float fraction;

    public static Keyframe ofInt(float fraction, int value) {
        return new IntKeyframe(fraction, value);
    }

    public static Keyframe ofInt(float fraction) {
        return new IntKeyframe(fraction, 0);
    }

    public static Keyframe ofFloat(float fraction, float value) {
        return new FloatKeyframe(fraction, value);
    }

    public static Keyframe ofFloat(float fraction) {
        return new FloatKeyframe(fraction, 0f);
    }

    public static Keyframe ofObject(float fraction, Object value) {
        return new ObjectKeyframe(fraction, value);
    }

    public static Keyframe ofObject(float fraction) {
        return new ObjectKeyframe(fraction, null);
    }

    /**
     * The int and float subclasses return a boxed Integer or Float through autoboxing.
     */
    public abstract Object getValue();

    /**
     * An ObjectKeyframe copy shares the same value object; only the reference is copied.
     */
    public abstract Keyframe copy();

    public float getFraction() {
        return this.fraction;
    }

    /** No keyframe is given an interpolator. */
    public Interpolator getInterpolator() {
        return null;
    }

    public static class IntKeyframe extends Keyframe {
        /**
         * Stored unboxed; each getValue call boxes it anew.
         */
        int value;

        IntKeyframe(float fraction, int value) {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return new IntKeyframe(this.fraction, this.value);
        }
    }

    public static class FloatKeyframe extends Keyframe {
        float value;

        FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return new FloatKeyframe(this.fraction, this.value);
        }
    }

    public static class ObjectKeyframe extends Keyframe {
        /**
         * May be null, as ofObject(fraction) stores.
         */
        Object value;

        ObjectKeyframe(float fraction, Object value) {
            this.fraction = fraction;
            this.value = value;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return new ObjectKeyframe(this.fraction, this.value);
        }
    }
}
