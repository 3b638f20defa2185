/*
 * Holds one term of a slim ontology: its name and GO id, parent and child links stored as strings,
 * and the ontology packed into a single character. setOntology and getOntology translate between
 * the three namespace names and the characters 'F', 'P' and 'C'.
 */
package alvedor;

import java.util.ArrayList;

public class CluSlimInfo {
    private String termname = new String();
    private String GOid = new String();
    private char ontology;
    /**
     * children and parents keep insertion order and may hold duplicates, because addChild and
     * addParent append without checking.
     */
    private ArrayList children = new ArrayList();
    private ArrayList parents = new ArrayList();
    
    
    
    public CluSlimInfo(String name, String GOid) {
        termname = name;
        this.GOid = GOid;
    }
    
    
    // add a child to this term
    public void addChild(String string) {
        children.add(string);
        return;
    }
    
    
    // add a parent to this term
    public void addParent(String string) {
        parents.add(string);
        return;
    }
    
    
    // print termname as string
    public String toString() {
        return termname;
    }
    
    
    public String getName() {
        return termname;
    }
    
    
    // get the number of children
    public int getNumChildren() {
        return children.size();
    }
    
    
    // get the number of parents
    public int getNumParents() {
        return parents.size();
    }
    
    
    // return the list of children
    public ArrayList getChildren() {
        return children;
    }
    
    
    // return the list of parents
    public ArrayList getParents() {
        return parents;
    }
    
    
    // return the GO-ID
    public String getGOid() {
        return GOid;
    }
    
    
    /**
     * Any string other than the three namespace names leaves ontology unchanged, so on a new
     * object it keeps the default char and getOntology then returns null.
     */
    public void setOntology(String str) {
        if (str.equals("molecular_function")) {
            ontology = 'F';
        }
        if (str.equals("biological_process")) {
            ontology = 'P';
        }
        if (str.equals("cellular_component")) {
            ontology = 'C';
        }
        
        return;
    }
    
    
    public String getOntology() {
        String str = null;
        
        if (ontology == 'F') {
            str = "molecular_function";
        }
        if (ontology == 'P') {
            str = "biological_process";
        }
        if (ontology == 'C') {
            str = "cellular_component";
        }
        
        return str;
    }
    
    
    /**
     * Matching is by substring, so "namespace: cellular_component" counts as cellular_component,
     * while CluTermInfo.isOntology needs an exact name. If ontology was never set, the result is
     * false for every input.
     */
    public boolean isOntology(String str) {
        boolean res = false;
        
        if (str.indexOf("molecular_function") > -1 && ontology == 'F') {
            res = true;
        }
        if (str.indexOf("biological_process") > -1 && ontology == 'P') {
            res = true;
        }
        if (str.indexOf("cellular_component") > -1 && ontology == 'C') {
            res = true;
        }
        
        return res;
    }
}
