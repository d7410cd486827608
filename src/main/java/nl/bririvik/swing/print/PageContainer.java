package nl.bririvik.swing.print;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Holds the page previews of a <code>PrintPreviewPanel</code> side by side, with a gap.
 */
public class PageContainer extends JPanel {
	private static final int GAP = 10;

	public PageContainer() {
		// GAP spaces the pages apart and from the edges.
		super(new FlowLayout(FlowLayout.LEFT, GAP, GAP));
	}
}
