/*
 * Checks that the nineteen ids counted up from the fixed base name T_HINT_01 to T_HINT_19 in
 * order, so hint index n lands on the string numbered n + 1 in its two-digit form.
 */
package com.hg.gunsandglory2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoadingScene and MainMenu read hint n as the literal id 2131099921 + n. */
@RunWith(RobolectricTestRunner.class)
public class HintIdsTest {

	@Test
	public void computedIdsNameTheHintStrings() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int n = 0; n < 19; n++) {
			assertEquals(String.format("T_HINT_%02d", n + 1), res.getResourceEntryName(2131099921 + n));
		}
	}
}
