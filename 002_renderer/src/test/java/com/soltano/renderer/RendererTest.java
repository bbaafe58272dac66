/*
 * End-to-end tests of the UIML renderer: each test writes a document to a temporary file, renders
 * it into real Swing windows and checks the resulting components through getPartByName paths. A
 * failed render returns false rather than throwing, so errors are checked by capturing what the
 * renderer prints on System.err with printed. Some tests pass a UIMLDocument made by parse instead
 * of a path. Rendered windows become visible, so closeWindows disposes every frame after each
 * test.
 */
package com.soltano.renderer;

import static org.junit.Assert.*;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class RendererTest {
	// A frame with a panel holding a button (its text in shorthand), a label,
	// and a part taken from a template; a click on the button sets the label
	// and appends a part to the panel.
	static final String HELLO = """
		<uiml>
		  <interface>
		    <structure>
		      <part id="frame" class="JFrame">
		        <part id="panel" class="JPanel">
		          <part id="button" class="JButton" text="Press"/>
		          <part id="label" class="JLabel"/>
		          <part id="more" source="#box"/>
		        </part>
		      </part>
		    </structure>
		    <style>
		      <property part-name="frame" name="title">Hello</property>
		      <property part-name="frame" name="size">300,150</property>
		      <property part-name="frame" name="visible">true</property>
		      <property part-name="panel" name="background">yellow</property>
		      <property part-name="label" name="text">Hi</property>
		      <property part-name="label" name="foreground">#0000ff</property>
		      <property part-name="added" name="text">New</property>
		    </style>
		    <behavior>
		      <rule>
		        <condition><event class="actionPerformed" part-name="button"/></condition>
		        <action>
		          <property part-name="label" name="text">Pressed</property>
		          <restructure at-part="panel" how="append">
		            <template><part><part id="added" class="JLabel"/></part></template>
		          </restructure>
		        </action>
		      </rule>
		    </behavior>
		  </interface>
		  <peers><presentation base="Java_1.5_Soltano_1.0"/></peers>
		  <template id="box"><part class="JPanel"><part id="inner" class="JCheckBox"/></part></template>
		</uiml>
		""";

	/**
	 * Without this, the frames that each test shows would pile up for the rest of the run.
	 */
	@After
	public void closeWindows() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	static String write(String uiml) throws Exception {
		// The renderer takes a file path, so each document goes to its own temporary file, which
		// is removed when the JVM exits.
		File file = File.createTempFile("test", ".uiml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), uiml);
		return file.getPath();
	}

	interface Action {
		void run() throws Exception;
	}

	/** What run prints on System.out (err false) or System.err (err true). */
	static String printed(boolean err, Action run) throws Exception {
		// The old stream is kept and restored in finally, so a failing assertion inside run does
		// not leave the console redirected for later tests; autoflush makes every print reach the
		// buffer before it is read.
		PrintStream old = err ? System.err : System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (err)
			System.setErr(new PrintStream(out, true));
		else
			System.setOut(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			if (err)
				System.setErr(old);
			else
				System.setOut(old);
		}
		return out.toString();
	}

	static UIMLDocument parse(String file) throws Exception {
		// Shorthand is turned on, so parsed documents may give properties as attributes of a part,
		// as HELLO does for the button text.
		UIML2Parser parser = new UIML2Parser(file, null, null, null, null, null, null, null, null, false);
		parser.setShorthand(true);
		return parser.parseUIML();
	}

	@Test
	public void registrationCheckRefuses() {
		// The no-argument constructor runs the registration check and refuses; the other tests
		// pass true and go on to render.
		RendererExpiredException e = assertThrows(RendererExpiredException.class, () -> new Renderer());
		assertTrue(e.getMessage().contains("not registered"));
	}

	@Test
	public void rendersFileIntoVisibleFrame() throws Exception {
		Renderer renderer = new Renderer(true);
		assertTrue(renderer.renderUIML(write(HELLO)));

		JFrame frame = (JFrame) renderer.getPartByName("frame");
		assertTrue(frame.isVisible());
		assertEquals("Hello", frame.getTitle());
		// The size value "300,150" is converted to a java.awt.Dimension before the setSize setter
		// is called.
		assertEquals(new Dimension(300, 150), frame.getSize());
		JPanel panel = (JPanel) renderer.getPartByName("frame/panel");
		// A JFrame's children go into its content pane rather than into the frame itself, as
		// PresentationObject.container directs.
		assertSame(frame.getContentPane(), panel.getParent());
		// The value yellow is resolved by name, while #0000ff below is read as a hex number;
		// ColorEncoder.decode handles both forms.
		assertEquals(Color.yellow, panel.getBackground());
		JButton button = (JButton) renderer.getPartByName("frame/panel/button");
		assertSame(panel, button.getParent());
		assertEquals("Press", button.getText());
		JLabel label = (JLabel) renderer.getPartByName("frame/panel/label");
		assertEquals("Hi", label.getText());
		assertEquals(Color.blue, label.getForeground());
		// The part more takes its content from the template box, so the template's checkbox is
		// reached through the path of more.
		assertTrue(renderer.getPartByName("frame/panel/more/inner") instanceof JCheckBox);
	}

	@Test
	public void setsLayoutLocationAndFontValues() throws Exception {
		Renderer renderer = new Renderer(true);
		assertTrue(renderer.renderUIML(write("""
			<uiml><interface>
			  <structure><part id="f" class="JFrame"><part id="grid" class="JPanel"><part id="l" class="JLabel"/></part></part></structure>
			  <style>
			    <property part-name="f" name="location">40,30</property>
			    <property part-name="f" name="size">320,200</property>
			    <property part-name="grid" name="layout">java.awt.GridLayout</property>
			    <property part-name="l" name="font">Dialog-BOLD-20</property>
			  </style>
			</interface></uiml>
			""")));
		// The location 40,30 and the size 320,200 are set separately and together make up the
		// frame's bounds.
		assertEquals(new Rectangle(40, 30, 320, 200), ((JFrame) renderer.getPartByName("f")).getBounds());
		// A layout value that names a class yields an instance of that class.
		assertTrue(((JPanel) renderer.getPartByName("f/grid")).getLayout() instanceof GridLayout);
		// Dialog-BOLD-20 is read as a font family, a style and a point size.
		assertEquals(new Font("Dialog", Font.BOLD, 20), ((JLabel) renderer.getPartByName("f/grid/l")).getFont());
	}

	@Test
	public void selectsElementsByName() throws Exception {
		String file = write("""
			<uiml>
			  <interface>
			    <structure><part id="f" class="JFrame"><part id="l" class="JLabel"/></part></structure>
			    <content id="en"><constant id="greeting" value="Hello"/></content>
			    <content id="fr"><constant id="greeting" value="Bonjour"/></content>
			    <style id="small"><property part-name="f" name="size">100,50</property></style>
			    <style id="big">
			      <property part-name="f" name="size">400,200</property>
			      <property part-name="l" name="text"><reference constant-name="greeting"/></property>
			    </style>
			  </interface>
			</uiml>
			""");
		Renderer renderer = new Renderer(true);
		// Selects the content fr and the style big by their ids, so the greeting reference
		// resolves to Bonjour and the frame becomes 400 wide rather than the 100 set by small.
		assertTrue(renderer.renderUIML(file, null, null, "fr", "big", null, null, null, null,
				false, false, false, false, false, false, true, false, false));
		assertEquals("Bonjour", ((JLabel) renderer.getPartByName("f/l")).getText());
		assertEquals(400, ((JFrame) renderer.getPartByName("f")).getWidth());

		// Asking for a content id that the document lacks fails the render with a printed message
		// rather than an exception.
		String err = printed(true, () -> assertFalse(renderer.renderUIML(file, null, null, "de", null,
				null, null, false, false, false, false, false, false)));
		assertTrue(err.contains("There is no <content> named de."));
	}

	@Test
	public void rendersParsedDocumentThroughPeers() throws Exception {
		String uiml = """
			<uiml>
			  <interface><structure><part id="w" class="Window"><part id="b" class="%s"/></part></structure></interface>
			  <peers><presentation base="Java_1.4_Soltano_1.0">
			    <d-class id="Window" maps-to="javax.swing.JFrame"/>
			    <d-class id="Button" maps-to="javax.swing.JButton"/>
			  </presentation></peers>
			</uiml>
			""";
		Renderer renderer = new Renderer(true);
		// The peers map Window to JFrame and Button to JButton, so both classes come from the
		// d-class entries.
		assertTrue(renderer.renderUIML(parse(write(uiml.formatted("Button"))), false, false, false, true));
		assertTrue(renderer.getPartByName("w/b") instanceof JButton);

		// Without the builtin vocabulary only the peers name classes.
		String unmapped = write(uiml.formatted("JLabel"));
		// JLabel has no d-class entry here, so no class is found, createObject reports the part,
		// and the render returns false.
		String err = printed(true, () -> assertFalse(renderer.renderUIML(parse(unmapped), false, false, false, true)));
		assertTrue(err.contains("No class renders the part b (JLabel)."));
	}

	@Test
	public void transformsAGenericDocumentAndRendersIt() throws Exception {
		Renderer renderer = new Renderer(true);
		// The G: classes and the tooltip property are not Swing names; the test expects the
		// Generic base to turn them into a JFrame, a JButton and a tool tip.
		assertTrue(renderer.renderUIML(parse(write("""
			<uiml>
			  <interface><structure><part id="f" class="G:Frame"><part id="b" class="G:Button"/></part></structure>
			    <style><property part-name="f" name="title">Generic</property><property part-name="b" name="tooltip">Press</property></style>
			    <behavior><rule><condition><event class="actionPerformed" part-name="b"/></condition><action>
			      <restructure at-part="f" how="append"><template><part><part id="fresh" class="G:Label" tooltip="New"/></part></template></restructure>
			    </action></rule></behavior>
			  </interface>
			  <peers><presentation base="Generic_1.3_Soltano_1.0"/></peers>
			</uiml>
			""")), false, false, false, false));
		assertEquals("Generic", ((JFrame) renderer.getPartByName("f")).getTitle());
		JButton button = (JButton) renderer.getPartByName("f/b");
		assertEquals("Press", button.getToolTipText());
		// doClick fires actionPerformed, which runs the rule's restructure and appends fresh under
		// f with its own tooltip.
		button.doClick();
		assertEquals("New", ((JLabel) renderer.getPartByName("f/fresh")).getToolTipText());
	}

	@Test
	public void looksUpPartsByPath() throws Exception {
		Renderer renderer = new Renderer(true);
		renderer.renderUIML(write(HELLO));
		Object button = renderer.getPartByName("frame/panel/button");
		assertTrue(button instanceof JButton);
		// A single id finds the part wherever it sits in the tree.
		assertSame(button, renderer.getPartByName("button"));
		// The lookup of frame/button fails because button is found but its parent is panel, not
		// frame, so the ancestor check returns null.
		assertNull(renderer.getPartByName("frame/button"));
		assertNull(renderer.getPartByName("nosuch"));
	}

	@Test
	public void takesTheCallersObjects() throws Exception {
		String file = write("""
			<uiml><interface>
			  <structure><part id="top" class="JPanel"><part id="ok" class="JButton" text="OK"/></part></structure>
			</interface></uiml>
			""");
		// A top-level part outside a window needs a container, or a handler that allows it.
		String err = printed(true, () -> assertFalse(new Renderer(true).renderUIML(file)));
		// Without a container or a handler that allows it, a top-level part that is not a window
		// is refused.
		assertTrue(err.contains("The top-level part top is not a window."));

		Renderer renderer = new Renderer(true);
		// A handler that always answers true lets the JPanel render as the top-level part.
		renderer.setNoWindowsHandler(uiml -> true);
		assertTrue(renderer.renderUIML(file));
		assertTrue(renderer.getPartByName("top") instanceof JPanel);

		JPanel container = new JPanel();
		JButton mine = new JButton();
		renderer = new Renderer(true);
		renderer.setExternalContainer(container);
		// The key splits on colons into JButton, two empty fields and ok; the class and the id
		// match the part, so mine is used instead of a new button.
		renderer.registerComponentInstance("JButton:::ok", mine);
		assertTrue(renderer.renderUIML(file));
		// With an external container, the top-level part renders as the container itself, and the
		// OK text and the child placement are applied to the caller's objects.
		assertSame(container, renderer.getPartByName("top"));
		assertSame(mine, renderer.getPartByName("top/ok"));
		assertSame(container, mine.getParent());
		assertEquals("OK", mine.getText());
	}

	@Test
	public void printsElementsAndTimeWithoutRendering() throws Exception {
		String file = write(HELLO);
		Renderer renderer = new Renderer(true);
		String out = printed(false, () -> assertTrue(renderer.renderUIML(file, null, null, null, null, null,
				null, true, true, true, false, false, false)));
		assertTrue(out.contains("=========Elements Used In Rendering========="));
		assertTrue(out.contains("<part id=\"button\" class=\"JButton\">"));
		assertTrue(out.contains("<property name=\"title\">Hello</property>"));
		assertTrue(out.contains("Parsing: "));
		assertTrue(out.contains("Rendering: "));
		assertFalse(out.contains("Rendering interface"));
		assertNull(renderer.getPartByName("frame"));
	}

	@Test
	public void reportsHarmlessMistakes() throws Exception {
		Renderer renderer = new Renderer(true);
		String malformed = write("<uiml><interface>");
		String err = printed(true, () -> assertFalse(renderer.renderUIML(malformed)));
		assertTrue(err.contains("Skipping rendering due to error detected during parsing."));

		// Validation needs the DTD that the document declares; this one declares none.
		String valid = write(HELLO);
		// Validation is requested here, and the document declares no DTD to validate against, so
		// parsing reports an error.
		err = printed(true, () -> assertFalse(renderer.renderUIML(valid, null, null, null, null, null, null,
				false, false, false, false, false, true)));
		assertTrue(err.contains("Skipping rendering due to error detected during parsing."));

		String empty = write("<uiml><interface><structure/></interface></uiml>");
		// A structure with no parts parses, but it leaves nothing to render.
		err = printed(true, () -> assertFalse(renderer.renderUIML(empty)));
		assertTrue(err.contains("There are no parts to render."));
	}
}
