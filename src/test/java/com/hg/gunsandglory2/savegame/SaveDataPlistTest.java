package com.hg.gunsandglory2.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreTypes.NSDictionary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Save data goes through Util's reflection into an NSDictionary, a plist file, and back. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataPlistTest {

	static class Saved {
		@Annotation.Save
		float speed;
		@Annotation.Save
		int id;
		@Annotation.Save
		boolean alive;
		@Annotation.Save
		String name;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fieldsAndStreamedArraysComeBackWithTheirTypes() {
		Saved out = new Saved();
		out.speed = 2.5f;
		out.id = 7;
		out.alive = true;
		out.name = "a <b> & c";
		NSDictionary data = new NSDictionary();
		Util.saveClassData(out, data);
		// the streamed array form that Path and AirStrike use
		data.addKey("points");
		data.addArray();
		data.addData(1.5f);
		data.addData(3);
		data.closeArray();
		String file = new File(tmp.getRoot(), "save.plist").getPath();
		assertTrue(data.writeToFile(file));

		NSDictionary in = (NSDictionary) NSDictionary.dictionaryWithFile(file);
		Saved back = new Saved();
		Util.loadClassData(back, in);
		assertEquals(2.5f, back.speed, 0);
		assertEquals(7, back.id);
		assertTrue(back.alive);
		assertEquals("a <b> & c", back.name);
		// ids come back as Integer, so they still find their HashMap<Integer, ...> entries
		assertEquals(Integer.valueOf(7), in.objectForKey("id"));
		assertEquals(new ArrayList<Object>(Arrays.asList(1.5f, 3)), in.objectForKey("points"));
		assertEquals(0, in.getFloatValue("missing"), 0);
	}
}
