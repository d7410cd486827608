package nl.bririvik.swing.widgets.scroll;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.TranslucentRepaintManager;

/**
 * Wraps the view of the JScrollPane <code>scrollPane</code> in a {@link JLayeredPane}
 * and puts an indicator panel on top of it with 4 areas: top, bottom, right and left.
 * When the view can be scrolled further in a direction, the area at that side will
 * show up, indicating that more components can be viewed in that direction. Clicking
 * on an area will perform a "scroll" action in the viewport.
 *
 *
 */
@SuppressWarnings("serial")
public class ScrollPaneIndicatorDecorator extends JLayeredPane {
	private JScrollPane scrollPane;

	/**
	 * Moves the scroll pane's current view into this layered pane and makes this the viewport
	 * view, so a view must already be set. Both children go to BorderLayout's center slot and the
	 * view, added second, takes it, so the indicator's bounds come only from its own setBounds
	 * calls.
	 */
	public ScrollPaneIndicatorDecorator(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;

		// create our RepaintManager
		RepaintManager.setCurrentManager(new ViewPortDecoratorRepaintManager());

		// configure the layout for use
		setLayout(new BorderLayout());
		// add the arrow indicator
		add(new ArrowIndicator(scrollPane));
		// add the original view
		add(scrollPane.getViewport().getView(), BorderLayout.CENTER, 1);
		// move everything in the scroll pane, and add the instance to it
		scrollPane.setViewportView(this);
		// disable the vertical scrollbar
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	}

	/**
	 * Ascertain which component the repaint manager has requested repainting for
	 * and dirty that component.
	 *
	 * @see {@link RepaintManager}
	 */
	@TranslucentRepaintManager
	private class ViewPortDecoratorRepaintManager extends RepaintManager {
		/**
		 * Any change inside a decorator repaints the whole decorator, so the indicator on top is
		 * redrawn with the view under it. Elsewhere, a component not yet dirty has its region
		 * moved to its outermost translucent JXPanel ancestor (alpha below 1 or not opaque), with
		 * x and y shifted into that ancestor's coordinates.
		 */
		@Override
		public void addDirtyRegion(JComponent component, int x, int y, int width,
				int height) {
			JComponent decorator = (JComponent) SwingUtilities.getAncestorOfClass(
					ScrollPaneIndicatorDecorator.class, component);
			if (decorator != null) {
				super.markCompletelyDirty(decorator);
			} else {
				Rectangle dirtyRegion = getDirtyRegion(component);
				// Only the first request for a component is redirected; once it has a dirty
				// region, later requests are added as given.
				if (dirtyRegion.width == 0 && dirtyRegion.height == 0) {
					// Offset of the current target from the ancestor being examined, summed level
					// by level. Example: a region at (2,3) on a component at (5,7) inside a
					// translucent JXPanel becomes (7,10) on that panel.
					int lastDeltaX = component.getX();
					int lastDeltaY = component.getY();

					Container parent = component.getParent();
					while (parent instanceof JComponent) {
						// If any ancestor is hidden or not displayable, nothing is queued at all.
						if (!parent.isVisible() || !parent.isDisplayable()) {
							return;
						}

						// The walk goes on after a match, so the outermost translucent JXPanel
						// below the first non-JComponent ancestor receives the region.
						if (parent instanceof JXPanel &&
								(((JXPanel) parent).getAlpha() < 1f ||
								!parent.isOpaque())) {
							x += lastDeltaX;
							y += lastDeltaY;

							// Reset so later offsets are measured from the new target.
							lastDeltaX = lastDeltaY = 0;
							component = (JComponent) parent;
						}

						lastDeltaX += parent.getX();
						lastDeltaY += parent.getY();

						parent = parent.getParent();
					}
				}

				super.addDirtyRegion(component, x, y, width, height);
			}
		}
	}

	/**
	 * Control the drawing and updates of this instance based on the scroll pane
	 * and visible parts of the view
	 *
	 *
	 */
	private class ArrowIndicator extends JPanel implements ComponentListener,
			AdjustmentListener {

		private Rectangle bottomRectangle;
		private Rectangle leftRectangle;
		private boolean mouseOverBottom;
		private boolean mouseOverLeft;
		private boolean mouseOverRight;
		private boolean mouseOverTop;
		private Rectangle rightRectangle;
		private JScrollPane scroll;

		/**
		 * If the view can scroll down
		 */
		private boolean showBottom;
		/**
		 * If the view can scroll left
		 */
		private boolean showLeft;
		/**
		 * If the view can scroll right
		 */
		private boolean showRight;
		/**
		 * If the view can scroll "up"
		 */
		private boolean showTop;
		private Rectangle topRectangle;

		private class MouseHandler extends MouseAdapter {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The edge bands overlap at the corners; this order gives top, then bottom, then
				// left, then right the click. The pane's ActionMap must hold each key used here.
				if (mouseOverTop && showTop) {
					// trigger the "scroll up" event of the scroll pane
					scrollPane.getActionMap()
							.get("scrollUp")
							.actionPerformed(
									new ActionEvent(scrollPane, -1, ""));

				} else if (mouseOverBottom && showBottom) {
					scrollPane.getActionMap()
							.get("scrollDown")
							.actionPerformed(
									new ActionEvent(scrollPane, 1, ""));
				} else if (mouseOverLeft && showLeft) {
					scrollPane.getActionMap()
							.get("scrollLeft")
							.actionPerformed(
									new ActionEvent(scrollPane, 1, ""));

				} else if (mouseOverRight && showRight) {
					scrollPane.getActionMap()
							.get("scrollRight")
							.actionPerformed(
									new ActionEvent(scrollPane, -1, ""));
				}
			}

			/**
			 * Hover flags are computed in viewport coordinates, the same frame as the band
			 * rectangles, which start at 0,0 on the visible area.
			 */
			@Override
			public void mouseEntered(MouseEvent e) {
				Point point = SwingUtilities.convertPoint(ArrowIndicator.this,
						e.getPoint(), scroll.getViewport());

				setMouseOverTop(topRectangle.contains(point));
				setMouseOverBottom(bottomRectangle.contains(point));
				setMouseOverLeft(leftRectangle.contains(point));
				setMouseOverRight(rightRectangle.contains(point));
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				mouseEntered(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setMouseOverTop(false);
				setMouseOverBottom(false);
				setMouseOverLeft(false);
				setMouseOverRight(false);
			}
		}

		/**
		 * Specify a colour for the "glass" that lays in front of the view and
		 * listen for events from the scroll pane
		 *
		 * @param scroll the scroll pane to listen to
		 */
		public ArrowIndicator(JScrollPane scroll) {
			setBackground(Color.YELLOW);

			this.scroll = scroll;
			MouseHandler mouseHandler = new MouseHandler();
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
			this.scroll.addComponentListener(this);
			this.scroll.getHorizontalScrollBar().addAdjustmentListener(this);
			// The vertical scrollbar is never shown, but its model still follows the viewport, so
			// its adjustments still drive showTop and showBottom.
			this.scroll.getVerticalScrollBar().addAdjustmentListener(this);

			setBounds(this.scroll.getViewport().getViewRect());
			setPreferredSize(scroll.getViewport().getPreferredSize());
			setMinimumSize(scroll.getViewport().getMinimumSize());
			setMaximumSize(scroll.getViewport().getMaximumSize());
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event
		 * .AdjustmentEvent)
		 */
		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Example: minimum 0, maximum 1000, visible amount 300. At value 200 both vertical
			// bands show; at value 700, 700 + 300 is not below 1000, so the bottom one hides.
			if (e.getSource() == scroll.getVerticalScrollBar()) {
				JScrollBar vertical = scroll.getVerticalScrollBar();

				int max = vertical.getMaximum();
				int min = vertical.getMinimum();
				int now = vertical.getValue();
				int adjusted = vertical.getValue() + vertical.getVisibleAmount();

				showTop = now > min;
				showBottom = adjusted < max;
			} else if (e.getSource() == scroll.getHorizontalScrollBar()) {
				JScrollBar horizontal = scroll.getHorizontalScrollBar();

				int max = horizontal.getMaximum();
				int min = horizontal.getMinimum();
				int now = horizontal.getValue();
				int adjusted = horizontal.getValue() + horizontal.getVisibleAmount();

				showLeft = now > min;
				showRight = adjusted < max;
			}

			// The view rect moves with every scroll, so the indicator is moved with it to stay
			// over the visible part.
			setBounds(scroll.getViewport().getViewRect());
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent
		 * )
		 */
		@Override
		public void componentHidden(ComponentEvent e) {
			;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent
		 * )
		 */
		@Override
		public void componentMoved(ComponentEvent e) {
			;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent
		 * )
		 */
		@Override
		public void componentResized(ComponentEvent e) {
			setBounds(scroll.getViewport().getViewRect());

			// Band thickness; the paint methods use the same 35 pixels. These rectangles stay null
			// until the scroll pane's first resize.
			final int margin = 35;
			topRectangle = new Rectangle(0, 0, getBounds().width, margin);
			bottomRectangle = new Rectangle(0, getBounds().height - margin,
					getBounds().width, margin);
			leftRectangle = new Rectangle(0, 0, margin, getBounds().height);
			rightRectangle = new Rectangle(getBounds().width - margin, 0,
					margin, getBounds().height);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent
		 * )
		 */ @Override
		public void componentShown(ComponentEvent e) {
			;
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.Component#contains(int, int)
		 */
		@Override
		public boolean contains(int x, int y) {
			// Only points inside an edge band or a child count as inside, so mouse events
			// elsewhere fall through to the view beneath.
			Point convertedPoint = SwingUtilities.convertPoint(this, x, y,
					scroll.getViewport());

			// Before the first resize the bands are null and only children are checked.
			if (topRectangle != null &&
					bottomRectangle != null &&
					leftRectangle != null &&
					rightRectangle != null &&
					(topRectangle.contains(convertedPoint) ||
					bottomRectangle.contains(convertedPoint) ||
					leftRectangle.contains(convertedPoint) ||
					rightRectangle.contains(convertedPoint))) {
				return true;
			}

			for (Component component : getComponents()) {
				Point containerPoint = SwingUtilities.convertPoint(this, new Point(x,
						y), component);

				if (component.contains(containerPoint)) {
					return true;
				}
			}

			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.Component#paint(java.awt.Graphics)
		 */
		@Override
		public void paint(Graphics g) {
			// super.paint is not called, so only the bands are drawn and the yellow background
			// never shows. The caller's rendering hints are restored at the end.
			RenderingHints renderHints = new RenderingHints(
					RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			renderHints.put(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);

			Graphics2D g2d = (Graphics2D) g;
			RenderingHints old = g2d.getRenderingHints();
			g2d.setRenderingHints(renderHints);

			// paint the top / bottom arrow layers
			if (showTop) {
				paintTop(g2d);
			}
			if (showBottom) {
				paintBottom(g2d);
			}

			// paint the left / right arrow layers
			if (showLeft) {
				paintLeft(g2d);
			}
			if (showRight) {
				paintRight(g2d);
			}

			g2d.setRenderingHints(old);
		}

		private void paintLeft(Graphics2D g2d) {
			Rectangle visible = scroll.getViewport().getVisibleRect();
			int x = visible.x;
			int y = visible.y;

			final int margin = 35;
			Rectangle rect = new Rectangle(x, y, x + margin, (int) visible
					.getHeight());
			Area area = new Area(rect);

			if (!mouseOverLeft) {
				g2d.setColor(new Color(100, 100, 100, 50));
				g2d.fill(area);
			} else {
				g2d.setColor(new Color(100, 100, 100, 150));
				g2d.fill(area);
			}
		}

		private void paintRight(Graphics2D g2d) {
			Rectangle visible = scroll.getViewport().getVisibleRect();
			int x = visible.x;
			int y = visible.y;

			final int margin = 35;
			Rectangle rect = new Rectangle(x + visible.width - margin, y, x +
					visible.width - margin, (int) visible.getHeight());
			Area area = new Area(rect);

			if (!mouseOverRight) {
				g2d.setColor(new Color(100, 100, 100, 50));
				g2d.fill(area);
			} else {
				g2d.setColor(new Color(100, 100, 100, 150));
				g2d.fill(area);
			}
		}

		private void paintBottom(Graphics2D g2d) {
			Rectangle visible = scroll.getViewport().getVisibleRect();
			int x = visible.x;
			int y = visible.y;

			Polygon arrow = new Polygon();

			final int xMargin = 120;
			final int yMargin = 10;
			// Example for a visible area 400 wide at 0,0: base from (120, h-25) to (280, h-25),
			// tip at (200, h-10), pointing down.
			arrow.addPoint(x + xMargin, y + visible.height - 25);
			arrow.addPoint((int) visible.getWidth() - xMargin, y + visible.height - 25);
			arrow
					.addPoint((int) visible.getCenterX(), y + visible.height - yMargin);

			Rectangle rect = new Rectangle(x, y + visible.height - 35, visible
					.getBounds().width, 35);
			Area area = new Area(rect);
			// The arrow is cut out of the band, so it shows as a clear hole in the shading.
			area.subtract(new Area(arrow));

			if (!mouseOverBottom) {
				g2d.setColor(new Color(100, 100, 100, 50));
				g2d.fill(area);
			} else {
				g2d.setColor(new Color(100, 100, 100, 150));
				g2d.fill(area);
			}
		}

		private void paintTop(Graphics2D g2d) {
			Rectangle visible = scroll.getViewport().getVisibleRect();
			int x = visible.getBounds().x;
			int y = visible.getBounds().y;

			// create a simple poly for an arrow
			Polygon topArrow = new Polygon();

			final int xMargin = 120;
			final int yMargin = 10;
			topArrow.addPoint(x + xMargin, y + 25);
			topArrow.addPoint((int) visible.getWidth() - xMargin, y + 25);
			topArrow.addPoint((int) visible.getCenterX(), y + yMargin);

			Rectangle rect = new Rectangle(x, y, visible.getBounds().width, 35);
			Area area = new Area(rect);
			// cut out the arrow from the background panel
			area.subtract(new Area(topArrow));

			if (!mouseOverTop) {
				g2d.setColor(new Color(100, 100, 100, 75));
				g2d.fill(area);
			} else { // we hover over the arrow
				g2d.setColor(new Color(100, 100, 100, 200));
				g2d.fill(area);
			}
		}

		/**
		 * Repaints only on a change, so mouse moves within one band cause no repaint.
		 */
		private void setMouseOverBottom(boolean newValue) {
			if (mouseOverBottom != newValue) {
				mouseOverBottom = newValue;
				repaint();
			}
		}

		private void setMouseOverLeft(boolean newValue) {
			if (mouseOverLeft != newValue) {
				mouseOverLeft = newValue;
				repaint();
			}
		}

		private void setMouseOverRight(boolean newValue) {
			if (mouseOverRight != newValue) {
				mouseOverRight = newValue;
				repaint();
			}
		}

		private void setMouseOverTop(boolean newValue) {
			if (mouseOverTop != newValue) {
				mouseOverTop = newValue;
				repaint();
			}
		}
	}

}
