package nl.bririvik.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A simple, somewhat crude, layout manager for laying out button panels.
 * <p>
 * Can be positioned horizontally (along the right edge of the container) or
 * vertically (along the top edge).
 * <p>
 * The vertical left corner of the buttons is determined based on the size of
 * the container. The children components of the container are placed in order
 * (horizontal from right to left, vertical from top to bottom)
 * <p>
 * The layout will try to make all buttons the same width - the width of the
 * widest child component.
 * <p>
 * 
 */
public class ButtonPanelLayout implements LayoutManager {

	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	/**
	 * Create a horizontal line seperator with the default size (10 x 10).
	 * 
	 * @return JComponent of 10 x 10 size
	 */
	public static JComponent seperator() {
		return seperator(10, 10);
	}

	/**
	 * Create a horizontal line seperator with a specified size.
	 * 
	 * @return JComponent of width x height size
	 */
	public static JComponent seperator(int width, int height) {
		JPanel seperator = new JPanel();
		seperator.setOpaque(false);
		seperator.setMinimumSize(new Dimension(width, height));
		seperator.setPreferredSize(new Dimension(width, height));
		seperator.setMaximumSize(new Dimension(width, height));
		return seperator;
	}

	/**
	 * If this is set > 0 then all buttons are the same width as this
	 */
	protected int commonButtonWidth = -1;
	protected int horizontalGap = 5;
	protected int verticalGap = 5;
	protected int leadingRightGap = 5;
	protected int leadingTopGap = 0;
	protected int minimumButtonWidth = 0;
	protected int minContainerHeight = 40;
	protected int minContainerWidth = 60;

	protected Orientation orientation;

	public ButtonPanelLayout(Orientation orientation) {
		// Gaps default to 2 and the minimum button width to 100.
		this(orientation, 2, 2);
	}

	public ButtonPanelLayout(Orientation orientation, int horizontalGap,
			int verticalGap) {
		this(orientation, horizontalGap, verticalGap, 100);
	}

	public ButtonPanelLayout(Orientation orientation, int horizontalGap,
			int verticalGap, int minimumButtonWidth) {
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		this.minimumButtonWidth = minimumButtonWidth;

		// A negative width is rejected; 0 lets the widest child decide.
		if (minimumButtonWidth < 0) {
			throw new IllegalArgumentException(
					"Minimum button width should not be a negative number +["
							+ minimumButtonWidth + "]");
		}
		this.orientation = orientation;
	}

	/**
	 * The layout keeps no per-component state, so adding and removing need no work.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * A positive commonButtonWidth overrides everything. Otherwise the result is the widest
	 * preferred width, but never below minimumButtonWidth, which is also what an empty container
	 * gets.
	 */
	protected int getButtonWidth(Container parent) {
		if (commonButtonWidth > 0)
			return commonButtonWidth;

		int width = 0;
		for (int k = 0; k < parent.getComponentCount(); k++) {
			Component comp = parent.getComponent(k);
			Dimension d = comp.getPreferredSize();
			width = Math.max(width, d.width);
		}
		return Math.max(width, minimumButtonWidth);
	}

	public void layoutContainer(Container parent) {
		// get the maximum button width
		int width = getButtonWidth(parent);

		Insets insets = parent.getInsets();

		// determine the left corner of the components. This is either
		// positioned to the right, in horizontal mode, else
		// it is centred
		int parentHeight = preferredLayoutHeight(parent);
		int parentWidth = preferredLayoutWidth(parent);

		// determine the reference position of the first button
		int x = (orientation == Orientation.HORIZONTAL ? (parent.getWidth()
				- insets.right - leadingRightGap) : (parentWidth / 2));
		int y = (orientation == Orientation.HORIZONTAL ? (parentHeight / 2)
				: (insets.top + leadingTopGap));

		if (orientation == Orientation.HORIZONTAL) {
			// Filled from the right edge starting with the last child, so child 0 ends up leftmost
			// and the row reads in container order.
			for (int k = parent.getComponentCount() - 1; k >= 0; k--) {
				Component comp = parent.getComponent(k);
				Dimension d = comp.getPreferredSize();
				int yPosition = y - (d.height / 2);
				// Every button gets the common width; only its height comes from its own preferred
				// size.
				comp.setBounds(x - width, yPosition, width, d.height);
				x -= width + horizontalGap;
			}
		} else {
			for (int k = 0; k < parent.getComponentCount(); k++) {
				Component comp = parent.getComponent(k);
				Dimension d = comp.getPreferredSize();
				int xPosition = x - (width / 2);

				comp.setBounds(xPosition, y, width, d.height);
				y += d.height + verticalGap;
			}
		}
	}

	/**
	 * The minimum is the same as the preferred size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	private int preferredLayoutHeight(Container parent) {

		int h = 0;

		if (orientation == Orientation.HORIZONTAL) {
			for (int k = parent.getComponentCount() - 1; k >= 0; k--) {
				Component comp = parent.getComponent(k);
				Dimension d = comp.getPreferredSize();
				h = Math.max(h, d.height);
			}

			h = Math.max(h, minContainerHeight);

		} else {

			for (int k = parent.getComponentCount() - 1; k >= 0; k--) {
				Component comp = parent.getComponent(k);
				Dimension d = comp.getPreferredSize();
				// A gap follows every button, including the last, and minContainerHeight does not
				// apply in this orientation.
				h = h + d.height + verticalGap;
			}
		}

		Insets insets = parent.getInsets();

		// leadingTopGap is added in both orientations.
		return h + insets.top + insets.bottom + leadingTopGap;
	}

	public Dimension preferredLayoutSize(Container parent) {

		int height = preferredLayoutHeight(parent);
		int width = preferredLayoutWidth(parent);

		return new Dimension(width, height);
	}

	private int preferredLayoutWidth(Container parent) {
		int w = 0;

		if (orientation == Orientation.VERTICAL) {
			w = getButtonWidth(parent);
			w = Math.max(w, minContainerWidth);
		} else {
			// One gap is counted per button, including the outermost. Example: 3 buttons of 100
			// with gap 2 give 306, plus insets and leadingRightGap.
			w = getButtonWidth(parent) * parent.getComponentCount()
					+ horizontalGap * parent.getComponentCount();
		}

		Insets insets = parent.getInsets();

		return w + insets.left + insets.right + leadingRightGap;
	}

	public void removeLayoutComponent(Component comp) {
	}

	public void setLeadingRightGap(int leadingRightGap) {
		this.leadingRightGap = leadingRightGap;
	}

	public void setLeadingTopGap(int leadingTopGap) {
		this.leadingTopGap = leadingTopGap;
	}

	public void setMinContainerHeight(int height) {
		this.minContainerHeight = height;
	}

	/**
	 * Sets the minimum width of the container.
	 * 
	 * @param width
	 *            minimum for the container width
	 */
	public void setMinContainerWidth(int width) {
		this.minContainerWidth = width;
	}
}
