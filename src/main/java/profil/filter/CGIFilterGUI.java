/*
 * Lets the user edit the five public stop flags of one CGIFilter in a small dialog. The checkboxes
 * start from the filter's current flags. Pressing ok copies their states back into that same
 * filter object and disposes the dialog. Closing the window disposes it without copying, so the
 * filter keeps its old settings. The constructor lays out, packs and shows the dialog itself, so
 * callers only need to construct it.
 */
package profil.filter;

/**
 * GUI that manages the settings of the CGIFilter
 */
public class CGIFilterGUI extends java.awt.Dialog implements java.awt.event.WindowListener, java.awt.event.ActionListener {
    private CGIFilter filter;

    private java.awt.Label l_txt=new java.awt.Label("Stop the following requests:");
    private java.awt.Checkbox cb_post=new java.awt.Checkbox("all POST methods");
    private java.awt.Checkbox cb_php=new java.awt.Checkbox("calls to PHP scripts");
    private java.awt.Checkbox cb_cgi=new java.awt.Checkbox("calls to CGI scripts");
    private java.awt.Checkbox cb_perl=new java.awt.Checkbox("calls to PERL scripts");    
    private java.awt.Checkbox cb_getarg=new java.awt.Checkbox("pass parameters to undefined script");
    private java.awt.Button b_ok=new java.awt.Button("ok");

    public CGIFilterGUI(java.awt.Dialog parent,CGIFilter f) {
        super(parent);
        filter=f;
        setTitle("Edit CGIFilter");
        setBackground(new java.awt.Color(192,192,192)); //standard grey
        addWindowListener(this);

        // Uses the Dialog's default BorderLayout regions: the label on top, the checkboxes in the
        // centre and the button at the bottom.
        add("North",l_txt);

        cb_post.setState(filter.stop_POST);
        cb_php.setState(filter.stop_PHP);
        cb_cgi.setState(filter.stop_CGI);
        cb_perl.setState(filter.stop_PERL);
        cb_getarg.setState(filter.stop_GETarg);

        java.awt.Panel center=new java.awt.Panel();
        // One row per checkbox, so five rows for the five flags.
        center.setLayout(new java.awt.GridLayout(5,1));
        center.add(cb_post);
        center.add(cb_php);
        center.add(cb_cgi);
        center.add(cb_perl);
        center.add(cb_getarg);
        add("Center",center);

        b_ok.addActionListener(this);
        add("South",b_ok);        
        pack();
        show();
    }
    
    public void actionPerformed(java.awt.event.ActionEvent event) {
        // A Button's action command defaults to its label, so this matches the ok button.
        if (event.getActionCommand().equals("ok")) {
            filter.stop_POST=cb_post.getState();
            filter.stop_PHP=cb_php.getState();
            filter.stop_CGI=cb_cgi.getState();
            filter.stop_PERL=cb_perl.getState();
            filter.stop_GETarg=cb_getarg.getState();
            dispose();
        }
    }
    
    public void windowActivated(java.awt.event.WindowEvent event) {}

    public void windowClosed(java.awt.event.WindowEvent event) {}
    
    /**
     * Leaves the filter's flags untouched, unlike the ok button.
     */
    public void windowClosing(java.awt.event.WindowEvent event) {
        dispose();
    }
    
    public void windowDeactivated(java.awt.event.WindowEvent event) {}
    
    public void windowDeiconified(java.awt.event.WindowEvent event) {}
    
    public void windowIconified(java.awt.event.WindowEvent event) {}

    public void windowOpened(java.awt.event.WindowEvent event) {}
}
