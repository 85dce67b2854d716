package unnamed;

import android.view.animation.Interpolator;

/**
 * A value at a fraction of an animation, for KeyframeSet. A keyframe made without a value holds
 * its type's default and reports none.
 */
public abstract class Keyframe {

    float fraction;
    boolean hasValue;
    Interpolator interpolator;

    public static Keyframe ofInt(float fraction, int value) {
        return new IntKeyframe(fraction, value);
    }

    public static Keyframe ofInt(float fraction) {
        return new IntKeyframe(fraction);
    }

    public static Keyframe ofFloat(float fraction, float value) {
        return new FloatKeyframe(fraction, value);
    }

    public static Keyframe ofFloat(float fraction) {
        return new FloatKeyframe(fraction);
    }

    public static Keyframe ofObject(float fraction, Object value) {
        return new ObjectKeyframe(fraction, value);
    }

    public static Keyframe ofObject(float fraction) {
        return new ObjectKeyframe(fraction, null);
    }

    public abstract Object getValue();

    /** A new keyframe with the same fraction, value and interpolator. */
    public abstract Keyframe copy();

    public float getFraction() {
        return this.fraction;
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    Keyframe withInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public static class IntKeyframe extends Keyframe {
        int value;

        IntKeyframe(float fraction, int value) {
            this.fraction = fraction;
            this.value = value;
            this.hasValue = true;
        }

        IntKeyframe(float fraction) {
            this.fraction = fraction;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return (this.hasValue ? new IntKeyframe(this.fraction, this.value) : new IntKeyframe(this.fraction)).withInterpolator(this.interpolator);
        }
    }

    public static class FloatKeyframe extends Keyframe {
        float value;

        FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
            this.hasValue = true;
        }

        FloatKeyframe(float fraction) {
            this.fraction = fraction;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return (this.hasValue ? new FloatKeyframe(this.fraction, this.value) : new FloatKeyframe(this.fraction)).withInterpolator(this.interpolator);
        }
    }

    public static class ObjectKeyframe extends Keyframe {
        Object value;

        ObjectKeyframe(float fraction, Object value) {
            this.fraction = fraction;
            this.value = value;
            this.hasValue = value != null;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Keyframe copy() {
            return new ObjectKeyframe(this.fraction, this.value).withInterpolator(this.interpolator);
        }
    }
}
