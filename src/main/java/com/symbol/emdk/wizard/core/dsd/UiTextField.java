/*
 * Builds a Swing entry field for one parameter and keeps the parameter's stored text in encoded
 * form. Encrypt parameters get a masked field; dynamic parameters also get a "Dynamic" checkbox.
 * The constructor and checkbox changes fill the field through setDecodedText, which shows the
 * decoded value and writes the encoded one back. Enter, focus loss and validate all copy the field
 * text back through getEncodedText. For encrypt parameters that method reads a PEM certificate
 * from the install path and builds cipher text with XmlEncryption. Each write-back sets the
 * parameter's isEncoded flag, which tells later calls whether the stored text is already encoded.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.ProfileManager;
import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UiTextField extends UiElement 
{
	JTextField m_tf;
	
	JPanel m_panel;
	JCheckBox m_cb;
	/**
	 * Starts true so the first key typed into the masked field wipes the prefilled text. After
	 * that it stays false for the life of this element, so later typing edits normally.
	 */
	Boolean clearPassword=true;
	
	public UiTextField(DsdParm parm,XmlUi gui,Container cont,JLabel label,GridBagConstraints c) 
	{	
		super(parm,gui,label);
		
		// Clears the masked password text on the first keystroke
		KeyListener keyListener=new KeyListener()
		{

			@Override
			public void keyPressed(KeyEvent e) 
			{
			}

			@Override
			public void keyReleased(KeyEvent e) 
			{
			}
			@Override
			public void keyTyped(KeyEvent e) 
			{
				if(clearPassword)
				{
					m_tf.setText("");
					clearPassword=false;
				}
			}
		}; 
		
		// Without a parameter nothing is created or added to the container, so m_tf and m_panel
		// stay null.
		if (m_parm == null) return;
		
	    // Encrypt parameters get a JPasswordField. getEncodedText tests for that type with
	    // instanceof to choose the encryption path, so the two must stay in step.
	    if(m_parm.getEncrypt())
	    {
	    	m_tf = new JPasswordField();
	    	m_tf.addKeyListener(keyListener);
	    }
	    else
	    	m_tf = new JTextField(20);
	    m_panel = null;
      
		if (parm.isDynamic())
		{
			m_panel = new JPanel();
			m_panel.setLayout(new GridLayout(0,2));
		
			m_cb = new JCheckBox("Dynamic");
				
			// Restores the earlier checkbox state; the field is disabled while the value is
			// dynamic.
			if (m_parm.wasDyanmicSelected()) 
			{
				m_cb.setSelected(true);	
				m_tf.setEnabled(false);
			}
			else 
			{
				m_cb.setSelected(false);
				m_tf.setEnabled(true);
			}
			
            setDecodedText();
		    
			m_tf.addActionListener(this);
			m_tf.addFocusListener(this);
			m_panel.add(m_tf);
		
			m_cb.addItemListener(this);
			m_panel.add(m_cb);
		
			// In the dynamic case the two-column panel goes into the container instead of the bare
			// field, and getComponent returns that panel.
			cont.add(m_panel,c);	
			
			m_component = m_tf;
		}
		else
		{
	       setDecodedText();
		   
		   m_tf.addActionListener(this);
		   m_tf.addFocusListener(this);
		   cont.add(m_tf,c);	
		   
		   // Limit the width of very long text fields
		   Integer max=(int)((Toolkit.getDefaultToolkit().getScreenSize().width*.9)/4);
			
		   m_tf.setMinimumSize(new Dimension(200,m_tf.getPreferredSize().height));
		   // The width is capped at a quarter of 90% of the screen width; on a 1920-pixel screen
		   // that is 1728 / 4 = 432 pixels.
		   m_tf.setMaximumSize(new Dimension(max,m_tf.getPreferredSize().height));
		   
		   // Stored text longer than 50 characters widens the field to 30 columns; shorter text
		   // keeps the size set above.
		   if (parm.getText().length()>50) m_tf.setColumns(30);
		   
		   m_component = m_tf;
		}
		   		
	    // Set the preferred Sizes
	    m_tf.setPreferredSize(m_tf.getPreferredSize()); 
	    m_component = m_tf;
	    
	    // Add Component Events
	    addComponentEvents(m_tf);
	    addComponentEvents(m_cb);
		
	}
	
    /**
     * For encrypt parameters, stored text longer than 10 characters is decoded and cut to its
     * first 10 characters for display; the stored text is then encoded again. Non-encrypt
     * parameters are decoded for display if already encoded. Otherwise they are shown as is and
     * encoded once, so repeated calls from itemStateChanged do not encode them twice.
     */
    private void setDecodedText()
    {
        if(m_parm.getEncrypt())
        {
            String serialNumber = "";
            if(m_parm.getText().length()>10)
            {   
               serialNumber = StringValues.stringDecode(m_parm.getText()).substring(0, 10);
               m_tf.setText(serialNumber);
            }
            else
            {
               serialNumber = StringValues.stringDecode(m_parm.getText());
               m_tf.setText(serialNumber);
            }
            
            // Encode the text as per specs
            m_parm.setText(StringValues.stringEncode(m_parm.getText()));
            m_parm.isEncoded = true;
        }
        else
        {
            if (m_parm.isEncoded)
            {     
                m_tf.setText(StringValues.stringDecode(m_parm.getText()));
            }
            else
            {
              m_tf.setText(m_parm.getText());
              
              m_parm.setText(StringValues.stringEncode(m_parm.getText()));
              m_parm.isEncoded = true;
            } 
        }
    }
	
	public JComponent getField()
	{
		return m_tf;
	}
	
	public JComponent getComponent() 
	{	
		// Returns the panel only when the checkbox was built; otherwise it returns the field
		// itself.
		return (m_panel==null?m_tf:m_panel);
	}
	
	/**
	 * Returns null on success. Once the base check passes, the encoded field text is stored before
	 * the value test. A failed test gives a message only for non-encrypt parameters; encrypt
	 * parameters pass here regardless.
	 */
	public String validate()
	{
		String s = super.validate();

		if (s != null) return s;
		
		m_parm.setText(getEncodedText());
		m_parm.isEncoded = true;

		if (!m_parm.isValueValid(null))
		{
			if(!m_parm.getEncrypt())
				return (m_parm.getPromptText() + " Value provided is invalid");
		}
		
		return null;
	}
	
	public void actionPerformed(ActionEvent arg0) 
	{	
		// Ignores events from other sources, such as the checkbox, so only the text field syncs
		// the stored value.
		if (!(arg0.getSource() instanceof JTextField)) return;
		
		m_parm.setText(getEncodedText());
		m_parm.isEncoded=true;
	}
		
	public void focusLost(FocusEvent e1) 
	{
		// Same sync as actionPerformed, so leaving the field without pressing Enter still stores
		// the edit.
		if (!(e1.getSource() instanceof JTextField)) return;
		
		m_parm.setText(getEncodedText());
		m_parm.isEncoded=true;
	}
	
	public void itemStateChanged(ItemEvent ie) 
	{			
		if (((JCheckBox)ie.getSource()) == null) return;
		
		if (m_parm == null) return;
		
		// Only dynamic parameters react. Selecting marks the parameter dynamic and disables the
		// field; deselecting reverses both. Each change refreshes the shown text.
		if (!m_parm.isDynamic()) return;
		
		if (m_tf == null) return; // checkbox should have text field
		
		if (ie.getStateChange() == ItemEvent.SELECTED) 
		{
			m_parm.setDynamic(true);
			setDecodedText();
			m_tf.setEnabled(false);
        } 
		else if (ie.getStateChange() == ItemEvent.DESELECTED) 
		{
			m_parm.setDynamic(false);
			setDecodedText();
			m_tf.setEnabled(true);
		}			
	}
	
    /**
     * Masked field plus encrypt flag: text without the "&#127" marker is encrypted with the
     * certificate's public key. Text with the marker counts as already encrypted, and the stored
     * value is returned, encoded first if needed. All other cases return the plain encoding. On an
     * exception the stack trace is printed and the value built so far is returned, usually "".
     */
    private String getEncodedText()
    {
        if (m_tf == null) return null;
        
        if (m_parm == null) return null;
        
        String encodedText = "";
        
        String txt = m_tf.getText();
        RandomAccessFile aFile = null;
        String cipharText = "";
        
        try
        {
            if(m_tf instanceof JPasswordField)
            {
                  if(m_parm.getEncrypt())
                  {
                      if(!txt.contains("&#127"))
                      {
                          // The PEM file is read whole into memory and parsed as an X.509
                          // certificate; only its public key is used.
                          aFile = new RandomAccessFile(ProfileManager.EMDKInstallPath+"/Wizard"+"/ParmsEncryptCSP.PEM", "r");
                          byte[] keyBytes = new byte[(int) aFile.length()];
                          aFile.readFully(keyBytes);
                          aFile.close();            
                          CertificateFactory cf = CertificateFactory.getInstance("X.509");    
                          InputStream ins = new ByteArrayInputStream(keyBytes);        
                          Certificate cert = cf.generateCertificate(ins);         
                          PublicKey key = cert.getPublicKey(); 
                          
                          XmlEncryption xmlEncryption = new XmlEncryption();
                          
                          String stringEncode = StringValues.stringEncode(txt);
                          // The flag depends on the byte length of the encoded text. Lengths 1 to
                          // 244 use flag "0", direct RSA. Lengths of 245 or more use flag "1", the
                          // AES path. Empty text produces "". For example, "abc" goes through flag
                          // "0".
                          if(stringEncode.getBytes().length > 0 && stringEncode.getBytes().length < 245)
                          { 
                              cipharText = xmlEncryption.getEncryptValue("0", stringEncode, key);  
                          }
                          else if(stringEncode.getBytes().length >= 245)
                          {
                              cipharText = xmlEncryption.getEncryptValue("1", stringEncode, key);  
                          }
                          else
                          {
                              cipharText =  "";       
                          }          
                          encodedText = cipharText;      
                      }
                      else
                      {
                          // Text is already encrypted; keep the stored value
                          encodedText = !m_parm.isEncoded.booleanValue()
                                  ? StringValues.stringEncode(m_parm.getText()) : m_parm.getText();
                      } 
                  }
                  else
                  {
                      encodedText = StringValues.stringEncode(txt); 
                  }   
            }
            else
            {
                encodedText = StringValues.stringEncode(txt);
            }      
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {      
           // Runs when an exception hit before the earlier close. Closing an already closed
           // RandomAccessFile has no effect, so the success path is unaffected.
           if (aFile != null)
        try {
             aFile.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
        }
        return encodedText;
    } 
}
