/*
 * Shows several horizontal text stripes that scroll across the applet, each with its own text,
 * colour, font, direction, speed and step size, all read from applet parameters. init fills
 * parallel per-stripe arrays, then a background thread calls repaint every delay milliseconds.
 * update draws every stripe into an offscreen image, advances the positions, and paint copies that
 * image to the screen. Moving the mouse in stops the thread and shows a status message, moving it
 * out restarts it, and a click opens the link parameter in the target frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/**
 * Title: Magic TextScroll Applet 
 * <p>
 * Description:
 * This applet displays several text stripes with different speeds, directions, 
 * fonts and font sizes. Adjustable parameters:
 *  - Display colors and scroll directions of the text stripes
 *  - Background color of the applet
 *  - Font style, font size and the scroll speed of the text stripes
 *  - Number of the text stripes
 *  - Hypertext link and target frame used when user clicks on this applet
 * <p>
 * Usage: Change the parameters in the .html page, add the applet to your web page.
 */
public class magic_textscroll extends Applet implements Runnable {
	/**
	 * Null means no animation thread is running; start and stop use this to avoid running two
	 * threads.
	 */
	Thread runner;
	/**
	 * These per-stripe arrays are parallel and used from index 1 to textCount, so slot 0 is never
	 * filled.
	 */
	String texts[];
	String directions[];
	Color colors[];
	int textColors[];
	Font fonts[];
	int textHeights[];
	int gaps[];
	int descents[];
	int waitPeriods[];
	int counters[];
	int animationSteps[];
	boolean first = true;
	Color bgColor;
	Graphics offscreenGraphics;
	Image offscreenImage;
	int width;
	int height;
	int textCount;
	/**
	 * Shared loop counter: both init and update reset it to 1 and walk it through every stripe.
	 */
	int index;
	int xPos[];
	int messageWidths[];
	FontMetrics fontMetrics;
	long delay;
	String link = "";
	URL url;
	String info = "";
	String targetFrame = "";
	String regcode = "";
	int bgcolor;
	int fgcolor;
	boolean registered = false;

	public void init() {
		try{
			// Colours are hexadecimal, so "FF0000" becomes 0xFF0000; a missing or malformed value
			// falls back to 0, black.
			bgcolor = Integer.parseInt(getParameter("bgcolor"), 16);
		}
		catch(Exception e){bgcolor = 0;}

		bgColor = new Color(bgcolor);
		setBackground(bgColor);

		show();

		regcode = getParameter("regcode");
		if ( regcode!= null){
			if (regcode.equals("REGISTRATION_CODE")) registered = true;
			else registered = false;
		}
		else registered = false;

		try{
			textCount = Integer.parseInt(getParameter("text_count"), 10);
		}
		catch(Exception e){textCount = 0;}

		info = getParameter("info");

		delay = Long.valueOf(getParameter("delay_time")).longValue();
		// Sized textCount + 1 so that the 1-based stripe numbers in the parameter names can index
		// the arrays directly.
		texts = new String[textCount + 1];
		directions = new String[textCount +1];
		colors = new Color[textCount + 1];
		textColors = new int[textCount + 1];
		fonts = new Font[textCount + 1];
		messageWidths = new int[textCount + 1];
		textHeights = new int[textCount + 1];
		gaps = new int[textCount +1];
		descents = new int[textCount + 1];
		xPos = new int[textCount + 1];
		waitPeriods = new int[textCount + 1];
		counters = new int[textCount + 1];
		animationSteps = new int[textCount +1];
		width = size().width;
		height = size().height;
		index = 1;

		while(index <= textCount){
			// Stripe texts are read from the text parameters only when info equals the fixed
			// string; otherwise every stripe shows the warning text.
			if(info != null)
				if(info.equals("Applet by Jan Novak,scroller.example"))
					texts[index] = getParameter("text" +index);
				else texts[index] = "Warning ! info parameter error!";
			else 
				texts[index] = "Warning ! info parameter error!";
			if(texts[index] == null) texts[index] = "";

			try{
				textColors[index] = Integer.parseInt(getParameter("textcolor" + index), 16);
			}
			catch(Exception e){textColors[index] = 0;}

			colors[index] = new Color(textColors[index]);

			directions[index] = getParameter("direction" + index);

			try{
				waitPeriods[index] = Integer.parseInt(getParameter("wait_period" + index), 10);
			}
			catch(Exception e){waitPeriods[index] = 2;}

			try{
				animationSteps[index] = Integer.parseInt(getParameter("animation_step" + index), 10);
			}
			catch(Exception e){animationSteps[index] = 2;}

			try{
				// If any of type, style or size is missing or not a number, the stripe gets a
				// plain 9-point Arial font.
				fonts[index] = new Font(getParameter("font_type" +index), Integer.valueOf(getParameter("font_style" +index)).intValue(), 
					Integer.valueOf(getParameter("font_size" +index)) .intValue());}
			catch(Exception e){fonts[index] = new Font("Arial",Font.PLAIN,9);}

			fontMetrics = getFontMetrics(fonts[index]);
			messageWidths[index] = fontMetrics.stringWidth(texts[index]);
			descents[index] = fontMetrics.getDescent();
			textHeights[index] = fontMetrics.getDescent() + fontMetrics.getAscent();
			// Centres the stripe vertically: with height 40 and a text height of 14, the gap is
			// 13, so the baseline drawn later is 14 + 13 - descent.
			gaps[index] = (height - textHeights[index]) / 2;

			// "true" starts at the right edge and scrolls leftwards
			if(directions[index].equals("true"))
				xPos[index] = width;
			else
				xPos[index] = -1 * messageWidths[index];

			// Counters start at 0, so a stripe with wait period 2 first moves on frame 3 and then
			// on every second frame.
			counters[index] = 0;
			index++;
		}


		link = getParameter("link");
		targetFrame = getParameter("target_frame");
		offscreenImage = createImage(width, height);
		offscreenGraphics = offscreenImage.getGraphics();
		offscreenGraphics.setColor(bgColor);
		offscreenGraphics.fillRect(0, 0, width, height);
	}

	public boolean mouseEnter(Event evt, int x, int y){
		// The animation freezes while the pointer is over the applet.
		stop();
		if (link == null) return true;
		// A null, empty or single-space link leaves the cursor and status line unchanged.
		if ((link.equals("")) | (link.equals(" "))) return true;

		((Frame) this.getParent()).setCursor(java.awt.Cursor.HAND_CURSOR);

		if (registered) showStatus(link);
		else{
			showStatus("  Unregistered version of Magic Textscroll Java applet. URL: scroller.example");}
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		showStatus("");
		start();
		((Frame) this.getParent()).setCursor(java.awt.Cursor.DEFAULT_CURSOR);
		return true;
	}

	public boolean mouseDown(Event evt, int x, int y){
		try {
			// A link that cannot be turned into a URL is ignored, and the click still counts as
			// handled.
			url = new URL("" + link);
			getAppletContext().showDocument(url, targetFrame);
			return true;
		}                                           
		catch(Exception e){
			return true;
		}
	}

	public void update(Graphics g) {
		// The whole image is cleared every frame because each stripe is redrawn at its new
		// position.
		offscreenGraphics.setColor(bgColor);
		offscreenGraphics.fillRect(0, 0, width, height);
		index = 1;
		while(index <= textCount){
			offscreenGraphics.setFont(fonts[index]);
			offscreenGraphics.setColor(colors[index]);
			offscreenGraphics.drawString(texts[index], xPos[index], (textHeights[index] + gaps[index] - descents[index]));
			// With wait period 0, the counter is 1 > 0 on every frame, so the stripe moves on
			// every frame.
			counters[index]++;
			// move the stripe only every waitPeriods[index] frames
			if (counters[index] > waitPeriods[index])
			{
				counters[index] = 1;
				if(directions[index].equals("true")){
					xPos[index] = xPos[index] - animationSteps[index];
					// With width 200, a text width of 120 and step 2, the text moves left until x
					// drops below -120, which means it is fully off screen, and then restarts at
					// 200.
					if(xPos[index] < -messageWidths[index]) xPos[index] = width;
				}
				else{
					xPos[index] = xPos[index] + animationSteps[index];
					if(xPos[index] > width) xPos[index] = -1 * messageWidths[index];
				}
			}
			index++;
		}
		// Calling paint directly skips the default clearing of the screen, so the frame is copied
		// in one step from the offscreen image.
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(offscreenImage, 0, 0, this);
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner.stop();
			// Clearing the reference lets a later start call create a fresh thread.
			runner = null;
		}
	}

	public void run() {
		showStatus("");
		while (true){
			try {
				// The delay is in milliseconds; an interruption only shortens one pause.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			repaint();
		}
	}
}
