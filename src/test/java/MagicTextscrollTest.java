/*
 * Hosts the magic_textscroll applet in a Frame through AppletViewer, using either a parameter map
 * or a page's applet tag, and checks its fields, its stepped frames and the status and document
 * requests the viewer prints. host merges a test's key/value pairs over fixed defaults. frames
 * steps the animation by calling update directly, and printed captures System.out around one mouse
 * event. Each test must leave an applet hosted so that close can stop it and dispose its Frame.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Hosts the applet through the stand-in browser and reads what the browser is told on System.out. */
class MagicTextscrollTest {
	static final String LINK = "http://scroller.example/";
	magic_textscroll applet;

	/** One stripe moving leftwards, a delay long enough that only the test steps frames; pairs override. */
	void host(String... pairs) throws Exception {
		// The long delay keeps the runner thread from moving stripes, so only frames() changes
		// positions once the runner is stopped.
		Map<String, String> params = new HashMap<>(Map.of("text_count", "1", "delay_time", "10000",
			"info", "Applet by Jan Novak,scroller.example", "text1", "stripe", "direction1", "true"));
		// Pairs are read two at a time, and a later pair replaces a default. A null value is
		// stored, so getParameter returns null for that key.
		for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
		applet = (magic_textscroll) AppletViewer.host("magic_textscroll", params, 200, 40);
	}

	/** Dispatches a mouse event of the given id to the applet and returns what the browser printed. */
	String printed(int id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The viewer's showStatus and showDocument print to System.out, so swapping the stream is
		// what lets their output be read back.
		System.setOut(new PrintStream(out, true));
		applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, 10, 10, 1, false));
		System.setOut(console);
		return out.toString();
	}

	void frames(int count) {
		Graphics g = applet.getGraphics();
		// Each update call on the applet's own Graphics counts as one animation frame.
		for (int i = 0; i < count; i++) applet.update(g);
	}

	@AfterEach
	void close() {
		// close is also called partway through a test so that a second applet can be hosted; the
		// @AfterEach call then closes that second one.
		applet.stop();
		((Frame) applet.getParent()).dispose();
	}

	@Test
	void showsTheStripesOfThePage() throws Exception {
		applet = (magic_textscroll) AppletViewer.open("magic_textscroll.html");
		applet.stop();
		assertEquals(3, applet.textCount);
		assertEquals("each with its own colour, font and speed", applet.texts[2]);
		assertEquals(new Color(0xFFFF00), applet.colors[1]);
		assertEquals(new Font("Serif", Font.ITALIC, 16), applet.fonts[2]);
		assertEquals(468, applet.xPos[1]);
		assertEquals(-applet.messageWidths[2], applet.xPos[2]);
		assertEquals(0x000040, ((BufferedImage) applet.offscreenImage).getRGB(0, 0) & 0xFFFFFF);
	}

	@Test
	void movesEveryWaitPeriodAndWrapsOncePassedOut() throws Exception {
		host("text_count", "2", "wait_period1", "3", "animation_step1", "5",
			"text2", "right", "direction2", "false", "wait_period2", "3", "animation_step2", "5");
		// Calling start while running keeps the same thread, and stop clears it to null.
		Thread runner = applet.runner;
		applet.start();
		assertSame(runner, applet.runner);
		applet.stop();
		assertNull(applet.runner);
		int left = applet.messageWidths[1], right = applet.messageWidths[2];
		// Slot 0 of xPos is unused. Stripe 1 starts at the right edge (200) and moves left, while
		// stripe 2 starts at minus its width and moves right.
		frames(3);
		assertArrayEquals(new int[] {0, 200, -right}, applet.xPos);
		frames(1);
		assertArrayEquals(new int[] {0, 195, 5 - right}, applet.xPos);
		// Each stripe is set one 5-pixel step short of its last position. The next step reaches
		// -left or 200, and the step after that wraps both stripes to their starting positions.
		applet.xPos[1] = 5 - left;
		applet.xPos[2] = 195;
		frames(3);
		assertArrayEquals(new int[] {0, -left, 200}, applet.xPos);
		frames(3);
		assertArrayEquals(new int[] {0, 200, -right}, applet.xPos);
	}

	@Test
	void hoverPausesWithTheUnregisteredStatusAndExitResumes() throws Exception {
		host("link", LINK);
		assertTrue(printed(MouseEvent.MOUSE_ENTERED).contains(
			"status:   Unregistered version of Magic Textscroll Java applet. URL: scroller.example"));
		assertNull(applet.runner);
		assertEquals(Cursor.HAND_CURSOR, applet.getParent().getCursor().getType());
		// Leaving the applet sends an empty status and restarts the runner.
		assertTrue(printed(MouseEvent.MOUSE_EXITED).startsWith("status: " + System.lineSeparator()));
		assertNotNull(applet.runner);
	}

	@Test
	void clickOpensTheLinkInTheTargetFrame() throws Exception {
		host("link", LINK, "target_frame", "_top");
		assertTrue(printed(MouseEvent.MOUSE_PRESSED).contains("showDocument: " + LINK + " _top"));
	}

	@Test
	void malformedOrMissingParametersFallBack() throws Exception {
		// Each unparsable value falls back to its default, and an info value that does not match
		// replaces text1 with a warning.
		host("bgcolor", "zz", "textcolor1", "xyz", "font_size1", "big", "info", "someone else");
		assertEquals(Color.BLACK, applet.bgColor);
		assertEquals(Color.BLACK, applet.colors[1]);
		assertEquals(2, applet.waitPeriods[1]);
		assertEquals(2, applet.animationSteps[1]);
		assertEquals(new Font("Arial", Font.PLAIN, 9), applet.fonts[1]);
		assertEquals("Warning ! info parameter error!", applet.texts[1]);
		close();
		host("text_count", null);
		assertEquals(0, applet.textCount);
	}

	@Test
	void withoutALinkHoverPausesSilentlyAndAClickOpensNothing() throws Exception {
		host("link", "");
		// With an empty link, hover shows only an empty status.
		assertTrue(printed(MouseEvent.MOUSE_ENTERED).lines().allMatch("status: "::equals));
		assertNull(applet.runner);
		close();
		// Without any link parameter, a press prints no showDocument.
		host();
		assertFalse(printed(MouseEvent.MOUSE_PRESSED).contains("showDocument"));
	}
}
