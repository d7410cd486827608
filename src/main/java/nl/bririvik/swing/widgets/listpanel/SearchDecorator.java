/*
 * Wraps a ListPanel in a layered pane and paints the current search string as an overlay across
 * the bottom of the visible area. It receives the same search notifications as a searcher, storing
 * the text in a label and repainting; an empty text turns the overlay off. The Scrollable methods
 * all pass through to the wrapped ListPanel, so inside a JScrollPane this wrapper scrolls exactly
 * as the list would.
 */
package nl.bririvik.swing.widgets.listpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.Scrollable;

import nl.bririvik.swing.decorators.AntiAliasing;

/**
 * Search decorator. The searchstring is displayed at the bottom of
 * the embedded <class>ListPanel</class>.
 * The actual search is not included in this decorator, only the 
 * visualization of the searchstring.
 * 
 */
public class SearchDecorator extends JLayeredPane implements Scrollable, ListPanelSearchListener {

    /**
     * reference to listpanel to be searched
     */
    private ListPanel listPanel;

    /**
     * label to show search text on
     */
    private JLabel searchLabel;
    
    public SearchDecorator(ListPanel listPanel) {
        this.listPanel = listPanel;
        // Registering makes the panel's search notifications drive the overlay text.
        this.listPanel.addListPanelSearchListener(this);
        searchLabel = new JLabel("");
        searchLabel.setFont(new Font("Helvetica", Font.BOLD, 20));
        searchLabel.setForeground(Color.RED);
        this.setLayout(new BorderLayout());
        this.add(new AntiAliasing(searchLabel));
        this.add(listPanel, BorderLayout.CENTER, 1);
        
    }

       
    /**
     * The children, including the list, are painted first, and the overlay is drawn on top of
     * them.
     */
    public void paint(Graphics g) {
        super.paint(g);
        // Nothing is drawn while the text is empty, which is the state after stopSearch.
        if (searchLabel.getText().length() != 0) {
            Rectangle visible = this.getVisibleRect();
            int x = visible.getBounds().x;
            // The text baseline sits 10 pixels above the bottom of the visible rectangle. A view
            // starting at y 100 with height 300 puts it at 390, and the grey band starts 25 pixels
            // higher at 365, so the overlay stays in view while scrolling.
            int y = visible.getBounds().y + visible.getBounds().height - 10;
            
            g.setColor(new Color(100, 100, 100, 150));
            g.fillRect(x, y - 25, visible.getBounds().width, y + 10);
            
            RenderingHints renderHints =
                new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
            
            renderHints.put(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHints(renderHints);
            g.setColor(new Color(255, 255, 255));
            g.setFont(searchLabel.getFont());
            // Translating to the baseline lets the text be drawn at a fixed 10-pixel offset from
            // the left edge; translating back restores the origin for later painting with the same
            // Graphics.
            g.translate(x, y);
            g2d.drawString(searchLabel.getText(), 10, 0);
            g.translate(-x, -y);
        }
    }
        
    /**
     * Delegating means a scroll pane sizes and steps this wrapper by the list's own rules.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return this.listPanel.getPreferredScrollableViewportSize();
    }
    
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return this.listPanel.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }
    
    public boolean getScrollableTracksViewportHeight() {
        return this.listPanel.getScrollableTracksViewportHeight();
    }
    
    public boolean getScrollableTracksViewportWidth() {
        return this.listPanel.getScrollableTracksViewportWidth();
    }
    
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return this.listPanel.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    /**
     * Only shows the string; the matching itself is done elsewhere.
     */
    public void search(String searchString) {
        searchLabel.setText(searchString);
        repaint();
    }

    public void stopSearch() {
        searchLabel.setText("");
        repaint();
    }
}
