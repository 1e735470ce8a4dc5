/*
 * Opens a dialog that mirrors a HeaderFilter's settings as checkboxes and writes them back only
 * when ok is pressed. The constructor reads the filter's flags and its agent_names list to set
 * each box, lays the boxes out and shows the window. actionPerformed copies every box state into
 * the filter and replaces its agent list with a new one built from the ticked user-agent boxes.
 * Closing the window from its frame disposes it without touching the filter.
 */
package profil.filter;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class HeaderFilterGUI extends Dialog implements WindowListener,ActionListener {
	private HeaderFilter filter;
	private Vector agent_names;

	private Label l_txt1=new Label("Remove the following headers:");
	private Checkbox cb_from=new Checkbox("From"),cb_referer=new Checkbox("Referer"),
	cb_pragma=new Checkbox("Pragma");

	private Label l_txt2=new Label("Header User-Agent:");
	private CheckboxGroup cbg=new CheckboxGroup();
	/**
	 * Remove and the random-choice box share one CheckboxGroup, so they act as radio buttons and
	 * at most one of USER_AGENT and SWAP_AGENT ends up true; the five agent boxes are independent
	 * of each other.
	 */
	private Checkbox cb_user=new Checkbox("Remove",cbg,false),
	cb_swap=new Checkbox("Choose value randomly among:",cbg,false),
	cb_ua_0=new Checkbox("Navigator 3.0 win95"),
	cb_ua_1=new Checkbox("Communicator 4.7 winNT"),
	cb_ua_2=new Checkbox("MSIE 3.0 win95"),
	cb_ua_3=new Checkbox("MSIE 4.0 win98"),
	cb_ua_4=new Checkbox("MSIE 5.0 win98");

	private Button b_ok=new Button("ok");
	/**
	 * Position i here must match cb_ua_i, because these exact strings are what is looked up in,
	 * and stored into, the filter's agent_names.
	 */
	private String identifiers[]={"Mozilla/3.0Gold (Win95; I)",
											"Mozilla/4.7 [en] (WinNT; I)",
											"Mozilla/2.0 (compatible; MSIE 3.0A; Windows 95)",
											"Mozilla/4.0 (compatible; MSIE 4.01; Windows 98)",
											"Mozilla/4.0 (compatible; MSIE 5.0; Windows 98)"};

	public HeaderFilterGUI(Dialog parent, HeaderFilter filter) {
		super(parent);
		this.filter=filter; agent_names=filter.agent_names;

		setTitle("Edit HeaderFilter");
		setBackground(new Color(192,192,192));
		addWindowListener(this);

		cb_from.setState(this.filter.FROM);
		cb_referer.setState(this.filter.REFERER);
		cb_pragma.setState(this.filter.PRAGMA);
		cb_user.setState(this.filter.USER_AGENT);
		cb_swap.setState(this.filter.SWAP_AGENT);
		// A box is ticked only if this exact string is already in the list, so an entry with any
		// other spelling ticks no box.
		cb_ua_0.setState(agent_names.contains(identifiers[0])); 
		cb_ua_1.setState(agent_names.contains(identifiers[1]));
		cb_ua_2.setState(agent_names.contains(identifiers[2]));
		cb_ua_3.setState(agent_names.contains(identifiers[3]));
		cb_ua_4.setState(agent_names.contains(identifiers[4]));

		// layout
		Container checkPanel=new Panel();
		checkPanel.setLayout(new GridLayout(1,3));
		checkPanel.add(cb_from);
		checkPanel.add(cb_referer);
		checkPanel.add(cb_pragma);

		Container northPanel=new Panel();
		northPanel.setLayout(new GridLayout(5,1));
		northPanel.add(l_txt1); northPanel.add(checkPanel);
		northPanel.add(l_txt2); northPanel.add(cb_user);
		northPanel.add(cb_swap);
		add("North",northPanel);

		Container centerPanel=new Panel();
		Container agentPanel=new Panel();
		agentPanel.setLayout(new GridLayout(3,2));
		agentPanel.add(cb_ua_0); agentPanel.add(cb_ua_1);
		agentPanel.add(cb_ua_2); agentPanel.add(cb_ua_3);
		// The empty label fills the sixth cell of the 3 by 2 grid.
		agentPanel.add(cb_ua_4); agentPanel.add(new Label(""));
		centerPanel.add("Center",agentPanel);
		// Dialog uses BorderLayout by default, so add without a position puts this panel in the
		// center, and the panel's own FlowLayout keeps the agent grid at its preferred size.
		add(centerPanel);

		// listeners
		b_ok.addActionListener(this);
		add("South",b_ok);

		pack();
		show();
	}

	public void actionPerformed(ActionEvent e) {
		// A Button's action command defaults to its label, which is why the check is against "ok".
		if (e.getActionCommand().equals("ok")) {
			this.filter.FROM=cb_from.getState();
			this.filter.REFERER=cb_referer.getState();
			this.filter.PRAGMA=cb_pragma.getState();
			this.filter.USER_AGENT=cb_user.getState();
			this.filter.SWAP_AGENT=cb_swap.getState();

			// A new Vector is built rather than the old one being cleared, so the list the filter
			// held before is left unchanged and unticked agents are simply not added.
			agent_names=new Vector(3);
			if (cb_ua_0.getState()) agent_names.add(identifiers[0]);
			if (cb_ua_1.getState()) agent_names.add(identifiers[1]);
			if (cb_ua_2.getState()) agent_names.add(identifiers[2]);
			if (cb_ua_3.getState()) agent_names.add(identifiers[3]);
			if (cb_ua_4.getState()) agent_names.add(identifiers[4]);

			filter.agent_names=agent_names;

			dispose();
		}
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * Closing from the window frame discards any changes, since only the ok path writes to the
	 * filter.
	 */
	public void windowClosing(WindowEvent e) { dispose(); }
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
}
