package profil.filter;

import java.awt.Dialog;
import java.io.Serializable;

import profil.http.Packet;

/**
 * getTYPE values must match the type numbers in FilterManager.names, or the filter cannot be
 * ordered or named.
 */
public abstract class Filter implements Serializable {

    /** return type of filter as defined in FilterManager */
    public abstract int getTYPE();
    
    /** filter method, stops the package or changes the package
     *  @param packet packet to filter
     */
    public abstract void filter(Packet packet);
    
    /** edit options of this filter with a GUI 
     *  @param parent Parent (i.e. Owner) of the GUI's dialog
     */
    public abstract void edit(Dialog parent);
    
    /** returns a new filter of the same type as this Filter 
     *  @return new Filter of the same type
     */
    public abstract Filter duplicate();
}
