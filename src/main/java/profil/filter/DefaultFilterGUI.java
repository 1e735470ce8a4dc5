/*
 * Shows a filter's description in a dialog owned by another dialog; the first entry becomes the
 * title, each further entry becomes one label row, and ok or closing the window disposes it.
 */
package profil.filter;

/**
 * Dialog that shows what a filter without settings does: message[0] is the title, the other
 * lines are shown as labels.
 */
public class DefaultFilterGUI extends java.awt.Dialog implements java.awt.event.WindowListener, java.awt.event.ActionListener {
    private java.awt.Button b_ok=new java.awt.Button("ok");

    public DefaultFilterGUI(java.awt.Dialog parent,String message[]) {
        super(parent);
        setTitle(message[0]);
        setBackground(new java.awt.Color(192,192,192)); //standard grey
        addWindowListener(this);

        java.awt.Panel center=new java.awt.Panel();
        // There is one row per entry after the title, so message needs at least one entry; with
        // only a title the grid gets zero rows and no labels.
        center.setLayout(new java.awt.GridLayout(message.length-1,1));
        for (int i=1;i<message.length;i++) center.add(new java.awt.Label(message[i]));
        add("Center",center);

        b_ok.addActionListener(this);
        add("South",b_ok);
        pack();
        show();
    }

    public void actionPerformed(java.awt.event.ActionEvent event) {
        if (event.getActionCommand().equals("ok")) dispose();
    }

    public void windowActivated(java.awt.event.WindowEvent event) {}

    public void windowClosed(java.awt.event.WindowEvent event) {}

    public void windowClosing(java.awt.event.WindowEvent event) {
        dispose();
    }

    public void windowDeactivated(java.awt.event.WindowEvent event) {}

    public void windowDeiconified(java.awt.event.WindowEvent event) {}

    public void windowIconified(java.awt.event.WindowEvent event) {}

    public void windowOpened(java.awt.event.WindowEvent event) {}
}
