package profil;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;

import profil.http.Proxy;

/**
 * The filtering proxy: its main window manages the site filters and the upstream proxy, and
 * listen() passes each browser connection to a Connection.
 */
public class ProFil extends Frame implements WindowListener, ActionListener {
    /** settings file in the working directory */
    private static String CONFIG="profil.cfg";

    private SiteFilterStore store;
    /** proxy given to the connections accepted from now on */
    private Proxy proxy;

    private List l_sites=new List(10);
    private TextField tf_proxy=new TextField(20);
    private Checkbox cb_proxy=new Checkbox("enabled");

    public ProFil(SiteFilterStore store, Proxy proxy) {
        super("ProFil");
        this.store=store;
        this.proxy=proxy;
        setBackground(new Color(192,192,192)); //standard grey
        addWindowListener(this);

        add("North",new Label("Site filters (* = active):"));
        add("Center",l_sites);
        refresh();

        Panel buttons=new Panel();
        buttons.setLayout(new GridLayout(5,1));
        String labels[]={"new","edit","on/off","delete","default"};
        for (int i=0;i<labels.length;i++) addButton(buttons,labels[i]);
        add("East",buttons);

        Panel south=new Panel();
        south.add(new Label("Upstream proxy (host:port):"));
        tf_proxy.setText(proxy.toString());
        south.add(tf_proxy);
        cb_proxy.setState(proxy.isEnabled());
        south.add(cb_proxy);
        addButton(south,"set proxy");
        add("South",south);

        pack();
        show();
    }

    private void addButton(Panel panel, String label) {
        Button button=new Button(label);
        button.addActionListener(this);
        panel.add(button);
    }

    /** reads the settings saved on the last close, if there are any, and opens the window */
    public static ProFil load() throws IOException, ClassNotFoundException {
        // With no settings file there are no site filters and a disabled proxy without host.
        if (!new File(CONFIG).exists()) return new ProFil(new SiteFilterStore(),new Proxy("",0,false));
        ObjectInputStream in=new ObjectInputStream(new FileInputStream(CONFIG));
        // Read in the order save() writes: proxy, then store.
        Proxy proxy=(Proxy)in.readObject();
        SiteFilterStore store=(SiteFilterStore)in.readObject();
        in.close();
        return new ProFil(store,proxy);
    }

    public void save() throws IOException {
        ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(CONFIG));
        // load() reads back in this order, so both must change together.
        out.writeObject(proxy);
        out.writeObject(store);
        out.close();
    }

    /** accepts browser connections until the socket is closed */
    public void listen(ServerSocket server) throws IOException {
        while (true) {
            // One Connection thread per browser connection; the loop ends only when accept()
            // throws, as on a closed socket.
            new Connection(new SocketHandler(server.accept(),proxy),store).start();
        }
    }

    /** shows the site filters of the store in the list */
    public void refresh() {
        store.refreshList(l_sites);
    }

    public void actionPerformed(ActionEvent event) {
        String command=event.getActionCommand();
        if (command.equals("new")) new SiteFilterGUI(this,store,new SiteFilter());
        // With a null store, ok does not add the default to the list of site filters.
        if (command.equals("default")) new SiteFilterGUI(this,null,store.getDefault());
        if (command.equals("set proxy")) {
            String text=tf_proxy.getText();
            int i=text.lastIndexOf(":");
            try {
                // Without a colon, i is -1 and substring throws; a port that is not a number
                // throws too. Either way the old proxy stays.
                proxy=new Proxy(text.substring(0,i),Integer.parseInt(text.substring(i+1)),cb_proxy.getState());
            } catch(Exception e) {
                System.out.println("ProFil> proxy not changed, no port in: "+text);
            }
        }
        // Commands that need no selection end here; their dialogs refresh the list themselves on
        // ok.
        String selected=l_sites.getSelectedItem();
        if (selected==null) return;
        // refreshList puts a seven-character mark before each name
        String name=selected.substring(7);
        if (command.equals("edit")) new SiteFilterGUI(this,null,store.getSiteFilter(name));
        if (command.equals("on/off")) store.switchSiteFilter(name);
        if (command.equals("delete")) store.delSiteFilter(name);
        refresh();
    }

    public void windowActivated(WindowEvent event) {}

    public void windowClosed(WindowEvent event) {}

    /** saves the settings and ends the program */
    public void windowClosing(WindowEvent event) {
        try {
            save();
        } catch(IOException e) {
            System.out.println("ProFil> settings not saved: "+e);
        }
        // Exits even when saving failed, and ends the listening and connection threads with it.
        System.exit(0);
    }

    public void windowDeactivated(WindowEvent event) {}

    public void windowDeiconified(WindowEvent event) {}

    public void windowIconified(WindowEvent event) {}

    public void windowOpened(WindowEvent event) {}

    /** starts the proxy on the port given as first argument, 8080 by default */
    public static void main(String args[]) throws Exception {
        int port=8080;
        if (args.length>0) port=Integer.parseInt(args[0]);
        ServerSocket server=new ServerSocket(port);
        // The window opens first; listen() then keeps the main thread accepting.
        load().listen(server);
    }
}
