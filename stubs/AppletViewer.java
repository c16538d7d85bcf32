/*
 * Stand-in for the applet's host, a browser with a Java plug-in, which cannot be had here.
 * It reads the page's applet tag and params, shows the applet in a Frame and serves as its
 * AppletStub and AppletContext: showStatus and showDocument print what the browser would do.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer {
	public static void main(String[] args) throws Exception {
		open(args[0]);
	}

	/** Hosts the applet that the page's applet tag names, with the page's params. */
	public static Applet open(String page) throws Exception {
		String html = Files.readString(Path.of(page));
		Map<String, String> params = new HashMap<>();
		Matcher param = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		while (param.find()) params.put(param.group(1), param.group(2));
		return host(attribute(html, "code").replaceFirst("\\.class$", ""), params,
			Integer.parseInt(attribute(html, "width")), Integer.parseInt(attribute(html, "height")));
	}

	static String attribute(String html, String name) {
		Matcher value = Pattern.compile("<applet[^>]*\\s" + name + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
		if (!value.find()) throw new IllegalArgumentException("the applet tag has no " + name);
		return value.group(1);
	}

	/** Shows the applet of class code in a Frame of the given size, then calls init() and start(). */
	public static Applet host(String code, Map<String, String> params, int width, int height) throws Exception {
		Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		Object browser = Proxy.newProxyInstance(AppletViewer.class.getClassLoader(),
			new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getParameter": return params.get(args[0]);
				case "getAppletContext": return proxy;
				case "showStatus": System.out.println("status: " + args[0]); return null;
				case "showDocument": System.out.println("showDocument: " + args[0] + (args.length > 1 ? " " + args[1] : "")); return null;
				default: return null;
				}
			});
		applet.setStub((AppletStub) browser);
		applet.setPreferredSize(new Dimension(width, height));
		Frame frame = new Frame(code);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}
}
