package profil.filter;

import java.awt.Dialog;
import java.awt.List;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import profil.http.Packet;

/**
 * Controls two filter lists (one for each direction) to filter the data
 * passing through the proxy.
 */
public class FilterEngine extends FilterManager {
    private Vector ctos_filters;
    private Vector stoc_filters=new Vector(NUMBER_OF_FILTERS); 
    
    public FilterEngine() {
        ctos_filters=new Vector(NUMBER_OF_FILTERS);
    }
    
    /** add and initializes a filter to proxysettings. The filter
     *  will fit in the fliter list automatically.
     *  @param filter new filter to add
     */
    public void addFilter(Filter filter) {
        // A fresh instance of the same type is stored, so settings held by the passed filter are
        // not carried over.
        filter=filter.duplicate();  
        int i=filter.getTYPE();
        int j=searchFilter(i,ctos_filters);
        // Each type appears at most once per list; a second add of the same type replaces the
        // existing entry.
        if (j==-1) insertFilter(filter,ctos_filters,true);
        else ctos_filters.setElementAt(filter, j);
        j=searchFilter(i,stoc_filters);
        // The same instance goes into both lists, so its settings apply in both directions.
        if (j==-1) insertFilter(filter,stoc_filters,false);
        else stoc_filters.setElementAt(filter, j);
    }

    /** shows a GUI to edit the filter.
     *  @param key display name of the filter
     *  @param frame frame in which the gui will be shown
     */
    public void edit(String key, Dialog frame) {
        int i=searchFilter(nameToType(key),ctos_filters);
        if (i!=-1) { ((Filter)ctos_filters.get(i)).edit(frame); }
        else { 
            // If the type is in neither list, i is -1 and get(-1) throws.
            i=searchFilter(nameToType(key),stoc_filters);
            ((Filter)stoc_filters.get(i)).edit(frame); 
        }
    }
    
    /** fill a list with all filter of this instance.
     *  @param list List to add to the filters
     */
    public void fillList(List list) {
        list.removeAll();
        Enumeration filters=ctos_filters.elements();
        while (filters.hasMoreElements()) {
            list.add(typeToName(((Filter)filters.nextElement()).getTYPE()));
        }
        filters=stoc_filters.elements();
        while (filters.hasMoreElements()) {
            Filter f=(Filter)filters.nextElement();
            // contains uses equals, so a filter shared by both lists is shown only once.
            if (!ctos_filters.contains(f)) list.add(typeToName(f.getTYPE()));
        }
    }
    
    /** Filter a packet with the filter list of the direction the packet travels.
     *  @param packet packet to manipulate with filters
     */
    public void filter(Packet packet) {
        Vector filter;
        if (packet.fromClient())
            filter=ctos_filters;
        else
            filter=stoc_filters;
        Enumeration filters=filter.elements();
        while (filters.hasMoreElements()) {
            ((Filter)filters.nextElement()).filter(packet);
        }        
    }

    /** loads all objects from stream
     *  @param in stream to read from
     *  @throws IOException if an I/O error occurs while reading the stream
     *  @throws ClassNotFoundException Filter classe not found ?!?
     */
    protected void load(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must read in the same order save writes: ctos first, then stoc.
        ctos_filters=(Vector)in.readObject();
        stoc_filters=(Vector)in.readObject();
    }
    
    /** removes a filter, filter is recognized by its display name
     *  @param key display name of filter
     */
    public void removeFilter(String key) {
        int i=nameToType(key);
        int j=searchFilter(i,ctos_filters);
        if (j!=-1) ctos_filters.removeElementAt(j);
        j=searchFilter(i,stoc_filters);
        if (j!=-1) stoc_filters.removeElementAt(j);
    }
    
    /** writes all objects / filters in stream
     *  @param out stream to write in
     *  @throws IOException if an I/O error occurs while writing stream
     */
    protected void save(ObjectOutputStream out) throws IOException {
        out.writeObject(ctos_filters);
        out.writeObject(stoc_filters);
    }
    
    /** searches for the position of a filter with type i
     *  @param i type of filter
     *  @param filter filterlist to search in
     */
    private int searchFilter(int i, Vector filter) {
        int j;
        for (j=0;j<filter.size() && ((Filter)filter.elementAt(j)).getTYPE()!=i;j++);
        if (j==filter.size()) return -1; // nicht gefunden
        return j;
    }
}
