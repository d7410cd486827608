package nl.bririvik.swing.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows a rendered page scaled to the given size, with a thin border like a sheet of paper.
 */
public class PagePreview extends JPanel {
	private int width;
	private int height;
	private BufferedImage page;

	/**
	 * @param width width of the preview
	 * @param height height of the preview
	 * @param page the rendered page
	 */
	public PagePreview(int width, int height, BufferedImage page) {
		this.width = width;
		this.height = height;
		this.page = page;
		setBackground(Color.WHITE);
		// Thicker right and bottom edges, like a shadow under the sheet.
		setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.GRAY));
		Insets insets = getInsets();
		// Insets are added so the page itself gets exactly width by height: 200 by 280 becomes 203
		// by 283.
		setPreferredSize(new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = getInsets();
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Scaled to width by height whatever the page's own proportions.
		g2d.drawImage(page, insets.left, insets.top, width, height, null);
		g2d.dispose();
	}
}
