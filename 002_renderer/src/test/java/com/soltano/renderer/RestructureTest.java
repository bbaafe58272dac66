/*
 * Checks how the Renderer applies restructure requests to a rendered UIML interface. Before each
 * test, the HELLO document from RendererTest is parsed and rendered, and the panel widget is kept
 * so that each change can be checked both in the Swing tree and in the DOM. Append, cascade,
 * replace and delete run in sequence in one test, so each step starts from the state the previous
 * step left. Every window is disposed after each test.
 */
package com.soltano.renderer;

import static org.junit.Assert.*;

import com.soltano.dom.Part;
import com.soltano.dom.Restructure;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLSourceElement;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestructureTest {
	Renderer renderer;
	UIMLDocument doc;
	JPanel panel;

	@Before
	public void render() throws Exception {
		doc = RendererTest.parse(RendererTest.write(RendererTest.HELLO));
		renderer = new Renderer(true);
		// renderUIML returns a boolean, so a failed render stops the test here rather than at a
		// later cast or lookup.
		assertTrue(renderer.renderUIML(doc));
		panel = (JPanel) renderer.getPartByName("frame/panel");
	}

	@After
	public void closeWindows() {
		// Frame.getFrames lists the frames of the whole JVM, so this closes what one test rendered
		// before the next test renders again.
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	/** A template of a part whose children are JButtons with the ids. */
	static Template buttons(String... ids) {
		// The wrapping part has no class. Only its children, each a JButton, are what the
		// restructure is expected to insert.
		Part part = new Part("t", null);
		for (String id : ids)
			part.getPartList().add(new Part(id, "JButton"));
		return new Template(part);
	}

	/** The ids of the panel's parts in the DOM. */
	String domKids() {
		// Assumes the frame is the first part of the structure and the panel is its first child.
		// The ids are joined with spaces and trimmed, so a panel with no parts gives an empty
		// string.
		Part frame = (Part) doc.getUIML().getInterface().getStructure().getPartList().get(0);
		Vector kids = ((Part) frame.getPartList().get(0)).getPartList();
		StringBuilder ids = new StringBuilder();
		for (Object kid : kids)
			ids.append(((Part) kid).getID()).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void clickRunsTheRule() {
		((JButton) renderer.getPartByName("button")).doClick();
		assertEquals("Pressed", ((JLabel) renderer.getPartByName("frame/panel/label")).getText());
		JLabel added = (JLabel) renderer.getPartByName("frame/panel/added");
		assertSame(panel, added.getParent());
		assertEquals("New", added.getText());
	}

	@Test
	public void restructuresEachWay() {
		assertTrue(renderer.renderRestructure(new Restructure("panel", "append", buttons("b2"))));
		assertSame(panel, ((JButton) renderer.getPartByName("frame/panel/b2")).getParent());
		assertEquals("button label more b2", domKids());

		// b2 is already there after the append, and the expected five components and five ids show
		// that cascade does not add it a second time.
		assertTrue(renderer.renderRestructure(new Restructure("panel", "cascade", buttons("b2", "b3"))));
		assertEquals(5, panel.getComponentCount());
		assertEquals("button label more b2 b3", domKids());

		// An empty how replaces the panel's children: the old parts, inner among them, are then no
		// longer found by name.
		assertTrue(renderer.renderRestructure(new Restructure("panel", "", buttons("only"))));
		assertEquals(1, panel.getComponentCount());
		assertSame(panel, ((JButton) renderer.getPartByName("frame/panel/only")).getParent());
		assertNull(renderer.getPartByName("button"));
		assertNull(renderer.getPartByName("inner"));
		assertEquals("only", domKids());

		assertTrue(renderer.renderRestructure(new Restructure("only", "delete", null)));
		assertEquals(0, panel.getComponentCount());
		assertNull(renderer.getPartByName("only"));
		assertEquals("", domKids());

		JFrame frame = (JFrame) renderer.getPartByName("frame");
		// Deleting the root part disposes its window and empties the structure's part list.
		assertTrue(renderer.renderRestructure(new Restructure("frame", "delete", null)));
		assertNull(renderer.getPartByName("frame"));
		assertFalse(frame.isDisplayable());
		assertEquals(0, doc.getUIML().getInterface().getStructure().getPartList().size());
	}

	@Test
	public void restructureReportsErrors() throws Exception {
		// The three failures run with the flag true and the two below run with false, and each
		// group's messages are looked for in its own captured text.
		String err = RendererTest.printed(true, () -> {
			assertFalse(renderer.renderRestructure(new Restructure(null, "append", buttons("x"))));
			assertFalse(renderer.renderRestructure(new Restructure("nosuch", "append", buttons("x"))));
			assertFalse(renderer.renderRestructure(new Restructure("panel", "sideways", buttons("x"))));
		});
		assertTrue(err.contains("The attribute at-part is required in a <restructure> tag."));
		assertTrue(err.contains("The part name nosuch is not a valid part."));
		assertTrue(err.contains("Illegal value for the how attribute: sideways."));

		String out = RendererTest.printed(false, () -> {
			assertFalse(renderer.renderRestructure(new Restructure("panel", "append", null)));
			assertFalse(renderer.renderRestructure(new Restructure("panel", "append", new Template(new UIMLSourceElement()))));
		});
		assertTrue(out.contains("A restructure tag must contain <template>."));
		assertTrue(out.contains("The child of the template in the restructure tag is not a part."));
		// None of the failed requests changed the panel's three components or added a part named
		// x.
		assertEquals(3, panel.getComponentCount());
		assertNull(renderer.getPartByName("x"));
	}
}
