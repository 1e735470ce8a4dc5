package profil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;

import profil.filter.FilterEngine;

/**
 * The filters of one site: a FilterEngine that applies to the requests whose server+URI contains
 * the regex.
 */
public class SiteFilter extends FilterEngine implements Serializable {
    private String name="";
    private String regex="";
    private Pattern pattern;
    /**
     * A new site filter is active.
     */
    private boolean activ=true;

    public String getName() {
        return name;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getRegex() {
        return regex;
    }

    public boolean isActiv() {
        return activ;
    }

    public void setActiv(boolean activ) {
        this.activ=activ;
    }

    public void setName(String name) {
        this.name=name;
    }

    /** compiles the regex; a malformed one leaves the old regex in place
     *  @param regex Perl5 regular expression searched for in server+URI
     *  @throws MalformedPatternException if regex does not compile
     */
    public void setRegex(String regex) throws MalformedPatternException {
        // The regex is compiled before any field changes, so a throw keeps both the old regex and
        // the old pattern.
        pattern=new Perl5Compiler().compile(regex);
        this.regex=regex;
    }

    /** FilterEngine is not Serializable, so its filter lists are written after the fields */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // readObject must read in this same order: the fields first, then the filter lists.
        save(out);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // load must read exactly what save wrote, or the stream is out of step.
        load(in);
    }
}
