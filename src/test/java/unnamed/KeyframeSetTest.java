/*
 * Checks that the keyframe set factories return int, float or generic sets according to the values
 * given. It checks that getValue interpolates between neighbouring keyframes with the set's
 * evaluator and that copy makes new keyframe objects. It also checks that mixing int and float
 * keyframes gives the plain KeyframeSet.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeSetTest {
    @Test
    public void intFloatAndObjectKeyframesInterpolate() {
        KeyframeSet ints = KeyframeSet.ofInt(0, 10, 20);
        assertTrue(ints instanceof IntKeyframeSet);
        ints.setEvaluator(new IntEvaluator());
        assertEquals(0, ints.getValue(0f));
        // Three values give keyframes at fractions 0, 0.5 and 1. At 0.25 the value is halfway from
        // 0 to 10, so 5; at 0.75 it is halfway from 10 to 20, so 15.
        assertEquals(5, ints.getValue(0.25f));
        assertEquals(15, ints.getValue(0.75f));
        assertEquals(20, ints.getValue(1f));

        KeyframeSet floats = KeyframeSet.ofFloat(2f);
        assertTrue(floats instanceof FloatKeyframeSet);
        floats.setEvaluator(new FloatEvaluator());
        // With one value given, halfway is expected to be 1, half of 2, so the set starts from
        // zero.
        assertEquals(1f, (Float) floats.getValue(0.5f), 0f);

        KeyframeSet words = KeyframeSet.ofObject("a", "b", "c");
        words.setEvaluator(new TypeEvaluator<String>() {
            public String evaluate(float f, String from, String to) { return f < 0.5f ? from : to; }
        });
        assertEquals("a", words.getValue(0.1f));
        // 0.4 is 0.8 of the way from the keyframe at 0 to the one at 0.5, so the evaluator, which
        // switches at 0.5, gives b. Likewise 0.1 gives 0.2 and returns a, and 0.9 gives 0.8 and
        // returns c.
        assertEquals("b", words.getValue(0.4f));
        assertEquals("c", words.getValue(0.9f));
        assertEquals(" a  b  c  ", words.toString());
    }

    @Test
    public void ofPicksTheTypedSetAndCopyKeepsValues() {
        KeyframeSet three = KeyframeSet.of(Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.5f, 10f), Keyframe.ofFloat(1f, 20f));
        assertTrue(three instanceof FloatKeyframeSet);
        KeyframeSet copy = three.copy();
        assertNotSame(three.keyframes.get(1), copy.keyframes.get(1));
        copy.setEvaluator(new FloatEvaluator());
        // 0.75 lies halfway between 10 at 0.5 and 20 at 1, so the copy gives 15.
        assertEquals(15f, (Float) copy.getValue(0.75f), 1e-4f);

        KeyframeSet mixed = KeyframeSet.of(Keyframe.ofInt(0f, 1), Keyframe.ofFloat(1f, 2f));
        // Int and float keyframes together give the plain KeyframeSet, not a typed subclass.
        assertEquals(KeyframeSet.class, mixed.getClass());
    }
}
