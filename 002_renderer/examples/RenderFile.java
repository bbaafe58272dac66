import com.soltano.renderer.Renderer;
import com.soltano.renderer.RendererExpiredException;

/**
 * Example: renders the UIML file named on the command line, as a caller of
 * the library does.
 */
public class RenderFile {

	/**
	 * Exits with status 1 when rendering returns false or the renderer refuses; args[0] must be
	 * given.
	 */
	public static void main(String[] args) {
		try {
			Renderer renderer = new Renderer();
			if (!renderer.renderUIML(args[0]))
				System.exit(1);
		} catch (RendererExpiredException e) {
			System.err.println("The renderer refused: " + e.getMessage());
			System.exit(1);
		}
	}
}
