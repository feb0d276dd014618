import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.Label;

/**
 * Draws a one-page document holding a label to the file named on the command line.
 */
public class HelloWorld {

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: java HelloWorld <output.pdf>");
			System.exit(2);
		}
		Document document = new Document();
		document.setTitle("Hello World");
		Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT, 54f);
		page.getElements().add(new Label("Hello, World!", 0, 0, 504, 100, Font.getHelvetica(), 18));
		document.getPages().add(page);
		document.draw(args[0]);
	}
}
