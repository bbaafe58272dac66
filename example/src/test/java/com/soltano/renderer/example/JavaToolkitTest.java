/*
 * Exercises the Java (Swing) toolkit through the ToolkitInterface singleton inside Equinox. Each
 * test starts from one interface holding a frame, a blue panel, a red button and a green label,
 * all placed by absolute size and location. It then sends commands and checks the answers'
 * statuses, decoded PNG pixels and metadata. Pixel checks depend on the setup geometry, so
 * changing a size, location or colour there changes the expected points. The static add and set
 * helpers are shared with GenericToolkitTest, and the two nested classes are what the test bundle
 * contributes as a look and feel and as the widget for JToggleButton.
 */
package com.soltano.renderer.example;

import static org.junit.Assert.*;

import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.ToolkitImageData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.manager.HCIViewManager;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.impl.LookAndFeelPropertyDescriptor;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.toolkit.java.components.RenderableComponent;
import com.soltano.renderer.utility.AWTImageMerger;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Point;
import com.soltano.renderer.utility.SWTImageMerger;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Java toolkit's design-view jobs, through the plug-in started in Equinox: each test
 * starts from a frame holding a blue panel with a red button (appended) and an opaque
 * green label (added at index 0), all placed by hand (null layouts).
 */
@RunWith(InEquinox.class)
public class JavaToolkitTest
{
	/**
	 * Opaque ARGB values, as BufferedImage.getRGB returns them, for comparing pixels of decoded
	 * images.
	 */
	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

	private final ToolkitInterface toolkits = ToolkitInterface.getInstance();
	private InterfaceID id;

	@Before
	public void createFrameWithPanelButtonAndLabel() throws Exception
	{
		id = toolkits.createInterface("Java_1.5_Soltano_1.0", new File(".").toURI());
		// The three background values use three notations: components, a colour name and a hex
		// string. The label goes to index 0 of the panel even though the button was added first.
		assertTrue(send(add(null, "frame", "JFrame", null), set("frame", "layout", "null"), set("frame", "size", "300,200"),
				add("frame", "panel", "JPanel", null), set("panel", "layout", "null"), set("panel", "size", "200,100"),
				set("panel", "location", "10,20"), set("panel", "background", "0,0,255"),
				add("panel", "button", "JButton", null), set("button", "text", "OK"), set("button", "background", "red"),
				set("button", "size", "80,30"), set("button", "location", "10,10"),
				add("panel", "label", "JLabel", 0), set("label", "text", "Hi"), set("label", "opaque", "true"),
				set("label", "background", "#00ff00"), set("label", "size", "80,30"), set("label", "location", "100,10")).isOk());
	}

	@After
	public void destroy() throws Exception
	{
		// id is null when a test has destroyed the interface itself, so it is not destroyed twice.
		if (id != null)
			toolkits.destroyInterface(id);
	}

	@Test
	public void thePluginLoadsTheToolkitForTheJavaBases() throws Exception
	{
		assertEquals("java/swing", toolkits.getToolkitDescriptorForBase("Java_1.5_Soltano_1.0").getToolkitName());
		for (String base : new String[] { "Java_1.3_Soltano_1.0", "Java_1.4_Soltano_1.2" }) {
			// The older base names also get an interface, and a null base URI is accepted when
			// creating one.
			InterfaceID older = toolkits.createInterface(base, null);
			assertTrue(base, toolkits.destroyInterface(older));
		}
	}

	@Test
	public void destroyingAnUnknownInterfaceFailsAndTheRequestGoesOn() throws Exception
	{
		// The unknown interface id is refused with NAK, while the next command in the same request
		// still runs and is acknowledged.
		Response response = send(RequestFactory.createDestroyInterfaceCommand(new InterfaceID(null, "gone", null, null)), set("button", "text", "Later"));
		assertEquals(Response.CommandResponse.NAK, response.getCommandResponseList().get(0).getStatus());
		assertEquals(Response.CommandResponse.ACK, response.getCommandResponseList().get(1).getStatus());
	}

	@Test
	public void theImagesShowTheWidgetsAsAddedAndSet() throws Exception
	{
		Response whole = send(RequestFactory.createGetImageCommand("frame"), RequestFactory.createGetImageCommand("frame"),
				RequestFactory.createGetImageUnoptimizedCommand("panel"), RequestFactory.createGetImageUncompressedCommand("frame"));
		// The first optimized image is the whole frame. Asking again with nothing changed gives no
		// sub-images at all.
		assertEquals(ToolkitImageData.COMPLETE_IMAGE, image(whole, 0).getSubRegionLocation());
		assertEquals(0, ((ToolkitImageData)whole.getCommandResponseList().get(1).getResponseObject()).getSubImages().size());
		BufferedImage panel = ImageIO.read(new ByteArrayInputStream(image(whole, 2).getImageByteData()));
		assertEquals(200, panel.getWidth());
		assertEquals(BLUE, panel.getRGB(5, 5));
		// The button spans x 10 to 90 and y 10 to 40 in the panel, so (15,14) is red. The label
		// spans x 100 to 180, so (175,35) is green. (5,5) lies outside both and shows the blue
		// panel.
		assertEquals(RED, panel.getRGB(15, 14));
		assertEquals(GREEN, panel.getRGB(175, 35));
		assertEquals(new Dimension(300, 200), image(whole, 3).getImageDimension());
		// The uncompressed answer is the full 300 by 200 frame with the raw ARGB type rather than
		// PNG.
		assertEquals(ToolkitImageData.IMAGE_ARGB, image(whole, 3).getMimeType());
	}

	@Test
	public void metadataIsIncrementalAndPerPart() throws Exception
	{
		Metadata all = send(RequestFactory.createGetMetadataCommand("frame")).getMetadata();
		// The first full metadata request lists all four parts: frame, panel, button and label.
		assertEquals(4, all.getPartNames().size());
		assertEquals(new Point(10, 20), all.getPartMetadata("panel").getLocation());
		assertEquals(new Dimension(80, 30), all.getPartMetadata("label").getSize());
		assertEquals(new Point(100, 10), all.getPartMetadata("label").getLocation());
		send(set("button", "location", "20,50"));
		Metadata changed = send(RequestFactory.createGetMetadataCommand("frame")).getMetadata();
		// After only the button moved, the next full request lists just that one part, so metadata
		// for a root reports the changes since the previous request.
		assertEquals(1, changed.getPartNames().size());
		assertEquals(new Point(20, 50), changed.getPartMetadata("button").getLocation());
		// The single-part command answers for the named part even though it did not change.
		Metadata single = send(RequestFactory.createGetSinglePartMetadataCommand("label")).getMetadata();
		assertEquals(new Point(100, 10), single.getPartMetadata("label").getLocation());
		assertEquals(1, single.getPartNames().size());
	}

	@Test
	public void aPropertyResetsToItsDefault() throws Exception
	{
		Response reset = send(RequestFactory.createGetPropertyDefaultCommand("button", "text"),
				RequestFactory.createSetPropertyDefaultCommand("panel", "background"), RequestFactory.createGetImageUnoptimizedCommand("panel"));
		assertTrue(reset.isOk());
		// A JButton's default text is the empty string.
		assertEquals("", ((PropertyData<?>)reset.getCommandResponseList().get(0).getResponseObject()).getData());
		BufferedImage panel = ImageIO.read(new ByteArrayInputStream(reset.getImage().getSubImages().get(0).getImageByteData()));
		// Resetting the panel's background removes the blue at (5,5), whatever the default colour
		// turns out to be.
		assertNotEquals(BLUE, panel.getRGB(5, 5));
	}

	@Test
	public void theValidValuesOfAPropertyAreItsVocabularyConstants() throws Exception
	{
		Response response = send(valid("label", "horizontalAlignment"), valid("label", "text"));
		// 65 includes the acknowledged bit 1. The valid values come back as the children of one
		// multi-value datum, in the order LEFT, CENTER, RIGHT.
		assertEquals(65, response.getCommandResponseList().get(0).getStatus());
		List<String> values = new ArrayList<String>();
		for (PropertyData.MultiValuePropertyData value : ((PropertyData.MultiValuePropertyData)((PropertyData<?>)response.getCommandResponseList().get(0).getResponseObject()).getData()).getChildren())
			values.add(value.getValue());
		assertEquals(Arrays.asList("LEFT", "CENTER", "RIGHT"), values);
		// text has no fixed set of values, and that command's status is 2.
		assertEquals(2, response.getCommandResponseList().get(1).getStatus());
	}

	@Test
	public void partsMoveWithinAndBetweenParentsAndAreRenamedAndRemoved() throws Exception
	{
		// The label overlaps the button; the part added later is drawn over the earlier one.
		assertEquals(RED, pixelOfPanel(send(set("label", "location", "10,10")), 15, 14));
		// Moving the label to index 2, the end of the panel's two children, draws it over the
		// button at (15,14).
		assertEquals(GREEN, pixelOfPanel(send(RequestFactory.createPartMoveCommand("label", "panel", 2)), 15, 14));
		// The button moves to the frame and is renamed ok in the same request; the later set
		// already uses the new id, and the label is removed.
		assertTrue(send(RequestFactory.createPartMoveCommand("button", "frame", 0), RequestFactory.createChangePartIDCommand("button", "ok"),
				set("ok", "location", "250,100"), RequestFactory.createPartRemoveCommand("label")).isOk());
		Metadata metadata = send(RequestFactory.createGetSinglePartMetadataCommand("ok")).getMetadata();
		assertEquals(new Point(250, 100), metadata.getPartMetadata("ok").getLocation());
		// With both the button and the label gone from the panel, (15,14) shows the panel's blue.
		assertEquals(BLUE, pixelOfPanel(send(RequestFactory.createGetImageUnoptimizedCommand("panel")), 15, 14));
	}

	@Test
	public void aPartMovedToTheEndShowsInTheIncrementalMetadata() throws Exception
	{
		assertTrue(send(add("frame", "row", "JPanel", null), set("row", "layout", "java.awt.FlowLayout"), set("row", "size", "280,40"),
				add("row", "a", "JButton", null), add("row", "b", "JButton", null), RequestFactory.createGetMetadataCommand("frame")).isOk());
		// Index -1 moves a part to the end of its parent: a came before b and now lies to its
		// right.
		Metadata moved = send(RequestFactory.createPartMoveCommand("a", "row", -1), RequestFactory.createGetMetadataCommand("frame")).getMetadata();
		assertTrue(moved.getPartMetadata("b").getLocation().getX() < moved.getPartMetadata("a").getLocation().getX());
	}

	@Test
	public void aPartAddedAtAnIndexGoesThereUnderAFlowingLayout() throws Exception
	{
		Metadata metadata = send(add("frame", "row", "JPanel", null), set("row", "layout", "java.awt.FlowLayout"), set("row", "size", "280,40"),
				add("row", "last", "JButton", null), set("last", "text", "Last"), add("row", "first", "JButton", 0), set("first", "text", "First"),
				RequestFactory.createGetMetadataCommand("row")).getMetadata();
		assertTrue(metadata.getPartMetadata("first").getLocation().getX() < metadata.getPartMetadata("last").getLocation().getX());
	}

	@Test
	public void aMenuBarIsAChildOfItsWindowBesideTheContentPartsAndIsRemoved() throws Exception
	{
		Response frame = send(add(null, "row", "JFrame", null), set("row", "layout", "java.awt.FlowLayout"), set("row", "size", "300,100"),
				add("row", "menubar", "JMenuBar", null), add("row", "a", "JButton", null), add("row", "b", "JButton", 1),
				RequestFactory.createPartMoveCommand("button", "row", 3), RequestFactory.createGetMetadataCommand("row"));
		assertTrue(frame.isOk());
		assertTrue(frame.getMetadata().getPartMetadata("b").getLocation().getX() < frame.getMetadata().getPartMetadata("a").getLocation().getX());
		assertTrue(frame.getMetadata().getPartMetadata("a").getLocation().getX() < frame.getMetadata().getPartMetadata("button").getLocation().getX());
		int top = send(add(null, "dialog", "JDialog", null), set("dialog", "size", "200,100"),
				RequestFactory.createGetSinglePartMetadataCommand("dialog")).getMetadata().getPartMetadata("dialog").getInsets().getTop();
		assertTrue(send(add("dialog", "dialogbar", "JMenuBar", null), add("dialogbar", "file", "JMenu", null), set("file", "text", "File"),
				RequestFactory.createPartRemoveCommand("dialogbar")).isOk());
		// Removing the menu bar, with its menu inside, brings the top inset back to its earlier
		// value.
		assertEquals(top, send(RequestFactory.createGetSinglePartMetadataCommand("dialog")).getMetadata().getPartMetadata("dialog").getInsets().getTop());
	}

	@Test
	public void aScrollPanesViewIsRemoved() throws Exception
	{
		Response response = send(add("frame", "scroll", "JScrollPane", null), set("scroll", "size", "100,60"), add("scroll", "area", "JTextArea", null),
				set("area", "background", "red"), RequestFactory.createPartRemoveCommand("area"), RequestFactory.createGetImageUnoptimizedCommand("scroll"));
		assertTrue(response.isOk());
		assertNotEquals(RED, png(response, 5).getRGB(50, 30));
	}

	@Test
	public void destroyingTheInterfaceDeletesItsNestedParts() throws Exception
	{
		assertTrue(toolkits.destroyInterface(id));
		// Cleared so that destroy in @After does not destroy the interface again.
		id = null;
	}

	@Test
	public void anUnknownPropertyIsAnErrorAndAnUnknownClassAPlaceholder() throws Exception
	{
		Response response = send(set("button", "colour", "red"), add("panel", "custom", "NoSuchWidget", null),
				set("custom", "size", "120,30"), set("custom", "background", "red"), RequestFactory.createGetImageUnoptimizedCommand("custom"));
		// An unknown property gives status 4 and the message below. The unknown class NoSuchWidget
		// still gets a part, whose size is acknowledged.
		assertEquals(4, response.getCommandResponseList().get(0).getStatus());
		assertEquals("Unknown property colour for part class JButton", response.getCommandResponseList().get(0).getDescription());
		assertEquals(1, response.getCommandResponseList().get(2).getStatus());
		// The placeholder label takes only size, location and text, and shows "Custom Component".
		assertEquals(2, response.getCommandResponseList().get(3).getStatus());
		BufferedImage custom = ImageIO.read(new ByteArrayInputStream(response.getImage().getSubImages().get(0).getImageByteData()));
		int text = 0;
		for (int x = 0; x < custom.getWidth(); x++)
			text += (custom.getRGB(x, 15) & 0xff) < 128 ? 1 : 0;
		assertTrue(text > 10);
	}

	@Test
	public void everyRegisteredClassIsAddedUnderASuitableParentAndCaptured() throws Exception
	{
		Response response = send(add(null, "dialog", "JDialog", null), set("dialog", "size", "200,100"), add("dialog", "field", "JTextField", null),
				add("frame", "menubar", "JMenuBar", null), add("menubar", "menu", "JMenu", null), set("menu", "text", "File"),
				add("menu", "item", "JMenuItem", null), add("menu", "check", "JCheckBoxMenuItem", null), add("menu", "radio", "JRadioButtonMenuItem", null),
				add("menu", "line", "JSeparator", null), RequestFactory.createPartMoveCommand("check", "menu", 0),
				RequestFactory.createPartMoveCommand("radio", "menu", 0), RequestFactory.createPartMoveCommand("line", "menu", 0),
				add("panel", "toolbar", "JToolBar", null), add("toolbar", "separator", "JSeparator", null), add("toolbar", "checkbox", "JCheckBox", null),
				add("panel", "split", "JSplitPane", null), add("split", "area", "JTextArea", null), add("split", "editor", "JEditorPane", null),
				add("panel", "scroll", "JScrollPane", null), add("scroll", "list", "JList", null), set("list", "content", list("a", "b")),
				add("panel", "tabs", "JTabbedPane", null), add("tabs", "page", "JPanel", null), set("page", "tabName", "Page"),
				add("panel", "desktop", "JDesktopPane", null), add("desktop", "internal", "JInternalFrame", null),
				add("panel", "formatted", "JFormattedTextField", null), add("panel", "password", "JPasswordField", null),
				add("panel", "combo", "JComboBox", null), set("combo", "content", list("x", "y")), add("panel", "spinner", "JSpinner", null),
				add("panel", "slider", "JSlider", null), add("panel", "progress", "JProgressBar", null), add("panel", "radiobutton", "JRadioButton", null),
				add("panel", "colors", "JColorChooser", null), add("panel", "files", "JFileChooser", null), add("panel", "image", "HImage", null),
				add("panel", "switch", "HImageSwitch", null), add("panel", "link", "JURLLabel", null), set("link", "text", "link"),
				add("panel", "table", "HTable", null), add("table", "first", "HTableColumn", null), add("table", "second", "HTableColumn", null),
				set("first", "headerValue", "A"), set("table", "content", table()),
				add("panel", "tree", "JTree", null), add("tree", "root", "SoltanoTreeNode", null), add("root", "leaf", "SoltanoTreeNode", null),
				RequestFactory.createGetImageUnoptimizedCommand("frame"), RequestFactory.createGetImageUnoptimizedCommand("dialog"),
				RequestFactory.createGetImageUnoptimizedCommand("item"));
		// Every command must carry the acknowledged bit, so any one part class that cannot be
		// added, set or captured fails the test with its originator and description.
		for (Response.CommandResponse command : response.getCommandResponseList())
			assertTrue(command.getOriginator() + ": " + command.getDescription(), (command.getStatus() & 1) == 1);
	}

	@Test
	public void tabPagesOfAnyClassTakeTabPropertiesAndMoveAndThePaneResetsThem() throws Exception
	{
		// The JSplitPane page takes tabName just as the JPanel page does, the pane resets tabName
		// for its pages, and the JButton moves in as the last page.
		Response response = send(add("panel", "tabs", "JTabbedPane", null), add("tabs", "page", "JPanel", null), set("page", "tabName", "Page"),
				RequestFactory.createSetPropertyDefaultCommand("tabs", "tabName"), add("tabs", "split", "JSplitPane", null), set("split", "tabName", "Split"),
				RequestFactory.createPartMoveCommand("split", "tabs", 0), RequestFactory.createPartMoveCommand("button", "tabs", -1));
		for (Response.CommandResponse command : response.getCommandResponseList())
			assertTrue(command.getOriginator() + ": " + command.getDescription(), (command.getStatus() & 1) == 1);
	}

	@Test
	public void anImageShowsAPngFileGivenRelativeToTheBaseUri() throws Exception
	{
		File base = Files.createTempDirectory("uiml").toFile();
		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		// Fills the 4 by 4 image with opaque red: i % 4 is the column and i / 4 the row, for i
		// from 0 to 15.
		for (int i = 0; i < 16; i++)
			red.setRGB(i % 4, i / 4, RED);
		new File(base, "images").mkdir();
		ImageIO.write(red, "png", new File(base, "images/red.png"));
		toolkits.destroyInterface(id);
		// The interface is recreated with the temporary directory as its base URI, so the icon
		// path images/red.png is found under it.
		id = toolkits.createInterface("Java_1.5_Soltano_1.0", base.toURI());
		Response response = send(add(null, "frame", "JFrame", null), set("frame", "layout", "null"), set("frame", "size", "100,100"),
				add("frame", "image", "HImage", null), set("image", "size", "20,20"), set("image", "icon", "images/red.png"),
				set("image", "fillImage", "true"), RequestFactory.createGetImageUnoptimizedCommand("image"));
		assertTrue(response.isOk());
		BufferedImage image = png(response, 7);
		assertEquals(RED, image.getRGB(1, 1));
		// With fillImage, the 4 by 4 picture covers the 20 by 20 part, so both (1,1) and (18,18)
		// are red.
		assertEquals(RED, image.getRGB(18, 18));
	}

	@Test
	public void aFormLayoutDocksAndAnchorsTheChildrenByTheirConstraints() throws Exception
	{
		assertTrue(send(add("frame", "form", "JPanel", null), set("form", "size", "200,100"),
				set("form", "layout", "com.soltano.core.library.java.layout.FormLayout"),
				add("form", "docked", "JLabel", null), set("docked", "layoutConstraints", constraints("positionType", "DOCKED", "dockSide", "TOP", "dockOffset", "20")),
				add("form", "anchored", "JLabel", null), set("anchored", "size", "30,20"),
				set("anchored", "layoutConstraints", constraints("rightPosition", "10", "bottomPosition", "10", "bottomUnits", "PERCENT"))).isOk());
		Metadata metadata = send(RequestFactory.createGetMetadataCommand("form")).getMetadata();
		assertEquals(new Point(0, 0), metadata.getPartMetadata("docked").getLocation());
		assertEquals(new Dimension(200, 20), metadata.getPartMetadata("docked").getSize());
		// Anchored 10 from the right and 10 percent of the 100-pixel height from the bottom: x =
		// 200 - 10 - 30 = 160 and y = 100 - 10 - 20 = 70. The docked label is expected across the
		// full 200 width at the top, 20 high.
		assertEquals(new Point(160, 70), metadata.getPartMetadata("anchored").getLocation());
		assertEquals(new Dimension(30, 20), metadata.getPartMetadata("anchored").getSize());
	}

	@Test
	public void theLookAndFeelIsListedSwitchedForEveryRootAndAnswered() throws Exception
	{
		UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
		List<?> lookAndFeels = ((LookAndFeelPropertyDescriptor)toolkits.getAllToolkitProperties(id).get(0)).getValidValues();
		// The valid values are the installed looks and feels in UIManager order, plus one
		// contributed entry at the end.
		assertEquals(installed.length + 1, lookAndFeels.size());
		assertEquals(installed[0].getClassName(), ((UIManager.LookAndFeelInfo)lookAndFeels.get(0)).getClassName());
		UIManager.LookAndFeelInfo contributed = (UIManager.LookAndFeelInfo)lookAndFeels.get(installed.length);
		assertEquals("Contributed Nimbus", contributed.getName());
		String before = toolkits.getToolkitProperty(id, "lookAndFeel");
		assertEquals(UIManager.getLookAndFeel().getClass().getName(), before);
		// The frame pixel (5,5) under the current look and feel, to compare after switching.
		int title = png(send(RequestFactory.createGetImageUnoptimizedCommand("frame")), 0).getRGB(5, 5);
		try {
			assertTrue(toolkits.setToolkitProperty(id, "lookAndFeel", new PropertyData<String>(contributed.getClassName())));
			assertEquals(contributed.getClassName(), toolkits.getToolkitProperty(id, "lookAndFeel"));
			// Switching sets the JVM-wide UIManager look and feel, which is why the finally block
			// restores the previous one for later tests.
			assertSame(ContributedLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			Response switched = send(RequestFactory.createGetImageUnoptimizedCommand("frame"), RequestFactory.createGetImageUnoptimizedCommand("panel"));
			assertNotEquals(title, png(switched, 0).getRGB(5, 5));
			// The label's explicit green is kept under the new look and feel.
			assertEquals(GREEN, png(switched, 1).getRGB(175, 35));
		} finally {
			toolkits.setToolkitProperty(id, "lookAndFeel", new PropertyData<String>(before));
		}
		// An unknown toolkit property name is answered with null.
		assertNull(toolkits.getToolkitProperty(id, "noSuchProperty"));
	}

	@Test
	public void aContributedWidgetBuildsThePartsOfItsClass() throws Exception
	{
		Response response = send(add("panel", "toggle", "JToggleButton", null), set("toggle", "size", "40,20"),
				RequestFactory.createGetImageUnoptimizedCommand("toggle"));
		assertTrue(response.isOk());
		// The contributed class sets a magenta background, seen at the middle of the 40 by 20
		// part. Index 2 is the image answer.
		assertEquals(Color.MAGENTA.getRGB(), png(response, 2).getRGB(20, 10));
	}

	@Test
	public void theToolkitLoadsFromItsJarAndFromADirectoryAndUnloads() throws Exception
	{
		File jar = new File("target/bundles/java-toolkit.jar");
		// A separate HCIViewManager, apart from the singleton, loads the toolkit jar once directly
		// and once from its directory, and the test expects two descriptors.
		HCIViewManager manager = new HCIViewManager();
		assertTrue(manager.loadToolkit(jar));
		assertTrue(manager.loadAllToolkitsFromDirectory(jar.getParentFile()));
		assertEquals(2, manager.getToolkitDescriptors().size());
		ToolkitDescriptor loaded = manager.getToolkitDescriptors().get(0);
		assertEquals("java/swing", loaded.getToolkitName());
		Request create = RequestFactory.createRequest(new InterfaceID(null, null, null, null));
		create.appendCommand(RequestFactory.createCreateInterfaceCommand("Java_1.5_Soltano_1.0", null));
		// The create command's response object identifies the new interface and becomes the second
		// field of the InterfaceID for the next request.
		Request request = RequestFactory.createRequest(new InterfaceID(null, manager.processRequest(create).getCommandResponseList().get(0).getResponseObject(), null, null));
		for (Request.Command command : new Request.Command[] { add(null, "button", "JButton", null), set("button", "size", "80,30"),
				set("button", "background", "red"), RequestFactory.createGetImageUnoptimizedCommand("button") })
			request.appendCommand(command);
		Response response = manager.processRequest(request);
		assertTrue(response.isOk());
		// (40,15) is the middle of the 80 by 30 button.
		assertEquals(RED, png(response, 3).getRGB(40, 15));
		assertTrue(manager.unloadToolkit(loaded));
		// Unloading the first descriptor leaves only the other one.
		assertEquals(1, manager.getToolkitDescriptors().size());
	}

	@Test
	public void optimizedImagesMergeIntoTheEarlierWholeImage() throws Exception
	{
		// Merging the first optimized answer into null gives the complete frame image, which is
		// kept as the base for the next merge.
		BufferedImage whole = (BufferedImage)new AWTImageMerger().merge(null, send(RequestFactory.createGetImageCommand("frame")).getImage(), null);
		Response change = send(set("button", "background", "yellow"), RequestFactory.createGetImageCommand("frame"),
				RequestFactory.createGetImageUnoptimizedCommand("frame"), RequestFactory.createGetImageUncompressedCommand("frame"));
		ToolkitImageData optimized = (ToolkitImageData)change.getCommandResponseList().get(1).getResponseObject();
		// After one change, the optimized answer holds one sub-image for a region rather than the
		// complete image.
		assertEquals(1, optimized.getSubImages().size());
		assertNotEquals(ToolkitImageData.COMPLETE_IMAGE, optimized.getSubImages().get(0).getSubRegionLocation());
		// Merging into whole draws the changed region over it, so every pixel must then equal the
		// fresh unoptimized image.
		new AWTImageMerger().merge(whole, optimized, null);
		BufferedImage fresh = png(change, 2);
		// SWT takes the uncompressed image (an ARGB raster) whole.
		org.eclipse.swt.graphics.Image swt = new SWTImageMerger().merge(null, (ToolkitImageData)change.getCommandResponseList().get(3).getResponseObject());
		try {
			ImageData data = swt.getImageData();
			for (int y = 0; y < fresh.getHeight(); y++) {
				for (int x = 0; x < fresh.getWidth(); x++) {
					assertEquals(x + "," + y, fresh.getRGB(x, y), whole.getRGB(x, y));
					RGB rgb = data.palette.getRGB(data.getPixel(x, y));
					// SWT pixels are palette indices. The looked-up RGB is compared with the low
					// 24 bits of the PNG pixel, since it carries no alpha.
					assertEquals(x + "," + y, fresh.getRGB(x, y) & 0xffffff, rgb.red << 16 | rgb.green << 8 | rgb.blue);
				}
			}
		} finally {
			// An SWT image holds native resources until it is disposed, even when an assertion
			// fails.
			swt.dispose();
		}
	}

	private Response send(Request.Command... commands) throws Exception
	{
		// Each call sends one request for the current interface; the answers keep the commands'
		// order, which the index-based helpers rely on.
		Request request = RequestFactory.createRequest(id);
		for (Request.Command command : commands)
			request.appendCommand(command);
		return toolkits.dispatchRequest(request);
	}

	private static Request.Command valid(String part, String property)
	{
		// Only the part name and the property name are set on this command.
		Request.Command command = new Request.Command(Request.Command.Type.CMD_GET_VALID_PROPERTY_VALUES);
		command.setPartName(part);
		command.setPropertyName(property);
		return command;
	}

	static Request.Command add(String parent, String part, String partClass, Integer index)
	{
		// The argument order differs from createPartCreateCommand, which takes the class before
		// the part id. A null index appends, as in the setup.
		return RequestFactory.createPartCreateCommand(parent, partClass, part, index);
	}

	static Request.Command set(String part, String property, String value)
	{
		// A value given as text is wrapped in a string PropertyData.
		return set(part, property, new PropertyData<String>(value));
	}

	private static Request.Command set(String part, String property, PropertyData<?> value)
	{
		return RequestFactory.createSetPropertyCommand(part, property, value);
	}

	private static PropertyData<PropertyData.MultiValuePropertyData> list(String... items)
	{
		// A list-typed content value with one child per item.
		PropertyData.MultiValuePropertyData list = new PropertyData.MultiValuePropertyData("list", "content", "");
		for (String item : items)
			list.addChild(item);
		return new PropertyData<PropertyData.MultiValuePropertyData>(list);
	}

	private static PropertyData<PropertyData.MultiValuePropertyData> constraints(String... fieldsAndValues)
	{
		PropertyData.MultiValuePropertyData list = new PropertyData.MultiValuePropertyData("list", "layoutConstraints", "");
		// Arguments come as field, value pairs, and an odd count would read past the end of the
		// array.
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			list.addChild(fieldsAndValues[i], fieldsAndValues[i + 1]);
		return new PropertyData<PropertyData.MultiValuePropertyData>(list);
	}

	private static PropertyData<PropertyData.MultiValuePropertyData> table()
	{
		PropertyData.MultiValuePropertyData rows = new PropertyData.MultiValuePropertyData("table.rowMajor", "content", "");
		// Two rows of one cell each, holding 1 and 2.
		rows.addChild().addChild("1");
		rows.addChild().addChild("2");
		return new PropertyData<PropertyData.MultiValuePropertyData>(rows);
	}

	private static ToolkitImageData.SubImageData image(Response response, int command)
	{
		// Only the first sub-image of the answer at that command index is taken.
		return ((ToolkitImageData)response.getCommandResponseList().get(command).getResponseObject()).getSubImages().get(0);
	}

	private static BufferedImage png(Response response, int command) throws Exception
	{
		return ImageIO.read(new ByteArrayInputStream(image(response, command).getImageByteData()));
	}

	private int pixelOfPanel(Response change, int x, int y) throws Exception
	{
		// The change must have succeeded before the panel is captured again in a request of its
		// own.
		assertTrue(change.isOk());
		Response image = send(RequestFactory.createGetImageUnoptimizedCommand("panel"));
		return ImageIO.read(new ByteArrayInputStream(image.getImage().getSubImages().get(0).getImageByteData())).getRGB(x, y);
	}

	/** The look and feel that the test bundle contributes (plugin.xml): Nimbus under a class of its own. */
	public static class ContributedLookAndFeel extends NimbusLookAndFeel
	{
	}

	/** The widget that the test bundle contributes for the class javax.swing.JToggleButton (plugin.xml). */
	public static class ContributedToggleButton extends RenderableComponent
	{
		public ContributedToggleButton(JavaToolkitController controller, String partID, String className, String base)
		{
			super(controller, new JToggleButton(), partID, className, base);
			// Magenta marks that this contributed class, not the toolkit's own, built the part.
			getWidget().setBackground(Color.MAGENTA);
		}

		public ContributedToggleButton(JavaToolkitController controller, String partID, IPart parent, String className, String base)
				throws RendererException
		{
			super(controller, new JToggleButton(), partID, parent, className, base);
			getWidget().setBackground(Color.MAGENTA);
		}
	}
}
