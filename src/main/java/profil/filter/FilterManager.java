package profil.filter;

import java.awt.List;
import java.util.Vector;

/**
 * manages the available filter types and their order in the filter lists
 */
public class FilterManager {
    /**
     * Pairs of type number and display name; even indexes hold the type, odd indexes hold the
     * name.
     */
    private final String names[]={"0","Cookie Filter","1","Picture Filter",
                                  "2","Applet Filter",
                                  "4","HTTPHeader Filter","5","CGI Filter"};
    /**
     * The order arrays hold indexes into names, not type numbers. indexOf compares them with
     * getTYPE, so type 4, for example, sorts at the position of value 4.
     */
    private final int ctos_order[]={0,
                                    1      , 4,
                                    5      , 8,
                                    9      , 6,
                                    7};
    private final int stoc_order[]={7      , 6,
                                    0,
                                    2      , 3,
                                    4      , 5,
                                    8,9}; 
    
    /**
     * Counts array entries, so it is twice the number of filter types.
     */
    protected final int NUMBER_OF_FILTERS=names.length;
    
    /** create and initialize filter 
     *  @param name display name of the Filter
     *  @return designated filter
     */
    public Filter createFilter(String name) {
        switch(nameToType(name)) {
            case     0: return new CookieFilter();
            case     1: return new PictureFilter();
            case     2: return new AppletFilter();
            case     4: return new HeaderFilter();
            case     5: return new CGIFilter();
            // Unknown names fall back to a CookieFilter.
            default:    return new CookieFilter();
        }
    }
    
    /** search position of filter int in order
     *  @param i type of filter t search after
     *  @param order array to search in for filter
     */
    private int indexOf(int i, int order[]) {
        for (int j=0;j<order.length;j++)
            if (order[j]==i) return j;
        return -1;
    }
    
    /** inserts the filter filter in the list filter
     *  @param filter filter to insert in filterlist
     *  @param list list to add filter
     *  @param client_to_server true for the client to server list, false for the server to client list
     */
    public void insertFilter(Filter filter, Vector list, boolean client_to_server) {
        int order[];
        if (client_to_server) order=ctos_order;
        else order=stoc_order;
        int i=indexOf(filter.getTYPE(),order);
        // Types not listed in the order array are never inserted.
        if (i==-1) return;
        if (list.size()==0) { list.add(filter); return; }

        for (int j=0;j<list.size();j++) {
            int k=indexOf(((Filter)list.elementAt(j)).getTYPE(),order);
            // Inserts before the first entry that ranks later, so entries with equal rank keep
            // their insertion order.
            if (k>i) { list.add(j,filter); return; }
        }
        list.add(filter);
    }

    /** adds all available filter listed in names to list 
     *  @param list list to add the names
     */
    public void listAllFilters(List list) {
        for (int i=1;i<NUMBER_OF_FILTERS;i+=2) {            
            list.add(names[i]);
        }
    }
    
    /** return the filter type of a filter given by its display name 
     *  @param key name of key to search
     *  @return filter type number
     */
    public int nameToType(String key) {
        int i;
        for (i=1;i<NUMBER_OF_FILTERS && !names[i].equals(key);i+=2);
        if (i>=NUMBER_OF_FILTERS) return -1; // not found
        try {
            return Integer.parseInt(names[i-1]);    
        } catch (Exception e) {
            return -1;
        }
    }
    
    /** return the display name of a filter, int filter
     *  @param i int type filter
     *  @return filter name
     */
    public String typeToName(int i) {
        String in=String.valueOf(i);
        try {
            // Scans only even indexes, where the type numbers are stored.
            for (i=0;i<NUMBER_OF_FILTERS && !names[i].equals(in); i+=2);
            if (i>=NUMBER_OF_FILTERS) return "type not defined"; // not found
            return names[i+1]; 
        } catch (Exception e) {
            return "";
        }
    }
}
