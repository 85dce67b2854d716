/*
 * Holds an ordered list of keyframes and turns an animation fraction into a value by finding the
 * two keyframes around it and passing a rescaled fraction and their values to the evaluator.
 * Factory methods spread plain values evenly over 0 to 1, and of() picks the int or float subclass
 * when every keyframe shares that type. The first and last keyframe and the count are cached at
 * construction and read by getValue, and setEvaluator must be called before getValue, which uses
 * the evaluator without a null check.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet {

    /**
     * Cached size of keyframes; getValue and toString use it instead of the list size.
     */
    int keyframeCount;
    ArrayList<Keyframe> keyframes;
    Keyframe firstKeyframe;
    Keyframe lastKeyframe;
    TypeEvaluator evaluator;
    /**
     * Taken from the last keyframe and used only in the two-keyframe path of getValue.
     */
    Interpolator interpolator;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Needs at least one keyframe, since get(0) fails on an empty array; with one keyframe the
     * first and last are the same object.
     */
    public KeyframeSet(Keyframe... keyframeArr) {
        this.keyframeCount = keyframeArr.length;
        this.keyframes = new ArrayList<>();
        this.keyframes.addAll(Arrays.asList(keyframeArr));
        this.firstKeyframe = this.keyframes.get(0);
        this.lastKeyframe = this.keyframes.get(this.keyframeCount - 1);
        this.interpolator = this.lastKeyframe.getInterpolator();
    }

    public static KeyframeSet ofInt(int... values) {
        int length = values.length;
        // A single value yields two keyframes: one at 0 with no value and the value at 1.
        // Otherwise values sit at i/(length-1), e.g. {10,20,30} at 0, 0.5 and 1; an empty argument
        // list fails on values[0].
        Keyframe.IntKeyframe[] intKeyframes = new Keyframe.IntKeyframe[Math.max(length, 2)];
        if (length == 1) {
            intKeyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0.0f);
            intKeyframes[1] = (Keyframe.IntKeyframe) Keyframe.ofInt(1.0f, values[0]);
        } else {
            intKeyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                intKeyframes[i] = (Keyframe.IntKeyframe) Keyframe.ofInt(((float) i) / (length - 1), values[i]);
            }
        }
        return new IntKeyframeSet(intKeyframes);
    }

    public static KeyframeSet ofFloat(float... values) {
        int length = values.length;
        Keyframe.FloatKeyframe[] floatKeyframes = new Keyframe.FloatKeyframe[Math.max(length, 2)];
        if (length == 1) {
            floatKeyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0.0f);
            floatKeyframes[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1.0f, values[0]);
        } else {
            floatKeyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                floatKeyframes[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(((float) i) / (length - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(floatKeyframes);
    }

    public static KeyframeSet of(Keyframe... keyframeArr) {
        KeyframeSet keyframeSet;
        int length = keyframeArr.length;
        int i = 0;
        boolean hasFloat = false;
        boolean hasInt = false;
        boolean hasOther = false;
        // Classifies every keyframe; only a set made entirely of float or entirely of int
        // keyframes gets a typed subclass, and mixed or other types fall back to the generic set.
        for (int j = 0; j < length; j++) {
            if (keyframeArr[j] instanceof Keyframe.FloatKeyframe) {
                hasFloat = true;
            } else if (keyframeArr[j] instanceof Keyframe.IntKeyframe) {
                hasInt = true;
            } else {
                hasOther = true;
            }
        }
        if (hasFloat && !hasInt && !hasOther) {
            Keyframe.FloatKeyframe[] floatKeyframes = new Keyframe.FloatKeyframe[length];
            while (i < length) {
                floatKeyframes[i] = (Keyframe.FloatKeyframe) keyframeArr[i];
                i++;
            }
            keyframeSet = new FloatKeyframeSet(floatKeyframes);
        } else if (hasInt && !hasFloat && !hasOther) {
            Keyframe.IntKeyframe[] intKeyframes = new Keyframe.IntKeyframe[length];
            while (i < length) {
                intKeyframes[i] = (Keyframe.IntKeyframe) keyframeArr[i];
                i++;
            }
            keyframeSet = new IntKeyframeSet(intKeyframes);
        } else {
            keyframeSet = new KeyframeSet(keyframeArr);
        }
        return keyframeSet;
    }

    public static KeyframeSet ofObject(Object... values) {
        int length = values.length;
        Keyframe.ObjectKeyframe[] objectKeyframes = new Keyframe.ObjectKeyframe[Math.max(length, 2)];
        if (length == 1) {
            objectKeyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0.0f);
            objectKeyframes[1] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(1.0f, values[0]);
        } else {
            objectKeyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0.0f, values[0]);
            for (int i = 1; i < length; i++) {
                objectKeyframes[i] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(((float) i) / (length - 1), values[i]);
            }
        }
        return new KeyframeSet(objectKeyframes);
    }

    public void setEvaluator(TypeEvaluator typeEvaluator) {
        this.evaluator = typeEvaluator;
    }

    /**
     * Each keyframe is copied, but the result is a plain KeyframeSet and the evaluator is not
     * carried over, so setEvaluator is needed again before getValue.
     */
    public KeyframeSet copy() {
        int size = this.keyframes.size();
        Keyframe[] keyframeArr = new Keyframe[size];
        for (int i = 0; i < size; i++) {
            keyframeArr[i] = this.keyframes.get(i).copy();
        }
        return new KeyframeSet(keyframeArr);
    }

    public Object getValue(float f) {
        // With two keyframes the last keyframe's interpolator shapes f, which goes to the
        // evaluator without rescaling, so the ends are treated as sitting at 0 and 1.
        if (this.keyframeCount == 2) {
            Interpolator lastInterpolator = this.interpolator;
            if (lastInterpolator != null) {
                f = lastInterpolator.getInterpolation(f);
            }
            return this.evaluator.evaluate(f, this.firstKeyframe.getValue(), this.lastKeyframe.getValue());
        } else if (f <= 0.0f) {
            Keyframe nextKeyframe = this.keyframes.get(1);
            Interpolator nextInterpolator = nextKeyframe.getInterpolator();
            if (nextInterpolator != null) {
                f = nextInterpolator.getInterpolation(f);
            }
            float prevFraction = this.firstKeyframe.getFraction();
            return this.evaluator.evaluate((f - prevFraction) / (nextKeyframe.getFraction() - prevFraction), this.firstKeyframe.getValue(), nextKeyframe.getValue());
        } else if (f >= 1.0f) {
            Keyframe prevKeyframe = this.keyframes.get(this.keyframeCount - 2);
            Interpolator lastInterpolator = this.lastKeyframe.getInterpolator();
            if (lastInterpolator != null) {
                f = lastInterpolator.getInterpolation(f);
            }
            float prevFraction = prevKeyframe.getFraction();
            return this.evaluator.evaluate((f - prevFraction) / (this.lastKeyframe.getFraction() - prevFraction), prevKeyframe.getValue(), this.lastKeyframe.getValue());
        } else {
            Keyframe prevKeyframe = this.firstKeyframe;
            // Scans for the first keyframe past f. With fractions 0, 0.5, 1 and f 0.75, the
            // segment is 0.5 to 1 and the evaluator gets 0.5; the next keyframe's interpolator
            // reshapes f before rescaling.
            for (int i = 1; i < this.keyframeCount; i++) {
                Keyframe nextKeyframe = this.keyframes.get(i);
                if (f < nextKeyframe.getFraction()) {
                    Interpolator nextInterpolator = nextKeyframe.getInterpolator();
                    if (nextInterpolator != null) {
                        f = nextInterpolator.getInterpolation(f);
                    }
                    float prevFraction = prevKeyframe.getFraction();
                    return this.evaluator.evaluate((f - prevFraction) / (nextKeyframe.getFraction() - prevFraction), prevKeyframe.getValue(), nextKeyframe.getValue());
                }
                prevKeyframe = nextKeyframe;
            }
            // Reached only when no keyframe fraction exceeds f, returning the last value
            // unchanged.
            return this.lastKeyframe.getValue();
        }
    }

    @Override
    public String toString() {
        // Lists each value, separated by two spaces, after a leading space.
        String str = " ";
        for (int i = 0; i < this.keyframeCount; i++) {
            str = (str + this.keyframes.get(i).getValue()) + "  ";
        }
        return str;
    }
}
