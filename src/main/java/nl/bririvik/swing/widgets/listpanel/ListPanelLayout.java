package nl.bririvik.swing.widgets.listpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Stacks the visible children top to bottom, in order, each at its preferred height and
 * as wide as the container allows within its maximum width. A narrower child is placed
 * by the alignment: <code>SwingConstants.LEFT</code>, <code>CENTER</code> or <code>RIGHT</code>.
 */
public class ListPanelLayout implements LayoutManager {
	private int alignment;

	public ListPanelLayout(int alignment) {
		this.alignment = alignment;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int available = Math.max(0, parent.getWidth() - insets.left - insets.right);
		int y = insets.top;
		for (Component child : parent.getComponents()) {
			if (child.isVisible()) {
				// A child is never wider than its maximum size or the available width.
				int width = Math.min(available, child.getMaximumSize().width);
				int height = child.getPreferredSize().height;
				int x = insets.left;
				if (alignment == SwingConstants.CENTER) {
					// Integer halving: available 101 and width 50 give an offset of 25. Any other
					// alignment value places the child left.
					x += (available - width) / 2;
				} else if (alignment == SwingConstants.RIGHT) {
					x += available - width;
				}
				child.setBounds(x, y, width, height);
				// No gap between children; hidden ones take no space.
				y += height;
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for (Component child : parent.getComponents()) {
			if (child.isVisible()) {
				Dimension d = child.getPreferredSize();
				// Preferred width is the widest child; heights do not depend on the available
				// width.
				width = Math.max(width, d.width);
				height += d.height;
			}
		}
		return new Dimension(insets.left + width + insets.right, insets.top + height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
