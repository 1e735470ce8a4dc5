package profil;

import org.apache.oro.text.regex.Perl5Matcher;

import java.awt.List;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import profil.filter.FilterEngine;
import profil.http.HTTPRequest;
import profil.http.Packet;

/**
 * defines different proxy filter for different sites. 
 */
public class SiteFilterStore implements Serializable {
    /** stores the different site filter */
    private Vector sitefilters=new Vector(20);
    /** if no filter is found this one comes in action */
    private SiteFilter defaut; 
    
    /** create a new SiteFilterStore */
    public SiteFilterStore() {
        // The default filter matches every request with ".*", so getFilterEngineFor always has
        // something to return.
        defaut=new SiteFilter();
        defaut.setName("default");
        try {
            defaut.setRegex(".*");
        } catch(Exception e) {
            //should never happen
        }
    }
    
    public void addSiteFilter(SiteFilter filter) {
	sitefilters.add(filter);
    }
    
    public void delSiteFilter(String name) {
	// Vector.remove(int) with an index equal to size() throws for an unknown name.
	sitefilters.remove(searchSiteFilter(name));
    }
    
    public SiteFilter getDefault() {
        return defaut;
    }
    
    /** returns the filterengine which applies to the requested site. A matching
     *  filterengine found behind the fourth position is moved to the second
     *  position of the list
     */
    public FilterEngine getFilterEngineFor(Packet pkt) {
        HTTPRequest rq=pkt.getRequest();
	Perl5Matcher matcher=new Perl5Matcher();
	String test=rq.getServer()+rq.getURI();
	for (int i=0;i<sitefilters.size();i++) {
	    SiteFilter filter=(SiteFilter)sitefilters.elementAt(i);
	    // The first active filter whose pattern occurs anywhere in server+URI wins, so list order
	    // decides between overlapping patterns.
	    if (filter.isActiv() && matcher.contains(test,filter.getPattern())) {
		// Matches past index 3 are moved to index 1, so often-used filters are tested earlier.
		// Index 0 keeps its place, and the first four entries never move.
		if (i>3) { 
		    sitefilters.remove(i);
		    sitefilters.insertElementAt(filter,1);
		}
		System.out.println("Store> "+filter.getName()+" match "+filter.getRegex());
		return filter;
	    }
	}
	System.out.println("Store> match default filter");
        return defaut;
    }
    
    public SiteFilter getSiteFilter(String name) {
	return (SiteFilter)sitefilters.get(searchSiteFilter(name));
    }
    
    public void refreshList(List list) {
	list.removeAll();
	Enumeration filters=sitefilters.elements();
	while (filters.hasMoreElements()) {
	    SiteFilter filter=(SiteFilter)filters.nextElement();
	    String text="";
	    if (filter.isActiv()) 
	        text+="   *   ";
	    else
	        text+="       ";
	    text+=filter.getName();
	    list.add(text);
	}
    }
    
    private int searchSiteFilter(String name) {
	int i;
	// Returns size() when no name matches, so callers that pass this result to get() throw for an
	// unknown name.
	for (i=0;i<sitefilters.size() && !((SiteFilter)sitefilters.elementAt(i)).getName().equals(name);i++);
	return i;
    }
    
    public void switchSiteFilter(String name) {
        SiteFilter filter=(SiteFilter)sitefilters.get(searchSiteFilter(name));
	filter.setActiv(!filter.isActiv());	
    }
}
