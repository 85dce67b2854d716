package unnamed;

import static org.junit.Assert.*;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeSetTest {
    static final Interpolator SQUARE = new Interpolator() {
        public float getInterpolation(float f) { return f * f; }
    };

    @Test
    public void intFloatAndObjectKeyframesInterpolate() {
        KeyframeSet ints = KeyframeSet.ofInt(0, 10, 20);
        assertTrue(ints instanceof IntKeyframeSet);
        ints.setEvaluator(new IntEvaluator());
        assertEquals(0, ints.getValue(0f));
        assertEquals(5, ints.getValue(0.25f));
        assertEquals(15, ints.getValue(0.75f));
        assertEquals(20, ints.getValue(1f));

        KeyframeSet floats = KeyframeSet.ofFloat(2f);
        assertTrue(floats instanceof FloatKeyframeSet);
        floats.setEvaluator(new FloatEvaluator());
        assertEquals(1f, (Float) floats.getValue(0.5f), 0f);

        KeyframeSet words = KeyframeSet.ofObject("a", "b", "c");
        words.setEvaluator(new TypeEvaluator<String>() {
            public String evaluate(float f, String from, String to) { return f < 0.5f ? from : to; }
        });
        assertEquals("a", words.getValue(0.1f));
        assertEquals("b", words.getValue(0.4f));
        assertEquals("c", words.getValue(0.9f));
        assertEquals(" a  b  c  ", words.toString());
    }

    @Test
    public void keyframeInterpolatorsAndCopy() {
        Keyframe last = Keyframe.ofInt(1f, 100);
        last.setInterpolator(SQUARE);
        KeyframeSet two = KeyframeSet.of(Keyframe.ofInt(0f, 0), last);
        assertTrue(two instanceof IntKeyframeSet);
        two.setEvaluator(new IntEvaluator());
        assertEquals(25, two.getValue(0.5f));

        Keyframe middle = Keyframe.ofFloat(0.5f, 10f);
        middle.setInterpolator(SQUARE);
        KeyframeSet three = KeyframeSet.of(Keyframe.ofFloat(0f, 0f), middle, Keyframe.ofFloat(1f, 20f));
        three.setEvaluator(new FloatEvaluator());
        assertEquals(3.2f, (Float) three.getValue(0.4f), 1e-4f);
        assertEquals(15f, (Float) three.getValue(0.75f), 1e-4f);

        KeyframeSet copy = three.copy();
        assertNotSame(three.keyframes.get(1), copy.keyframes.get(1));
        assertSame(SQUARE, copy.keyframes.get(1).getInterpolator());
        assertEquals(10f, copy.keyframes.get(1).getValue());
        assertEquals(0.5f, copy.keyframes.get(1).getFraction(), 0f);
        middle.setInterpolator(null);
        copy.setEvaluator(new FloatEvaluator());
        assertEquals(3.2f, (Float) copy.getValue(0.4f), 1e-4f);

        KeyframeSet mixed = KeyframeSet.of(Keyframe.ofInt(0f, 1), Keyframe.ofFloat(1f, 2f));
        assertEquals(KeyframeSet.class, mixed.getClass());
        assertEquals(0, Keyframe.ofInt(0f).copy().getValue());
    }
}
