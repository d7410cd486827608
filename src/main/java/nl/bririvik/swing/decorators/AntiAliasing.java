/*
 * Wraps one component in a transparent panel whose paint turns on shape and text anti-aliasing for
 * everything painted beneath it.
 */
package nl.bririvik.swing.decorators;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A transparent panel holding one component, which it paints with anti-aliasing on.
 */
public class AntiAliasing extends JPanel {

	public AntiAliasing(JComponent component) {
		super(new BorderLayout());
		setOpaque(false);
		add(component, BorderLayout.CENTER);
	}

	@Override
	public void paint(Graphics g) {
		// Painting on a copy keeps the hints within this paint, so they don't reach the caller's
		// Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paint(g2d);
		g2d.dispose();
	}
}
