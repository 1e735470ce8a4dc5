/*
 * Edits one SiteFilter in place for ProFil's window. The add, remove and edit buttons change the
 * filter at once through its FilterEngine methods, and each press refills the list of used
 * filters. On ok the regex is compiled first; only if that succeeds are the name set, the filter
 * added to the store when one was given, ProFil's list refreshed and the dialog closed. Closing
 * the window instead keeps filter changes already made but drops the typed name and regex.
 */
package profil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import org.apache.oro.text.regex.MalformedPatternException;

/**
 * Dialog that edits one site filter: its name, its regex and its filters. The filters are changed
 * at once, the name and the regex on ok.
 */
public class SiteFilterGUI extends Dialog implements WindowListener, ActionListener {
    /**
     * Its list is refreshed on ok so that a new or renamed site filter shows at once.
     */
    private ProFil parent;
    /** store the site filter is added to on ok, null if it is stored already */
    private SiteFilterStore store;
    private SiteFilter filter;

    private TextField tf_name=new TextField(20);
    private TextField tf_regex=new TextField(20);
    private List l_all=new List(6);
    private List l_used=new List(6);
    private Label l_msg=new Label("");

    /**
     * ProFil passes its store for a new site filter and null when editing a stored one or the
     * default, so ok does not add the default to the store.
     */
    public SiteFilterGUI(ProFil parent, SiteFilterStore store, SiteFilter filter) {
        super(parent);
        this.parent=parent;
        this.store=store;
        this.filter=filter;
        setTitle("Edit site filter");
        setBackground(new Color(192,192,192)); //standard grey
        addWindowListener(this);

        Panel north=new Panel();
        north.setLayout(new GridLayout(2,2));
        north.add(new Label("Name:"));
        tf_name.setText(filter.getName());
        north.add(tf_name);
        north.add(new Label("Regex (searched in server+URI):"));
        tf_regex.setText(filter.getRegex());
        north.add(tf_regex);
        add("North",north);

        Panel center=new Panel();
        center.setLayout(new GridLayout(1,2));
        // l_all is added to the panel before l_used, and the tests tell the two lists apart by
        // that order.
        filter.listAllFilters(l_all);
        center.add(l_all);
        filter.fillList(l_used);
        center.add(l_used);
        add("Center",center);

        Panel south=new Panel();
        south.setLayout(new GridLayout(2,1));
        south.add(l_msg);
        Panel buttons=new Panel();
        String labels[]={"add","remove","edit","ok"};
        for (int i=0;i<labels.length;i++) {
            Button button=new Button(labels[i]);
            button.addActionListener(this);
            buttons.add(button);
        }
        south.add(buttons);
        add("South",south);

        pack();
        show();
    }

    public void actionPerformed(ActionEvent event) {
        String command=event.getActionCommand();
        String selected=l_used.getSelectedItem();
        if (command.equals("add") && l_all.getSelectedItem()!=null)
            filter.addFilter(filter.createFilter(l_all.getSelectedItem()));
        if (command.equals("remove") && selected!=null) filter.removeFilter(selected);
        if (command.equals("edit") && selected!=null) filter.edit(selected,this);
        // Runs for every command, so l_used shows the filters as they are after add, remove or
        // edit.
        filter.fillList(l_used);
        if (command.equals("ok")) {
            try {
                // The regex is set before the name: a malformed one returns here and leaves the
                // name, the store and the open dialog unchanged.
                filter.setRegex(tf_regex.getText());
            } catch(MalformedPatternException e) {
                // the site filter keeps its old regex
                l_msg.setText("Malformed regex: "+e.getMessage());
                return;
            }
            filter.setName(tf_name.getText());
            if (store!=null) store.addSiteFilter(filter);
            parent.refresh();
            dispose();
        }
    }

    public void windowActivated(WindowEvent event) {}

    public void windowClosed(WindowEvent event) {}

    public void windowClosing(WindowEvent event) {
        dispose();
    }

    public void windowDeactivated(WindowEvent event) {}

    public void windowDeiconified(WindowEvent event) {}

    public void windowIconified(WindowEvent event) {}

    public void windowOpened(WindowEvent event) {}
}
