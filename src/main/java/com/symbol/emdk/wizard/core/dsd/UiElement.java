/*
 * Serves as the base for form controls bound to a DsdParm. It holds the parameter, the XmlUi that
 * redraws the form, and the shared help label. Subclasses create their Swing component, set
 * m_component and register it through addComponentEvents, so gaining focus rewrites the help label
 * with the parameter's bold prompt and help text. The constructor also installs, once for all
 * elements, a global focus listener that scrolls each newly focused component into view.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameter base class
 */
public class UiElement implements ActionListener, FocusListener, ItemListener
{
	protected Component m_component; // may be null in some instances
	protected String m_text;
    protected DsdParm m_parm;
    protected XmlUi m_xmlui;
    protected JLabel help;
    /**
     * Static, so one flag covers every instance of every subclass.
     */
    private static boolean s_scrollSupportAdded;
    
    protected void addComponentMouseEvent()
    {
        // Registers focus listening, not mouse listening, on m_component. Calling it before a
        // subclass sets m_component throws a NullPointerException.
        m_component.addFocusListener(this);
    }
    
    protected void addComponentEvents(Component c)
    {
        // Tolerates null so subclasses can pass optional controls, such as a button that was never
        // created.
        if (c == null)
            return;
        c.addFocusListener(this);
    }
    
    public DsdParm getparm() 
    {
        return m_parm;
    }
    
    public UiElement(DsdParm p, XmlUi xmlui, JLabel help)
    {
        m_parm = p;
        m_xmlui = xmlui;
        this.help = help;
        // A single listener is added to the global focus manager and shared by all elements.
        addScrollSupport();
    }
    
    /**
     * @return Component associated with this instance
     */
    public Component getComponent() { return m_component; }

    /**
     * Override in derived classes for specific validation 
     * 
     * @return null on success
     */
    public String validate()
    {
        return m_parm == null ? "Missing parameter" : null;
    }
    
    public void actionPerformed(ActionEvent e) {}
    public void focusGained(FocusEvent e)
    {
        updateHelp();
    }
    public void focusLost(FocusEvent e) {}
    public void itemStateChanged(ItemEvent e) {}

    private void updateHelp()
    {
        // Null help text becomes empty, so the label shows only the bold prompt.
        String s = m_parm.getHelp();
        
        if (s == null) s = "";
        
        // With prompt "Timeout" and help "Seconds", this yields "<html><b>Timeout</b><br
        // />Seconds</html>". The html wrapper makes JLabel render the markup.
        s = "<html><b>" + m_parm.getPromptText() + "</b><br />" + s + "</html>";
        
        help.setText(s);
        help.repaint();
    }
    
    private static void addScrollSupport()
    {
        if (s_scrollSupportAdded) return;
        s_scrollSupportAdded = true;
        // Listens to focus-owner changes across the whole application, not only to this element's
        // component.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                "focusOwner", new PropertyChangeListener()
                {
                    @Override
                    public void propertyChange(PropertyChangeEvent newValue)
                    {
                        // Filters out null, which occurs when focus leaves, and any owner that is
                        // not a JComponent.
                        if(!(newValue.getNewValue() instanceof JComponent)) {return;}
                        Component comp = (Component) newValue.getNewValue();
                        if(comp.getParent() instanceof JPanel)
                        {
                            JPanel panel = (JPanel)comp.getParent();
                            // getBounds is in the parent's coordinates, which is what
                            // scrollRectToVisible on that parent expects. Swing passes the request
                            // up to an enclosing scroll pane.
                            panel.scrollRectToVisible(comp.getBounds());
                        }   
                     }
                });
    }
}
