/*
 * Swaps a recording SpriteBatch in for the screen and checks what is handed to it: order by layer,
 * anchored positions, image loading on first use, arc textures, help-page glyphs, and an animation
 * read from its file. Static game state outlives a test, so each test resets what it depends on.
 */
package com.sg.lorlevia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.sg.lorlevia.qihu.animation.GSimpleAnimation;
import com.sg.lorlevia.qihu.device.Device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The draw queue that every paint goes through: layers, anchors, images loaded on first use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DrawQueueTest {
	/** Records each draw (colour red/alpha in twentieths, size, place) in the order the queue issues them. */
	static class RecordingBatch extends SpriteBatch {
		/**
		 * One entry for each rect or image draw. Rects record red on a 0 to 255 scale and alpha in
		 * twentieths, so opaque 0xffff0000 reads as rect255/20.
		 */
		final List<String> drawn = new ArrayList<String>();
		final Set<String> glyphs = new HashSet<String>();
		final List<Texture> textures = new ArrayList<Texture>();

		/** Text: one quad (20 floats) a glyph; a glyph is told by the corner of its place on the font's page. */
		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			for (int i = offset; i < offset + count; i += 20) {
				// Offsets 3 and 4 of a quad's first vertex are its texture coordinates, so a
				// character drawn twice adds only one entry.
				glyphs.add(vertices[i + 3] + "," + vertices[i + 4]);
			}
		}

		@Override
		public void draw(Texture texture, float x, float y, float width, float height) {
			// Filled and outlined arcs both arrive here. Their textures are kept so the test can
			// tell the two apart.
			textures.add(texture);
			drawn.add("rect" + Math.round(getColor().r * 255) + "/" + Math.round(getColor().a * 20) + " " + (int) width + "x"
					+ (int) height + "@" + (int) x + "," + (int) y);
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
				float height, float scaleX, float scaleY, float rotation) {
			drawn.add("image" + region.getRegionWidth() + "x" + region.getRegionHeight() + "@" + (int) x + "," + (int) y);
		}
	}

	@Test
	public void drawsByLayerInAddOrderWithAnchorsAndLoadsImagesOnFirstUse() {
		new Device();
		GMap.setOffX = 0;
		GMap.setOffY = 0;
		// Drops group 0's images, so image 8 has to be loaded by this test's own draw.
		Tools.removeImageGroup(0);
		assertNull(Tools.getImage(0, 8));
		RecordingBatch batch = new RecordingBatch();
		Tools.addRect(1, 2, 3, 4, true, (byte) 0, 0xffff0000, 5);
		// Anchor 4 puts the 120x60 image's top left at (400−120, 240−60) = 280,180. Anchor 8
		// centres it at (400−60, 240−30) = 340,210.
		Tools.addImage(0, 8, 400, 240, (byte) 4, (byte) 0, 9);
		Tools.addImage(0, 8, 400, 240, (byte) 8, (byte) 0, 1);
		Tools.addRect(5, 6, 3, 4, true, (byte) 0, 0xff000000, 5);
		// The last argument is the layer. Layer 1 draws first, then the two layer-5 rects in the
		// order they were added, then layer 9.
		Tools.drawAll(batch);
		List<String> expected = new ArrayList<String>();
		expected.add("image120x60@280,180");
		expected.add("rect255/20 3x4@1,2");
		expected.add("rect0/20 3x4@5,6");
		expected.add("image120x60@340,210");
		assertEquals(expected, batch.drawn);
		assertNotNull(Tools.getImage(0, 8));
		batch.drawn.clear();
		Tools.drawAll(batch);
		// drawAll empties the queue, so a second call draws nothing.
		assertEquals(0, batch.drawn.size());
		// A tower's range: the filled arc draws the disc, its outline only a rim.
		batch.textures.clear();
		Tools.addARC(400, 240, 64, 64, 0, 360, true, (byte) 4, Tools.ALPHA[6], 1);
		Tools.addARC(400, 240, 64, 64, 0, 360, false, (byte) 4, -1, 1);
		Tools.drawAll(batch);
		// Each arc gives one textured draw.
		assertEquals(2, batch.textures.size());
		assertNotSame("an outline draws the rim, not the disc", batch.textures.get(0), batch.textures.get(1));
	}

	@Test
	public void theHelpPageDrawsAGlyphOfTheShippedFontForEachCharacterOfItsLines() {
		// The settings button, then the help entry.
		Device d = MenuJobsTest.menu().tap(770, 35).frames(20).tap(761, 193).frames(20);
		assertEquals(GCanvas.ST_HELP, GCanvas.gameStatus);
		RecordingBatch batch = new RecordingBatch();
		GMIDlet.spriteBatch = batch;
		d.frames(1);
		Set<Integer> chars = new HashSet<Integer>();
		for (String line : GCanvas.helpContent) {
			line.chars().forEach(chars::add);
		}
		// The number of distinct UTF-16 units in the help lines must equal the number of distinct
		// glyph coordinates drawn.
		assertEquals("a glyph of its own for each character", chars.size(), batch.glyphs.size());
	}

	@Test
	public void animationsLoadedAtTheMenuHoldTheFramesDelaysAndHeightOfTheirFiles() {
		// 120 frames take a new device to the menu, by which point the sprite animations have been
		// loaded.
		new Device().frames(120);
		// anim/13.anim: height 40, action g_0 of two frames, each held 2 ticks.
		GSimpleAnimation a = Engine.spriteAnimations[0];
		assertEquals(2, a.getLength());
		assertEquals(2, a.getDelay(1));
		assertEquals(40, a.getHeight());
		assertEquals(40, a.getFrame(1).getRegionHeight());
	}
}
